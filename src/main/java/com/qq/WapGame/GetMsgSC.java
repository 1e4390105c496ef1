/*
 * Carries the server's reply to a message request: an int-valued map, a string-valued map, a
 * status and an optional map of byte arrays, as JCE tags 0 to 3. The maps are raw types, so
 * readFrom tells the stream their key and value types through static one-entry sample maps that
 * are built on the first decode and shared afterwards. writeTo emits the same tags in the same
 * order and leaves out tag 3 when its map is null.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取消息请求  返回
 */
public final class GetMsgSC extends JceStruct
{

    public GetMsgSC()
    {
        this.iValues = null;

        this.sValues = null;

        this.status = 0;
		
		this.bSValues = null;
        setIValues(this.iValues);
        setSValues(this.sValues);
        setStatus(this.status);
		setBSValues(this.bSValues);
    }

    /**
     * bSValues is not preset here; the setter stores the caller's map, which may be null.
     */
    public GetMsgSC(Map iValues, Map sValues, int status, Map bSValues)
    {
        this.iValues = null;

        this.sValues = null;

        this.status = 0;

        setIValues(iValues);
        setSValues(sValues);
        setStatus(status);
		setBSValues(bSValues);
    }

    public String className()
    {
        return "WapGame.GetMsgSC";
    }

    public String fullClassName()
    {
        return "com.qq.WapGame.GetMsgSC";
    }

    public void setIValues(Map iValues)
    {
        this.iValues = iValues;
    }

    public Map getIValues()
    {
        return iValues;
    }

    public void setSValues(Map sValues)
    {
        this.sValues = sValues;
    }

    public Map getSValues()
    {
        return sValues;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public int getStatus()
    {
        return status;
    }
	
	public void setBSValues(Map bSValues)
    {
        this.bSValues = bSValues;
    }

    public Map getBSValues()
    {
        return bSValues;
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
        _ds.display(iValues, "iValues");
        _ds.display(sValues, "sValues");
        _ds.display(status, "status");
		_ds.display(bSValues, "b_sValues");
    }

    public boolean equals(Object o)
    {
        // Casts without a type check, so the argument must be this class.
        GetMsgSC t = (GetMsgSC)o;
        return JceUtil.equals(iValues, t.iValues) && JceUtil.equals(sValues, t.sValues) && JceUtil.equals(status, t.status) && JceUtil.equals(bSValues, t.bSValues);
    }

    public void readFrom(JceInputStream _is)
    {
        // Each sample pairs an empty-string key with a value of the expected type: Integer 0 for
        // tag 0, a string for tag 1, and a one-byte array for tag 3. Each result is cast back to
        // Map.
        if(GetMsgSC.defaultIValues == null)
        {
            GetMsgSC.defaultIValues = new HashMap();
            GetMsgSC.defaultIValues.put("", Integer.valueOf(0));
        }
        setIValues((Map)_is.read(GetMsgSC.defaultIValues, 0, true));
        if(GetMsgSC.defaultSValues == null)
        {
            GetMsgSC.defaultSValues = new HashMap();
            GetMsgSC.defaultSValues.put("", "");
        }
        setSValues((Map)_is.read(GetMsgSC.defaultSValues, 1, true));
        // Status sits at tag 2, after both maps, and is required.
        setStatus(_is.read(status, 2, true));
		if(GetMsgSC.defaultBSValues == null)
        {
            GetMsgSC.defaultBSValues = new HashMap();
            GetMsgSC.defaultBSValues.put("", new byte[] {0});
        }
        // Tag 3 is optional, matching writeTo, which writes it only when non-null.
        setBSValues((Map)_is.read(GetMsgSC.defaultBSValues, 3, false));
    }

    public void writeTo(JceOutputStream _os)
    {
        // iValues and sValues are written unconditionally because readFrom requires tags 0 and 1.
        _os.write(iValues, 0);
        _os.write(sValues, 1);
        _os.write(status, 2);
		if(bSValues != null)
			_os.write(bSValues, 3);
    }

    public Map iValues;

    public Map sValues;

    public int status;
	
	public Map bSValues;

    /**
     * Sample maps for readFrom; null until the first decode.
     */
    static Map defaultIValues;

    static Map defaultSValues;
    static Map defaultBSValues;

}
