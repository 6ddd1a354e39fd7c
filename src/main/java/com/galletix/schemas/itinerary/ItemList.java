/*
 * Holds a raw item list that is created empty on first access; getContactList returns that same
 * list.
 */
package com.galletix.schemas.itinerary;

import java.util.ArrayList;
import java.util.List;

public class ItemList {

	protected List items;
	
	public List getItems(){
		if (items == null){
			items = new ArrayList();
		}
		return items;
	}

	public List getContactList() {
		return getItems();
	}
}
