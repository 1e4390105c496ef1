/*
 * Displays only int, short, boolean, String, byte[], Map, Collection and struct fields; the JCE
 * runtime's displayer also takes long, float, double and more.
 */
package com.qq.taf.jce;

import com.qq.tars.protocol.util.TarsDisplayer;

import java.util.Collection;
import java.util.Map;

/**
 * Stand-in for the JCE runtime's displayer. tars-core's TarsDisplayer is final, so this wraps one
 * and hands each display call on to it.
 */
public class JceDisplayer
{
    private final TarsDisplayer ds;

    public JceDisplayer(StringBuilder sb, int level)
    {
        ds = new TarsDisplayer(sb, level);
    }

    public void display(int n, String fieldName)
    {
        ds.display(n, fieldName);
    }

    public void display(short n, String fieldName)
    {
        ds.display(n, fieldName);
    }

    public void display(boolean b, String fieldName)
    {
        ds.display(b, fieldName);
    }

    public void display(String s, String fieldName)
    {
        ds.display(s, fieldName);
    }

    public void display(byte[] bs, String fieldName)
    {
        ds.display(bs, fieldName);
    }

    public void display(Map m, String fieldName)
    {
        ds.display(m, fieldName);
    }

    public void display(Collection c, String fieldName)
    {
        ds.display(c, fieldName);
    }

    public void display(JceStruct o, String fieldName)
    {
        ds.display(o, fieldName);
    }
}
