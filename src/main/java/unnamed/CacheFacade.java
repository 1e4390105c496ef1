package unnamed;

/**
 * Saves and loads byte arrays through the RecordStore cache.
 */
public class CacheFacade {

    /**
     * Only static methods; not meant to be instantiated.
     */
    private CacheFacade() {
    	
    }
    /**
     * Saves a byte array on the given slot.
     * @return True if all bytes were written.
     */
    public static boolean save( int iSlot, byte pData[] ){
        // saveBytes returns -1 on failure, so a failed save gives false.
        return RecordStore.saveBytes( iSlot, pData ) == pData.length;
    }


    /** Always returns true. */
    public static boolean isSupported(int iSlot) {
        return true;
    }
    
    /** Reads a byte array from the specified handle. */
    public static byte[] fetchBytes(int iSlot) {
        return RecordStore.loadBytes( iSlot );
    }

   

    /** Returns true if the cache contains the specified entry. */
    public static boolean hasEntry(int iSlot)
    {
        return RecordStore.hasRecord( iSlot );
    }


}
