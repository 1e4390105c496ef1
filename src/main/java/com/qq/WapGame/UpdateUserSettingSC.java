/*
 * Wraps a single short rst that writeTo sends at JCE tag 0 and readFrom reads back as a required
 * field, so input without tag 0 fails to decode.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class UpdateUserSettingSC extends JceStruct {

	public short rst;

	public UpdateUserSettingSC() {
		this.rst = 0;
	}

	public UpdateUserSettingSC(short rst) {
		this.rst = rst;
	}

	public String className() {
		return "WapGame.UpdateUserSettingSC";
	}

	public String fullClassName() {
		return "com.qq.WapGame.UpdateUserSettingSC";
	}

	/**
	 * Equality depends on rst alone.
	 */
	public boolean equals(Object o) {
		UpdateUserSettingSC other = (UpdateUserSettingSC) o;
		return JceUtil.equals(this.rst, other.rst);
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
		_ds.display(this.rst, "rst");
	}

	public short getRst() {
		return this.rst;
	}

	public void setRst(short rst) {
		this.rst = rst;
	}

	/**
	 * The current rst only selects the short overload; a successful read replaces it with the
	 * decoded value.
	 */
	public void readFrom(JceInputStream _is) {
		this.setRst(_is.read(this.rst, 0, true));
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(this.rst, 0);
	}
}
