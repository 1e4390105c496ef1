package unnamed;

import javax.microedition.lcdui.Image;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.enhance.MIDPHelper;

/**
 * Caches the resources listed in a table file, and stores byte arrays
 * in record stores holding 15 records each.
 */
public class RecordStore 
{	
	/**
	 * Null until allocate() or loadTable() runs; until then findRecord() returns null for every
	 * key.
	 */
	public static CacheEntry records[] = null;
	/**
	 * When false, findRecord() uses a binary search, so keys must then be in ascending order.
	 */
	public static boolean sequential = true;
	/**
	 * Stamped into an entry on every getPage() lookup; evictOldest() frees the entry with the
	 * smallest stamp.
	 */
	public static long accessCounter = 0;

	/** Drops any data cached on the entry and returns true if there was some. */
	public static boolean clearRecord(int index)
	{
		boolean existed = false;

		CacheEntry re = findRecord( index );
		
		if( re != null )
		{
			// Checked before clearing, so the result tells whether anything was held.
			existed = (re.rawData != null) || (re.cachedObject != null) || (re.pendingObject != null);
			
			// get rid of the data
			re.rawData = null;
			re.cachedObject = null;
			re.pendingObject = null;
			re.refCount = 0;
		}
			
		return existed;
	}

	/** Returns the n-th extra value of the entry, or null if there is none. */
	public static Object getExtra( int index, int n )
	{
		CacheEntry re = findRecord( index );
		
		return ( re != null && re.extras != null && n < re.extras.length ) ? re.extras[ n ] : null;
	}

	/** Sets whether the entry's data may be freed by evictOldest(). */
	public static void setValid( int index, boolean valid )
	{
		CacheEntry re = findRecord( index );
		
		if( re != null )
		{
			re.valid = valid;
		}
	}
		
	/** Extends a store to contain the requested record. */
	private static void padRecord(int index, javax.microedition.rms.RecordStore rs)
		throws javax.microedition.rms.RecordStoreException
	{
		byte buf[] = null;
		int slot = rs.getNextRecordID();
	
		// Writes one single-byte record per step from rs.getNextRecordID() through index; with
		// rs.getNextRecordID() at 3 and index 5 it writes three.
		while( index >= slot++ )
		{
			if (buf == null)
				buf = new byte[1];

			rs.addRecord( buf, 0, buf.length);
		}
	}
	
	/**
	 * Replaces the whole table with size empty, valid entries.
	 */
	public static void allocate( int size )
	{
		records = new CacheEntry[ size ];
		
		for( int i = 0; i < size; i++ )
		{
			records[ i ] = new CacheEntry();
		}
	}
	
	public static void loadTable( String filename )
		throws IOException
	{
		DataInputStream dis = new DataInputStream( MIDPHelper.getResourceAsStream(getMidletClass(), filename ) );
		dis.readInt(); // unused header field
		int items = dis.readInt();// number of entries
		dis.readInt(); // unused header field
		int extradata = dis.readInt(); // amount of extra data 
		
		allocate( items );
		
		for( int i = 0; i < items; i++ )
		{
			records[ i ].key = dis.readInt();
			records[ i ].width = dis.readInt();
			records[ i ].height = dis.readInt();
			records[ i ].size = dis.readInt();
			records[ i ].rawData = null; 	
			records[ i ].cachedObject = null;
			records[ i ].pendingObject = null; 
			records[ i ].extras = null;      
			
			// One key out of place switches every later lookup to binary search.
			if( records[ i ].key != i )
				sequential = false;
		}
		
		int index, n, ltype;	
	    // extradata counts the bytes left: 4 per int, and for a string its length plus the zero
	    // terminator.
	    while ( extradata > 0 ) 
	    {
	        index = dis.readInt();  extradata -= 4;
	        n = dis.readInt();      extradata -= 4;
	        CacheEntry re = findRecord( index );
	        re.extras = new Object[ n ];
	        
	        for( int i = 0; i < n; i++ ) 
	        {
	            ltype = dis.readInt(); extradata -= 4;
	            // Type codes other than 0 and 1 leave the slot null and read no value.
	            switch( ltype ) 
	            {
	                case 0: // Integer
	                    re.extras[ i ] = new Integer( dis.readInt() ); extradata -= 4;
	                    break;
	                case 1: // String
	                	re.extras[ i ] = readString(dis); extradata -= ((String) re.extras[ i ]).length() + 1;
	                    
	                    break;
	            }
	        }
	    }

		dis.close();
	}

