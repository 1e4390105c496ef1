// Stand-in for the device's MIDP layer: RecordStore (obfuscated as com.a.a.l.f).
// Each store keeps its numbered records in memory and writes them to one file on every change,
// in the folder named by the system property midp.rms.dir (default ~/.midp-rms).
package com.a.a.l;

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

public class f {

    private static final Map<File, f> OPEN = new HashMap<>();

    private final File file;
    private final TreeMap<Integer, byte[]> records = new TreeMap<>();
    private int nextId = 1;
    private int openCount;

    private f(File file) {
        this.file = file;
    }

    /** openRecordStore: the same store stays shared until every opener has closed it. */
    public static f c(String name, boolean create) throws g {
        String dir = System.getProperty("midp.rms.dir", System.getProperty("user.home") + "/.midp-rms");
        File file = new File(dir, URLEncoder.encode(name, StandardCharsets.UTF_8) + ".rms");
        synchronized (OPEN) {
            f store = OPEN.get(file);
            if (store == null) {
                store = new f(file);
                if (file.exists()) {
                    store.load();
                } else if (!create) {
                    throw new g("record store not found: " + name);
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

    /** closeRecordStore */
    public void hq() throws j {
        synchronized (OPEN) {
            synchronized (this) {
                checkOpen();
                if (--openCount == 0) {
                    OPEN.remove(file);
                }
            }
        }
    }

    /** getNumRecords */
    public synchronized int hr() throws j {
        checkOpen();
        return records.size();
    }

    /** getNextRecordID */
    public synchronized int ht() throws j, g {
        checkOpen();
        return nextId;
    }

    /** getRecordSize */
    public synchronized int bA(int id) throws j, a, g {
        return record(id).length;
    }

    /** getRecord: a copy of the data, or null for an empty record. */
    public synchronized byte[] bB(int id) throws j, a {
        byte[] data = record(id);
        return data.length == 0 ? null : data.clone();
    }

    /** addRecord: returns the new record's id. */
    public synchronized int f(byte[] data, int offset, int length) throws j, g {
        checkOpen();
        int id = nextId++;
        records.put(id, copy(data, offset, length));
        save();
        return id;
    }

    /** setRecord */
    public synchronized void a(int id, byte[] data, int offset, int length) throws j, a, g {
        record(id);
        records.put(id, copy(data, offset, length));
        save();
    }

    private void checkOpen() throws j {
        if (openCount <= 0) {
            throw new j("record store not open");
        }
    }

    private byte[] record(int id) throws j, a {
        checkOpen();
        byte[] data = records.get(id);
        if (data == null) {
            throw new a("no record " + id);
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

    private void load() throws g {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            nextId = in.readInt();
            for (int n = in.readInt(); n > 0; n--) {
                int id = in.readInt();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                records.put(id, data);
            }
        } catch (IOException e) {
            throw new g("cannot read " + file + ": " + e);
        }
    }

    private void save() throws g {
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
            throw new g("cannot write " + file + ": " + e);
        }
    }
}
