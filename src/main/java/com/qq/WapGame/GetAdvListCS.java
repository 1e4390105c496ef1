/*
 * Forms a request made of uin, cpId, gameId, version, gameKey, deviceId and advVersion, serialised
 * with JCE at tags 0 to 6 in that order. writeTo sends every field and readFrom requires every
 * tag, so both sides of the exchange must agree on this fixed mapping. The no-argument constructor
 * fills the strings with empty text and the numbers with 0, so an unfilled request still encodes
 * and carries those values.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetAdvListCS extends JceStruct {

	public String uin;
	public int cpId;
	public int gameId;
	public String version;
	public String gameKey;
	public String deviceId;
	/**
	 * Sent at tag 6, the last tag; it is 0 when the object comes from the no-argument constructor.
	 */
	public int advVersion;

	public GetAdvListCS() {
		this.uin = "";
		this.cpId = 0;
		this.gameId = 0;
		this.version = "";
		this.gameKey = "";
		this.deviceId = "";
		this.advVersion = 0;
	}

	public GetAdvListCS(String uin, int cpId, int gameId,
			String version, String gameKey, String deviceId,
			int advVersion) {
		this.uin = uin;
		this.cpId = cpId;
		this.gameId = gameId;
		this.version = version;
		this.gameKey = gameKey;
		this.deviceId = deviceId;
		this.advVersion = advVersion;
	}

	public String className() {
		return "WapGame.GetAdvListCS";
	}

	public String fullClassName() {
		return "com.qq.WapGame.GetAdvListCS";
	}

	/**
	 * Compares field by field through JceUtil, so two requests are equal only when all seven
	 * fields match under JceUtil.equals.
	 */
	public boolean equals(Object o) {
		GetAdvListCS other = (GetAdvListCS) o;
		return JceUtil.equals(this.uin, other.uin)
				&& JceUtil.equals(this.cpId, other.cpId)
				&& JceUtil.equals(this.gameId, other.gameId)
				&& JceUtil.equals(this.version, other.version)
				&& JceUtil.equals(this.gameKey, other.gameKey)
				&& JceUtil.equals(this.deviceId, other.deviceId)
				&& JceUtil.equals(this.advVersion, other.advVersion);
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
		_ds.display(this.uin, "uin");
		_ds.display(this.cpId, "cpId");
		_ds.display(this.gameId, "gameId");
		_ds.display(this.version, "version");
		_ds.display(this.gameKey, "gameKey");
		_ds.display(this.deviceId, "deviceId");
		_ds.display(this.advVersion, "advVersion");
	}

	public String getDeviceId() {
		return this.deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getGameKey() {
		return this.gameKey;
	}

	public void setGameKey(String gameKey) {
		this.gameKey = gameKey;
	}

	public String getVersion() {
		return this.version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getGameId() {
		return this.gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public int getCpId() {
		return this.cpId;
	}

	public void setCpId(int cpId) {
		this.cpId = cpId;
	}

	public String getUin() {
		return this.uin;
	}

	public void setUin(String uin) {
		this.uin = uin;
	}

	public int getAdvVersion() {
		return this.advVersion;
	}

	public void setAdvVersion(int advVersion) {
		this.advVersion = advVersion;
	}

	/**
	 * Tags are read in ascending order from 0 to 6, each one required; a missing tag makes
	 * decoding fail rather than leaving the constructor default.
	 */
	public void readFrom(JceInputStream _is) {
		this.setUin(_is.readString(0, true));
		this.setCpId(_is.read(this.cpId, 1, true));
		this.setGameId(_is.read(this.gameId, 2, true));
		this.setVersion(_is.readString(3, true));
		this.setGameKey(_is.readString(4, true));
		this.setDeviceId(_is.readString(5, true));
		this.setAdvVersion(_is.read(this.advVersion, 6, true));
	}

	/**
	 * Order and tag numbers must stay the same as in readFrom; renumbering a field breaks decoding
	 * by any peer that still uses the old numbers.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(this.uin, 0);
		_os.write(this.cpId, 1);
		_os.write(this.gameId, 2);
		_os.write(this.version, 3);
		_os.write(this.gameKey, 4);
		_os.write(this.deviceId, 5);
		_os.write(this.advVersion, 6);
	}
}
