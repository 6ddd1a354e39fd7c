/*
 * Saves and loads trip lists, and maps from a string key to trip lists, as binary files through
 * FileStore. The file location is resolved with ExtrasHelper from a base directory, a subfolder
 * and TAG, and the fileName argument goes to FileStore alongside it. A list is written as a null
 * flag, a count, then each Trip externalized in turn. A map is written as a null flag, a count,
 * then for each entry a nullable string key followed by its list in that list form. Each reader
 * mirrors its writer, so the two must change together.
 */
package com.welderel.tripsapi;

import com.galletix.utils.AppContext;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.log.AppLog;
import com.welderel.tripsapi.scheme.Trip;
import com.welderel.utils.FileStore;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class TripsSkeletonStore
{
	// also used as a file name part by ExtrasHelper.getSafeFileName
	private static final String TAG = "c";

	/**
	 * Returns a map from key to trip list. It is empty rather than null when the path cannot be
	 * resolved or nothing loads.
	 */
	public static HashMap loadSkeleton(String baseDir, String subfolder, final String fileName)
	{
		String fullFileName = ExtrasHelper.getSafeFileName(baseDir, subfolder, TAG);
		return loadSkeletonFromFile(fullFileName, fileName);
		
	}

	public static HashMap loadSkeletonFromFile(final String fullFileName, final String fileName)
	{
		HashMap result = new HashMap();

		if (fullFileName == null)
		{
			if (AppLog.isWarnEnabled())
				AppLog.warn(TAG, "readSkeletonFromDbWithName: null filename, ignoring");
		}
		else
		{
			// FileStore calls the reader with the file's stream. A null result leaves the empty
			// map in place.
			HashMap hashMap = (HashMap) FileStore.loadObject(new FileStore.StreamReader()
			{
				@Override
				public HashMap read(InputStream inputStream)
				{
					return readSkeletonFromStream(new DataInputStream(inputStream));
				}
			}, fullFileName, fileName, AppContext.getContext());

			if (hashMap != null)
				result = hashMap;
		}

		return result;
	}

	/**
	 * Unlike loadSkeleton, this returns null rather than an empty list when the path cannot be
	 * resolved or the load yields nothing.
	 */
	public static ArrayList loadTripsList(String baseDir, String subfolder, final String fileName)
	{
		final String fullFileName = ExtrasHelper.getSafeFileName(baseDir, subfolder, TAG);

		if (fullFileName != null)
		{
			ArrayList result = (ArrayList) FileStore.loadObject(new FileStore.StreamReader()
			{
				@Override
				public ArrayList read(InputStream inputStream)
				{
					return readTripsListFromStream(new DataInputStream(inputStream));
				}
			}, fullFileName, fileName, AppContext.getContext());

			if (result != null)
				return result;
		}

		return null;
	}
	
	/**
	 * A stored null list reads back as an empty list. An IOException mid-read is logged and the
	 * trips read so far are returned, so a cut-off file gives a shorter list rather than an error.
	 */
	private static ArrayList readTripsListFromStream(DataInput dataInput)
	{
		ArrayList trips = new ArrayList();

		try
		{
			if (DataStreams.readNullFlag(dataInput))
			{
				int tripsCount = dataInput.readInt();

				for (int i = 0; i < tripsCount; i++)
					trips.add(DataStreams.readNullableInstance(Trip.class, dataInput));
			}
		}
		catch (IOException e)
		{
			if (AppLog.isWarnEnabled())
				AppLog.warnWithThrowable(TAG, "readTripsListFromStream failed", e);
		}

		return trips;
	}

	/**
	 * Keys are read as nullable strings, so a null key written by writeSkeletonToStream comes back
	 * as null. An IOException in the count or a key ends the read, and the entries read so far are
	 * kept.
	 */
	private static HashMap readSkeletonFromStream(DataInput dataInput)
	{
		HashMap dataMap = new HashMap();

		try
		{
			if (DataStreams.readNullFlag(dataInput))
			{
				int accountsCount = dataInput.readInt();

				for (int i = 0; i < accountsCount; i++)
					dataMap.put(DataStreams.readNullableString(dataInput), readTripsListFromStream(dataInput));
			}
		}
		catch (IOException e)
		{
			if (AppLog.isWarnEnabled())
				AppLog.warnWithThrowable(TAG, "readTripsSkeletonFromStream failed", e);
		}

		return dataMap;
	}

	public static void saveSkeleton(HashMap dataMap, String baseDir, String subfolder, String fileName)
	{
		String fullFileName = ExtrasHelper.getSafeFileName(baseDir, subfolder, TAG);
		saveSkeletonToFile(dataMap, fullFileName, fileName);
	}

	/**
	 * If the resolved name is null, the save is skipped with a warning and nothing is written.
	 */
	public static void saveSkeletonToFile(final HashMap dataMap, final String fullFileName, final String fileName)
	{
		if (fullFileName == null)
		{
			if (AppLog.isWarnEnabled())
				AppLog.warn(TAG, "saveSkeletonToDbWithName: null filename, ignoring");
		}
		else
		{
			FileStore.saveObject(new FileStore.StreamWriter()
			{
				@Override
				public void write(OutputStream outputStream)
				{
					writeSkeletonToStream(new DataOutputStream(outputStream), dataMap);
				}
			}, fullFileName, fileName, AppContext.getContext());

			FileStore.printFiles(fileName, AppContext.getContext());
		}
	}

	/**
	 * Unlike saveSkeleton, a null resolved name is skipped here without any warning.
	 */
	public static void saveTripsList(String baseDir, String subfolder, final String fileName, final ArrayList trips)
	{
		final String fullFileName = ExtrasHelper.getSafeFileName(baseDir, subfolder, TAG);

		if (fullFileName != null)
		{
			FileStore.saveObject(new FileStore.StreamWriter()
			{
				@Override
				public void write(OutputStream outputStream)
				{
					writeTripsListToStream(new DataOutputStream(outputStream), trips);
				}
			}, fullFileName, fileName, AppContext.getContext());

			FileStore.printFiles(fileName, AppContext.getContext());
		}
	}

	private static void writeTripsListToStream(DataOutput dataOutput, ArrayList trips)
	{
		try
		{
			// The count and trips are written only when writeNullFlag returns true, which is the
			// case readTripsListFromStream checks with readNullFlag.
			if (DataStreams.writeNullFlag(dataOutput, trips))
			{
				dataOutput.writeInt(trips.size());

				// Each element is cast to Trip. Any exception, including a failed cast, is logged
				// and stops the write with what has been written so far.
				for (Object trip : trips)
					DataStreams.writeExternalizable(dataOutput, (Trip) trip);
			}
		}
		catch (Exception e)
		{
			if (AppLog.isWarnEnabled())
				AppLog.warnWithThrowable(TAG, "writeTripsListToStream failed", e);
		}
	}

	private static void writeSkeletonToStream(DataOutput dataOutput, Map dataMap)
	{
		try
		{
			if (DataStreams.writeNullFlag(dataOutput, dataMap))
			{
				// The count is the map size, so the reader expects exactly that many key and list
				// pairs.
				dataOutput.writeInt(dataMap.size());

				for (Object o : dataMap.entrySet())
				{
					Map.Entry me = (Map.Entry) o;
					DataStreams.writeNullableString(dataOutput, (String) me.getKey());
					writeTripsListToStream(dataOutput, (ArrayList) me.getValue());
				}
			}
		}
		catch (IOException e)
		{
			if (AppLog.isWarnEnabled())
				AppLog.warnWithThrowable(TAG, "writeTripsSkeletonToStream failed", e);
		}
	}

}
