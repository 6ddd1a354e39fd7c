/*
 * Keeps one PollingTaskDataMap in memory and stores it in an app file laid out as a big-endian
 * magic int, a big-endian flags int, then a version int, a null flag and the map's own
 * externalized body, with that last part GZIP-compressed when the flags ask for it. getDataMap
 * loads the file lazily on first use and falls back to the subclass's createEmptyDataMap when
 * nothing can be read. Every public method works on that shared cached map, and the changing ones
 * write the whole map back through saveDataMap. setContext must run before the first access;
 * otherwise the load fails, an empty map is cached and the file is not read again.
 */
package com.welderel.polling;

import android.content.Context;

import com.utils.common.utils.AppFile;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.Externalizer;
import com.utils.common.utils.log.AppLog;
import com.welderel.common.utils.MathUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public abstract class PollingDataStore {

	private static final String TAG = "a";

	private final String fileName;

	private final int magic;
	private final int version;
	private final int flags;
	/**
	 * Buffer size used for both the buffered input and the buffered output stream.
	 */
	private final int bufferSize;

	private PollingTaskDataMap dataMap;

	private Context context = null;

	protected PollingDataStore(int bufferSize, String fileName, int magic, int version, boolean compress) {
		// A non-positive request falls back to 2048, so 0 or -5 gives 2048; any other value goes
		// through MathUtils.clamp with the bounds 256 and 1024 * 1024.
		if (bufferSize <= 0) bufferSize = 2048; else bufferSize = MathUtils.clamp(256, bufferSize, 1024 * 1024);
		this.bufferSize = bufferSize;
		this.fileName = fileName;
		this.magic = magic;
		this.version = version;
		// Only bit value 2 is ever set here, and hasCompressionFlag tests for exactly that bit on
		// both the read and the write path.
		this.flags = compress ? 2 : 0;
	}

	/**
	 * Returns null when the file's null flag says no map was written, and throws IOException on a
	 * wrong magic number or a different version.
	 */
	private PollingTaskDataMap loadDataMap(String fileName, int magic, int currentVersion) throws IOException {
		if(this.context == null) {
			throw new IllegalStateException();
		}

		PollingTaskDataMap dataMap = null;

		InputStream fileInputStream = null;
		try {
			fileInputStream = new AppFile(context, fileName).openInputStream();
			InputStream in = fileInputStream;
			in = new BufferedInputStream(in, bufferSize);

			DataInputStream dataIn = null;
			// Magic and flags are read straight from the buffered stream before any GZIP wrapper,
			// matching writeDataMap, which writes both of them uncompressed.
			try {
				// read magic number
				if (DataStreams.readIntBigEndian(in) != magic) throw new IOException("corrupt");

				// read flags
				int flags = DataStreams.readIntBigEndian(in);

				// determine flags
				boolean compressed = hasCompressionFlag(flags & 3);

				if (compressed) {
					// wrap with GZIP decompressor
					in = new GZIPInputStream(in); // may throw IOException
				}
				dataIn = new DataInputStream(in);

				// read version
				int version = dataIn.readInt();
				// handleVersionMismatch always throws, so a file from any other version ends as a
				// failed load and getDataMap replaces it with an empty map.
				if (version != currentVersion) {
					dataMap = handleVersionMismatch(version, currentVersion, dataIn);

				} else {
					// A false null flag leaves dataMap null, which getDataMap also turns into an
					// empty map.
					if (DataStreams.readNullFlag(dataIn)) {
						// read data map
						dataMap = readDataMap(dataIn);
					}
				}
			} finally {
				DataStreams.closeQuietly(dataIn);
			}
		} finally {
			// The file stream is closed again here because the wrapping steps can throw before
			// dataIn exists; in that case closing dataIn above does nothing.
			DataStreams.closeQuietly(fileInputStream);
		}

		return dataMap;
	}

	private PollingTaskDataMap loadDefaultDataMap() throws IOException {
		// load data file
		PollingTaskDataMap dataMap = loadDataMap(fileName, magic, version);
		return dataMap;
	}

	private PollingTaskDataMap readDataMap(DataInputStream dataIn) throws IOException {
		// initial dataMap
		PollingTaskDataMap dataMap = createEmptyDataMap();
		dataMap.internalize(dataIn);
		return dataMap;
	}

	/**
	 * Mirrors loadDataMap field for field, so any change to the order of magic, flags, version or
	 * null flag must be made in both methods.
	 */
	private void writeDataMap(Externalizer dataMap, String fileName, int magic, int currentVersion) throws IOException {
		if(this.context == null) {
			throw new IllegalStateException();
		}

		OutputStream fileOut = null;
		try {
			fileOut = new AppFile(context, fileName).openOutputStream();
			OutputStream out = fileOut;
			out = new BufferedOutputStream(out, bufferSize);

			DataOutputStream dataOut = null;
			try {
				// determine flags
				boolean compressed = hasCompressionFlag(flags);

				// write magic number
				DataStreams.writeIntBigEndian(out, magic);
				// write flags
				DataStreams.writeIntBigEndian(out, flags);
				if (compressed) {
					// wrap with GZIP compressor
					out = new GZIPOutputStream(out); // may throw IOException
				}
				dataOut = new DataOutputStream(out);

				// write current version
				dataOut.writeInt(currentVersion);
				// write data map
				if (DataStreams.writeNullFlag(dataOut, dataMap)) {
					dataMap.externalize(dataOut);
				}
			} finally {
				// dataOut is flushed and closed first so that the GZIP trailer and the buffered
				// bytes reach the file before the underlying file stream is closed.
				DataStreams.flushAndClose(dataOut);
			}
		} finally {
			DataStreams.flushAndClose(fileOut);
		}
	}

	private void saveToFile(PollingTaskDataMap dataMap) throws IOException {
		writeDataMap(dataMap, fileName, magic, version);
	}

	private PollingTaskDataMap handleVersionMismatch(int readVersion, int currentVersion, DataInputStream dataIn) throws IOException {
		// other versions are not migrated
		throw new IOException("corrupt");
	}

	/**
	 * Masks the single compression bit: flags 3 gives 3 & 2 = 2, which is true, while flags 1
	 * gives 0, which is false.
	 */
	protected static final boolean hasCompressionFlag(int flags) {
		return (flags & 2) == 2; // GZIP compression flag
	}

	/**
	 * Any failure is swallowed: a missing file is ignored silently, an IOException is logged at
	 * info level, and anything else is logged as a warning.
	 */
	private PollingTaskDataMap getDataMap() {
		PollingTaskDataMap dataMap = this.dataMap;
		if (dataMap == null) {
			try {
				// lazy-load on first access
				dataMap = loadDefaultDataMap();
			} catch (FileNotFoundException e) {
				// a missing file is not reported
			} catch (IOException e) {
				if(AppLog.isInfoEnabled()) AppLog.info(TAG, (new StringBuilder()).append("Failed to load pollingTaskDataMap: ").append(e).toString());
			} catch (Exception e) {
				AppLog.warnWithThrowable(TAG, (new StringBuilder()).append("Unexpected error while loading pollingTaskDataMap: ").append(e.getMessage()).toString(), e);
			}
			if (dataMap == null) {
				dataMap = createEmptyDataMap();
			}

			// The map is cached even when it is the empty fallback, so a failed load is not
			// retried on a later call.
			this.dataMap = dataMap;
		}
		return dataMap;
	}

	/**
	 * The cached map is replaced before the write, so on failure the in-memory change stays and
	 * only the false result reports that the file is stale.
	 */
	private boolean saveDataMap(PollingTaskDataMap dataMap) {
		try {
			if (this.dataMap != dataMap) {
				this.dataMap = dataMap;
			}

			saveToFile(dataMap);
			return true;

		} catch (IOException e) {
			if(AppLog.isInfoEnabled()) AppLog.info(TAG, (new StringBuilder()).append("Failed to save taskDataMap: ").append(e).toString());
		} catch (Exception e) {
			AppLog.warnWithThrowable(TAG, (new StringBuilder()).append("Unexpected error while saving taskDataMap: ").append(e.getMessage()).toString(), e);
		}
		return false;
	}

	/**
	 * Returns true without writing when the key had no record, and otherwise returns the outcome
	 * of the save.
	 */
	public boolean removeTask(PollingTaskKey key) {
		PollingTaskDataMap dataMap = getDataMap();
		if (dataMap.removeRecord(key)) {
			// save needed
			return saveDataMap(dataMap);
		} else {
			// no save needed
			return true;
		}
	}

	protected abstract PollingTaskDataMap createEmptyDataMap();

	/**
	 * Writes when copyRecordsInto reports true or when alwaysSave is set; otherwise returns true
	 * without touching the file.
	 */
	public boolean updateTasks(LinkedHashMap map, boolean alwaysSave) {
		PollingTaskDataMap dataMap = getDataMap();
		if (dataMap.copyRecordsInto(map)) {
			return saveDataMap(dataMap);
		} else {
			if (alwaysSave) {
				return saveDataMap(dataMap);
			} else {
				return true;
			}
		}
	}

	/**
	 * Writes only when resetPendingState reports a reset, and turns a failed save into an
	 * IOException.
	 */
	public void flush() throws IOException {
		PollingTaskDataMap dataMap = getDataMap();
		boolean didReset = dataMap.resetPendingState();
		if (didReset) {
			if (!saveDataMap(dataMap)) {
				throw new IOException("Failed to save");
			}
		}
	}

	public boolean hasTasks() {
		PollingTaskDataMap taskDataMap = this.getDataMap();
		return !taskDataMap.hasNoRecords();
	}

	/**
	 * Unlike hasTasks, this never triggers a load: it is false both before the first load and when
	 * the loaded map has no records.
	 */
	public boolean isLoaded() {
		PollingTaskDataMap dataMap = this.dataMap;
		return dataMap != null && !dataMap.hasNoRecords();
	}

	public void setContext(Context context) {
		if(context == null) {
			throw new IllegalArgumentException();
		}
		this.context = context;
	}

	/**
	 * Always saves; with preventSleep set, setEnabled(false) is applied to the map before it is
	 * written.
	 */
	public boolean addRecord(PollingTaskRecord record, boolean preventSleep) {
		PollingTaskDataMap dataMap = getDataMap();
		dataMap.addRecord(record);
		if(preventSleep) {
			dataMap.setEnabled(false);
		}
		return saveDataMap(dataMap);
	}
}
