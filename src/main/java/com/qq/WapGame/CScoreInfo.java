/*
 * Holds a score entry of tag, score and getTime and serialises it with JCE at tags 0, 1 and 2, in
 * that order. writeTo and readFrom mirror each other, and all three tags are required on read, so
 * input missing any of them fails to decode. equals compares all three fields, and display prints
 * them under their field names.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class CScoreInfo extends JceStruct {

	/**
	 * The field named tag has nothing to do with stream tag numbers; it is sent at stream tag 0.
	 */
	public short tag;
	public int score;
	public int getTime;

	public CScoreInfo() {
		this.tag = 0;
		this.score = 0;
		this.getTime = 0;
	}

	public CScoreInfo(short tag, int score, int getTime) {
		this.tag = tag;
		this.score = score;
		this.getTime = getTime;
	}

	public String className() {
		return "WapGame.CScoreInfo";
	}

	public String fullClassName() {
		return "com.qq.WapGame.CScoreInfo";
	}

	public boolean equals(Object o) {
		CScoreInfo other = (CScoreInfo) o;
		return JceUtil.equals(this.tag, other.tag)
				&& JceUtil.equals(this.score, other.score)
				&& JceUtil.equals(this.getTime, other.getTime);
	}

	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert (false);
		}
		return o;
	}

	public void display(StringBuilder sb, int level) {
		JceDisplayer _ds = new JceDisplayer(sb, level);
		_ds.display(this.tag, "tag");
		_ds.display(this.score, "score");
		_ds.display(this.getTime, "getTime");
	}

	public short getTag() {
		return this.tag;
	}

	public void setTag(short tag) {
		this.tag = tag;
	}

	public int getScore() {
		return this.score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getGetTime() {
		return this.getTime;
	}

	public void setGetTime(int getTime) {
		this.getTime = getTime;
	}

	/**
	 * Each read passes the current field only to pick the short or int overload; since the tags
	 * are required, that value is replaced whenever decoding succeeds.
	 */
	public void readFrom(JceInputStream _is) {
		this.setTag(_is.read(this.tag, 0, true));
		this.setScore(_is.read(this.score, 1, true));
		this.setGetTime(_is.read(this.getTime, 2, true));
	}

	/**
	 * Tag numbers here must match readFrom and any peer that decodes this struct.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(this.tag, 0);
		_os.write(this.score, 1);
		_os.write(this.getTime, 2);
	}
}
