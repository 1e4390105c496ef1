/*
 * Carries the location strings iX and iY, four short cell values (iMCC, iMNC, iLAC, iCellId), and
 * the clientIp and wifiMac strings, serialised with JCE at tags 0 to 7 in declaration order. Every
 * tag is required on read and every field is written unconditionally, so readFrom and writeTo must
 * keep the same tag-to-field mapping as any peer. The strings default to empty text and the shorts
 * to 0, and a fresh object sends those values if nothing is set.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GPSInfo extends JceStruct {

	public String iX;
	public String iY;
	/**
	 * The four cell values are Java shorts, so each holds only -32768 to 32767; an int cast down
	 * to fit wraps around, for example 40000 becomes -25536.
	 */
	public short iMCC;
	public short iMNC;
	public short iLAC;
	public short iCellId;
	public String clientIp;
	public String wifiMac;

	public GPSInfo() {
		this.iX = "";
		this.iY = "";
		this.iMCC = 0;
		this.iMNC = 0;
		this.iLAC = 0;
		this.iCellId = 0;
		this.clientIp = "";
		this.wifiMac = "";
	}

	public GPSInfo(String iX, String iY, short iMCC,
			short iMNC, short iLAC, short iCellId,
			String clientIp, String wifiMac) {
		this.iX = iX;
		this.iY = iY;
		this.iMCC = iMCC;
		this.iMNC = iMNC;
		this.iLAC = iLAC;
		this.iCellId = iCellId;
		this.clientIp = clientIp;
		this.wifiMac = wifiMac;
	}

	public String className() {
		return "WapGame.GPSInfo";
	}

	public String fullClassName() {
		return "com.qq.WapGame.GPSInfo";
	}

	public boolean equals(Object o) {
		GPSInfo other = (GPSInfo) o;
		return JceUtil.equals(this.iX, other.iX)
				&& JceUtil.equals(this.iY, other.iY)
				&& JceUtil.equals(this.iMCC, other.iMCC)
				&& JceUtil.equals(this.iMNC, other.iMNC)
				&& JceUtil.equals(this.iLAC, other.iLAC)
				&& JceUtil.equals(this.iCellId, other.iCellId)
				&& JceUtil.equals(this.clientIp, other.clientIp)
				&& JceUtil.equals(this.wifiMac, other.wifiMac);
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
		_ds.display(this.iX, "iX");
		_ds.display(this.iY, "iY");
		_ds.display(this.iMCC, "iMCC");
		_ds.display(this.iMNC, "iMNC");
		_ds.display(this.iLAC, "iLAC");
		_ds.display(this.iCellId, "iCellId");
		_ds.display(this.clientIp, "clientIp");
		_ds.display(this.wifiMac, "wifiMac");
	}

	public String getIX() {
		return this.iX;
	}

	public void setIX(String iX) {
		this.iX = iX;
	}

	public String getIY() {
		return this.iY;
	}

	public void setIY(String iY) {
		this.iY = iY;
	}

	public short getIMCC() {
		return this.iMCC;
	}

	public void setIMCC(short iMCC) {
		this.iMCC = iMCC;
	}

	public short getIMNC() {
		return this.iMNC;
	}

	public void setIMNC(short iMNC) {
		this.iMNC = iMNC;
	}

	public short getILAC() {
		return this.iLAC;
	}

	public void setILAC(short iLAC) {
		this.iLAC = iLAC;
	}

	public short getICellId() {
		return this.iCellId;
	}

	public void setICellId(short iCellId) {
		this.iCellId = iCellId;
	}

	public String getClientIp() {
		return this.clientIp;
	}

	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}

	public String getWifiMac() {
		return this.wifiMac;
	}

	public void setWifiMac(String wifiMac) {
		this.wifiMac = wifiMac;
	}

	/**
	 * Strings come from readString, while the shorts use the overload picked by passing the
	 * current field; all eight tags are required, so a message missing any one of them fails
	 * instead of keeping a default.
	 */
	public void readFrom(JceInputStream _is) {
		this.setIX(_is.readString(0, true));
		this.setIY(_is.readString(1, true));
		this.setIMCC(_is.read(this.iMCC, 2, true));
		this.setIMNC(_is.read(this.iMNC, 3, true));
		this.setILAC(_is.read(this.iLAC, 4, true));
		this.setICellId(_is.read(this.iCellId, 5, true));
		this.setClientIp(_is.readString(6, true));
		this.setWifiMac(_is.readString(7, true));
	}

	/**
	 * Write order follows tag order 0 to 7, matching readFrom.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(this.iX, 0);
		_os.write(this.iY, 1);
		_os.write(this.iMCC, 2);
		_os.write(this.iMNC, 3);
		_os.write(this.iLAC, 4);
		_os.write(this.iCellId, 5);
		_os.write(this.clientIp, 6);
		_os.write(this.wifiMac, 7);
	}
}
