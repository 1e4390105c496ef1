/*
 * Holds the reply to a batch gift package query: status, error text, a list of PkgInfo and a
 * system time, as JCE tags 0 to 3, all required. readFrom decodes the list through a static
 * one-element sample list that is built on first use and shared by all instances. writeTo writes
 * the four tags in the same order without skipping any.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 批量查询礼包信息  返回
 */
public final class GetPkgInfoListSC extends JceStruct
{

    public GetPkgInfoListSC()
    {
        this.status = 0;

        this.errMsg = "";

        this.pkgInfo = null;

        this.systemTime = 0;
        setStatus(this.status);
        setErrMsg(this.errMsg);
        setPkgInfo(this.pkgInfo);
        setSystemTime(this.systemTime);
    }

    /**
     * The fields are preset and then overwritten; the list reference is stored as given.
     */
    public GetPkgInfoListSC(int status, String errMsg, ArrayList pkgInfo, int systemTime)
    {
        this.status = 0;

        this.errMsg = "";

        this.pkgInfo = null;

        this.systemTime = 0;

        setStatus(status);
        setErrMsg(errMsg);
        setPkgInfo(pkgInfo);
        setSystemTime(systemTime);
    }

    public String className()
    {
        return "WapGame.GetPkgInfoListSC";
    }

    public String fullClassName()
    {
        return "com.qq.WapGame.GetPkgInfoListSC";
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public int getStatus()
    {
        return status;
    }

    public void setErrMsg(String errMsg)
    {
        this.errMsg = errMsg;
    }

    public String getErrMsg()
    {
        return errMsg;
    }

    public void setPkgInfo(ArrayList pkgInfo)
    {
        this.pkgInfo = pkgInfo;
    }

    public ArrayList getPkgInfo()
    {
        return pkgInfo;
    }

    public void setSystemTime(int systemTime)
    {
        this.systemTime = systemTime;
    }

    public int getSystemTime()
    {
        return systemTime;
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
        _ds.display(status, "status");
        _ds.display(errMsg, "errMsg");
        _ds.display(pkgInfo, "pkgInfo");
        _ds.display(systemTime, "systemTime");
    }

    public boolean equals(Object o)
    {
        // Casts without a type check, so the argument must be this class.
        GetPkgInfoListSC t = (GetPkgInfoListSC)o;
        return JceUtil.equals(status, t.status) && JceUtil.equals(errMsg, t.errMsg) && JceUtil.equals(pkgInfo, t.pkgInfo) && JceUtil.equals(systemTime, t.systemTime);
    }

    public void readFrom(JceInputStream _is)
    {
        setStatus(_is.read(status, 0, true));
        setErrMsg(_is.readString(1, true));
        // The sample list holds one default PkgInfo so the read at tag 2 has an element type; the
        // result is cast back to ArrayList.
        if(GetPkgInfoListSC.defaultPkgInfo == null)
        {
            GetPkgInfoListSC.defaultPkgInfo = new ArrayList();
            GetPkgInfoListSC.defaultPkgInfo.add(new PkgInfo());
        }
        setPkgInfo((ArrayList)_is.read(GetPkgInfoListSC.defaultPkgInfo, 2, true));
        // systemTime is the last required tag, read after the list.
        setSystemTime(_is.read(systemTime, 3, true));
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(status, 0);
        _os.write(errMsg, 1);
        // Written unconditionally, since readFrom requires tag 2.
        _os.write(pkgInfo, 2);
        _os.write(systemTime, 3);
    }

    public int status;

    public String errMsg;

    public ArrayList pkgInfo;

    public int systemTime;

    /**
     * Null until the first readFrom.
     */
    static ArrayList defaultPkgInfo;

}