	/** Reads a zero-terminated string. */
	public static String readString( DataInputStream dis ) 
	{
		String str = "";
			
		try 
		{
			do 
			{
				int c = dis.read() ; // read next
				// The terminator byte is consumed and not added.
				if ( c == 0 ) break;      // break on 0 char
				// Each byte becomes one char, so only single-byte characters come through
				// unchanged.
				str += (char)c;           // else add char to string
			} 
			while( true );
		} 
		catch( Exception e ) 
		{ 
		}
	
		return str;		
	}

	public static byte[] readResource(String filename)
	{
		byte ret[] = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataInputStream dis = new DataInputStream( MIDPHelper.getResourceAsStream(getMidletClass(), filename ) );
		
		if( dis != null )
		{
			byte buf[] = new byte[256];			
			int num;
			
			try 
			{
				num = dis.read(buf);
				while( num > 0 )
				{
					bos.write( buf, 0, num );
					num = dis.read(buf);
				}
				dis.close();
			} 
			catch (Exception e) 
			{
				// On a read error the bytes collected so far are still returned.
				try 
				{
					dis.close();
					return bos.toByteArray();
				} 
				catch (Exception e1) 
				{
					return ret;
				}
			}
			
			ret = bos.toByteArray();
		}
		
		return ret;
	}
	
	/**
	 * Returns the image of the entry, loading it from the resource named after the index when it is not cached.
	 * Null is returned if the entry is not found or the image cannot be loaded.  
	 */
	public static Image getPage( int slot )
	{
		Image ret = null;
		CacheEntry re = findRecord( slot );
		
		if( re != null )
		{
			// Stamped even when the load below fails.
			re.lastAccess = accessCounter++;
			
			if( re.cachedObject != null )
			{
				ret = (Image) re.cachedObject;
			}
			else
			{
				// On failure cachedObject stays null, so the next call tries the load again.
				try
				{
					// The resource path is the slot number, so slot 12 loads "/12".
					re.cachedObject = Image.createImage( "/" + slot );
				}
				catch( IllegalArgumentException iae )
				{
					return ret;
				}
				catch(Exception e)
				{
					return ret;
				}
				catch (Error e) 
				{
					// Errors, such as running out of memory, also yield null.
					return ret;
				}
				
				// Raw bytes are dropped once the image is held.
				re.rawData = null;				
				ret = (Image) re.cachedObject;
			}
		}

		return ret;
	}

	private static Class midletClass = null;
	
	private static Class getMidletClass(){
		// Looked up once; if the class is missing it stays null and the lookup runs again next
		// call.
		if(midletClass == null){
			try {
				midletClass = Class.forName("javax.microedition.midlet.MIDlet");
			} catch (Exception ex) {
			}
		}
		return midletClass;
	}
	
	

	/** Frees cache memory; see evictOldest(). */
	public static int trimCache( )
	{
		return evictOldest();
	}
		
	/** Frees the data of the least recently accessed valid entry. Returns 1 if an entry was freed, else 0. */
	public static int evictOldest()
	{
		int count = 0;
		// Starting at the counter admits every entry stamped so far; the strict comparison sends
		// ties to the lowest index.
		long oldestA = accessCounter;
		int oldestIndex = -1;
		
		for( int i = 0; i < records.length; i++ )
		{
			// Entries marked with setValid(false) are never freed here.
			if( (records[i].valid) &&
			    ((records[i].cachedObject != null ) ||
			    ( records[i].rawData != null ) ) )
			{
				if( oldestA > records[i].lastAccess )
				{
					oldestA = records[i].lastAccess;
					oldestIndex = i;
				}
			}
		}
		
		if( oldestIndex > -1 )
		{
			// Only the image and raw bytes go; pendingObject, extras and refCount stay.
			records[ oldestIndex ].cachedObject = null;
			records[ oldestIndex ].rawData = null;
			count = 1;
		}
		
		return count;
	}
	
