/*
 * Keeps a string-keyed map in a ConcurrentHashMap and writes it to, or reads it from, an app file
 * through a MapValueFactory that handles the values. load replaces the whole in-memory map with
 * the file's contents, put and remove change only memory, and save writes the current map back;
 * clear empties memory and saves at once. The file starts with a header from writeHeader, which
 * readHeader checks, followed by the map in DataStreams' format. load is protected, so subclasses
 * decide when the file is read.
 */
package com.welderel.utils;

import android.content.Context;

import com.utils.common.utils.AppFile;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.log.AppLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Map from string keys to values, held in memory and saved to a file; the values are read and written
 * by a {@link MapValueFactory}.
 * */
public abstract class PersistentMapStore {


	/**
	 * Volatile because load swaps in a whole new map; readers see either the old map or the fully
	 * loaded one.
	 */
	private volatile ConcurrentHashMap cache;

	private final Context appContext;
	private final MapValueFactory factory;
	private final String fileName;

    protected PersistentMapStore(Context applicationContext, String fileName, MapValueFactory factory) {
        cache = new ConcurrentHashMap();
		// The application context is kept, and a null one fails the check below just like a null
		// name or factory.
		this.appContext = applicationContext == null ? null : applicationContext.getApplicationContext();
		if (appContext == null || fileName == null || factory == null)
			throw new IllegalArgumentException("context, fileName or factory may not be null");
		
		this.fileName = fileName;
		this.factory = factory;
    }

    /**
     * Stores the value for the field, or removes the field when the value is null.
     * */
    @SuppressWarnings("unchecked")
	public void put(String field, Object value) {
        // A null field is ignored; a null value removes the key, as ConcurrentHashMap cannot hold
        // null values.
        if (field != null) {
            if (value == null) {
                cache.remove(field);
            } else
                cache.put(field, value);
        }
    }

    public void clear() {
        clearCache(true);
    }

    /**
     * With remove false only memory is emptied; the file keeps its data until the next save.
     */
    public void clearCache(boolean remove) {
        cache.clear();
        if (remove) save();
    }

    public Iterator entryIterator() {
        // The iterator reads the live map, so it does not fail on concurrent puts and may or may
        // not show them.
        return cache.entrySet().iterator();
    }


	public Object get(String field) {
        if (field != null)
        	return cache.get(field);
        else
        	return null;
    }

    public boolean contains(String field) {
        return field != null && cache.containsKey(field);
    }

	/**
	 * Loads data from the store file into cache
	 * */
    protected void load() {
    	// Reading into a local map means a failed read never leaves a half-filled map in the
    	// field.
    	ConcurrentHashMap cache = null;
    	try {
            File file = AppFile.getStreamPath(appContext, fileName);
            if (file.exists()) {
            	try (FileInputStream fis = new FileInputStream(file)) {
	            	try (BufferedInputStream bis = new BufferedInputStream(fis, 1024)) {
	            		try (DataInputStream ds = new DataInputStream(bis)) {
	            			readHeader(ds);
		                    cache = (ConcurrentHashMap) DataStreams.readMapInto(factory, ds, null);
	            		}
	            	}
	            }
            }	
        } catch (Exception ex) {
            // Any failure, including a header that does not match, is only logged; the store then
            // starts empty, and the next save overwrites the file.
            if (AppLog.isWarnEnabled())
                AppLog.warnWithThrowable("com.galletix", ex.getMessage(), ex);
        }
		
		if (cache == null) {
			//cache is empty or store file corrupted
			cache = new ConcurrentHashMap();
		}
		this.cache = cache;
    }
    
    /**
     * Subclasses may override to read a different header
     * @throws IOException 
     * */
    protected void readHeader(DataInputStream ds) throws IOException {
    	// file signature and format version
    	DataStreams.expectShort(ds, (short)7438);
    	// Must match writeHeader, a short then an int; a subclass changing one must change the
    	// other.
    	DataStreams.expectInt(ds, 1);
	}

    public void remove(String field) {
        if (field != null) {
            cache.remove(field);
        }
    }


    /**
     * Writes the cache to the store file
     * */
    public void save() {
    	DataOutputStream out = null;
    	OutputStream os = null;
		try {
			// Errors while opening or writing are logged, not thrown, so callers cannot tell that
			// a save failed.
			os = new AppFile (appContext,fileName).openOutputStream();
			os = new BufferedOutputStream(os,1024);
			out = new DataOutputStream(os);
			try {
				writeHeader(out);
				DataStreams.writePersistableMap(factory, out, this.cache);
			}
			catch (Exception ex) {
				if (AppLog.isWarnEnabled())
					AppLog.warnWithThrowable("com.galletix", ex.getMessage(), ex);
			}
		} 
		catch (Exception ex) {
			if (AppLog.isWarnEnabled())
				AppLog.warnWithThrowable("com.galletix", ex.getMessage(), ex);
		}
		finally {
			// Runs on every path, after a successful write or a failure.
			DataStreams.closeStreams(out, os);
		}
    }
    
    
    /**
     * Subclasses may override to write a different header
     * @throws IOException 
     * */
    protected void writeHeader(DataOutputStream ds) throws IOException {
		// file signature and format version
		ds.writeShort((short)7438);
    	ds.writeInt(1);
	}

	
	/**
	 * Fixes the map type to ConcurrentHashMap and keys to writeUTF strings, whose encoded form is
	 * limited to 65535 bytes; subclasses supply only the value reading and writing.
	 */
	public abstract static class MapValueFactory implements DataStreams.MapReader, DataStreams.MapWriter {

		protected MapValueFactory() {
		}

		@Override
		public final ConcurrentHashMap createPersistableMap() {
			return new ConcurrentHashMap();
		}

		@Override
		public final String createPersistableKey(DataInput in) throws IOException {
			return in.readUTF();
		}
		
		public final void writeKey(DataOutput out,String key) throws IOException{
			out.writeUTF(key);
		}

		@Override
		public void writePersistableKey(DataOutput out, Object key) throws IOException {
			// Keys are cast to String, so a non-string key in the map fails the save.
			writeKey(out, (String)key);
		}

	}
	
}
