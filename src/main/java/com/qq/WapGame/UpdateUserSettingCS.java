/*
 * Forms a request that carries uin, cpId, gameId, version, gameKey, deviceId, a setting map, a
 * disableStrByte flag and a second map bSetting, serialised with JCE at tags 0 to 8. Tags 0 to 6
 * are required on read, and tags 7 and 8 are optional, so a sender that stops after the setting
 * map still decodes. writeTo sends tags 0 to 7 every time and adds tag 8 only when bSetting is
 * non-null, which matches its optional read. Two lazily built static sample maps tell the decoder
 * the key and value types of each map.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

public final class UpdateUserSettingCS extends JceStruct {

	public String uin;
	public int cpId;
	public int gameId;
	public String version;
	public String gameKey;
	public String deviceId;
	/**
	 * Raw Map, decoded at tag 6 with String keys and String values, as its sample map dictates.
	 */
	public Map setting;
	public boolean disableStrByte;
	/**
	 * Raw Map with String keys and byte-array values, as its sample map dictates; it is null by
	 * default, and then tag 8 is left out of the output.
	 */
	public Map bSetting;

	public UpdateUserSettingCS() {
		this.uin = "";
		this.cpId = 0;
		this.gameId = 0;
		this.version = "";
		this.gameKey = "";
		this.deviceId = "";
		this.setting = null;
		this.disableStrByte = true;
		this.bSetting = null;
	}

	public UpdateUserSettingCS(String uin, int cpId, int gameId,
			String version, String gameKey, String deviceId,
			Map setting, boolean disableStrByte,
			Map bSetting) {
		this.uin = uin;
		this.cpId = cpId;
		this.gameId = gameId;
		this.version = version;
		this.gameKey = gameKey;
		this.deviceId = deviceId;
		this.setting = setting;
		this.disableStrByte = disableStrByte;
		this.bSetting = bSetting;
	}

	public String className() {
		return "WapGame.UpdateUserSettingCS";
	}

	public String fullClassName() {
		return "com.qq.WapGame.UpdateUserSettingCS";
	}

	public boolean equals(Object o) {
		UpdateUserSettingCS other = (UpdateUserSettingCS) o;
		return JceUtil.equals(this.uin, other.uin)
				&& JceUtil.equals(this.cpId, other.cpId)
				&& JceUtil.equals(this.gameId, other.gameId)
				&& JceUtil.equals(this.version, other.version)
				&& JceUtil.equals(this.gameKey, other.gameKey)
				&& JceUtil.equals(this.deviceId, other.deviceId)
				&& JceUtil.equals(this.setting, other.setting)
				&& JceUtil.equals(this.disableStrByte, other.disableStrByte)
				&& JceUtil.equals(this.bSetting, other.bSetting);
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
		_ds.display(this.setting, "setting");
		_ds.display(this.disableStrByte, "disableStrByte");
		_ds.display(this.bSetting, "b_setting");
	}

	public boolean getDisableStrByte() {
		return this.disableStrByte;
	}

	public void setDisableStrByte(boolean disableStrByte) {
		this.disableStrByte = disableStrByte;
	}

	public Map getBSetting() {
		return this.bSetting;
	}

	public void setBSetting(Map bSetting) {
		this.bSetting = bSetting;
	}

	public String getDeviceId() {
		return this.deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public Map getSetting() {
		return this.setting;
	}

	public void setSetting(Map setting) {
		this.setting = setting;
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

	/**
	 * Shared type samples for the two maps, created on the first readFrom and reused by all later
	 * reads.
	 */
	static Map cache_setting;
	static Map cache_bSetting;

	public void readFrom(JceInputStream _is) {
		this.setUin(_is.readString(0, true));
		this.setCpId(_is.read(this.cpId, 1, true));
		this.setGameId(_is.read(this.gameId, 2, true));
		this.setVersion(_is.readString(3, true));
		this.setGameKey(_is.readString(4, true));
		this.setDeviceId(_is.readString(5, true));
		if (cache_setting == null) {
			cache_setting = new HashMap();
			// A single String-to-String entry gives the decoder the key and value types for tag 6.
			cache_setting.put("", "");
		}
		this.setSetting((Map)_is.read(cache_setting, 6,
				true));
		// Optional: without tag 7 the flag keeps its current value, which is true for an object
		// from the no-argument constructor.
		this.setDisableStrByte(_is.read(this.disableStrByte,
				7, false));
		if (cache_bSetting == null) {
			cache_bSetting = new HashMap();
			// String-to-byte-array sample, so tag 8 is decoded as a map of byte arrays; if tag 8
			// is absent, the optional read yields this sample map itself.
			cache_bSetting.put("", new byte[] {0});
		}
		this.setBSetting((Map) _is.read(
				cache_bSetting, 8, false));
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(this.uin, 0);
		_os.write(this.cpId, 1);
		_os.write(this.gameId, 2);
		_os.write(this.version, 3);
		_os.write(this.gameKey, 4);
		_os.write(this.deviceId, 5);
		_os.write(this.setting, 6);
		_os.write(this.disableStrByte, 7);
		if (this.bSetting != null) {
			_os.write(this.bSetting, 8);
		}
	}
}
