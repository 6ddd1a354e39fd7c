/*
 * Supplies readers and writers that plug into DataStreams' map and collection streaming. Keys and
 * values go through DataInput and DataOutput: strings with readUTF and writeUTF, Externalizer
 * values through DataStreams.readInstanceUnchecked and externalize, and Calendar objects through
 * CalendarSerializer's flagged layout. The static getters hand out shared instances from one
 * SerializerHolder, which builds each one lazily. The map and collection persistors built there
 * both reuse the holder's single StringPersistor for every key and value role, and its
 * CollectionFactory for HashMap and HashSet containers. The delegating classes only check that no
 * part is null and forward each call.
 */
package com.welderel.utils;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.Externalizer;
import com.utils.common.utils.log.AppLog;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.TimeZone;

public abstract class Persistors
{

	/**
	 * Log tag used when a time zone lookup fails.
	 */
	static final String TAG = "g";
	
	private static final SerializerHolder holder = new SerializerHolder();
	
	public static Persistors.StringPersistor getStringPersistor()
	{
		return holder.getStringPersistor();
	}
	
	public static Persistors.MapPersistor getMapPersistor()
	{
		return holder.getMapPersistor();
	}
	
	/**
	 * Returns the same shared CollectionPersistor, typed as DataStreams.CollectionReader.
	 */
	public static DataStreams.CollectionReader getCompositePersistor()
	{
		return holder.getCollectionPersistor();
	}
	
	/**
	 * Each getter uses double-checked locking on this holder over a volatile field, so concurrent
	 * first calls still see a single instance.
	 */
	final static class SerializerHolder
	{
	
		private volatile Persistors.StringPersistor stringPersistor;
		private volatile Persistors.CollectionFactory collectionFactory;
		private volatile Persistors.CollectionPersistor collectionPersistor;
		private volatile Persistors.MapPersistor mapPersistor;
		
		Persistors.StringPersistor getStringPersistor()
		{
			Persistors.StringPersistor res = stringPersistor;
			if (res == null)
			{
				synchronized (this)
				{
					res = stringPersistor;
					if (res == null)
					{
						stringPersistor = res = new Persistors.StringPersistor();
					}
				}
			}
			return res;
		}
		
		Persistors.CollectionFactory getCollectionFactory()
		{
			Persistors.CollectionFactory res = collectionFactory;
			if (res == null)
			{
				synchronized (this)
				{
					res = collectionFactory;
					if (res == null)
					{
						collectionFactory = res = new Persistors.CollectionFactory();
					}
				}
			}
			return res;
		}
		
		public MapPersistor getMapPersistor()
		{
			Persistors.MapPersistor res = mapPersistor;
			if (res == null)
			{
				synchronized (this)
				{
					res = mapPersistor;
					if (res == null)
					{
						// These nested calls lock the same holder this thread already owns, which
						// Java monitors allow.
						Persistors.StringPersistor strPer = getStringPersistor();
						Persistors.CollectionFactory collFact = getCollectionFactory();
						res = mapPersistor = new MapPersistor(collFact, strPer);
					}
				}
			}
			return res;
		}
		
		public CollectionPersistor getCollectionPersistor()
		{
			Persistors.CollectionPersistor res = collectionPersistor;
			if (res == null)
			{
				synchronized (this)
				{
					res = collectionPersistor;
					if (res == null)
					{
						Persistors.StringPersistor strPer = getStringPersistor();
						Persistors.CollectionFactory collFact = getCollectionFactory();
						res = collectionPersistor = new CollectionPersistor(collFact, strPer);
					}
				}
			}
			return res;
		}
	
	}
	
	/**
	 * Reads and writes keys and values in the same writeUTF format, so one instance can fill every
	 * role; values go to its StringValuePersistor, and keys to the inherited StringKeyPersistor
	 * methods.
	 */
	public static class StringPersistor extends Persistors.StringKeyPersistor implements DataStreams.KeyReader, DataStreams.ValueReader, DataStreams.MapWriter
	{
		
		private final Persistors.StringValuePersistor valuePersistor = new Persistors.StringValuePersistor();
		
		@Override
		public String createPersistableValue(DataInput source) throws IOException
		{
			return this.valuePersistor.createPersistableValue(source);
		}
		
		public void writeValue(DataOutput sink, String str) throws IOException
		{
			this.valuePersistor.writeString(sink, str);
		}
		
		@Override
		public void writePersistableValue(DataOutput sink, Object val) throws IOException
		{
			// A non-String value throws ClassCastException.
			writeValue(sink, (String) val);
		}
	}
	
