/*
 * Holds a single short result code under tag 0: writeTo writes it, readFrom reads it back as
 * required, and display and equals cover that one field.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class LogoutSC
    extends JceStruct
{

    public LogoutSC()
    {
        rst = 0;
        setRst(rst);
    }

    public LogoutSC(short rst)
    {
        this.rst = 0;
        setRst(rst);
    }

    public short getRst()
    {
        return rst;
    }

    public String className()
    {
        return "WapGame.LogoutSC";
    }

    public String fullClassName()
    {
        return "com.qq.WapGame.LogoutSC";
    }

    public void setRst(short rst)
    {
        this.rst = rst;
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
        _ds.display(rst, "rst");
    }

    public boolean equals(Object _o)
    {
        LogoutSC _t = (LogoutSC)_o;
        return JceUtil.equals(rst, _t.rst);
    }

    public void readFrom(JceInputStream _is)
    {
        // Passing the current rst selects the short overload of read, so the value comes back as a
        // short without a cast.
        setRst(_is.read(rst, 0, true));
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(rst, 0);
    }

    public short rst;
}
