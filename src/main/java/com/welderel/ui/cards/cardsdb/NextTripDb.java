/*
 * Remembers a set of trip ids, each stored as a key mapped to itself, in a shared persisted store
 * that is loaded once on first use. removeMissing trims the set to the trips in a given list.
 */
package com.welderel.ui.cards.cardsdb;

import android.content.Context;

import com.galletix.schemas.itinerary.Itinerary;
import com.welderel.utils.StringPersistentStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NextTripDb extends StringPersistentStore {
	private volatile static NextTripDb instance;

	
	/**
	 * As a synchronized static method, the whole call already holds the class lock, and the inner
	 * block takes that same lock again.
	 */
	public synchronized static NextTripDb getInstance(Context context){
		if(instance == null){
			synchronized (NextTripDb.class) {
				if(instance == null){
					NextTripDb val = new NextTripDb(context);
					val.load();
					instance = val;
				}
			}
		}
		return instance;
	}
	

	private NextTripDb(Context context){
		super(context, "NextTripDb");
	}
	
	public void putAndSave(String tripid){
		super.put(tripid, tripid);
		super.save();
	}
	
	/**
	 * Removes stored trip ids that are not in the given list of trips.
	 */
	public void removeMissing(Context context, List<Itinerary> trips){
		Set<String> tripIds = new HashSet<String>();
		for(Itinerary trip: trips){
			tripIds.add(trip.getId());
		}
		boolean save = false;
		Iterator entryIter = entryIterator();
		List<String> keys = new ArrayList<String>();
		// Removal waits until iteration ends. With an empty trip list, every stored id is removed
		// and the store is saved.
		while(entryIter.hasNext()){
			String key = (String) ((Map.Entry) entryIter.next()).getKey();
			if(!tripIds.contains(key)){
				keys.add(key);
			}
		}
		for(int i = 0;i < keys.size();++i){
			super.remove(keys.get(i));
			save = true;
		}
		if(save){
			super.save();
		}
	}
}
