// Stand-in for the device's MIDP RecordStore.
// Each store keeps its numbered records in memory and writes them to one file on every change,
// in the folder named by the system property midp.rms.dir (default ~/.midp-rms).
package javax.microedition.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps each store's records in memory and rewrites its whole file after every add or set; opening
 * shares one instance per file and counts openers until the last close. Unlike MIDP's RecordStore,
 * it has no deleting, enumerating or listeners, and it never rejects a name outside 1 to 32
 * characters.
 */
public class RecordStore {

    private static final Map<File, RecordStore> OPEN = new HashMap<>();

    private final File file;
    private final TreeMap<Integer, byte[]> records = new TreeMap<>();
    private int nextId = 1;
    private int openCount;

    private RecordStore(File file) {
        this.file = file;
    }

    /** The same store stays shared until every opener has closed it. */
    public static RecordStore openRecordStore(String name, boolean create) throws RecordStoreException {
        String dir = System.getProperty("midp.rms.dir", System.getProperty("user.home") + "/.midp-rms");
        File file = new File(dir, URLEncoder.encode(name, StandardCharsets.UTF_8) + ".rms");
        synchronized (OPEN) {
            RecordStore store = OPEN.get(file);
            if (store == null) {
                store = new RecordStore(file);
                if (file.exists()) {
                    store.load();
                } else if (!create) {
                    // MIDP throws RecordStoreNotFoundException for a missing store; this stub
                    // throws plain RecordStoreException, so a catch written for the narrower type
                    // will not see it.
                    throw new RecordStoreException("record store not found: " + name);
                } else {
                    store.save();
                }
                OPEN.put(file, store);
            }
            synchronized (store) {
                store.openCount++;
            }
            return store;
        }
    }

    public void closeRecordStore() throws RecordStoreNotOpenException {
        synchronized (OPEN) {
            synchronized (this) {
                checkOpen();
                if (--openCount == 0) {
                    OPEN.remove(file);
                }
            }
        }
    }

    public synchronized int getNumRecords() throws RecordStoreNotOpenException {
        checkOpen();
        return records.size();
    }

    public synchronized int getNextRecordID() throws RecordStoreNotOpenException, RecordStoreException {
        checkOpen();
        return nextId;
    }

    public synchronized int getRecordSize(int id) throws RecordStoreNotOpenException, InvalidRecordIDException, RecordStoreException {
        return record(id).length;
    }

    /** A copy of the data, or null for an empty record. */
    public synchronized byte[] getRecord(int id) throws RecordStoreNotOpenException, InvalidRecordIDException {
        byte[] data = record(id);
        return data.length == 0 ? null : data.clone();
    }

    /** Returns the new record's id. */
    public synchronized int addRecord(byte[] data, int offset, int length) throws RecordStoreNotOpenException, RecordStoreException {
        checkOpen();
        int id = nextId++;
        records.put(id, copy(data, offset, length));
        save();
        return id;
    }

    public synchronized void setRecord(int id, byte[] data, int offset, int length) throws RecordStoreNotOpenException, InvalidRecordIDException, RecordStoreException {
        record(id);
        records.put(id, copy(data, offset, length));
        save();
    }

    private void checkOpen() throws RecordStoreNotOpenException {
        if (openCount <= 0) {
            throw new RecordStoreNotOpenException("record store not open");
        }
    }

    private byte[] record(int id) throws RecordStoreNotOpenException, InvalidRecordIDException {
        checkOpen();
        byte[] data = records.get(id);
        if (data == null) {
            throw new InvalidRecordIDException("no record " + id);
        }
        return data;
    }

    private static byte[] copy(byte[] data, int offset, int length) {
        byte[] out = new byte[length];
        if (length > 0) {
            System.arraycopy(data, offset, out, 0, length);
        }
        return out;
    }

    private void load() throws RecordStoreException {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            nextId = in.readInt();
            for (int n = in.readInt(); n > 0; n--) {
                int id = in.readInt();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                records.put(id, data);
            }
        } catch (IOException e) {
            throw new RecordStoreException("cannot read " + file + ": " + e);
        }
    }

    private void save() throws RecordStoreException {
        try {
            file.getParentFile().mkdirs();
            File tmp = new File(file.getPath() + ".tmp");
            try (DataOutputStream out = new DataOutputStream(new FileOutputStream(tmp))) {
                out.writeInt(nextId);
                out.writeInt(records.size());
                for (Map.Entry<Integer, byte[]> record : records.entrySet()) {
                    out.writeInt(record.getKey());
                    out.writeInt(record.getValue().length);
                    out.write(record.getValue());
                }
            }
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new RecordStoreException("cannot write " + file + ": " + e);
        }
    }
}
