/*
 * Struct with the same first five fields as GetSMSDataCS plus a device id and a boolean flag,
 * serialized under tags 0 to 6 in declaration order. The flag defaults to true in both
 * constructors before the setter applies the argument. readFrom reads tags 0 to 5 as required and
 * tag 6 with the flag false, so disableStrByte is the one field marked optional on input, while
 * writeTo still writes all seven.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetUserSettingCS
    extends JceStruct
{

    public GetUserSettingCS()
    {
        uin = "";
        cpId = 0;
        gameId = 0;
        version = "";
        gameKey = "";
        deviceId = "";
        // true is the starting value of disableStrByte, and the no-argument constructor keeps it.
        disableStrByte = true;
        setUin(uin);
        setCpId(cpId);
        setGameId(gameId);
        setVersion(version);
        setGameKey(gameKey);
        setDeviceId(deviceId);
        setDisableStrByte(disableStrByte);
    }

    public GetUserSettingCS(String uin, int cpId, int gameId, String version, String gameKey, 
            String deviceId, boolean disableStrByte)
    {
        this.uin = "";
        this.cpId = 0;
        this.gameId = 0;
        this.version = "";
        this.gameKey = "";
        this.deviceId = "";
        // Defaults are assigned first, then each argument replaces them through its setter, so the
        // final values are exactly the arguments.
        this.disableStrByte = true;
        setUin(uin);
        setCpId(cpId);
        setGameId(gameId);
        setVersion(version);
        setGameKey(gameKey);
        setDeviceId(deviceId);
        setDisableStrByte(disableStrByte);
    }

    public boolean getDisableStrByte()
    {
        return disableStrByte;
    }

    public String className()
    {
        return "WapGame.GetUserSettingCS";
    }

    public void setDisableStrByte(boolean disableStrByte)
    {
        this.disableStrByte = disableStrByte;
    }

    public String fullClassName()
    {
        return "com.qq.WapGame.GetUserSettingCS";
    }

    public void setCpId(int cpId)
    {
        this.cpId = cpId;
    }

    public void setUin(String uin)
    {
        this.uin = uin;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public void setGameId(int gameId)
    {
        this.gameId = gameId;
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

    public void setGameKey(String gameKey)
    {
        this.gameKey = gameKey;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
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

    public Object clone()
    {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            // The assert fires only with assertions enabled; otherwise null is returned.
            assert false;
        }

        return o;
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(uin, "uin");
        _ds.display(cpId, "cpId");
        _ds.display(gameId, "gameId");
        _ds.display(version, "version");
        _ds.display(gameKey, "gameKey");
        _ds.display(deviceId, "deviceId");
        // The boolean is printed last, in the same order as its tag.
        _ds.display(disableStrByte, "disableStrByte");
    }

    public boolean equals(Object _o)
    {
        GetUserSettingCS _t = (GetUserSettingCS)_o;
        // Each field is compared in tag order and the && chain stops at the first difference.
        return JceUtil.equals(uin, _t.uin) && JceUtil.equals(cpId, _t.cpId) && JceUtil.equals(gameId, _t.gameId) && JceUtil.equals(version, _t.version) && JceUtil.equals(gameKey, _t.gameKey) && JceUtil.equals(deviceId, _t.deviceId) && JceUtil.equals(disableStrByte, _t.disableStrByte);
    }

    public void readFrom(JceInputStream _is)
    {
        setUin(_is.readString(0, true));
        // cpId and gameId pass their current value only to pick the int overload of read.
        setCpId(_is.read(cpId, 1, true));
        setGameId(_is.read(gameId, 2, true));
        setVersion(_is.readString(3, true));
        setGameKey(_is.readString(4, true));
        setDeviceId(_is.readString(5, true));
        // Tag 6 is the only one read with false; the current disableStrByte, true on a fresh
        // instance, is the value handed to read alongside the tag.
        setDisableStrByte(_is.read(disableStrByte, 6, false));
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(uin, 0);
        _os.write(cpId, 1);
        _os.write(gameId, 2);
        _os.write(version, 3);
        _os.write(gameKey, 4);
        _os.write(deviceId, 5);
        // Written unconditionally, even though readFrom treats tag 6 as optional.
        _os.write(disableStrByte, 6);
    }

    public String uin;
    public int cpId;
    public int gameId;
    public String version;
    public String gameKey;
    public String deviceId;
    public boolean disableStrByte;
}
