package unnamed;

/**
 * An entry of the RecordStore table, holding its cached data.
 */
public class CacheEntry
{
    /**
     * Stays -1 until loadTable() reads the key.
     */
    public int key = -1;

    public int refCount = 0;
    public long lastAccess = 0;

    public int width;
    public int height;
    public int size;

    /**
     * Cleared via setValid(false) to keep evictOldest() from freeing this entry.
     */
    public boolean valid = true;

    public byte[] rawData = null;
    public Object cachedObject = null;
    public Object pendingObject = null;
    public Object[] extras = null;
}
