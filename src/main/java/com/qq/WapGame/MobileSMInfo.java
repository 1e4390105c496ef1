/*
 * Element struct for the mobile SMS list in GetSMSDataSC, holding an int pay id, a command string,
 * a destination number string and an int cost under tags 0 to 3. readFrom reads all four as
 * required through the setters, and writeTo writes them in the same tag order. GetSMSDataSC uses a
 * no-argument instance as the type sample when decoding its mobile list.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class MobileSMInfo
    extends JceStruct
{

    public MobileSMInfo()
    {
        payId = 0;
        command = "";
        destNo = "";
        cost = 0;
        // Defaults of zero and empty strings are set first, and the setters store them again
        // unchanged.
        setPayId(payId);
        setCommand(command);
        setDestNo(destNo);
        setCost(cost);
    }

    public MobileSMInfo(int payId, String command, String destNo, int cost)
    {
        this.payId = 0;
        this.command = "";
        this.destNo = "";
        this.cost = 0;
        setPayId(payId);
        setCommand(command);
        setDestNo(destNo);
        setCost(cost);
    }

    public int getPayId()
    {
        return payId;
    }

    public String getDestNo()
    {
        return destNo;
    }

    public int getCost()
    {
        return cost;
    }

    public String className()
    {
        return "WapGame.MobileSMInfo";
    }

    public String fullClassName()
    {
        return "com.qq.WapGame.MobileSMInfo";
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
        _ds.display(payId, "payId");
        _ds.display(command, "command");
        _ds.display(destNo, "destNo");
        _ds.display(cost, "cost");
    }

    public boolean equals(Object _o)
    {
        MobileSMInfo _t = (MobileSMInfo)_o;
        // The two ints and two strings are compared in tag order, stopping at the first mismatch.
        return JceUtil.equals(payId, _t.payId) && JceUtil.equals(command, _t.command) && JceUtil.equals(destNo, _t.destNo) && JceUtil.equals(cost, _t.cost);
    }

    public String getCommand()
    {
        return command;
    }

    public void setPayId(int payId)
    {
        this.payId = payId;
    }

    public void setCost(int cost)
    {
        this.cost = cost;
    }

    public void setDestNo(String destNo)
    {
        this.destNo = destNo;
    }

    public void readFrom(JceInputStream _is)
    {
        // The ints at tags 0 and 3 pass their current value only to pick the int overload of read;
        // the strings use readString.
        setPayId(_is.read(payId, 0, true));
        setCommand(_is.readString(1, true));
        setDestNo(_is.readString(2, true));
        setCost(_is.read(cost, 3, true));
    }

    public void setCommand(String command)
    {
        this.command = command;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(payId, 0);
        _os.write(command, 1);
        _os.write(destNo, 2);
        // cost goes last at tag 3, after the two strings, matching readFrom.
        _os.write(cost, 3);
    }

    public int payId;
    public String command;
    public String destNo;
    public int cost;
}