	/**
	 * Every call returns a new empty HashSet or HashMap, so containers read back are mutable and
	 * unordered.
	 */
	public static class CollectionFactory implements DataStreams.CollectionFactory, DataStreams.MapFactory
	{
		
		@Override
		public HashSet createPersistableCollection()
		{
			return new HashSet();
		}
		
		@Override
		public HashMap createPersistableMap()
		{
			return new HashMap();
		}
	}
	
	public static class CollectionPersistor extends Persistors.ValueDelegatingPersistor implements DataStreams.CollectionReader
	{
		
		private final DataStreams.CollectionFactory collectionFactory;
		
		/**
		 * Uses valueReader as the writer too, so it must also implement DataStreams.ValueWriter or
		 * the cast throws ClassCastException.
		 */
		public CollectionPersistor(DataStreams.CollectionFactory collectionFactory, DataStreams.ValueReader valueReader)
		{
			this(collectionFactory, valueReader, (DataStreams.ValueWriter) valueReader);
		}
		
		public CollectionPersistor(DataStreams.CollectionFactory collectionFactory, DataStreams.ValueReader valueReader, DataStreams.ValueWriter valueWriter)
		{
			super(valueReader, valueWriter);
			// Checked after super, whose own null check on the reader and writer runs first.
			if (collectionFactory == null)
			{
				throw new IllegalArgumentException();
			}
			this.collectionFactory = collectionFactory;
		}
		
		@Override
		public Collection createPersistableCollection()
		{
			return this.collectionFactory.createPersistableCollection();
		}
	}
	
	public static class MapPersistor extends Persistors.DelegatingPersistor implements DataStreams.MapReader
	{
		
		private final DataStreams.MapFactory mapFactory;
		
		public MapPersistor(DataStreams.MapFactory mapFactory, DataStreams.KeyReader keyReader)
		{
			// Casts the one argument into all four roles; anything not implementing ValueReader,
			// KeyWriter and ValueWriter fails here with ClassCastException.
			this(mapFactory, keyReader, (DataStreams.ValueReader) keyReader, (DataStreams.KeyWriter) keyReader, (DataStreams.ValueWriter) keyReader);
		}
		
		public MapPersistor(DataStreams.MapFactory mapFactory, DataStreams.KeyReader keyReader, DataStreams.ValueReader valueReader, DataStreams.KeyWriter keyWriter, DataStreams.ValueWriter valueWriter)
		{
			super(keyReader, valueReader, keyWriter, valueWriter);
			if (mapFactory == null)
			{
				throw new IllegalArgumentException();
			}
			this.mapFactory = mapFactory;
		}
		
		@Override
		public Map createPersistableMap()
		{
			return mapFactory.createPersistableMap();
		}
		
	}
	
	/**
	 * Layout: a marker byte and a null flag, then, for a present value, the epoch millis followed
	 * by a time zone section with its own marker byte, null flag and nullable ID string. Readers
	 * must consume exactly what the writers produced, in the same order.
	 */
	public static abstract class CalendarSerializer
	{
	
		private static Calendar readCalendarBody(DataInput in, boolean defaultToGMT) throws IOException
		{
			Calendar result;
			// DataStreams.expectByte checks the marker that writeCalendar wrote, so a stream
			// positioned elsewhere is not read as a calendar.
			DataStreams.expectByte(in, (byte) -90);
			if (DataStreams.readNullFlag(in))
			{
				long millis = in.readLong();
				TimeZone timeZone = readTimeZone(in, defaultToGMT);
				Calendar calendar;
				// A null time zone section gives a calendar in the default zone, not the one it
				// was written with.
				if (timeZone == null)
				{
					calendar = Calendar.getInstance();
				}
				else
				{
					calendar = Calendar.getInstance(timeZone);
				}

				calendar.setTimeInMillis(millis);
				result = calendar;
			}
			else
			{
				result = null;
			}
			return result;
		}
		
		private static TimeZone readTimeZone(DataInput in, boolean defaultToGMT) throws IOException
		{
			TimeZone result;
			DataStreams.expectByte(in, (byte) -92);
			if (DataStreams.readNullFlag(in))
			{
				String id = DataStreams.readNullableString(in);
				if (id == null)
				{
					// A null ID falls back to GMT.
					result = TimeZone.getTimeZone("GMT");
				}
				else
				{
					try
					{
						// Per the JDK, an unknown ID yields GMT rather than throwing; the catch
						// covers other failures.
						result = TimeZone.getTimeZone(id);
					}
					catch (Exception e)
					{
						if (AppLog.isWarnEnabled())
						{
							AppLog.warnWithThrowable(TAG, "Failed to get time zone: " + e, e);
						}
						// readCalendar passes true, so on that path a lookup failure becomes GMT;
						// false turns it into an IOException.
						if (defaultToGMT)
						{
							result = TimeZone.getTimeZone("GMT");
						}
						else
						{
							throw new IOException(e);
						}
					}
				}
			}
			else
			{
				result = null;
			}
			return result;
		}
		
