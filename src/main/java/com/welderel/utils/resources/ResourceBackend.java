/*
 * Storage and download operations that ResourceDataManager delegates to: lookups, listings,
 * queueing, writes and cache maintenance.
 */
package com.welderel.utils.resources;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public abstract interface ResourceBackend
{
	public abstract boolean containsKey(Object key);

	/**
	 * The implementation fills requestResults; ResourceDataManager passes two slots and reads
	 * both.
	 */
	public abstract Object getEntry(Object key, boolean forceMemCacheMiss, boolean[] requestResults);

	public abstract ArrayList listCachedEntries(boolean onlyWithKeys);

	public abstract void trimMemory();

	public abstract void clearCache(boolean force);

	public abstract void flush();

	public abstract ArrayList listPendingEntries(boolean onlyWithKeys);

	public abstract boolean hasPendingWork();

	public abstract DownloadFactory getDownloadFactory();

	public abstract void removeEntry(Object key);
	
	public abstract byte[] readBytes(Object key, boolean[] requestResults);
	
	public abstract boolean hasDiskEntry(Object key);
	
	public abstract void setHighPriorityUrls(Vector highPriorityUrls);
	
	public abstract void writeEntry(Object key, byte[] bytes, Object data);
	
	public abstract void enqueueEntries(List keys);
}
