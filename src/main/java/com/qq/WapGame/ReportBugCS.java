/*
 * Holds a client bug report and converts it to and from the JCE tagged binary format. writeTo
 * emits each field under a fixed numeric tag from 0 to 7, and readFrom reads the same tags back in
 * the same ascending order, storing each value through its setter. Tags 0 to 5 are read as
 * required, while the boolean at tag 6 and the byte array at tag 7 are optional, and tag 7 is
 * written only when the array is non-null. display and equals walk the same field list, and
 * readFrom lazily creates a static one-byte array that is shared by all later reads.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 上报BUG接口，客户端上报数据
 */
public final class ReportBugCS extends JceStruct{
    /**读取字段7时使用的默认值，首次读取时创建*/
    static byte[] defaultBytes;

    /**UIN*/
    public String uin = "";
    /**CPID*/
    public int cpId = 0;
    /**游戏ID*/
    public int gameId = 0;
    /**游戏版本号*/
    public String version = "";
    /**游戏KEY*/
    public String gameKey = "";
    /**BUG信息*/
    public String bugInfo = "";
    /**
     * Sent under tag 6. readFrom treats this tag as optional and passes the current value, true on
     * a new object, as the fallback.
     */
    public boolean disableStrByte = true;
    /**二进制BUG信息*/
    public byte[] bugInfoBytes = null;

    @Override
    public Object clone()
    {
        // Stays null if super.clone throws, so with assertions disabled the method returns null
        // instead of a copy.
        Object obj = null;
        try
        {
            obj = super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            assert(false);
        }
        return obj;
    }
    public void setUin(String x)
    {
        uin = x;
    }
    public void setCpId(int x)
    {
        cpId = x;
    }
    public void setGameId(int x)
    {
        gameId = x;
    }
    public void setVersion(String x)
    {
        version = x;
    }
    public void setGameKey(String x)
    {
        gameKey = x;
    }
    public void setBugInfo(String x)
    {
        bugInfo = x;
    }
    public void setDisableStrByte(boolean x)
    {
        disableStrByte = x;
    }
    public void setBugInfoBytes(byte[] x)
    {
        bugInfoBytes = x;
    }
    public String getUin()
    {
        return uin;
    }
    public int getCpId()
    {
        return cpId;
    }
    public int getGameId()
    {
        return gameId;
    }
    public String getVersion()
    {
        return version;
    }
    public String getGameKey()
    {
        return gameKey;
    }
    public String getBugInfo()
    {
        return bugInfo;
    }
    public boolean isDisableStrByte()
    {
        return disableStrByte;
    }
    public byte[] getBugInfoBytes()
    {
        return bugInfoBytes;
    }

    /**
     * Reassigns each field its own initializer value through the setters, so a new object holds
     * empty strings, zero ids, true and a null byte array.
     */
    public ReportBugCS()
    {
        setUin(uin);
        setCpId(cpId);
        setGameId(gameId);
        setVersion(version);
        setGameKey(gameKey);
        setBugInfo(bugInfo);
        setDisableStrByte(disableStrByte);
        setBugInfoBytes(bugInfoBytes);
    }
    /**
     * Stores every argument unchanged through its setter. A null bugInfoBytes means tag 7 is left
     * out when writing.
     */
    public ReportBugCS(String uin, int cpId, int gameId, String version, String gameKey, String bugInfo, boolean disableStrByte, byte[] bugInfoBytes)
    {
        setUin(uin);
        setCpId(cpId);
        setGameId(gameId);
        setVersion(version);
        setGameKey(gameKey);
        setBugInfo(bugInfo);
        setDisableStrByte(disableStrByte);
        setBugInfoBytes(bugInfoBytes);
    }
    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(uin, "uin");
        _ds.display(cpId, "cpId");
        _ds.display(gameId, "gameId");
        _ds.display(version, "version");
        _ds.display(gameKey, "gameKey");
        _ds.display(bugInfo, "bugInfo");
        _ds.display(disableStrByte, "disableStrByte");
        // The byte array is labelled b_bugInfo here rather than with its field name.
        _ds.display(bugInfoBytes, "b_bugInfo");
    }
    @Override
    public boolean equals(Object _o)
    {
        ReportBugCS _t = (ReportBugCS) _o;
        // Compares all eight fields with JceUtil.equals and stops at the first mismatch.
        return JceUtil.equals(uin, _t.uin) && JceUtil.equals(cpId, _t.cpId) && JceUtil.equals(gameId, _t.gameId) && JceUtil.equals(version, _t.version) && JceUtil.equals(gameKey, _t.gameKey) && JceUtil.equals(bugInfo, _t.bugInfo) && JceUtil.equals(disableStrByte, _t.disableStrByte) && JceUtil.equals(bugInfoBytes, _t.bugInfoBytes);
    }
    @Override
    public void readFrom(JceInputStream _is)
    {
        // Tags are read in the same ascending order in which writeTo writes them. Tags 0 to 5 are
        // marked required.
        setUin(_is.readString(0, true));
        // Passing cpId selects the int overload of read, and the value read replaces it.
        setCpId(_is.read(cpId, 1, true));
        setGameId(_is.read(gameId, 2, true));
        setVersion(_is.readString(3, true));
        setGameKey(_is.readString(4, true));
        setBugInfo(_is.readString(5, true));
        setDisableStrByte(_is.read(disableStrByte, 6, false));
        // The one-byte default array is built once, on the first read by any instance, and reused
        // afterwards.
        if (null == defaultBytes)
        {
            defaultBytes = new byte[1];
            defaultBytes[0] = 0;
        }
        // Tag 7 is read as optional, which matches writeTo omitting it when bugInfoBytes is null.
        setBugInfoBytes(_is.read(defaultBytes, 7, false));
    }
    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.write(uin, 0);
        _os.write(cpId, 1);
        _os.write(gameId, 2);
        _os.write(version, 3);
        _os.write(gameKey, 4);
        _os.write(bugInfo, 5);
        _os.write(disableStrByte, 6);
        // When the array is null, nothing is written after tag 6.
        if (null != bugInfoBytes)
        _os.write(bugInfoBytes, 7);
    }
    public String getJceName()
    {
        // The struct name reported is ReportBugDataCS, which differs from the Java class name.
        return "WapGame.ReportBugDataCS";
    }
    public String getFullJceName()
    {
        return "com.qq.WapGame.ReportBugDataCS";
    }
}
