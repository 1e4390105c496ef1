/*
 * Holds a report of a player's game session and converts it to and from the JCE tagged binary
 * format. The six fields are sent under tags 0 to 5 by writeTo and come back in the same order in
 * readFrom, all marked required, each stored through its setter. display and equals list the same
 * fields, so a new field has to be added to each of them, to both constructors and to the tag
 * sequence.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 玩家玩游戏的数据上报给游戏平台
 */
public final class ReportPlayerGameCS extends JceStruct{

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
    /**设备信息字串*/
    public String deviceId = "";

    @Override
    public Object clone()
    {
        // Stays null if super.clone throws, so the method returns null when assertions are
        // disabled.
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
    public void setDeviceId(String x)
    {
        deviceId = x;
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
    public String getDeviceId()
    {
        return deviceId;
    }

    /**
     * Reassigns every field its initializer value through the setters, leaving empty strings and
     * zero ids.
     */
    public ReportPlayerGameCS()
    {
        setUin(uin);
        setCpId(cpId);
        setGameId(gameId);
        setVersion(version);
        setGameKey(gameKey);
        setDeviceId(deviceId);
    }
    /**
     * Stores each argument unchanged through its setter.
     */
    public ReportPlayerGameCS(String uin, int cpId, int gameId, String version, String gameKey, String deviceId)
    {
        setUin(uin);
        setCpId(cpId);
        setGameId(gameId);
        setVersion(version);
        setGameKey(gameKey);
        setDeviceId(deviceId);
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
        _ds.display(deviceId, "deviceId");
    }
    @Override
    public boolean equals(Object _o)
    {
        ReportPlayerGameCS _t = (ReportPlayerGameCS) _o;
        // Compares all six fields with JceUtil.equals and stops at the first mismatch.
        return JceUtil.equals(uin, _t.uin) && JceUtil.equals(cpId, _t.cpId) && JceUtil.equals(gameId, _t.gameId) && JceUtil.equals(version, _t.version) && JceUtil.equals(gameKey, _t.gameKey) && JceUtil.equals(deviceId, _t.deviceId);
    }
    @Override
    public void readFrom(JceInputStream _is)
    {
        // Tags 0 to 5 are all required and are read in the order writeTo writes them.
        setUin(_is.readString(0, true));
        // Passing cpId selects the int overload of read, and the value read replaces it.
        setCpId(_is.read(cpId, 1, true));
        setGameId(_is.read(gameId, 2, true));
        setVersion(_is.readString(3, true));
        setGameKey(_is.readString(4, true));
        setDeviceId(_is.readString(5, true));
    }
    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.write(uin, 0);
        _os.write(cpId, 1);
        _os.write(gameId, 2);
        _os.write(version, 3);
        _os.write(gameKey, 4);
        _os.write(deviceId, 5);
    }
    public String getJceName()
    {
        return "WapGame.ReportPlayerGameCS";
    }
    /**
     * Same struct name as getJceName, with the package prefix added.
     */
    public String getFullJceName()
    {
        return "com.qq.WapGame.ReportPlayerGameCS";
    }
}
