/*
 * Wraps a single ManualBookingItem, which ManualBookingNotification returns from createItem. The
 * no-argument constructor leaves the item null until setItem is called.
 */
package com.welderel.push.item;

import com.utils.common.utils.download.LoadedInRuntime;

public class ManualBookingWrapper implements LoadedInRuntime {
	
	private ManualBookingItem mItem;
	
	public ManualBookingWrapper(ManualBookingItem aItem){
		mItem = aItem;
	}
	public ManualBookingWrapper(){}
	public ManualBookingItem getItem(){
		return mItem;
	}
	public void setItem(ManualBookingItem aItem){
		mItem = aItem;
	}

}
