/*
 * Groups a nullable list of ClientGDSInfo entries under an optional name; a null list means unset
 * and is distinct from an empty one. The list can be supplied whole, built element by element with
 * addToClientGDSInfos, or deep-copied from another GDS. equals compares lists with List.equals, so
 * element order and each element's equals decide the result. externalize and internalize persist
 * the list and then the name.
 */
package com.welderel.thrift.general.model;

import androidx.annotation.Keep;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GDS implements KeepPersistable , Cloneable {

	private List<ClientGDSInfo> clientGDSInfos;
	private String name;

	@Keep
	public GDS() {}

		
	/**
	 * Stores the given list itself, not a copy, so later changes the caller makes to it show up in
	 * this GDS.
	 */
	public GDS(
		List<ClientGDSInfo> clientGDSInfos,
		String name
	)
	{
		this();
		this.clientGDSInfos = clientGDSInfos;
		this.name = name;
	}

	@Override
	public boolean equals(Object that) {
		if (that == null) {
			return false;
		}
		if (that instanceof GDS) {
			return this.equals((GDS) that);
		}
		return false;
	}

	/**
	 * A null list and an empty list are unequal, since presence is a null check. Lists holding
	 * equal elements in a different order are also unequal.
	 */
	public boolean equals(GDS that) {
		if (that == null)
			return false;
		if (that == this)
			return true;

		boolean this_present_clientGDSInfos = true && this.isSetClientGDSInfos();
		boolean that_present_clientGDSInfos = true && that.isSetClientGDSInfos();
		if (this_present_clientGDSInfos || that_present_clientGDSInfos) {
			if (!(this_present_clientGDSInfos && that_present_clientGDSInfos))
				return false;
			if (!this.clientGDSInfos.equals(that.clientGDSInfos))
				return false;
		}

		boolean this_present_name = true && this.isSetName();
		boolean that_present_name = true && that.isSetName();
		if (this_present_name || that_present_name) {
			if (!(this_present_name && that_present_name))
				return false;
			if (!this.name.equals(that.name))
				return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		return 0;
	}

	/**
	 * Builds a new ArrayList and copies each entry through ClientGDSInfo's copy constructor, so
	 * the copy shares neither the list nor its elements with other. An empty source list yields an
	 * empty list, not null.
	 */
	public GDS(GDS other) {
		if (other.isSetClientGDSInfos()) {
			List<ClientGDSInfo> __this__clientGDSInfos = new ArrayList<ClientGDSInfo>(other.clientGDSInfos.size());
			for (ClientGDSInfo other_element : other.clientGDSInfos) {
				__this__clientGDSInfos.add(new ClientGDSInfo(other_element));
			}
			this.clientGDSInfos = __this__clientGDSInfos;
		}
		if (other.isSetName()) {
			this.name = other.name;
		}
	}

	public GDS deepCopy() {
		return new GDS(this);
	}


	
	public void clear() {
		this.clientGDSInfos = null;
		this.name = null;
	}

	/**
	 * Reports 0 for an unset list, while the iterator getter returns null in that case, so code
	 * that iterates must check for null.
	 */
	public int getClientGDSInfosSize() {
		return (this.clientGDSInfos == null) ? 0 : this.clientGDSInfos.size();
	}

	public Iterator<ClientGDSInfo> getClientGDSInfosIterator() {
		return (this.clientGDSInfos == null) ? null : this.clientGDSInfos.iterator();
	}

	/**
	 * Creates the list on the first add. A list passed to setClientGDSInfos is added to directly,
	 * so it must accept additions.
	 */
	public void addToClientGDSInfos(ClientGDSInfo elem) {
		if (this.clientGDSInfos == null) {
			this.clientGDSInfos = new ArrayList<ClientGDSInfo>();
		}
		this.clientGDSInfos.add(elem);
	}

	public List<ClientGDSInfo> getClientGDSInfos() {
		return this.clientGDSInfos;
	}

	public void setClientGDSInfos(List<ClientGDSInfo> clientGDSInfos) {
		this.clientGDSInfos = clientGDSInfos;
	}

	public void unsetClientGDSInfos() {
		this.clientGDSInfos = null;
	}

	public boolean isSetClientGDSInfos() {
		return this.clientGDSInfos != null;
	}

	public void setClientGDSInfosIsSet(boolean value) {
		if (!value) {
			this.clientGDSInfos = null;
		}
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void unsetName() {
		this.name = null;
	}

	public boolean isSetName() {
		return this.name != null;
	}

	public void setNameIsSet(boolean value) {
		if (!value) {
			this.name = null;
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("GDS(");
		boolean first = true;

		sb.append("clientGDSInfos:");
		if (this.clientGDSInfos == null) {
			sb.append("null");
		} else {
			sb.append(this.clientGDSInfos);
		}
		first = false;
		if (!first) sb.append(", ");
		sb.append("name:");
		if (this.name == null) {
			sb.append("null");
		} else {
			sb.append(this.name);
		}
		first = false;
		sb.append(")");
		return sb.toString();
	}

	/**
	 * The list is written first and the name second; internalize reads them in that same order, so
	 * the two methods must change together.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void externalize(DataOutput out) throws IOException {
		DataStreams.writeExternalizableCollection(out, clientGDSInfos);
		DataStreams.writeNullableString(out, name);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void internalize(DataInput in) throws IOException {
		clientGDSInfos = DataStreams.readArrayList(ClientGDSInfo.class, in, 0);
		name = DataStreams.readNullableString(in);
	}

}
