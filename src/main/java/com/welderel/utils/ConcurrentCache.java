/*
 * Implements TimedCache over a ConcurrentHashMap: load and store forward to get and put, which
 * read and write the map directly; as ConcurrentHashMap requires, a null key or value throws
 * NullPointerException.
 */
package com.welderel.utils;

import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentCache implements TimedCache
{
	
	private final ConcurrentHashMap map;
	
	public ConcurrentCache(int intialCapacity)
	{
		this.map = new ConcurrentHashMap(intialCapacity);
	}
	
	@Override
	public Object load(Object key)
	{
		Object val = get(key);
		return val;
	}
	
	@Override
	public void store(Object key, Object value, long ttl)
	{
		put(key, value, ttl);
	}
	
	public Object get(Object key)
	{
		Object val = map.get(key);
		return val;
	}
	
	public void put(Object key, Object value, long timeTollive)
	{
		map.put(key, value);
	}
}
