/*
 * Persists FlightCardDb values under string keys in one shared store, loaded on first use and
 * written through FlightCardDb's own stream format. putAndSave saves at once, and removeExpired
 * drops every card whose expiry has passed by the settings time source.
 */
package com.welderel.ui.cards.cardsdb;

import android.content.Context;

import com.utils.common.app.SettingsManager;
import com.welderel.utils.PersistentMapStore;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FlightDepartureTimeDb extends PersistentMapStore {
	private static volatile FlightDepartureTimeDb instance;
	
	
	/**
	 * The volatile field and the second null check inside the lock mean only one instance is
	 * built, and load runs before any other thread can see it.
	 */
	public static FlightDepartureTimeDb getInstance(Context context){
		if(instance == null){
			synchronized (FlightDepartureTimeDb.class) {
				if(instance == null){
					FlightDepartureTimeDb val = new FlightDepartureTimeDb(context);
					val.load();
					instance = val;
				}
			}
		}
		return instance;
	}
	
	private FlightDepartureTimeDb(Context context){
		super(context, "FlightDepartureTimeFileManager.db", new FlightCardSerializer());
	}
	
	public void putAndSave(String key, FlightCardDb value){
		super.put(key, value);
		super.save();
	}
	
	public void removeExpired(Context context){
		long now = SettingsManager.getInstance(context).getTimeSource().getCurrentTimeMillis();
		Iterator entryIter = entryIterator();
		List<String> keys = new ArrayList<String>();
		// Keys are collected first and removed after the loop, so the map is not changed while its
		// iterator is in use.
		while(entryIter.hasNext()){
			Map.Entry entry = (Map.Entry) entryIter.next();
			String key = (String) entry.getKey();
			if(((FlightCardDb) entry.getValue()).getExpiresAt() < now){
				keys.add(key);
			}
		}
		boolean save = false;
		for(int i = 0;i < keys.size();++i){
			super.remove(keys.get(i));
			save = true;
		}
		// Saves only when at least one card was removed. A card expiring exactly at now is kept,
		// because the test is strict.
		if(save){
			super.save();
		}
	}
	
	public FlightCardDb getFlightCard(String key) {
		return (FlightCardDb) super.get(key);
	}
	
	public boolean hasFlightCard(String key){
		return super.contains(key);
	}
	
	static class FlightCardSerializer extends MapValueFactory {

		public void writeValue(DataOutput out, FlightCardDb value) throws IOException {
			value.externalize(out);
		}

		@Override
		public void writePersistableValue(DataOutput out, Object value) throws IOException {
			writeValue(out, (FlightCardDb) value);
		}

		@Override
		public FlightCardDb createPersistableValue(DataInput in) throws IOException {
			FlightCardDb ans = new FlightCardDb();
			ans.internalize(in);
			return ans;
		}
		
	}
}
