/*
 * Holds a player's GPS report, five scalar fields plus a nested GPSInfo struct, and converts it to
 * and from the JCE tagged binary format. writeTo emits tags 0 to 5, with the GPSInfo at tag 5, and
 * readFrom reads the same tags in that order, all marked required. Reading the nested struct
 * passes a GPSInfo instance to read. That instance is kept in a static field that is created on
 * the first read and shared afterwards.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 玩家GPS数据上报给游戏平台
 */
public final class ReportPlayerGpsCS extends JceStruct{
    /**读取字段5时使用的默认值，首次读取时创建*/
    static GPSInfo defaultGpsInfo;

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
    /**位置信息*/
    public GPSInfo gpsInfo = null;

    @Override
    public Object clone()
    {
        // Stays null if super.clone throws, so with assertions disabled the caller gets null.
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
    public void setGpsInfo(GPSInfo x)
    {
        gpsInfo = x;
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
    public GPSInfo getGpsInfo()
    {
        return gpsInfo;
    }

    /**
     * Reassigns every field its initializer value through the setters, so gpsInfo starts null and
     * the other fields start empty or zero.
     */
    public ReportPlayerGpsCS()
    {
        setUin(uin);
        setCpId(cpId);
        setGameId(gameId);
        setVersion(version);
        setGameKey(gameKey);
        setGpsInfo(gpsInfo);
    }
    public ReportPlayerGpsCS(String uin, int cpId, int gameId, String version, String gameKey, GPSInfo gpsInfo)
    {
        setUin(uin);
        setCpId(cpId);
        setGameId(gameId);
        setVersion(version);
        setGameKey(gameKey);
        setGpsInfo(gpsInfo);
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
        _ds.display(gpsInfo, "gpsInfo");
    }
    @Override
    public boolean equals(Object _o)
    {
        ReportPlayerGpsCS _t = (ReportPlayerGpsCS) _o;
        // Compares all six fields, including the nested gpsInfo, with JceUtil.equals, stopping at
        // the first mismatch.
        return JceUtil.equals(uin, _t.uin) && JceUtil.equals(cpId, _t.cpId) && JceUtil.equals(gameId, _t.gameId) && JceUtil.equals(version, _t.version) && JceUtil.equals(gameKey, _t.gameKey) && JceUtil.equals(gpsInfo, _t.gpsInfo);
    }
    @Override
    public void readFrom(JceInputStream _is)
    {
        // Tags 0 to 4 are required and read in the same order writeTo writes them.
        setUin(_is.readString(0, true));
        setCpId(_is.read(cpId, 1, true));
        setGameId(_is.read(gameId, 2, true));
        setVersion(_is.readString(3, true));
        setGameKey(_is.readString(4, true));
        // The GPSInfo passed to read is built once, on the first read by any instance, and reused
        // afterwards.
        if (null == defaultGpsInfo)
        {
            defaultGpsInfo = new GPSInfo();
        }
        // Tag 5 is required, and the object returned by read is cast back to GPSInfo before it is
        // stored.
        setGpsInfo((GPSInfo) _is.read(defaultGpsInfo, 5, true));
    }
    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.write(uin, 0);
        _os.write(cpId, 1);
        _os.write(gameId, 2);
        _os.write(version, 3);
        _os.write(gameKey, 4);
        // Written unconditionally, matching readFrom, which treats tag 5 as required.
        _os.write(gpsInfo, 5);
    }
    public String getJceName()
    {
        return "WapGame.ReportPlayerGpsCS";
    }
    public String getFullJceName()
    {
        return "com.qq.WapGame.ReportPlayerGpsCS";
    }
}
