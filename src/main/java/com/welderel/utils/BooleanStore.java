/*
 * Persistent map store of Boolean values. Its serializer writes each value as a single byte
 * through DataOutput.writeBoolean and reads it back with readBoolean.
 */
package com.welderel.utils;

import android.content.Context;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class BooleanStore extends PersistentMapStore
{
	public BooleanStore(Context context, String fileName)
	{
		super (context, fileName, new BooleanSerializer());
	}

	static final class BooleanSerializer extends PersistentMapStore.MapValueFactory
	{
		public void writeValue(DataOutput output, Boolean value) throws IOException
		{
			output.writeBoolean(value);
		}

		@Override
		public Boolean createPersistableValue(DataInput input) throws IOException
		{
			return input.readBoolean();
		}

		@Override
		public void writePersistableValue(DataOutput stream, Object value) throws IOException
		{
			// The cast needs a Boolean value; any other type throws ClassCastException.
			writeValue(stream, (Boolean)value);
		}
	}
}
