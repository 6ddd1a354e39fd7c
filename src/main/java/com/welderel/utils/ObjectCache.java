/*
 * Caches values against keys compared by identity, with one entry per key in a Vector. Each
 * entry's get returns its key, and an entry whose get returns null is treated as dead. The factory
 * decides how keys are held; the default holds them weakly, so entries die once their keys are
 * collected. put and remove call maybeTrim, which mixes cheap tail trims with periodic full
 * sweeps, and lookups also drop dead entries they pass. Each method that touches the Vector locks
 * it.
 */
package com.welderel.utils;

import java.lang.ref.WeakReference;
import java.util.Vector;

public final class ObjectCache
{
	private static final StrongEntryFactory strongFactory = new StrongEntryFactory();
	private static final WeakEntryFactory weakFactory = new WeakEntryFactory();
	/**
	 * The Vector is shrunk with trimToSize only when its capacity exceeds its size by more than
	 * 25.
	 */
	private static final int MaxExtra = 25;

	private final EntryFactory factory;
	private final int maxSize;
	private final Vector entries;

	/**
	 * Counts maybeTrim calls since the last full sweep.
	 */
	private int operationCount;

	public ObjectCache(EntryFactory currentFactory)
	{
		this(currentFactory, 16);
	}

	public ObjectCache(EntryFactory currentFactory, int maximumSize)
	{
		// A null factory falls back to a new weak-entry factory.
		factory = currentFactory != null ? currentFactory : new ObjectCache.WeakEntryFactory();
		// A non-positive size becomes 0, so every maybeTrim call does a full sweep.
		maxSize = maximumSize > 0 ? maximumSize : 0;
		operationCount = 0;
		entries = new Vector(3);
	}

	/**
	 * With maxSize 16, the counter climbs from 0 to 16 over sixteen calls that trim only the tail;
	 * the seventeenth call does a full sweep and resets the counter.
	 */
	private void maybeTrim()
	{
		synchronized (entries)
		{
			if (operationCount >= maxSize)
			{
				trimAndReset();
			}
			else
			{
				++operationCount;
				trim();
			}
		}
	}

	public static final ObjectCache createDefault()
	{
		return new ObjectCache(defaultFactory());
	}

	private void trimAndReset()
	{
		synchronized (entries)
		{
			CacheEntry entry;
			int i;

			if (operationCount != 0)
			{
				operationCount = 0;
			}

			// Walks from the end, so removing an element never shifts one that has not been
			// visited yet.
			for (i = entries.size() - 1; i >= 0; --i)
			{
				entry = (CacheEntry)entries.elementAt(i);

				if (entry.get() == null)
				{
					entries.removeElementAt(i);
				}
			}

			if (entries.size() + MaxExtra < entries.capacity())
			{
				entries.trimToSize();
			}
		}
	}

	/**
	 * Drops dead entries only from the tail and stops at the first live one.
	 */
	private synchronized void trim()
	{
		synchronized (entries)
		{
			int i;
			CacheEntry entry;

			for (i = entries.size() - 1; i >= 0; --i)
			{
				entry = (CacheEntry)entries.elementAt(i);

				if (entry.get() == null)
				{
					entries.removeElementAt(i);
				}
				else
				{
					break;
				}
			}

			if (entries.size() + MaxExtra < entries.capacity())
			{
				entries.trimToSize();
			}
		}
	}

	public static EntryFactory defaultFactory()
	{
		return weakFactory;
	}

	/**
	 * Keys match by identity, not equals, and a null key returns -1. Dead entries met during the
	 * scan are removed; scanning downward keeps the unvisited indexes valid.
	 */
	private int indexOf(Object key)
	{
		Object o;
		CacheEntry entry;
		int i;

		if (key != null)
		{
			synchronized (entries)
			{
				for (i = entries.size() - 1; i >= 0; --i)
				{
					entry = (CacheEntry)entries.elementAt(i);
					o = entry.get();

					if (o == key)
					{
						return i;
					}
					else if (o == null)
					{
						entries.removeElementAt(i);
					}
				}
			}
		}

		return -1;
	}