	/** Stores a byte array on the specified record.  Returns the number of bytes written, or -1 on failure. */
	public static int saveBytes( int index, byte data[] )
	{
		int bytes = -1;
		
		try
		{
			// A null array or a store that fails to open ends in the catch, giving -1.
			writeRecord( index, data, 0, data.length );

			bytes = data.length;
		}
		catch( Exception e )
		{
		}
		
		return bytes;
	}

	/** Loads a stored byte array from the requested record, or null on failure. */
	public static byte[] loadBytes( int index )
	{
		byte data[] = null;
		
		try
		{
			data = readRecord( index );
		}
		catch( Exception e )
		{
		}
		
		return data;
	}

	/** Finds a cache entry by its key. */
	public static CacheEntry findRecord( int index )
	{
		CacheEntry ret = null;
		
		if( records != null )
		{
			// Sequential tables are indexed directly by key.
			if( sequential )
			{
				if((index < 0 ) ||
						 ( index >= records.length ) )
				{}
				else
				{
					ret  = records[ index ];
				}
			}
			else
			{
				// Binary search
				int first = 0;
				// Search over ascending keys; with keys 2, 5, 9 and key 9, first moves to 2 and
				// the check below matches.
				int num = records.length;

				while( first + 1 < num )
				{
					int mid = (first + num) / 2;
					int diff = records[mid].key - index;
					if( diff == 0 ) { num = first = mid; }
					else if( diff > 0 ) { num = mid; }
					else { first = mid + 1; }
				}
			
				if( first < records.length && records[first].key == index)
				{
					ret = records[first];
				}
			}
		}
		
		return ret;
	}

	/** Returns true if the requested data exists. */
	public static boolean hasRecord(int index )
	{
		// Fifteen records per store: index 37 maps to store "rms2", record id 8.
		int bucket = index / 15;
		int slot = index % 15;
		javax.microedition.rms.RecordStore rs = openStore( bucket );
		int bytes = -1;
		
		try
		{
			// Record ids start at 1, hence slot + 1.
			bytes = rs.getRecordSize( slot + 1 );
			rs.closeRecordStore();
		}
		catch( Exception e )
		{
			try
			{
				rs.closeRecordStore();
			}
			catch( Exception e2 )
			{
			}
		}
		
		// Any failure, including a store that could not be opened, leaves -1 and reports false.
		return bytes > -1;
	}	

	// **********************************************************************
	// private
	// **********************************************************************	
	private static void writeRecord( int index, byte buf[], int offset, int len )
		throws javax.microedition.rms.RecordStoreException
	{
		int bucket = index / 15;
		int slot = index % 15;
		javax.microedition.rms.RecordStore rs = openStore( bucket );
		
		try
		{
			// The store is padded so record slot + 1 exists before it is written.
			if( slot + 1 >= rs.getNextRecordID() )
				padRecord( slot + 1, rs );
			rs.setRecord( slot +1, buf, offset, len );
			// Closed on both paths, so each call opens and closes its store once.
			rs.closeRecordStore();
		}
		catch( Exception e )
		{
			try
			{
				rs.closeRecordStore();
			}
			catch(Exception e2)
			{
			}
			
			// The exception is rethrown after the close attempt.
			throw e;
		}
	}

	private static byte[] readRecord( int index )
		throws javax.microedition.rms.InvalidRecordIDException, javax.microedition.rms.RecordStoreNotOpenException
	{
		int bucket = index / 15;
		int slot = index % 15;
		javax.microedition.rms.RecordStore rs = openStore( bucket );
			
		try
		{
			byte data[] = rs.getRecord( slot + 1 );
			rs.closeRecordStore();
			return data;
		}
		catch( Exception e )
		{				
			try
			{
				rs.closeRecordStore();
			}
			catch( Exception e2 )
			{
			}
				
			throw e;
		}
	}
	
	/**
	 * Attempts to open/create the store.
	 * If any exception occurs, the stack trace is printed and null is returned.
	 */
	private static javax.microedition.rms.RecordStore openStore( int bucket )
	{
		javax.microedition.rms.RecordStore rs = null;		
		// Store names are "rms" plus the bucket number, e.g. "rms2".
		String storeName = "rms" + bucket;
		
		try
		{
			rs = javax.microedition.rms.RecordStore.openRecordStore(storeName, true);
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		
		return rs;
	}	
}
