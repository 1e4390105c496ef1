/*
 * Carries the result of an image upload: an int status, an optional error string and an optional
 * byte array for the error. Only the status is always written and required on read; tags 1 and 2
 * are written just when non-null and read as optional, with a static one-byte template for tag 2
 * created on the first read.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class UpdateImgSC extends JceStruct
{
	public int status = 0;
	/* 错误信息 */
	public String errMsg = "";
	/* 错误信息byte[] 数据 */
	public byte bErrMsg[] = null;

	public UpdateImgSC()
	{
		setStatus(status);
		setErrMsg(errMsg);
		setBErrMsg(bErrMsg);
	}

	/**
	 * Stores the values as given; a null errMsg or bErrMsg leaves that tag out of writeTo.
	 */
	public UpdateImgSC(int status, String errMsg, byte[] bErrMsg)
	{
		setStatus(status);
		setErrMsg(errMsg);
		setBErrMsg(bErrMsg);
	}

	public String getClassName()
	{
		return "WapGame.UpdateImgSC";
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public int getStatus()
	{
		return status;
	}

	public void setErrMsg(String errMsg)
	{
		this.errMsg = errMsg;
	}

	public String getErrMsg()
	{
		return errMsg;
	}

	public void setBErrMsg(byte[] bErrMsg)
	{
		this.bErrMsg = bErrMsg;
	}

	public byte[] getBErrMsg()
	{
		return bErrMsg;
	}

	public String getFullClassName()
	{
		return "com.qq.WapGame.UpdateImgSC";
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

	public void writeTo(JceOutputStream _os)
	{
		_os.write(status, 0);
		// The null checks keep absent optional fields off the wire instead of passing null to the
		// stream.
		if (errMsg != null)
		{
			_os.write(errMsg, 1);
		}
		if (bErrMsg != null)
		{
			_os.write(bErrMsg, 2);
		}
	}

	public void readFrom(JceInputStream _is)
	{
		setStatus(_is.read(status, 0, true));
		// Optional string read at tag 1.
		setErrMsg(_is.readString(1, false));

		// Created once and shared by all instances; it types the tag 2 read as a byte array.
		if (null == defaultBErrMsg)
		{
			defaultBErrMsg = new byte[1];
			defaultBErrMsg[0] = 0;
		}

		setBErrMsg(_is.read(defaultBErrMsg, 2, false));
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(status, "status");
		_ds.display(errMsg, "errMsg");
		// Labelled "b_errMsg" in the output rather than by the field name.
		_ds.display(bErrMsg, "b_errMsg");
	}

	public boolean equals(Object o)
	{
		UpdateImgSC _ro = (UpdateImgSC) o;

		return JceUtil.equals(status, _ro.status)
				&& JceUtil.equals(errMsg, _ro.errMsg)
				&& JceUtil.equals(bErrMsg, _ro.bErrMsg);
	}

	static byte defaultBErrMsg[];
}
