/*
 * Converts an ArrayList to a byte array and back through the DataStreams helpers, passing this
 * object in as the reader or writer callback; subclasses supply the format of each element. A null
 * argument to either method yields null without opening any stream.
 */
package com.welderel.utils;

import com.utils.common.utils.DataStreams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

@SuppressWarnings("unchecked")
public abstract class ListSerializer implements DataStreams.CollectionReader, DataStreams.ValueWriter
{
	@Override
	public ArrayList createPersistableCollection()
	{
		return new ArrayList();
	}

	public ArrayList deserialize(byte[] source) throws IOException
	{
		if (source == null) { return null; }

		ByteArrayInputStream byteStream = null;
		DataInputStream inputStream = null;
		ArrayList target;

		try
		{
			byteStream = new ByteArrayInputStream(source);
			inputStream = new DataInputStream(byteStream);

			target = (ArrayList)DataStreams.readCollection(this, inputStream);
		}
		finally
		{
			// Streams are closed whether or not reading throws; an IOException still reaches the
			// caller.
			DataStreams.closeEither(inputStream, byteStream);
		}

		return target;
	}

	public byte[] serialize(ArrayList arrayList) throws IOException
	{
		if (arrayList == null) { return null; }

		ByteArrayOutputStream byteStream = null;
		DataOutputStream outputStream = null;

		try
		{
			byteStream = new ByteArrayOutputStream();
			outputStream = new DataOutputStream(byteStream);

			DataStreams.writePersistableList(this, outputStream, arrayList);
		}
		finally
		{
			DataStreams.closeStreams(outputStream, byteStream);
		}

		// Read after the streams are closed. DataOutputStream keeps no buffer of its own, so every
		// written byte is already in byteStream.
		return byteStream.toByteArray();
	}
}
