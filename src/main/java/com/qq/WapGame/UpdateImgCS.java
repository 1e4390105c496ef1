/*
 * Describes an image upload request: user and game identity, the image bytes and their type, a
 * message string, a flag and an optional byte array. writeTo sends tags 0 to 8 every time and tag
 * 9 only when bMsg is set; readFrom requires tags 0 to 7 and treats 8 and 9 as optional.
 * Byte-array templates for tags 5 and 9 are created in static fields on the first read and then
 * reused by every instance.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class UpdateImgCS extends JceStruct
{
	/* 用户号码 */
	public String uin = "";
	/**
	 * Written at tag 1 and required on read, like gameId at tag 2.
	 */
	public int cpId = 0;
	/* 游戏Id */
	public int gameId = 0;
	/* 游戏版本号 */
	public String version = "";
	/* 游戏密钥 */
	public String gameKey = "";
	/* 图像数据 */
	public byte imgData[] = null;
	/* 图像类型 */
	public String imgType = "";
	/**
	 * Tag 7, always written and required on read.
	 */
	public String msg = "";

	/**
	 * Tag 8; it is optional on read, and readFrom passes the current value to that read as its
	 * default.
	 */
	public boolean disableStrByte = true;

	/* 字符串转byte[]的数据 */
	public byte bMsg[] = null;

	/**
	 * Passes each field's initial value through its setter, leaving imgData and bMsg null and
	 * disableStrByte true.
	 */
	public UpdateImgCS()
	{
		setUin(uin);
		setCpId(cpId);
		setGameId(gameId);
		setVersion(version);
		setGameKey(gameKey);
		setImgData(imgData);
		setImgType(imgType);
		setMsg(msg);
		setDisableStrByte(disableStrByte);
		setBMsg(bMsg);
	}

	/**
	 * Keeps the given arrays by reference; no copy is made.
	 */
	public UpdateImgCS(String uin, int cpId, int gameId, String version,
			String gameKey, byte[] imgData, String imgType, String msg,
			boolean disableStrByte, byte[] bMsg)
	{
		setUin(uin);
		setCpId(cpId);
		setGameId(gameId);
		setVersion(version);
		setGameKey(gameKey);
		setImgData(imgData);
		setImgType(imgType);
		setMsg(msg);
		setDisableStrByte(disableStrByte);
		setBMsg(bMsg);
	}

	public String getClassName()
	{
		return "WapGame.UpdateImgCS";
	}

	public void setUin(String uin)
	{
		this.uin = uin;
	}

	public String getUin()
	{
		return uin;
	}

	public void setCpId(int cpId)
	{
		this.cpId = cpId;
	}

	public int getCpId()
	{
		return cpId;
	}

	public void setGameId(int gameId)
	{
		this.gameId = gameId;
	}

	public int getGameId()
	{
		return gameId;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}

	public String getVersion()
	{
		return version;
	}

	public void setGameKey(String gameKey)
	{
		this.gameKey = gameKey;
	}

	public String getGameKey()
	{
		return gameKey;
	}

	public void setImgData(byte[] imgData)
	{
		this.imgData = imgData;
	}

	public byte[] getImgData()
	{
		return imgData;
	}

	public void setImgType(String imgType)
	{
		this.imgType = imgType;
	}

	public String getImgType()
	{
		return imgType;
	}

	public void setMsg(String msg)
	{
		this.msg = msg;
	}

	public String getMsg()
	{
		return msg;
	}

	public void setDisableStrByte(boolean disableStrByte)
	{
		this.disableStrByte = disableStrByte;
	}

	public boolean getDisableStrByte()
	{
		return disableStrByte;
	}

	public void setBMsg(byte[] bMsg)
	{
		this.bMsg = bMsg;
	}

	public byte[] getBMsg()
	{
		return bMsg;
	}

	public String getFullClassName()
	{
		return "com.qq.WapGame.UpdateImgCS";
	}

	public Object clone()
	{
		Object o = null;

		try
		{
			o = super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			assert (false);
		}

		return o;
	}

	/**
	 * Tags 0 to 8 are always written, a null imgData included; bMsg is skipped when null, so tag 9
	 * is absent from the output, which matches its optional read.
	 */
	public void writeTo(JceOutputStream _os)
	{
		_os.write(uin, 0);
		_os.write(cpId, 1);
		_os.write(gameId, 2);
		_os.write(version, 3);
		_os.write(gameKey, 4);
		_os.write(imgData, 5);
		_os.write(imgType, 6);
		_os.write(msg, 7);
		_os.write(disableStrByte, 8);
		if (bMsg != null)
		{
			_os.write(bMsg, 9);
		}
	}

	/**
	 * Reads in the same tag order as writeTo; only tags 8 and 9 may be missing from the input.
	 */
	public void readFrom(JceInputStream _is)
	{
		setUin(_is.readString(0, true));
		setCpId(_is.read(cpId, 1, true));
		setGameId(_is.read(gameId, 2, true));
		setVersion(_is.readString(3, true));
		setGameKey(_is.readString(4, true));

		// One-byte template for the tag 5 byte-array read, allocated once and shared by later
		// calls on any instance.
		if (null == defaultImgData)
		{
			defaultImgData = new byte[1];
			defaultImgData[0] = 0;
		}

		setImgData(_is.read(defaultImgData, 5, true));
		setImgType(_is.readString(6, true));
		setMsg(_is.readString(7, true));
		setDisableStrByte(_is.read(disableStrByte, 8, false));

		// Same lazy one-byte template, used for the optional tag 9 read.
		if (null == defaultBMsg)
		{
			defaultBMsg = new byte[1];
			defaultBMsg[0] = 0;
		}

		setBMsg(_is.read(defaultBMsg, 9, false));
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(uin, "uin");
		_ds.display(cpId, "cpId");
		_ds.display(gameId, "gameId");
		_ds.display(version, "version");
		_ds.display(gameKey, "gameKey");
		_ds.display(imgData, "imgData");
		_ds.display(imgType, "imgType");
		_ds.display(msg, "msg");
		_ds.display(disableStrByte, "disableStrByte");
		// The label here is "b_msg", not the field name, so search display output by that label.
		_ds.display(bMsg, "b_msg");
	}

	/**
	 * All ten fields, including both byte arrays, are compared through JceUtil.equals.
	 */
	public boolean equals(Object o)
	{
		UpdateImgCS _ro = (UpdateImgCS) o;

		return JceUtil.equals(uin, _ro.uin) && JceUtil.equals(cpId, _ro.cpId)
				&& JceUtil.equals(gameId, _ro.gameId)
				&& JceUtil.equals(version, _ro.version)
				&& JceUtil.equals(gameKey, _ro.gameKey)
				&& JceUtil.equals(imgData, _ro.imgData)
				&& JceUtil.equals(imgType, _ro.imgType)
				&& JceUtil.equals(msg, _ro.msg)
				&& JceUtil.equals(disableStrByte, _ro.disableStrByte)
				&& JceUtil.equals(bMsg, _ro.bMsg);
	}

	static byte defaultImgData[];
	static byte defaultBMsg[];
}
