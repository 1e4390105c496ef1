/*
 * Wraps one package-name string as a JCE struct under tag 0: writeTo writes it, readFrom reads it
 * back as required through the setter, and display and equals handle only that field.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class PkgInfo
    extends JceStruct
{

    public PkgInfo()
    {
        pkgName = "";
        setPkgName(pkgName);
    }

    public PkgInfo(String pkgName)
    {
        // The empty default is replaced at once by the argument, null included.
        this.pkgName = "";
        setPkgName(pkgName);
    }

    public String getPkgName()
    {
        return pkgName;
    }

    public String className()
    {
        return "WapGame.PkgInfo";
    }

    public String fullClassName()
    {
        return "com.qq.WapGame.PkgInfo";
    }

    public Object clone()
    {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            // The assert fires only with assertions enabled; otherwise the method returns null.
            assert false;
        }

        return o;
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(pkgName, "pkgName");
    }

    public boolean equals(Object _o)
    {
        PkgInfo _t = (PkgInfo)_o;
        return JceUtil.equals(pkgName, _t.pkgName);
    }

    public void readFrom(JceInputStream _is)
    {
        // Tag 0 here must match the tag written in writeTo.
        setPkgName(_is.readString(0, true));
    }

    public void setPkgName(String pkgName)
    {
        this.pkgName = pkgName;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(pkgName, 0);
    }

    public String pkgName;
}
