/*
 * Holds three fields, a cost point, a destination number and a command string, and converts them
 * to and from the JCE tagged binary format. writeTo emits them under tags 0, 1 and 2. readFrom
 * reads those tags back in the same order, all required, while display and equals cover the same
 * three fields.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 联通计费短信基本结构
 */
public final class UnicomSMInfo extends JceStruct{

    /**计费点*/
    public int cost = 0;
    /**计费号码*/
    public String destNo = "";
    /**计费指令*/
    public String command = "";

    @Override
    public Object clone()
    {
        // Stays null if super.clone throws, so with assertions disabled the caller gets null.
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
    public void setCost(int x)
    {
        cost = x;
    }
    public void setDestNo(String x)
    {
        destNo = x;
    }
    public void setCommand(String x)
    {
        command = x;
    }
    public int getCost()
    {
        return cost;
    }
    public String getDestNo()
    {
        return destNo;
    }
    public String getCommand()
    {
        return command;
    }

    /**
     * Reassigns each field its initializer value, so a new object holds a cost of 0 and two empty
     * strings.
     */
    public UnicomSMInfo()
    {
        setCost(cost);
        setDestNo(destNo);
        setCommand(command);
    }
    public UnicomSMInfo(int cost, String destNo, String command)
    {
        setCost(cost);
        setDestNo(destNo);
        setCommand(command);
    }
    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(cost, "cost");
        _ds.display(destNo, "destNo");
        _ds.display(command, "command");
    }
    @Override
    public boolean equals(Object _o)
    {
        UnicomSMInfo _t = (UnicomSMInfo) _o;
        // Compares cost, destNo and command with JceUtil.equals and stops at the first mismatch.
        return JceUtil.equals(cost, _t.cost) && JceUtil.equals(destNo, _t.destNo) && JceUtil.equals(command, _t.command);
    }
    @Override
    public void readFrom(JceInputStream _is)
    {
        // Passing cost selects the int overload of read. All three tags are required and are read
        // in the order writeTo writes them.
        setCost(_is.read(cost, 0, true));
        setDestNo(_is.readString(1, true));
        setCommand(_is.readString(2, true));
    }
    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.write(cost, 0);
        _os.write(destNo, 1);
        _os.write(command, 2);
    }
    public String getJceName()
    {
        return "WapGame.UnicomSMInfo";
    }
    public String getFullJceName()
    {
        return "com.qq.WapGame.UnicomSMInfo";
    }
}
