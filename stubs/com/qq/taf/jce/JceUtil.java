/*
 * Compares decoded struct fields: scalar pairs go straight to TarsUtil, while lists and maps are
 * walked entry by entry, so byte arrays nested in them compare by content.
 */
package com.qq.taf.jce;

import com.qq.tars.protocol.util.TarsUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the JCE runtime's field comparisons, handed on to tars-core's TarsUtil. Byte arrays,
 * also inside lists and maps, compare by content, so that a decoded struct equals the one sent.
 */
public final class JceUtil
{
    public static boolean equals(int l, int r)
    {
        return TarsUtil.equals(l, r);
    }

    public static boolean equals(short l, short r)
    {
        return TarsUtil.equals(l, r);
    }

    public static boolean equals(boolean l, boolean r)
    {
        return TarsUtil.equals(l, r);
    }

    public static boolean equals(Object l, Object r)
    {
        if (l instanceof byte[] && r instanceof byte[])
        {
            return Arrays.equals((byte[]) l, (byte[]) r);
        }
        if (l instanceof List && r instanceof List)
        {
            List a = (List) l, b = (List) r;
            if (a.size() != b.size())
            {
                return false;
            }
            for (int i = 0; i < a.size(); i++)
            {
                if (!equals(a.get(i), b.get(i)))
                {
                    return false;
                }
            }
            return true;
        }
        if (l instanceof Map && r instanceof Map)
        {
            Map a = (Map) l, b = (Map) r;
            if (a.size() != b.size())
            {
                return false;
            }
            for (Object key : a.keySet())
            {
                if (!b.containsKey(key) || !equals(a.get(key), b.get(key)))
                {
                    return false;
                }
            }
            return true;
        }
        return TarsUtil.equals(l, r);
    }
}
