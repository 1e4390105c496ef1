/*
 * Holds the reply to a game-session report: one int status. writeTo emits it under tag 0 and
 * readFrom reads it back as a required tag, with display and equals covering the same field.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 上报游戏数据回包
 */
public final class ReportPlayerGameSC extends JceStruct{

    /**状态*/
    public int status = 0;

    @Override
    public Object clone()
    {
        // Left null if super.clone throws, so the method returns null when assertions are off.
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
    public void setStatus(int x)
    {
        status = x;
    }
    public int getStatus()
    {
        return status;
    }

    /**
     * Reassigns status its initializer value, so a new reply starts at 0.
     */
    public ReportPlayerGameSC()
    {
        setStatus(status);
    }
    public ReportPlayerGameSC(int status)
    {
        setStatus(status);
    }
    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(status, "status");
    }
    @Override
    public boolean equals(Object _o)
    {
        ReportPlayerGameSC _t = (ReportPlayerGameSC) _o;
        return JceUtil.equals(status, _t.status);
    }
    @Override
    public void readFrom(JceInputStream _is)
    {
        // Passing status selects the int overload of read, and tag 0 must be present in the
        // stream.
        setStatus(_is.read(status, 0, true));
    }
    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.write(status, 0);
    }
    public String getJceName()
    {
        return "WapGame.ReportPlayerGameSC";
    }
    public String getFullJceName()
    {
        return "com.qq.WapGame.ReportPlayerGameSC";
    }
}
