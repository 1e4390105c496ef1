/*
 * Carries one game's data upload as a JCE struct: the uin, cpId and gameId identifiers, version
 * and key strings, a list of score entries, a list of achievement entries, a private-data string,
 * GPS info and a flag. writeTo emits every field under a fixed tag from 0 to 9, and readFrom
 * decodes the same tags in the same order, so both methods and any peer must keep the tag numbers
 * matched. readFrom builds its list and struct templates in static fields on first use and reuses
 * them on later calls. display and equals walk the same ten fields.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class UpdateDataCS extends JceStruct
{
	public String uin = "";
	public int cpId = 0;
	public int gameId = 0;
	public String version = "";

	/* 游戏密钥 */
	public String gameKey = "";
	/**
	 * readFrom decodes tag 5 against a template list holding one CScoreInfo, so entries put here
	 * should be CScoreInfo as well.
	 */
	public ArrayList scoreVector = null;
	/**
	 * Decoded at tag 6 against a template list holding one CAchInfo, so entries should be
	 * CAchInfo.
	 */
	public ArrayList achVector = null;

	public String privateData = "";
	public GPSInfo gpsInfo = null;
	/**
	 * The only field read as optional (tag 9); readFrom passes this field's current value to the
	 * read as its default.
	 */
	public boolean disableStrByte = true;

	/**
	 * Passes each field's own initial value back through its setter, so a fresh object holds empty
	 * strings, zero ids, null lists and GPS info, and disableStrByte set to true.
	 */
	public UpdateDataCS()
	{
		setUin(uin);
		setCpId(cpId);
		setGameId(gameId);
		setVersion(version);
		setGameKey(gameKey);
		setScoreVector(scoreVector);
		setAchVector(achVector);
		setPrivateData(privateData);
		setGpsInfo(gpsInfo);
		setDisableStrByte(disableStrByte);
	}

	/**
	 * Stores each argument through its setter as given, with no copying or null checks, so the
	 * caller's lists stay shared with this object.
	 */
	public UpdateDataCS(String uin, int cpId, int gameId, String version,
			String gameKey, ArrayList scoreVector, ArrayList achVector,
			String privateData, GPSInfo gpsInfo, boolean disableStrByte)
	{
		setUin(uin);
		setCpId(cpId);
		setGameId(gameId);
		setVersion(version);
		setGameKey(gameKey);
		setScoreVector(scoreVector);
		setAchVector(achVector);
		setPrivateData(privateData);
		setGpsInfo(gpsInfo);
		setDisableStrByte(disableStrByte);
	}

	/**
	 * Short struct name without the package prefix; getFullClassName returns the package-qualified
	 * form.
	 */
	public String getClassName()
	{
		return "WapGame.UpdateDataCS";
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

	public void setScoreVector(ArrayList scoreVector)
	{
		this.scoreVector = scoreVector;
	}

	public ArrayList getScoreVector()
	{
		return scoreVector;
	}

	public void setAchVector(ArrayList achVector)
	{
		this.achVector = achVector;
	}

	public ArrayList getAchVector()
	{
		return achVector;
	}

	public void setPrivateData(String privateData)
	{
		this.privateData = privateData;
	}

	public String getPrivateData()
	{
		return privateData;
	}

	public void setGpsInfo(GPSInfo gpsInfo)
	{
		this.gpsInfo = gpsInfo;
	}

	public GPSInfo getGpsInfo()
	{
		return gpsInfo;
	}

	public void setDisableStrByte(boolean disableStrByte)
	{
		this.disableStrByte = disableStrByte;
	}

	public boolean getDisableStrByte()
	{
		return disableStrByte;
	}

	public String getFullClassName()
	{
		return "com.qq.WapGame.UpdateDataCS";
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
	 * Writes all ten fields in tag order 0 to 9 with no null checks; a null list or gpsInfo is
	 * passed to the stream as it is.
	 */
	public void writeTo(JceOutputStream _os)
	{
		_os.write(uin, 0);
		_os.write(cpId, 1);
		_os.write(gameId, 2);
		_os.write(version, 3);
		_os.write(gameKey, 4);
		_os.write(scoreVector, 5);
		_os.write(achVector, 6);
		_os.write(privateData, 7);
		_os.write(gpsInfo, 8);
		_os.write(disableStrByte, 9);
	}

	/**
	 * Tags 0 to 8 are read as required and tag 9 as optional, in the same order writeTo uses; the
	 * int reads pass the current cpId and gameId to select the int overload.
	 */
	public void readFrom(JceInputStream _is)
	{
		setUin(_is.readString(0, true));
		setCpId(_is.read(cpId, 1, true));
		setGameId(_is.read(gameId, 2, true));
		setVersion(_is.readString(3, true));
		setGameKey(_is.readString(4, true));

		// The template list is created once per class, on the first readFrom, and its single
		// CScoreInfo is a type template for tag 5, not data; later calls on any instance reuse it.
		if (defaultScoreVector == null)
		{
			defaultScoreVector = new ArrayList();
			defaultScoreVector.add(new CScoreInfo());
		}

		setScoreVector((ArrayList) _is.read(defaultScoreVector, 5, true));

		if (defaultAchVector == null)
		{
			defaultAchVector = new ArrayList();
			defaultAchVector.add(new CAchInfo());
		}

		setAchVector((ArrayList) _is.read(defaultAchVector, 6, true));
		setPrivateData(_is.readString(7, true));

		// Same lazy template for tag 8, so the struct at that tag is read against a GPSInfo.
		if (defaultGpsInfo == null)
		{
			defaultGpsInfo = new GPSInfo();
		}

		setGpsInfo((GPSInfo) _is.read(defaultGpsInfo, 8, true));
		setDisableStrByte(_is.read(disableStrByte, 9, false));
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(uin, "uin");
		_ds.display(cpId, "cpId");
		_ds.display(gameId, "gameId");
		_ds.display(version, "version");
		_ds.display(gameKey, "gameKey");
		_ds.display(scoreVector, "scoreVector");
		_ds.display(achVector, "achVector");
		_ds.display(privateData, "privateData");
		_ds.display(gpsInfo, "gpsInfo");
		_ds.display(disableStrByte, "disableStrByte");
	}

	/**
	 * Compares all ten fields pairwise with JceUtil.equals, stopping at the first mismatch.
	 */
	public boolean equals(Object o)
	{
		UpdateDataCS _ro = (UpdateDataCS) o;

		return JceUtil.equals(uin, _ro.uin) && JceUtil.equals(cpId, _ro.cpId)
				&& JceUtil.equals(gameId, _ro.gameId)
				&& JceUtil.equals(version, _ro.version)
				&& JceUtil.equals(gameKey, _ro.gameKey)
				&& JceUtil.equals(scoreVector, _ro.scoreVector)
				&& JceUtil.equals(achVector, _ro.achVector)
				&& JceUtil.equals(privateData, _ro.privateData)
				&& JceUtil.equals(gpsInfo, _ro.gpsInfo)
				&& JceUtil.equals(disableStrByte, _ro.disableStrByte);
	}

	/**
	 * Shared decode templates, null until the first readFrom fills them.
	 */
	static GPSInfo defaultGpsInfo;
	static ArrayList defaultScoreVector;
	static ArrayList defaultAchVector;
}
