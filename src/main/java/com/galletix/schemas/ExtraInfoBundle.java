/*
 * Collects name/value pairs from ExtraInfo objects into a HashMap that is created on first add,
 * and persists the whole map through the shared map persistor. Until an add or a read from stream,
 * the map is null, so the getters return null or an empty set.
 */
package com.galletix.schemas;

import androidx.annotation.Keep;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;
import com.welderel.utils.Persistors;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

public class ExtraInfoBundle implements KeepPersistable {

	private HashMap<String, String> extraInfos;

	@Keep
	public ExtraInfoBundle() {
	}

	public void addExtraInfo(ExtraInfo extraInfo) {
		HashMap<String, String> extraInfosLocal;
		if (extraInfo != null) {
			extraInfosLocal = extraInfos;
			if (extraInfosLocal == null) {
				extraInfosLocal = new HashMap<>();
				extraInfos = extraInfosLocal;
			}
			// A later pair with the same name replaces the earlier value, and HashMap accepts a
			// null name or value.
			extraInfosLocal.put(extraInfo.getName(), extraInfo.getValue());
		}
	}

	@Override
	public void externalize(DataOutput out) throws IOException {
		DataStreams.writePersistableMap(Persistors.getMapPersistor(), out, extraInfos);
	}

	public String getExtraInfo(String name) {
		HashMap<String, String> extraInfos = this.extraInfos;
		if (extraInfos == null) {
			return null;
		}

		return extraInfos.get(name);
	}

	public Set<String> getExtraInfoNames() {
		HashMap<String, String> extraInfos = this.extraInfos;
		if (extraInfos == null) {
			return Collections.emptySet();
		}

		// The live key set is returned, so removing a name from it also removes that entry from
		// the bundle.
		return extraInfos.keySet();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void internalize(DataInput in) throws IOException {
		extraInfos = (HashMap<String, String>) DataStreams.readMap(Persistors.getMapPersistor(), in);
	}
}
