/*
 * Carries id, stat, a text mgs and an optional byte array bMgs over the JCE tag format, at tags 0
 * to 3. readFrom and writeTo must agree on these tag numbers. The first three tags are required on
 * read, while tag 3 is optional and is written only when bMgs is non-null. display labels the
 * array as b_mgs rather than by its field name.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class CRst extends JceStruct {

	public short id;
	public short stat;
	public String mgs;
	public byte bMgs[];

	public CRst() {
		this.id = 0;
		this.stat = 0;
		this.mgs = "";
		this.bMgs = null;
	}

	public CRst(short id, short stat, String mgs, byte[] bMgs) {
		this.id = id;
		this.stat = stat;
		this.mgs = mgs;
		this.bMgs = bMgs;
	}

	public String className() {
		return "WapGame.CRst";
	}

	public String fullClassName() {
		return "com.qq.WapGame.CRst";
	}

	public boolean equals(Object o) {
		CRst other = (CRst) o;
		return JceUtil.equals(this.id, other.id)
				&& JceUtil.equals(this.stat, other.stat)
				&& JceUtil.equals(this.mgs, other.mgs)
				&& JceUtil.equals(this.bMgs, other.bMgs);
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
		_ds.display(this.id, "id");
		_ds.display(this.stat, "stat");
		_ds.display(this.mgs, "mgs");
		_ds.display(this.bMgs, "b_mgs");
	}

	public short getId() {
		return this.id;
	}

	public void setId(short id) {
		this.id = id;
	}

	public short getStat() {
		return this.stat;
	}

	public void setStat(short stat) {
		this.stat = stat;
	}

	public String getMgs() {
		return this.mgs;
	}

	public void setMgs(String mgs) {
		this.mgs = mgs;
	}

	public byte[] getBMgs() {
		return this.bMgs;
	}

	public void setBMgs(byte[] bMgs) {
		this.bMgs = bMgs;
	}

	/**
	 * Shared one-byte sample array that tells the decoder to read tag 3 as bytes; it is built
	 * lazily on the first readFrom and reused after that.
	 */
	static byte cache_bMgs[];

	public void readFrom(JceInputStream _is) {
		this.setId(_is.read(this.id, 0, true));
		this.setStat(_is.read(this.stat, 1, true));
		this.setMgs(_is.readString(2, true));
		if (cache_bMgs == null) {
			cache_bMgs = new byte[1];
			cache_bMgs[0] = 0;
		}
		// Optional read: when tag 3 is absent, the sample array itself comes back and is stored in
		// bMgs rather than null.
		this.setBMgs(_is.read(cache_bMgs, 3, false));
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(this.id, 0);
		_os.write(this.stat, 1);
		_os.write(this.mgs, 2);
		if (this.bMgs != null) {
			_os.write(this.bMgs, 3);
		}
	}
}
