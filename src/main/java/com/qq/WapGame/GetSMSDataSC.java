/*
 * Struct holding an int status, two lists of SMS entries and four channel strings, serialized
 * under tags 0 to 6. readFrom decodes each list by handing the stream a one-element sample list,
 * kept in static fields shared by all instances and built on the first decode. The mobile list is
 * decoded with a MobileSMInfo sample and the unicom list with a UnicomSMInfo sample. Every tag is
 * read as required, and writeTo writes all seven fields in the same tag order.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetSMSDataSC
    extends JceStruct
{

    public GetSMSDataSC()
    {
        status = 0;
        // Both lists start as null, not empty; a no-argument instance keeps them null until a
        // setter or readFrom assigns a list.
        mobileSMInfo = null;
        unicomSMInfo = null;
        levelChannelID = "";
        leve2ChannelID = "";
        insideChannelID = "";
        channelNumber = "";
        setStatus(status);
        setMobileSMInfo(mobileSMInfo);
        setUnicomSMInfo(unicomSMInfo);
        setLevelChannelID(levelChannelID);
        setLeve2ChannelID(leve2ChannelID);
        setInsideChannelID(insideChannelID);
        setChannelNumber(channelNumber);
    }

    /**
     * The lists are stored by reference through the setters, so later changes the caller makes to
     * them show through this struct.
     */
    public GetSMSDataSC(int status, ArrayList mobileSMInfo, ArrayList unicomSMInfo, String levelChannelID, 
            String leve2ChannelID, String insideChannelID, String channelNumber)
    {
        this.status = 0;
        this.mobileSMInfo = null;
        this.unicomSMInfo = null;
        this.levelChannelID = "";
        this.leve2ChannelID = "";
        this.insideChannelID = "";
        this.channelNumber = "";
        setStatus(status);
        setMobileSMInfo(mobileSMInfo);
        setUnicomSMInfo(unicomSMInfo);
        setLevelChannelID(levelChannelID);
        setLeve2ChannelID(leve2ChannelID);
        setInsideChannelID(insideChannelID);
        setChannelNumber(channelNumber);
    }

    public ArrayList getMobileSMInfo()
    {
        return mobileSMInfo;
    }

    public ArrayList getUnicomSMInfo()
    {
        return unicomSMInfo;
    }

    public String getLevelChannelID()
    {
        return levelChannelID;
    }

    public String getLeve2ChannelID()
    {
        return leve2ChannelID;
    }

    public String getInsideChannelID()
    {
        return insideChannelID;
    }

    public String getChannelNumber()
    {
        return channelNumber;
    }

    public String className()
    {
        return "WapGame.GetSMSDataSC";
    }

    public void setMobileSMInfo(ArrayList mobileSMInfo)
    {
        this.mobileSMInfo = mobileSMInfo;
    }

    public String fullClassName()
    {
        return "com.qq.WapGame.GetSMSDataSC";
    }

    public void setUnicomSMInfo(ArrayList unicomSMInfo)
    {
        this.unicomSMInfo = unicomSMInfo;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public int getStatus()
    {
        return status;
    }

    public void setLevelChannelID(String levelChannelID)
    {
        this.levelChannelID = levelChannelID;
    }

    public void setChannelNumber(String channelNumber)
    {
        this.channelNumber = channelNumber;
    }

    public void setLeve2ChannelID(String leve2ChannelID)
    {
        this.leve2ChannelID = leve2ChannelID;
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
        _ds.display(status, "status");
        // The ArrayList fields are handed over as they are, including null while unset.
        _ds.display(mobileSMInfo, "mobileSMInfo");
        _ds.display(unicomSMInfo, "unicomSMInfo");
        _ds.display(levelChannelID, "levelChannelID");
        _ds.display(leve2ChannelID, "leve2ChannelID");
        _ds.display(insideChannelID, "insideChannelID");
        _ds.display(channelNumber, "channelNumber");
    }

    public boolean equals(Object _o)
    {
        GetSMSDataSC _t = (GetSMSDataSC)_o;
        // The lists are compared as whole values with JceUtil.equals, after the status check
        // succeeds.
        return JceUtil.equals(status, _t.status) && JceUtil.equals(mobileSMInfo, _t.mobileSMInfo) && JceUtil.equals(unicomSMInfo, _t.unicomSMInfo) && JceUtil.equals(levelChannelID, _t.levelChannelID) && JceUtil.equals(leve2ChannelID, _t.leve2ChannelID) && JceUtil.equals(insideChannelID, _t.insideChannelID) && JceUtil.equals(channelNumber, _t.channelNumber);
    }

    public void setInsideChannelID(String insideChannelID)
    {
        this.insideChannelID = insideChannelID;
    }

    public void readFrom(JceInputStream _is)
    {
        // Status comes first at tag 0; passing the current status selects the int overload of
        // read.
        setStatus(_is.read(status, 0, true));
        // the single template element tells the stream which element type to decode
        if (mobileSMInfoTemplate == null) {
            // Built once and then reused by every later readFrom on any instance, since the field
            // is static.
            mobileSMInfoTemplate = new ArrayList();
            // This element only shows the stream what each entry is; the list returned by read is
            // what gets stored.
            mobileSMInfoTemplate.add(new MobileSMInfo());
        }
        setMobileSMInfo((ArrayList)_is.read(mobileSMInfoTemplate, 1, true));
        if (unicomSMInfoTemplate == null) {
            unicomSMInfoTemplate = new ArrayList();
            unicomSMInfoTemplate.add(new UnicomSMInfo());
        }
        // Same pattern as tag 1, with UnicomSMInfo as the element sample.
        setUnicomSMInfo((ArrayList)_is.read(unicomSMInfoTemplate, 2, true));
        setLevelChannelID(_is.readString(3, true));
        setLeve2ChannelID(_is.readString(4, true));
        setInsideChannelID(_is.readString(5, true));
        setChannelNumber(_is.readString(6, true));
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(status, 0);
        // Tag numbers must match those in readFrom: 1 for the mobile list and 2 for the unicom
        // list.
        _os.write(mobileSMInfo, 1);
        _os.write(unicomSMInfo, 2);
        _os.write(levelChannelID, 3);
        _os.write(leve2ChannelID, 4);
        _os.write(insideChannelID, 5);
        _os.write(channelNumber, 6);
    }

    public int status;
    public ArrayList mobileSMInfo;
    public ArrayList unicomSMInfo;
    public String levelChannelID;
    public String leve2ChannelID;
    public String insideChannelID;
    public String channelNumber;

    /**
     * Static sample lists used only by readFrom; null until the first decode.
     */
    static ArrayList mobileSMInfoTemplate;
    static ArrayList unicomSMInfoTemplate;
}
