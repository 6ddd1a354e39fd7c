/*
 * A single name/value pair persisted as two nullable strings, name first; internalize reads them
 * back in the same order that externalize writes them.
 */
package com.galletix.schemas;

import androidx.annotation.Keep;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class ExtraInfo implements KeepPersistable {

	private String name;
	private String value;

	@Keep
	public ExtraInfo() {
	}
	
	@Override
	public void externalize(DataOutput out) throws IOException {
		DataStreams.writeNullableString(out, name);
		DataStreams.writeNullableString(out, value);
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	@Override
	public void internalize(DataInput in) throws IOException {
		name = DataStreams.readNullableString(in);
		value = DataStreams.readNullableString(in);
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
