/*
 * Collects HtmlPageParamsGroup objects in a list and persists that list through DataStreams,
 * acting as its own collection reader: on read it supplies the empty list and builds each group by
 * constructing it and calling internalize.
 */
package com.galletix.schemas.itinerary;

import androidx.annotation.Keep;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.Persistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;

public class HtmlPageParams implements Persistable, DataStreams.CollectionReader {
	/**
	 * Stays null until addGroup or internalize sets it, so getGroups can return null.
	 */
	private ArrayList groups;

	@Keep
	public HtmlPageParams() {
	}

	public void addGroup(HtmlPageParamsGroup group) {
		ArrayList groupList = groups;
		if (null == groupList) {
			groupList = new ArrayList();
			this.groups = groupList;
		}

		groupList.add(group);
	}

	@Override
	public ArrayList createPersistableCollection() {
		return new ArrayList();
	}

	@Override
	public HtmlPageParamsGroup createPersistableValue(DataInput in) throws IOException {
		HtmlPageParamsGroup group = new HtmlPageParamsGroup();
		group.internalize(in);
		return group;
	}

	public ArrayList getGroups() {
		return groups;
	}

	@Override
	public void externalize(DataOutput out) throws IOException {
		DataStreams.writeList(out, groups);
	}

	@Override
	public void internalize(DataInput in) throws IOException {
		// Passes the current list in and keeps whatever collection DataStreams returns.
		this.groups = (ArrayList) DataStreams.readCollectionInto(this, in, groups);
	}
}