		public static Calendar readCalendar(DataInput in) throws IOException
		{
			Calendar result = readCalendarBody(in, true);
			return result;
		}
		
		public static void writeCalendar(DataOutput out, Calendar calendar) throws IOException
		{
			out.writeByte(-90);
			// writeNullFlag's result decides whether the body follows, matching the branch
			// readCalendarBody takes on reading.
			if (DataStreams.writeNullFlag(out, calendar))
			{
				out.writeLong(calendar.getTimeInMillis());
				writeTimeZone(out, calendar.getTimeZone());
			}
		}
		
		public static void writeTimeZone(DataOutput out, TimeZone timeZone) throws IOException
		{
			out.writeByte(-92);
			if (DataStreams.writeNullFlag(out, timeZone))
			{
				// Only the ID is stored, so reading restores the zone by ID lookup alone.
				DataStreams.writeNullableString(out, timeZone.getID());
			}
		}
	}
	
	/**
	 * Map persistor whose containers are fresh HashMaps, with UTF string keys and Externalizer
	 * values of the given class.
	 */
	public static class HashMapPersistor extends Persistors.KeyedValuePersistor
	{
		
		public HashMapPersistor(Class valueClass)
		{
			super(valueClass);
		}
		
		@Override
		public HashMap createPersistableMap()
		{
			return new HashMap();
		}
		
	}
	
	/**
	 * String keys use readUTF and writeUTF; values are created through a ClassValuePersistor for
	 * one class and written by the value's own externalize, so each value must be an Externalizer.
	 */
	public static abstract class KeyedValuePersistor implements DataStreams.KeyReader, DataStreams.ValueReader, DataStreams.MapWriter, DataStreams.MapReader
	{
		
		private final Persistors.ClassValuePersistor classPersistor;
		
		public KeyedValuePersistor(Class valueClass)
		{
			this(new Persistors.ClassValuePersistor(valueClass));
		}
		
		public KeyedValuePersistor(Persistors.ClassValuePersistor provider)
		{
			// Rejects null so later reads always have a provider to call.
			if (provider == null)
			{
				throw new IllegalArgumentException();
			}
			this.classPersistor = provider;
		}
		
		@Override
		public String createPersistableKey(DataInput source) throws IOException
		{
			return source.readUTF();
		}
		
		@Override
		public Externalizer createPersistableValue(DataInput source) throws IOException
		{
			Externalizer val = this.classPersistor.createPersistableValue(source);
			return val;
		}
		
		public void writeKey(DataOutput sink, String key) throws IOException
		{
			sink.writeUTF(key);
		}
		
		public void writeValue(DataOutput sink, Externalizer valueExter) throws IOException
		{
			valueExter.externalize(sink);
		}
		
		@Override
		public void writePersistableKey(DataOutput sink, Object key) throws IOException
		{
			writeKey(sink, (String) key);
		}
		
		@Override
		public void writePersistableValue(DataOutput sink, Object val) throws IOException
		{
			writeValue(sink, (Externalizer) val);
		}
		
	}
	
	/**
	 * Supplies UTF string keys and HashMap containers; how values of type V are read and written
	 * is left to subclasses.
	 */
	public static abstract class StringKeyMapPersistor<V> implements DataStreams.KeyReader, DataStreams.ValueReader, DataStreams.MapWriter, DataStreams.MapReader
	{
		
		@Override
		public String createPersistableKey(DataInput source) throws IOException
		{
			return source.readUTF();
		}
		
		@Override
		public HashMap createPersistableMap()
		{
			return new HashMap();
		}
		
		public void writeKey(DataOutput sink, String key) throws IOException
		{
			sink.writeUTF(key);
		}
		
		@Override
		public void writePersistableKey(DataOutput sink, Object key) throws IOException
		{
			writeKey(sink, (String) key);
		}
	}
	
	/**
	 * Splits the key and value read and write roles across separate objects; the constructor
	 * rejects any null, so each forward always has a target.
	 */
	public static abstract class DelegatingPersistor implements DataStreams.KeyReader, DataStreams.ValueReader, DataStreams.MapWriter
	{
		
		private final DataStreams.KeyReader keyReader;
		private final DataStreams.ValueReader valueReader;
		private final DataStreams.KeyWriter keyWriter;
		private final DataStreams.ValueWriter valueWriter;
		
