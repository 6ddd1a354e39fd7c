/*
 * Declares the calls on a keyed data store: callback-based requests, direct byte and entry
 * lookups, listings of stored and pending entries, and memory trimming, flushing and clearing.
 */
package com.welderel.utils.resources;

import java.util.ArrayList;

/**
 * Public surface of ResourceDataManager. requestData returns true only when the result was
 * delivered synchronously.
 */
public interface ResourceManager
{
	boolean requestData(ResultCallback callback, Object key, Object optionalModel, boolean onMemCacheMiss);
	void setHighPriorityUrlProvider(HighPriorityUrlProvider provider);
	void removeHighPriorityUrlProvider(HighPriorityUrlProvider provider);
	byte[] getBytes(Object key);
	
	boolean containsKey(Object key);
	/**
	 * Raw ArrayList, so element types are not checked at compile time.
	 */
	ArrayList listCachedEntries(boolean includeKeys);
	ArrayList listPendingEntries(boolean includeKeys);
	Object getEntry(Object key, boolean emulateMemCacheMiss, boolean[] requestResults);
	
	void trimMemory();
	void flush();
	void clearCache(boolean compact);
}
