/*
 * Holds a map of string keys to long counters that can be written to and read from a data stream
 * and carried in a Bundle. putValue creates the map lazily, and internalize replaces it wholesale.
 * fromBundle and saveToBundle use the same key, built from the class name.
 */
package beldezo;

import android.os.Bundle;

import androidx.annotation.Keep;

import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.ExtrasHelper;
import com.welderel.utils.Persistors;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BeldeZoCommonReporting extends Persistors.StringKeyMapPersistor<Long> implements Persistable
{
	private Map<String, Long> values;

	@Keep
	public BeldeZoCommonReporting()
	{
	}

	private Map<String, Long> getOrCreateValues()
	{
		if (values == null)
		{
			values = new HashMap<>();
		}

		return values;
	}

	@Override
	public Long createPersistableValue(DataInput in) throws IOException
	{
		// Each value is read back as one long, matching writeLongValue.
		return in.readLong();
	}

	@Override
	public void externalize(DataOutput out) throws IOException
	{
		DataStreams.writePersistableMap(this, out, values);
	}

	public Long getValue(String key)
	{
		// Returns null for a null key or when nothing was stored yet, without creating the map.
		return key == null || values == null ? null : getOrCreateValues().get(key);
	}

	/**
	 * Returns a new map, so the caller's changes leave the stored counters alone; it is empty when
	 * nothing was stored.
	 */
	public Map<String, Long> copyValues()
	{
		Map<String, Long> out = new HashMap<>();

		if (values != null)
			out.putAll(values);

		return out;
	}

	@Override
	public void internalize(DataInput in) throws IOException
	{
		values = (Map<String, Long>) DataStreams.readMap(this, in);
	}

	public boolean hasValue(String key)
	{
		return getValue(key) != null;
	}

	public void putValue(String key, long value)
	{
		if (key != null)
			getOrCreateValues().put(key, value);
	}

	public void writeLongValue(DataOutput out, Long value) throws IOException
	{
		out.writeLong(value);
	}

	@Override
	public void writePersistableValue(DataOutput out, Object value) throws IOException
	{
		writeLongValue(out, (Long) value);
	}

	public static BeldeZoCommonReporting fromBundle(Bundle args)
	{
		return (BeldeZoCommonReporting) ExtrasHelper.getObject(args, BeldeZoCommonReporting.class.getName() + ".key", BeldeZoCommonReporting.class);
	}

	public static void saveToBundle(Bundle args, BeldeZoCommonReporting commonReporting)
	{
		ExtrasHelper.getExternalizable(args, BeldeZoCommonReporting.class.getName() + ".key", commonReporting);
	}
}
