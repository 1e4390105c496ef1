/*
 * Carries a message request from client to server: user, cp and game ids, version, game key,
 * device id and a disableStrByte flag, as JCE tags 0 to 6. readFrom and writeTo walk the tags in
 * the same order, so a field added to one must be added to the other with the same tag. Tags 0 to
 * 5 are read as required, while tag 6 is optional on read but always written. Constructors fill
 * every field through the setters.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 获取消息请求  请求
 */
public final class GetMsgCS extends JceStruct
{

    /**
     * Unlike the other fields, disableStrByte starts true here rather than at its type default.
     */
    public GetMsgCS()
    {
        this.uin = "";

        this.cpId = 0;

        this.gameId = 0;

        this.version = "";

        this.gameKey = "";

        this.deviceId = "";
		
		this.disableStrByte= true;
        setUin(this.uin);
        setCpId(this.cpId);
        setGameId(this.gameId);
        setVersion(this.version);
        setGameKey(this.gameKey);
        setDeviceId(this.deviceId);
		setDisableStrByte(this.disableStrByte);
    }

    /**
     * disableStrByte is not preset and takes the caller's value directly; passing false, for
     * example, gives a request that still writes tag 6 with false.
     */
    public GetMsgCS(String uin, int cpId, int gameId, String version, String gameKey, String deviceId,boolean disableStrByte)
    {
        this.uin = "";

        this.cpId = 0;

        this.gameId = 0;

        this.version = "";

        this.gameKey = "";

        this.deviceId = "";

        setUin(uin);
        setCpId(cpId);
        setGameId(gameId);
        setVersion(version);
        setGameKey(gameKey);
        setDeviceId(deviceId);
		setDisableStrByte(disableStrByte);
    }

    public String className()
    {
        return "WapGame.GetMsgCS";
    }

    public String fullClassName()
    {
        return "com.qq.WapGame.GetMsgCS";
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
	
	public void setDisableStrByte(boolean disableStrByte )
    {
        this.disableStrByte = disableStrByte;
    }

	public boolean isDisableStrByte()
    {
        return disableStrByte;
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
		// The flag is displayed last, after the six identity fields, matching its tag order.
		_ds.display(disableStrByte, "disableStrByte");
    }

    /**
     * Casts without a type check, so the argument must be this class; all seven fields are
     * compared, the flag included.
     */
    public boolean equals(Object o)
    {
        GetMsgCS t = (GetMsgCS)o;
        return JceUtil.equals(uin, t.uin) && JceUtil.equals(cpId, t.cpId) && JceUtil.equals(gameId, t.gameId) && JceUtil.equals(version, t.version) && JceUtil.equals(gameKey, t.gameKey) && JceUtil.equals(deviceId, t.deviceId) && JceUtil.equals(disableStrByte, t.disableStrByte);
    }

    public void readFrom(JceInputStream _is)
    {
        // Strings and ids at tags 0 to 5 are read as required; the int reads pass the current
        // field values as their default argument.
        setUin(_is.readString(0, true));
        setCpId(_is.read(cpId, 1, true));
        setGameId(_is.read(gameId, 2, true));
        setVersion(_is.readString(3, true));
        setGameKey(_is.readString(4, true));
        setDeviceId(_is.readString(5, true));
		// Tag 6 is read as optional and the current flag is passed as the default, so the value
		// held before readFrom, true after the no-arg constructor, is what the stream can fall
		// back to.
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
		// Written even when false, so every encoding produced by this class carries tag 6.
		_os.write(disableStrByte, 6);
    }

    public String uin;

    public int cpId;

    public int gameId;

    public String version;

    public String gameKey;

    public String deviceId;
	
	/**
	 * Encoded as tag 6; the only field read as optional.
	 */
	public boolean disableStrByte;
}