	public ObjectCache.CacheEntry remove(Object key)
	{
		CacheEntry entry = null;
		int index;

		synchronized (entries)
		{
			if (key == null)
			{
				index = -1;
			}
			else
			{
				index = indexOf(key);
			}

			if (index >= 0)
			{
				entry = (CacheEntry)entries.elementAt(index);
				// The reference is cleared before removal, so the returned entry's get yields
				// null.
				entry.clear();
				entries.removeElementAt(index);
			}

			maybeTrim();
		}

		return entry;
	}

	public boolean containsKey(Object key)
	{
		return indexOf(key) >= 0;
	}

	/**
	 * Gathers what get returns for each live entry, which is its key, in insertion order. Returns
	 * null, not an empty Vector, when no entry is live.
	 */
	public Vector collectValues()
	{
		CacheEntry entry;
		Vector results = null;
		Object o;
		int count;
		int i;

		synchronized (entries)
		{
			count = entries.size();

			for (i = 0; i < count; ++i)
			{
				entry = (CacheEntry)entries.elementAt(i);
				o = entry.get();

				if (o != null)
				{
					if (results == null)
					{
						results = new Vector();
					}

					results.addElement(o);
				}
			}
		}

		return results;
	}

	public Vector removeAll()
	{
		Vector values;

		synchronized (entries)
		{
			values = collectValues();
			entries.removeAllElements();
			trimExpired();

			return values;
		}
	}

	public int getIndex(Object key)
	{
		return indexOf(key);
	}

	/**
	 * A null key is ignored. A known key keeps its entry and only its value is replaced; a new key
	 * gets an entry from the factory, appended at the end.
	 */
	public void put(Object key, Object value)
	{
		CacheEntry entry;
		int index;

		synchronized (entries)
		{
			if (!entries.isEmpty())
			{
				maybeTrim();
			}

			if (key != null)
			{
				index = indexOf(key);

				if (index < 0)
				{
					entry = factory.createEntry(key, value);

					if (entry != null)
					{
						entries.addElement(entry);
					}
				}
				else
				{
					entry = (CacheEntry)entries.elementAt(index);
					entry.setValue(value);
				}
			}
		}
	}

	public void trimExpired()
	{
		trimAndReset();
	}

	/**
	 * Sweeps dead entries first, so only live entries are counted.
	 */
	public int size()
	{
		synchronized (entries)
		{
			trimExpired();
			return entries.size();
		}
	}

	public static abstract class CacheEntry
	{
		private volatile Object value;

		public CacheEntry(Object valueRef)
		{
			value = valueRef;
		}

		public final void setValue(Object valueRef)
		{
			value = valueRef;
		}

		public abstract Object get();

		public abstract void clear();

	}

	/**
	 * Holds its key strongly until clear is called.
	 */
	public static final class StrongEntry extends CacheEntry
	{
		private volatile Object referent;

		public StrongEntry(Object key, Object value)
		{
			super(value);
			referent = key;
		}

		@Override
		public final Object get()
		{
			return referent;
		}

		@Override
		public final void clear()
		{
			referent = null;
		}
	}

	/**
	 * Holds its key through a WeakReference, so get returns null once the key is collected.
	 */
	public static final class WeakEntry extends ObjectCache.CacheEntry
	{
		private final WeakReference ref;

		public WeakEntry(Object key, Object value)
		{
			super(value);
			ref = new WeakReference(key);
		}

		@Override
		public final Object get()
		{
			return ref.get();
		}

		@Override
		public final void clear()
		{
			ref.clear();
		}
	}

	public static interface EntryFactory
	{
		CacheEntry createEntry(Object key, Object value);
	}

	public static final class WeakEntryFactory implements EntryFactory
	{
		@Override
		public CacheEntry createEntry(Object key, Object value)
		{
			return new WeakEntry(key, value);
		}
	}

	public static final class StrongEntryFactory implements EntryFactory
	{
		@Override
		public CacheEntry createEntry(Object key, Object value)
		{
			return new StrongEntry(key, value);
		}
	}
}
