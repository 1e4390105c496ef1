/*
 * Models a reply carrying version and url strings, sid and uin, a nickname and welcome text, a
 * status, a software version, url and info list, byte-array fields for the nickname, welcome text
 * and info list, and a user type. writeTo emits tags 0 to 13 in order: always for version, url,
 * sid, uin, nickName, status and usrType, and only when non-null for the rest. readFrom requires
 * tags 0 to 4 and reads 5 to 13 as optional, so a sender may leave out any later tag. Four static
 * templates for the list and byte-array tags are built on the first read and shared afterwards.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class UpdateSC extends JceStruct
{
	public String version = "";
	/* 升级地址 */
	public String url = "";
	public String sid = "";
	public String uin = "";
	/* 昵称 */
	public String nickName = "";
	/* 欢迎信息 */
	public String welcomeMsg = "";
	public int status = 0;
	public String softVersion = "";
	public String softUrl = "";
	/**
	 * Decoded at tag 9 against a template list holding one String, so entries should be strings.
	 */
	public ArrayList softInfo = null;
	/* 字符串转byte[]的数据 */
	public byte[] bNickName = null;
	/* 字符串转byte[]的数据 */
	public byte[] bWelcomeMsg = null;
	/* 字符串转byte[]的数据 */
	public ArrayList bSoftInfo = null;
	/**
	 * Tag 13 is written every time but is optional on read; readFrom passes the current value as
	 * the default.
	 */
	public int usrType = 0;

	/**
	 * Initialises through the setters with the field initials: empty strings, zero ints, and null
	 * lists and arrays.
	 */
	public UpdateSC()
	{
		setVersion(version);
		setUrl(url);
		setSid(sid);
		setUin(uin);
		setNickName(nickName);
		setWelcomeMsg(welcomeMsg);
		setStatus(status);
		setSoftVersion(softVersion);
		setSoftUrl(softUrl);
		setSoftInfo(softInfo);
		setBNickName(bNickName);
		setBWelcomeMsg(bWelcomeMsg);
		setBSoftInfo(bSoftInfo);
		setUsrType(usrType);
	}

	/**
	 * Fourteen arguments in tag order 0 to 13, stored by reference without copying.
	 */
	public UpdateSC(String version, String url, String sid, String uin,
			String nickName, String welcomeMsg, int status,
			String softVersion, String softUrl, ArrayList softInfo,
			byte[] bNickName, byte[] bWelcomeMsg, ArrayList bSoftInfo, int usrType)
	{
		setVersion(version);
		setUrl(url);
		setSid(sid);
		setUin(uin);
		setNickName(nickName);
		setWelcomeMsg(welcomeMsg);
		setStatus(status);
		setSoftVersion(softVersion);
		setSoftUrl(softUrl);
		setSoftInfo(softInfo);
		setBNickName(bNickName);
		setBWelcomeMsg(bWelcomeMsg);
		setBSoftInfo(bSoftInfo);
		setUsrType(usrType);
	}

	public String getClassName()
	{
		return "WapGame.UpdateSC";
	}

	public void setVersion(String version)
	{
		this.version = version;
	}

	public String getVersion()
	{
		return version;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public String getUrl()
	{
		return url;
	}

	public void setSid(String sid)
	{
		this.sid = sid;
	}

	public String getSid()
	{
		return sid;
	}

	public void setUin(String uin)
	{
		this.uin = uin;
	}

	public String getUin()
	{
		return uin;
	}

	public void setNickName(String nickName)
	{
		this.nickName = nickName;
	}

	public String getNickName()
	{
		return nickName;
	}

	public void setWelcomeMsg(String welcomeMsg)
	{
		this.welcomeMsg = welcomeMsg;
	}

	public String getWelcomeMsg()
	{
		return welcomeMsg;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public int getStatus()
	{
		return status;
	}

	public void setSoftVersion(String softVersion)
	{
		this.softVersion = softVersion;
	}

	public String getSoftVersion()
	{
		return softVersion;
	}

	public void setSoftUrl(String softUrl)
	{
		this.softUrl = softUrl;
	}

	public String getSoftUrl()
	{
		return softUrl;
	}

	public void setSoftInfo(ArrayList softInfo)
	{
		this.softInfo = softInfo;
	}

	public ArrayList getSoftInfo()
	{
		return softInfo;
	}

	public void setBNickName(byte[] bNickName)
	{
		this.bNickName = bNickName;
	}

	public byte[] getBNickName()
	{
		return bNickName;
	}

	public void setBWelcomeMsg(byte[] bWelcomeMsg)
	{
		this.bWelcomeMsg = bWelcomeMsg;
	}

	public byte[] getBWelcomeMsg()
	{
		return bWelcomeMsg;
	}

	public void setBSoftInfo(ArrayList bSoftInfo)
	{
		this.bSoftInfo = bSoftInfo;
	}

	public ArrayList getBSoftInfo()
	{
		return bSoftInfo;
	}

	public void setUsrType(int usrType)
	{
		this.usrType = usrType;
	}

	public int getUsrType()
	{
		return usrType;
	}

	public String getFullClassName()
	{
		return "com.qq.WapGame.UpdateSC";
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
	 * Tags 0 to 4, 6 and 13 are always written; every other tag is written only when its field is
	 * non-null, which matches their optional reads.
	 */
	public void writeTo(JceOutputStream _os)
	{
		_os.write(version, 0);
		_os.write(url, 1);
		_os.write(sid, 2);
		_os.write(uin, 3);
		_os.write(nickName, 4);
		// A null welcomeMsg leaves tag 5 out, and readFrom treats that tag as optional.
		if (welcomeMsg != null)
		{
			_os.write(welcomeMsg, 5);
		}
		_os.write(status, 6);
		if (softVersion != null)
		{
			_os.write(softVersion, 7);
		}
		if (softUrl != null)
		{
			_os.write(softUrl, 8);
		}
		if (softInfo != null)
		{
			_os.write(softInfo, 9);
		}
		if (bNickName != null)
		{
			_os.write(bNickName, 10);
		}
		if (bWelcomeMsg != null)
		{
			_os.write(bWelcomeMsg, 11);
		}
		if (bSoftInfo != null)
		{
			_os.write(bSoftInfo, 12);
		}
		_os.write(usrType, 13);
	}

	/**
	 * Tags 0 to 4 are required strings; from tag 5 on every read is optional, so a message that
	 * carries only tags 0 to 4 still decodes.
	 */
	public void readFrom(JceInputStream _is)
	{
		setVersion(_is.readString(0, true));
		setUrl(_is.readString(1, true));
		setSid(_is.readString(2, true));
		setUin(_is.readString(3, true));
		setNickName(_is.readString(4, true));
		setWelcomeMsg(_is.readString(5, false));
		// status is always written but read as optional, with its current value passed as the
		// default.
		setStatus(_is.read(status, 6, false));
		setSoftVersion(_is.readString(7, false));
		setSoftUrl(_is.readString(8, false));

		// One-element list with an empty String as the type template for tag 9; it is built only
		// once and then reused.
		if (null == defaultSoftInfo)
		{
			defaultSoftInfo = new ArrayList();
			defaultSoftInfo.add("");
		}

		setSoftInfo((ArrayList) _is.read(defaultSoftInfo, 9, false));

		// One-byte template for tag 10; tag 11 below uses its own template of the same shape.
		if (null == defaultBNickName)
		{
			defaultBNickName = new byte[1];
			defaultBNickName[0] = 0;
		}

		setBNickName(_is.read(defaultBNickName, 10, false));

		if (null == defaultBWelcomeMsg)
		{
			defaultBWelcomeMsg = new byte[1];
			defaultBWelcomeMsg[0] = 0;
		}

		setBWelcomeMsg(_is.read(defaultBWelcomeMsg, 11, false));

		// Template list holding one byte array, so tag 12 is read as a list of byte arrays.
		if (null == defaultBSoftInfo)
		{
			defaultBSoftInfo = new ArrayList();
			defaultBSoftInfo.add(new byte[] {0});
		}

		setBSoftInfo((ArrayList) _is.read(defaultBSoftInfo, 12, false));
		setUsrType(_is.read(usrType, 13, false));
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(version, "version");
		_ds.display(url, "url");
		_ds.display(sid, "sid");
		_ds.display(uin, "uin");
		_ds.display(nickName, "nickName");
		_ds.display(welcomeMsg, "welcomeMsg");
		_ds.display(status, "status");
		_ds.display(softVersion, "softVersion");
		_ds.display(softUrl, "softUrl");
		_ds.display(softInfo, "softInfo");
		// Labels for the byte fields use b_ names, which differ from the field names.
		_ds.display(bNickName, "b_nickName");
		_ds.display(bWelcomeMsg, "b_welcomeMsg");
		_ds.display(bSoftInfo, "b_softInfo");
		_ds.display(usrType, "usrType");
	}

	/**
	 * Compares all fourteen fields with JceUtil.equals in declaration order.
	 */
	public boolean equals(Object o)
	{
		UpdateSC _ro = (UpdateSC) o;

		return JceUtil.equals(version, _ro.version)
				&& JceUtil.equals(url, _ro.url) && JceUtil.equals(sid, _ro.sid)
				&& JceUtil.equals(uin, _ro.uin)
				&& JceUtil.equals(nickName, _ro.nickName)
				&& JceUtil.equals(welcomeMsg, _ro.welcomeMsg)
				&& JceUtil.equals(status, _ro.status)
				&& JceUtil.equals(softVersion, _ro.softVersion)
				&& JceUtil.equals(softUrl, _ro.softUrl)
				&& JceUtil.equals(softInfo, _ro.softInfo)
				&& JceUtil.equals(bNickName, _ro.bNickName)
				&& JceUtil.equals(bWelcomeMsg, _ro.bWelcomeMsg)
				&& JceUtil.equals(bSoftInfo, _ro.bSoftInfo)
				&& JceUtil.equals(usrType, _ro.usrType);
	}

	/**
	 * Null until the first readFrom, then shared across all instances.
	 */
	static ArrayList defaultSoftInfo;
	static byte[] defaultBNickName;
	static byte[] defaultBWelcomeMsg;
	static ArrayList defaultBSoftInfo;
}
