/*
 * Describes a client request for a batch of gift package records, with user, cp and game ids,
 * version, game key, device id and a client update time as JCE tags 0 to 6. Constructors fill the
 * fields through the setters, readFrom decodes every tag as required, and writeTo emits the same
 * seven tags in the same order. A field added to one of these methods must be added to the other
 * with the same tag. Unlike the message request, this type has no optional field.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 批量查询礼包信息  请求
 */
public final class GetPkgInfoListCS extends JceStruct
{

    /**
     * Defaults are empty strings and zero numbers, so a fresh instance encodes clientUpdateTime as
     * 0.
     */
    public GetPkgInfoListCS()
    {
        this.uin = "";

        this.cpId = 0;

        this.gameId = 0;

        this.version = "";

        this.gameKey = "";

        this.deviceId = "";

        this.clientUpdateTime = 0;
        setUin(this.uin);
        setCpId(this.cpId);
        setGameId(this.gameId);
        setVersion(this.version);
        setGameKey(this.gameKey);
        setDeviceId(this.deviceId);
        setClientUpdateTime(this.clientUpdateTime);
    }

    /**
     * Fields are preset and then overwritten by the setters; null strings are stored as given.
     */
    public GetPkgInfoListCS(String uin, int cpId, int gameId, String version, String gameKey, String deviceId, int clientUpdateTime)
    {
        this.uin = "";

        this.cpId = 0;

        this.gameId = 0;

        this.version = "";

        this.gameKey = "";

        this.deviceId = "";

        this.clientUpdateTime = 0;

        setUin(uin);
        setCpId(cpId);
        setGameId(gameId);
        setVersion(version);
        setGameKey(gameKey);
        setDeviceId(deviceId);
        setClientUpdateTime(clientUpdateTime);
    }

    public String className()
    {
        return "WapGame.GetPkgInfoListCS";
    }

    public String fullClassName()
    {
        return "com.qq.WapGame.GetPkgInfoListCS";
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

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public String getDeviceId()
    {
        return deviceId;
    }

    public void setClientUpdateTime(int clientUpdateTime)
    {
        this.clientUpdateTime = clientUpdateTime;
    }

    public int getClientUpdateTime()
    {
        return clientUpdateTime;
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

    public void display(StringBuilder sb, int level)
    {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(uin, "uin");
        _ds.display(cpId, "cpId");
        _ds.display(gameId, "gameId");
        _ds.display(version, "version");
        _ds.display(gameKey, "gameKey");
        _ds.display(deviceId, "deviceId");
        _ds.display(clientUpdateTime, "clientUpdateTime");
    }

    /**
     * Casts without a type check, so the argument must be this class; all seven fields are
     * compared.
     */
    public boolean equals(Object o)
    {
        GetPkgInfoListCS t = (GetPkgInfoListCS)o;
        return JceUtil.equals(uin, t.uin) && JceUtil.equals(cpId, t.cpId) && JceUtil.equals(gameId, t.gameId) && JceUtil.equals(version, t.version) && JceUtil.equals(gameKey, t.gameKey) && JceUtil.equals(deviceId, t.deviceId) && JceUtil.equals(clientUpdateTime, t.clientUpdateTime);
    }

    /**
     * Every tag is read as required; the int reads pass the current field values as their default
     * argument.
     */
    public void readFrom(JceInputStream _is)
    {
        setUin(_is.readString(0, true));
        setCpId(_is.read(cpId, 1, true));
        setGameId(_is.read(gameId, 2, true));
        setVersion(_is.readString(3, true));
        setGameKey(_is.readString(4, true));
        setDeviceId(_is.readString(5, true));
        // clientUpdateTime is an int at tag 6, read as required, unlike the optional
        // disableStrByte at the same tag in the message request.
        setClientUpdateTime(_is.read(clientUpdateTime, 6, true));
    }

    /**
     * Order and tags mirror readFrom; for example, cpId 5 and gameId 7 go to tags 1 and 2.
     */
    public void writeTo(JceOutputStream _os)
    {
        _os.write(uin, 0);
        _os.write(cpId, 1);
        _os.write(gameId, 2);
        _os.write(version, 3);
        _os.write(gameKey, 4);
        _os.write(deviceId, 5);
        _os.write(clientUpdateTime, 6);
    }

    public String uin;

    public int cpId;

    public int gameId;

    public String version;

    public String gameKey;

    public String deviceId;

    /**
     * An int encoded at tag 6.
     */
    public int clientUpdateTime;
}
