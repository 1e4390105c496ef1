package com.qq.taf.jce;

import com.qq.tars.protocol.tars.TarsOutputStream;

/**
 * Stand-in for the JCE runtime's output stream: tars-core's TarsOutputStream, which holds every
 * write the structs call, with strings encoded in the charset that JceInputStream reads.
 */
public class JceOutputStream extends TarsOutputStream
{
    static final String CHARSET = "UTF-8";

    public JceOutputStream()
    {
        setServerEncoding(CHARSET);
    }
}
