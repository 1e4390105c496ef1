// Stand-in for the device's MIDP MIDlet (javax.microedition.midlet.MIDlet). Application properties
// come from the descriptor resource /application.jad ("Key: value" lines).
package javax.microedition.midlet;

import java.awt.Desktop;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public abstract class MIDlet {

    private final Map<String, String> properties = new HashMap<>();
    private volatile boolean destroyed;
    private volatile String lastRequest;

    protected MIDlet() {
        try (InputStream in = MIDlet.class.getResourceAsStream("/application.jad")) {
            if (in != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                for (String line; (line = reader.readLine()) != null; ) {
                    int colon = line.indexOf(':');
                    if (colon > 0) {
                        properties.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    protected abstract void startApp();

    /** The descriptor's value, or null. */
    public final String getAppProperty(String key) {
        return properties.get(key);
    }

    /** Marks this MIDlet destroyed; an open device window closes and the process ends. */
    public final void notifyDestroyed() {
        destroyed = true;
        DeviceRunner.close();
    }

    /** Opens the URL in the desktop's browser where there is one, else prints it. */
    public final boolean platformRequest(String url) throws IOException {
        lastRequest = url;
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            Desktop.getDesktop().browse(URI.create(url));
        } else {
            System.out.println("platformRequest: " + url);
        }
        return false;
    }

    public final boolean isDestroyed() {
        return destroyed;
    }

    /** The URL of the last platformRequest, or null. */
    public final String getLastPlatformRequest() {
        return lastRequest;
    }
}
