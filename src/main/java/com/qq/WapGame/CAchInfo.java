/*
 * Holds a pair of values, achId and getTime, and moves them through the JCE tag-based wire format.
 * writeTo puts achId at tag 0 and getTime at tag 1, and readFrom reads the same tags back, both as
 * required fields. equals compares both fields, display prints them under their own names, and the
 * getters and setters give plain field access.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class CAchInfo extends JceStruct {

	public short achId;
	public int getTime;

	public CAchInfo() {
		this.achId = 0;
		this.getTime = 0;
	}

	public CAchInfo(short achId, int getTime) {
		this.achId = achId;
		this.getTime = getTime;
	}

	public String className() {
		return "WapGame.CAchInfo";
	}

	public String fullClassName() {
		return "com.qq.WapGame.CAchInfo";
	}

	public boolean equals(Object o) {
		CAchInfo other = (CAchInfo) o;
		return JceUtil.equals(this.achId, other.achId)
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
		_ds.display(this.achId, "achId");
		_ds.display(this.getTime, "getTime");
	}

	public short getAchId() {
		return this.achId;
	}

	public void setAchId(short achId) {
		this.achId = achId;
	}

	public int getGetTime() {
		return this.getTime;
	}

	public void setGetTime(int getTime) {
		this.getTime = getTime;
	}

	/**
	 * Both tags are required, so input lacking tag 0 or tag 1 makes the read fail instead of
	 * leaving the defaults in place.
	 */
	public void readFrom(JceInputStream _is) {
		this.setAchId(_is.read(this.achId, 0, true));
		this.setGetTime(_is.read(this.getTime, 1, true));
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(this.achId, 0);
		_os.write(this.getTime, 1);
	}
}