		public DelegatingPersistor(DataStreams.KeyReader keyReader, DataStreams.ValueReader valueReader, DataStreams.KeyWriter keyWriter, DataStreams.ValueWriter valueWriter)
		{
			if (keyReader == null || valueReader == null || keyWriter == null || valueWriter == null)
			{
				throw new IllegalArgumentException();
			}
			this.keyReader = keyReader;
			this.valueReader = valueReader;
			this.keyWriter = keyWriter;
			this.valueWriter = valueWriter;
		}
		
		@Override
		public Object createPersistableKey(DataInput source) throws IOException
		{
			Object key = keyReader.createPersistableKey(source);
			return key;
		}
		
		@Override
		public Object createPersistableValue(DataInput source) throws IOException
		{
			Object val = valueReader.createPersistableValue(source);
			return val;
		}
		
		@Override
		public void writePersistableKey(DataOutput sink, Object key) throws IOException
		{
			keyWriter.writePersistableKey(sink, key);
		}
		
		@Override
		public void writePersistableValue(DataOutput sink, Object val) throws IOException
		{
			valueWriter.writePersistableValue(sink, val);
		}
		
	}
	
	/**
	 * Value-only counterpart of DelegatingPersistor, extended by CollectionPersistor.
	 */
	public static abstract class ValueDelegatingPersistor implements DataStreams.ValueReader, DataStreams.ValueWriter
	{
		
		private final DataStreams.ValueReader valueReader;
		private final DataStreams.ValueWriter valueWriter;
		
		public ValueDelegatingPersistor(DataStreams.ValueReader valueReader, DataStreams.ValueWriter valueWriter)
		{
			if (valueReader == null || valueWriter == null)
			{
				throw new IllegalArgumentException();
			}
			this.valueReader = valueReader;
			this.valueWriter = valueWriter;
		}
		
		@Override
		public Object createPersistableValue(DataInput source) throws IOException
		{
			Object val = valueReader.createPersistableValue(source);
			return val;
		}
		
		@Override
		public void writePersistableValue(DataOutput sink, Object val) throws IOException
		{
			valueWriter.writePersistableValue(sink, val);
		}
		
	}
	
	public static class StringValuePersistor implements DataStreams.ValueReader, DataStreams.ValueWriter
	{
		
		@Override
		public String createPersistableValue(DataInput source) throws IOException
		{
			return source.readUTF();
		}
		
		/**
		 * writeUTF uses modified UTF-8 with a two-byte length prefix, so an encoded string over
		 * 65535 bytes throws UTFDataFormatException.
		 */
		public void writeString(DataOutput sink, String str) throws IOException
		{
			sink.writeUTF(str);
		}
		
		@Override
		public void writePersistableValue(DataOutput sink, Object val) throws IOException
		{
			String str = (String) val;
			writeString(sink, str);
		}
		
	}
	
	/**
	 * Abstract only in declaration; it already implements both key roles with readUTF and
	 * writeUTF.
	 */
	public static abstract class StringKeyPersistor implements DataStreams.KeyReader, DataStreams.KeyWriter
	{
		
		@Override
		public String createPersistableKey(DataInput source) throws IOException
		{
			return source.readUTF();
		}
		
		public void writeString(DataOutput sink, String str) throws IOException
		{
			sink.writeUTF(str);
		}
		
		@Override
		public void writePersistableKey(DataOutput sink, Object key) throws IOException
		{
			String str = (String) key;
			writeString(sink, str);
		}
		
	}
	
	/**
	 * Binds reading to one value class: DataStreams.readInstanceUnchecked builds an instance of it
	 * from the stream, and the result is cast to Externalizer.
	 */
	public static class ClassValuePersistor implements DataStreams.ValueReader, DataStreams.ValueWriter
	{
		
		private final Class valueClass;
		
		public ClassValuePersistor(Class valueClass)
		{
			if (valueClass == null)
			{
				throw new IllegalArgumentException();
			}
			this.valueClass = valueClass;
		}
		
		@Override
		public Externalizer createPersistableValue(DataInput source) throws IOException
		{
			return (Externalizer) DataStreams.readInstanceUnchecked(this.valueClass, source);
		}
		
		public void writeValue(DataOutput sink, Externalizer valueExter) throws IOException
		{
			valueExter.externalize(sink);
		}
		
		@Override
		public void writePersistableValue(DataOutput sink, Object val) throws IOException
		{
			// A value that is not an Externalizer throws ClassCastException.
			writeValue(sink, (Externalizer) val);
		}
	}
}
