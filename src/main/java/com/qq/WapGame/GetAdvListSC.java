/*
 * Holds a status, an advVersion and a list advInfo, serialised with JCE at tags 0, 1 and 2. All
 * three tags are required on read, and writeTo sends them in the same order. advInfo starts as
 * null in the no-argument constructor and is filled by readFrom from tag 2, using a shared sample
 * list to learn the element type.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetAdvListSC extends JceStruct {

	public int status;
	public int advVersion;
	public ArrayList advInfo;

	public GetAdvListSC() {
		this.status = 0;
		this.advVersion = 0;
		this.advInfo = null;
	}

	public GetAdvListSC(int status, int advVersion,
			ArrayList advInfo) {
		this.status = status;
		this.advVersion = advVersion;
		this.advInfo = advInfo;
	}

	public String className() {
		return "WapGame.GetAdvListSC";
	}

	public String fullClassName() {
		return "com.qq.WapGame.GetAdvListSC";
	}

	public boolean equals(Object o) {
		GetAdvListSC other = (GetAdvListSC) o;
		return JceUtil.equals(this.status, other.status)
				&& JceUtil.equals(this.advVersion, other.advVersion)
				&& JceUtil.equals(this.advInfo, other.advInfo);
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
		_ds.display(this.status, "status");
		_ds.display(this.advVersion, "advVersion");
		_ds.display(this.advInfo, "advInfo");
	}

	public int getStatus() {
		return this.status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getAdvVersion() {
		return this.advVersion;
	}

	public void setAdvVersion(int advVersion) {
		this.advVersion = advVersion;
	}

	public ArrayList getAdvInfo() {
		return this.advInfo;
	}

	public void setAdvInfo(ArrayList advInfo) {
		this.advInfo = advInfo;
	}

	/**
	 * Shared sample list holding one AdvInfo; the decoder uses that element to know how to read
	 * each entry of tag 2. It is created once, on the first readFrom, and reused by every later
	 * call.
	 */
	static ArrayList cache_advInfo;

	public void readFrom(JceInputStream _is) {
		this.setStatus(_is.read(this.status, 0, true));
		this.setAdvVersion(_is.read(this.advVersion, 1, true));
		if (cache_advInfo == null) {
			cache_advInfo = new ArrayList();
			cache_advInfo.add(new AdvInfo());
		}
		// The result is cast back to a raw ArrayList because the read returns a general type; the
		// list elements are not type-checked here.
		this.setAdvInfo((ArrayList)_is.read(cache_advInfo,
				2, true));
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(this.status, 0);
		_os.write(this.advVersion, 1);
		_os.write(this.advInfo, 2);
	}
}
