/*
 * Carries two strings, a picture URL and a link URL, as a JCE struct: writeTo puts picUrl under
 * tag 0 and advUrl under tag 1, and readFrom reads the same two tags back, both required, through
 * the setters. display prints both fields with their names, and equals compares them pairwise
 * through JceUtil.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AdvInfo
    extends JceStruct
{

    public AdvInfo()
    {
        picUrl = "";
        advUrl = "";
        // The setters only store the value, so the default constructor passes back the empty
        // strings it just set and a new instance holds two empty strings.
        setPicUrl(picUrl);
        setAdvUrl(advUrl);
    }

    public AdvInfo(String picUrl, String advUrl)
    {
        this.picUrl = "";
        this.advUrl = "";
        setPicUrl(picUrl);
        setAdvUrl(advUrl);
    }

    public String className()
    {
        return "WapGame.AdvInfo";
    }

    public void setAdvUrl(String advUrl)
    {
        this.advUrl = advUrl;
    }

    public void setPicUrl(String picUrl)
    {
        this.picUrl = picUrl;
    }

    public String fullClassName()
    {
        return "com.qq.WapGame.AdvInfo";
    }

    public String getAdvUrl()
    {
        return advUrl;
    }

    public String getPicUrl()
    {
        return picUrl;
    }

    public Object clone()
    {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            // The assert fires only when assertions are enabled; otherwise the failed clone
            // returns null.
            assert false;
        }

        return o;
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(picUrl, "picUrl");
        _ds.display(advUrl, "advUrl");
    }

    public boolean equals(Object _o)
    {
        AdvInfo _t = (AdvInfo)_o;
        return JceUtil.equals(picUrl, _t.picUrl) && JceUtil.equals(advUrl, _t.advUrl);
    }

    public void readFrom(JceInputStream _is)
    {
        setPicUrl(_is.readString(0, true));
        setAdvUrl(_is.readString(1, true));
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(picUrl, 0);
        _os.write(advUrl, 1);
    }

    public String picUrl;
    public String advUrl;
}
