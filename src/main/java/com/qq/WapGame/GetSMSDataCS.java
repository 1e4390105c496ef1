/*
 * Struct with a uin string, two int identifiers, a version and a game key, serialized under tags 0
 * to 4 in field order. Both constructors start every field at an empty string or zero and then
 * route each value through its setter, which stores it unchanged. writeTo and readFrom must use
 * the same tag for each field; readFrom treats all five as required and assigns through the
 * setters, so a decode overwrites every field.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetSMSDataCS
    extends JceStruct
{

    public GetSMSDataCS()
    {
        uin = "";
        cpId = 0;
        gameId = 0;
        version = "";
        gameKey = "";
        setUin(uin);
        setCpId(cpId);
        setGameId(gameId);
        setVersion(version);
        setGameKey(gameKey);
    }

    public GetSMSDataCS(String uin, int cpId, int gameId, String version, String gameKey)
    {
        this.uin = "";
        this.cpId = 0;
        this.gameId = 0;
        this.version = "";
        this.gameKey = "";
        // Nothing checks the arguments: a null string is stored as null.
        setUin(uin);
        setCpId(cpId);
        setGameId(gameId);
        setVersion(version);
        setGameKey(gameKey);
    }

    public String className()
    {
        return "WapGame.GetSMSDataCS";
    }

    public void setCpId(int cpId)
    {
        this.cpId = cpId;
    }

    public String fullClassName()
    {
        return "com.qq.WapGame.GetSMSDataCS";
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

    public String getVersion()
    {
        return version;
    }

    public String getGameKey()
    {
        return gameKey;
    }

    public Object clone()
    {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            // Reached only if the superclass refuses to clone; with assertions disabled the method
            // then returns null.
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
    }

    public boolean equals(Object _o)
    {
        GetSMSDataCS _t = (GetSMSDataCS)_o;
        // Fields are compared one by one through JceUtil, and the && chain stops at the first
        // mismatch.
        return JceUtil.equals(uin, _t.uin) && JceUtil.equals(cpId, _t.cpId) && JceUtil.equals(gameId, _t.gameId) && JceUtil.equals(version, _t.version) && JceUtil.equals(gameKey, _t.gameKey);
    }

    /**
     * Tags must stay in step with writeTo.
     */
    public void readFrom(JceInputStream _is)
    {
        setUin(_is.readString(0, true));
        // The current cpId is passed only so that the int overload of read is chosen; the decoded
        // value replaces it.
        setCpId(_is.read(cpId, 1, true));
        setGameId(_is.read(gameId, 2, true));
        setVersion(_is.readString(3, true));
        setGameKey(_is.readString(4, true));
    }

    public void writeTo(JceOutputStream _os)
    {
        // Changing a tag number here without changing the same tag in readFrom makes a write
        // followed by a read fail to round-trip.
        _os.write(uin, 0);
        _os.write(cpId, 1);
        _os.write(gameId, 2);
        _os.write(version, 3);
        _os.write(gameKey, 4);
    }

    public String uin;
    public int cpId;
    public int gameId;
    public String version;
    public String gameKey;
}
