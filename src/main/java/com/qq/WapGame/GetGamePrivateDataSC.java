/*
 * Holds the reply to a private game data request: an int status, two strings and two optional byte
 * arrays, encoded as JCE tags 0 through 4. readFrom fills the fields from a JceInputStream by tag,
 * and writeTo emits them in the same tag order, so the two methods must change together to keep
 * encoding and decoding symmetric. The static sample arrays are built on the first decode and
 * reused by every later one.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 获取个人数据  返回
 */
public final class GetGamePrivateDataSC extends JceStruct
{

    /**
     * Fields start as status 0, empty strings and null arrays before passing through the setters,
     * so a new instance writes only tags 0 to 2.
     */
    public GetGamePrivateDataSC()
    {
        this.status = 0;

        this.value = "";

        this.msg = "";

        this.bValue = null;

        this.bMsg = null;
        setStatus(this.status);
        setValue(this.value);
        setMsg(this.msg);
        setBValue(this.bValue);
        setBMsg(this.bMsg);
    }

    /**
     * The fields are preset and then overwritten by the setters, which store the given references
     * as they are, including null.
     */
    public GetGamePrivateDataSC(int status, String value, String msg, byte bValue[], byte bMsg[])
    {
        this.status = 0;

        this.value = "";

        this.msg = "";

        this.bValue = null;

        this.bMsg = null;
        setStatus(status);
        setValue(value);
        setMsg(msg);
        setBValue(bValue);
        setBMsg(bMsg);
    }

    public String className()
    {
        return "WapGame.GetGamePrivateDataSC";
    }

    public String fullClassName()
    {
        return "com.qq.WapGame.GetGamePrivateDataSC";
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public int getStatus()
    {
        return status;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }

    public void setMsg(String msg)
    {
        this.msg = msg;
    }

    public String getMsg()
    {
        return msg;
    }

    public void setBValue(byte bValue[])
    {
        this.bValue = bValue;
    }

    public byte[] getBValue()
    {
        return bValue;
    }

    public void setBMsg(byte bMsg[])
    {
        this.bMsg = bMsg;
    }

    public byte[] getBMsg()
    {
        return bMsg;
    }

    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch(CloneNotSupportedException ex)
        {
            // The catch only asserts, so with assertions disabled a refused clone returns null.
            assert false;
        }
        return o;
    }

    /**
     * The arrays are labelled b_value and b_msg rather than with their field names.
     */
    public void display(StringBuilder sb, int level)
    {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(status, "status");
        _ds.display(value, "value");
        _ds.display(msg, "msg");
        _ds.display(bValue, "b_value");
        _ds.display(bMsg, "b_msg");
    }

    /**
     * Casts without a type check, so the argument must be this class; all five fields are
     * compared.
     */
    public boolean equals(Object o)
    {
        GetGamePrivateDataSC t = (GetGamePrivateDataSC)o;
        return JceUtil.equals(status, t.status) && JceUtil.equals(value, t.value) && JceUtil.equals(msg, t.msg) && JceUtil.equals(bValue, t.bValue) && JceUtil.equals(bMsg, t.bMsg);
    }

    public void readFrom(JceInputStream _is)
    {
        // Tags 0 to 2 are read as required, and the current status is passed as the default
        // argument of the int read.
        setStatus(_is.read(status, 0, true));
        setValue(_is.readString(1, true));
        setMsg(_is.readString(2, true));
        // The one-element array is only a sample for the optional read at tag 3; it is built once
        // and kept in a static field shared by all instances.
        if(GetGamePrivateDataSC.defaultBValue == null)
        {
            GetGamePrivateDataSC.defaultBValue = new byte[1];
            GetGamePrivateDataSC.defaultBValue[0] = 0;
        }
        setBValue(_is.read(GetGamePrivateDataSC.defaultBValue, 3, false));
        if(GetGamePrivateDataSC.defaultBMsg == null)
        {
            GetGamePrivateDataSC.defaultBMsg = new byte[1];
            GetGamePrivateDataSC.defaultBMsg[0] = 0;
        }
        setBMsg(_is.read(GetGamePrivateDataSC.defaultBMsg, 4, false));
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(status, 0);
        _os.write(value, 1);
        _os.write(msg, 2);
        // Null arrays are skipped, so tags 3 and 4 appear only when set, which the optional reads
        // in readFrom accept.
        if(bValue != null)
            _os.write(bValue, 3);
        if(bMsg != null)
            _os.write(bMsg, 4);
    }

    public int status;

    public String value;

    public String msg;

    public byte bValue[];

    public byte bMsg[];

    /**
     * Sample values for the optional byte array reads; null until the first readFrom.
     */
    static byte defaultBValue[];

    static byte defaultBMsg[];

}
