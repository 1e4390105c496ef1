package com.qq.taf.jce;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.tars.TarsStructBase;

/**
 * Stand-in for the JCE runtime's struct base class. It hands on to tars-core's TarsStructBase,
 * which reads and writes nested structs and lists of them through the Tars forms below.
 */
public abstract class JceStruct extends TarsStructBase implements Cloneable
{
    public abstract void readFrom(JceInputStream is);

    public abstract void writeTo(JceOutputStream os);

    public final void readFrom(TarsInputStream is)
    {
        readFrom(new JceInputStream(is));
    }

    /** The stream is always the JceOutputStream that the outer struct writes to. */
    public final void writeTo(TarsOutputStream os)
    {
        writeTo((JceOutputStream) os);
    }
}
