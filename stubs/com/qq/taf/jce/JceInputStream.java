package com.qq.taf.jce;

import com.qq.tars.protocol.tars.TarsInputStream;

/**
 * Stand-in for the JCE runtime's input stream. tars-core's TarsInputStream is final, so this
 * wraps one and hands each read on to it. A missing required tag throws TarsDecodeException.
 */
public class JceInputStream
{
    private final TarsInputStream is;

    public JceInputStream(byte[] bs)
    {
        this(new TarsInputStream(bs));
        is.setServerEncoding(JceOutputStream.CHARSET);
    }

    JceInputStream(TarsInputStream is)
    {
        this.is = is;
    }

    public int read(int n, int tag, boolean isRequire)
    {
        return is.read(n, tag, isRequire);
    }

    public short read(short n, int tag, boolean isRequire)
    {
        return is.read(n, tag, isRequire);
    }

    /** Read as a byte, since tars-core's boolean read drops b and gives false for an absent tag. */
    public boolean read(boolean b, int tag, boolean isRequire)
    {
        return is.read((byte) (b ? 1 : 0), tag, isRequire) != 0;
    }

    public byte[] read(byte[] sample, int tag, boolean isRequire)
    {
        return is.read(sample, tag, isRequire);
    }

    public String readString(int tag, boolean isRequire)
    {
        return is.readString(tag, isRequire);
    }

    /** Reads a new struct of the sample's class. */
    public JceStruct read(JceStruct sample, int tag, boolean isRequire)
    {
        return (JceStruct) is.read(sample, tag, isRequire);
    }

    /** Reads a Map as a HashMap, a List as an ArrayList, typed after the sample's first entry. */
    public <T> Object read(T sample, int tag, boolean isRequire)
    {
        return is.read(sample, tag, isRequire);
    }
}
