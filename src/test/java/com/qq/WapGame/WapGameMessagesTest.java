/*
 * Checks that JCE messages keep their values when written with JceOutputStream and read back with
 * JceInputStream. It also checks that an absent optional tag leaves the field's default, that an
 * absent required tag throws TarsDecodeException, and that the encoder emits exact bytes. encode
 * and decode are the two halves of a wire trip, and assertRoundTrip chains them.
 */
package com.qq.WapGame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.tars.protocol.tars.exc.TarsDecodeException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;

public class WapGameMessagesTest
{
    private static byte[] encode(JceStruct message)
    {
        JceOutputStream os = new JceOutputStream();
        message.writeTo(os);
        return os.toByteArray();
    }

    /**
     * Fills the given instance in place and returns it, so callers pass a freshly constructed
     * message whose fields still hold their defaults.
     */
    private static <T extends JceStruct> T decode(T message, byte[] bytes)
    {
        message.readFrom(new JceInputStream(bytes));
        return message;
    }

    private static void assertRoundTrip(JceStruct sent, JceStruct fresh)
    {
        JceStruct got = decode(fresh, encode(sent));
        assertEquals(sent, got);
        // Comparing the toString output as well as equals makes a difference visible to either one
        // fail the test.
        assertEquals(sent.toString(), got.toString());
    }

    /**
     * A byte[] argument is not an Object[], so list(bytes) yields a one-element list that holds
     * the array itself.
     */
    private static ArrayList list(Object... items)
    {
        return new ArrayList(Arrays.asList(items));
    }

    /**
     * Copies the singleton map into a mutable HashMap.
     */
    private static HashMap map(String key, Object value)
    {
        return new HashMap(Collections.singletonMap(key, value));
    }

    @Test
    public void requestAndResponsesRoundTrip()
    {
        byte[] bytes = {1, -2, 3};
        GPSInfo gps = new GPSInfo();
        gps.iX = "22.54";
        gps.iCellId = 4711;
        UpdateDataCS request = new UpdateDataCS("10001", 7, 42, "1.0", "key",
                list(new CScoreInfo((short) 1, 900, 1234)), list(new CAchInfo((short) 2, 1000)),
                "saved", gps, false);
        UpdateSC update = new UpdateSC("1.1", "http://update", "sid", "10001", "玩家", "欢迎", 1,
                "2.0", "http://soft", list("a", "b"), bytes, bytes, list(bytes), 3);

        assertRoundTrip(request, new UpdateDataCS());
        assertRoundTrip(update, new UpdateSC());
        assertRoundTrip(new GetMsgSC(map("n", 5), map("s", "t"), 0, map("b", bytes)), new GetMsgSC());
        assertRoundTrip(new GetPkgInfoListSC(0, "", list(new PkgInfo("礼包")), 99), new GetPkgInfoListSC());
        assertEquals(update, update.clone());
    }

    /** An older peer's UpdateCS, with tags 0 to 4 only. */
    private static JceOutputStream updateCsUpToTag4()
    {
        // Returns the stream still open, so each test can append further tags or stop here.
        JceOutputStream os = new JceOutputStream();
        os.write("10001", 0);
        os.write(7, 1);
        os.write(42, 2);
        os.write("1.0", 3);
        os.write("key", 4);
        return os;
    }

    @Test
    public void absentOptionalTagKeepsDefault()
    {
        JceOutputStream os = updateCsUpToTag4();
        // Tags after 5 are absent, so disableStrByte keeps its constructor default of true, as the
        // test asserts.
        os.write("device", 5);
        UpdateCS got = decode(new UpdateCS(), os.toByteArray());
        assertEquals("device", got.deviceId);
        assertTrue(got.disableStrByte);
    }

    @Test
    public void missingRequiredTagFails()
    {
        byte[] bytes = updateCsUpToTag4().toByteArray();
        // Ending at tag 4 makes the decode throw, so the tag 5 field is read as required.
        assertThrows(TarsDecodeException.class, () -> decode(new UpdateCS(), bytes));
    }

    @Test
    public void wireBytesAndUtf8Strings()
    {
        // Each head byte is the tag in the high nibble and the type in the low nibble. 0x00 is tag
        // 0 with one-byte type, followed by 1. 0x11 is tag 1 with two-byte type, followed by
        // 0x03E8 = 1000.
        assertArrayEquals(new byte[] {0x00, 0x01, 0x11, 0x03, (byte) 0xE8},
                encode(new CAchInfo((short) 1, 1000)));
        // 0x06 is tag 0 as a string with a one-byte length, and 6 is that length. The six bytes
        // are the UTF-8 form of the two characters, three bytes each.
        assertArrayEquals(new byte[] {0x06, 0x06, (byte) 0xE7, (byte) 0xA4, (byte) 0xBC, (byte) 0xE5, (byte) 0x8C, (byte) 0x85},
                encode(new PkgInfo("礼包")));
    }
}
