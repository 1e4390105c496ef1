// Stand-in for the host program's MIDP helper (javax.microedition.enhance.MIDPHelper): resources
// come from the classpath.
package javax.microedition.enhance;

import java.io.InputStream;

public final class MIDPHelper {

    private MIDPHelper() {
    }

    /**
     * The named resource, relative to the class's package as
     * Class.getResourceAsStream reads it, or from the classpath root when the class is null; null
     * when absent.
     */
    public static InputStream getResourceAsStream(Class<?> owner, String name) {
        if (owner == null) {
            return MIDPHelper.class.getResourceAsStream(name.startsWith("/") ? name : "/" + name);
        }
        return owner.getResourceAsStream(name);
    }
}
