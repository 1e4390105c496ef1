/*
 * Forms a request of uin, cpId, gameId, version, gameKey and a disableStrByte flag, serialised
 * with JCE at tags 0 to 5. Tags 0 to 4 are required on read, while tag 5 is optional, so a sender
 * that omits the flag still decodes. writeTo always sends all six fields, the flag included.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetGamePrivateDataCS extends JceStruct {

	public String uin;
	public int cpId;
	public int gameId;
	public String version;
	public String gameKey;
	/**
	 * Defaults to true in the no-argument constructor, so a fresh request sends true unless it is
	 * set otherwise.
	 */
	public boolean disableStrByte;

	public GetGamePrivateDataCS() {
		this.uin = "";
		this.cpId = 0;
		this.gameId = 0;
		this.version = "";
		this.gameKey = "";
		this.disableStrByte = true;
	}

	public GetGamePrivateDataCS(String uin, int cpId,
			int gameId, String version, String gameKey,
			boolean disableStrByte) {
		this.uin = uin;
		this.cpId = cpId;
		this.gameId = gameId;
		this.version = version;
		this.gameKey = gameKey;
		this.disableStrByte = disableStrByte;
	}

	public String className() {
		return "WapGame.GetGamePrivateDataCS";
	}

	public String fullClassName() {
		return "com.qq.WapGame.GetGamePrivateDataCS";
	}

	/**
	 * Six JceUtil comparisons, the flag included, decide equality, so two requests that differ
	 * only in disableStrByte are not equal.
	 */
	public boolean equals(Object o) {
		GetGamePrivateDataCS other = (GetGamePrivateDataCS) o;
		return JceUtil.equals(this.uin, other.uin)
				&& JceUtil.equals(this.cpId, other.cpId)
				&& JceUtil.equals(this.gameId, other.gameId)
				&& JceUtil.equals(this.version, other.version)
				&& JceUtil.equals(this.gameKey, other.gameKey)
				&& JceUtil.equals(this.disableStrByte, other.disableStrByte);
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
		_ds.display(this.disableStrByte, "disableStrByte");
	}

	public boolean getDisableStrByte() {
		return this.disableStrByte;
	}

	public void setDisableStrByte(boolean disableStrByte) {
		this.disableStrByte = disableStrByte;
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

	public void readFrom(JceInputStream _is) {
		this.setUin(_is.readString(0, true));
		this.setCpId(_is.read(this.cpId, 1, true));
		this.setGameId(_is.read(this.gameId, 2, true));
		this.setVersion(_is.readString(3, true));
		this.setGameKey(_is.readString(4, true));
		// Optional read: if tag 5 is missing, the current field value is returned and kept. An
		// object made with the no-argument constructor therefore ends up with true, while one
		// reused after setDisableStrByte(false) keeps false.
		this.setDisableStrByte(_is.read(this.disableStrByte,
				5, false));
	}

	/**
	 * Tag 5 is written without a condition because a boolean always has a value, unlike nullable
	 * fields such as the byte arrays and maps in the other structs.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(this.uin, 0);
		_os.write(this.cpId, 1);
		_os.write(this.gameId, 2);
		_os.write(this.version, 3);
		_os.write(this.gameKey, 4);
		_os.write(this.disableStrByte, 5);
	}
}
