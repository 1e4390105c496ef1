/*
 * Struct with a short result code, a string-to-string map at tag 1 and a string-to-byte-array map
 * at tag 2. readFrom decodes each map from a one-entry sample map, stored statically and built on
 * first use, that shows the stream the key and value types. Tag 2 is optional on both sides:
 * readFrom reads it with the flag false, and writeTo skips it while bSetting is null.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

public final class GetUserSettingSC
    extends JceStruct
{

    public GetUserSettingSC()
    {
        rst = 0;
        // Both maps start null rather than empty.
        setting = null;
        bSetting = null;
        setRst(rst);
        setSetting(setting);
        setBSetting(bSetting);
    }

    public GetUserSettingSC(short rst, Map setting, Map bSetting)
    {
        this.rst = 0;
        this.setting = null;
        this.bSetting = null;
        setRst(rst);
        setSetting(setting);
        setBSetting(bSetting);
    }

    public short getRst()
    {
        return rst;
    }

    public Map getSetting()
    {
        return setting;
    }

    public Map getBSetting()
    {
        return bSetting;
    }

    public String className()
    {
        return "WapGame.GetUserSettingSC";
    }

    public String fullClassName()
    {
        return "com.qq.WapGame.GetUserSettingSC";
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
            assert false;
        }

        return o;
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(rst, "rst");
        _ds.display(setting, "setting");
        // The label printed for bSetting is "b_setting", not the field name.
        _ds.display(bSetting, "b_setting");
    }

    public void setSetting(Map setting)
    {
        this.setting = setting;
    }

    public boolean equals(Object _o)
    {
        GetUserSettingSC _t = (GetUserSettingSC)_o;
        return JceUtil.equals(rst, _t.rst) && JceUtil.equals(setting, _t.setting) && JceUtil.equals(bSetting, _t.bSetting);
    }

    public void setBSetting(Map bSetting)
    {
        this.bSetting = bSetting;
    }

    public void readFrom(JceInputStream _is)
    {
        setRst(_is.read(rst, 0, true));
        // the single template entry tells the stream which key and value types to decode
        if (settingTemplate == null) {
            settingTemplate = new HashMap();
            settingTemplate.put("", "");
        }
        setSetting((Map)_is.read(settingTemplate, 1, true));
        if (bSettingTemplate == null) {
            bSettingTemplate = new HashMap();
            // The one-byte array is only a type sample for the value side of the map.
            bSettingTemplate.put("", new byte[] {0});
        }
        setBSetting((Map)_is.read(bSettingTemplate, 2, false));
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(rst, 0);
        _os.write(setting, 1);
        // Skipping the write when bSetting is null leaves tag 2 absent, which readFrom accepts
        // because it reads that tag with false; setting at tag 1 is always written.
        if (bSetting != null)
            _os.write(bSetting, 2);
    }

    public short rst;
    public Map setting;
    public Map bSetting;

    /**
     * Shared by all instances and created lazily in readFrom.
     */
    static Map settingTemplate;
    static Map bSettingTemplate;
}
