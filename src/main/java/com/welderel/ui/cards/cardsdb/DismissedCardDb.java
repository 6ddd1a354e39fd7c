/*
 * Keeps a persisted map from a string key to a long time in milliseconds, and treats a key as
 * dismissed until the settings time source passes that time. One lazily loaded instance is shared,
 * and every change is saved at once.
 */
package com.welderel.ui.cards.cardsdb;

import android.content.Context;

import com.utils.common.app.SettingsManager;
import com.welderel.utils.PersistentMapStore;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class DismissedCardDb extends PersistentMapStore {
	private volatile static DismissedCardDb instance;
	
	
	private DismissedCardDb(Context context){
		super(context, "DismissedCards.Db", new LongSerializer());
	}
	
	/**
	 * Double-checked locking on the volatile field. The store is loaded before it is published, so
	 * no thread can get an instance that has not read its file.
	 */
	public static DismissedCardDb getInstance(Context context){
		if(instance == null){
			synchronized (DismissedCardDb.class) {
				if(instance == null){
					DismissedCardDb val = new DismissedCardDb(context);
					val.load();
					instance = val;
				}
			}
		}
		return instance;
	}
	
	public void putAndSave(String key, long value) {
		super.put(key, value);
		super.save();
	}
	
	/**
	 * Returns whether the key is stored and not yet expired; expired entries are removed.
	 */
	public boolean isDismissed(String tripid, Context context){
		Long storedVal = (Long) super.get(tripid);
		boolean val = storedVal != null;
		if(val){
			long now = SettingsManager.getInstance(context).getTimeSource().getCurrentTimeMillis();
			// The test is strict. A stored 1000 with now at 1500 removes and saves the entry, but
			// with now exactly 1000 the key still counts as dismissed.
			if(storedVal < now){
				super.remove(tripid);
				super.save();
				val = false;
			}
		}
		return val;
	}
	
	static final class LongSerializer extends MapValueFactory {

		@Override
		public Long createPersistableValue(DataInput in) throws IOException {
			return in.readLong();
		}

		public void writeValue(DataOutput out, Long value) throws IOException {
			out.writeLong(value);
		}

		@Override
		public void writePersistableValue(DataOutput out, Object value) throws IOException {
			writeValue(out, (Long) value);
		}
	}

}
