/*
 * Carries one named parameter with its value, type and label as nullable strings, persisted in the
 * order name, value, type, label; internalize reads the same order, so the two methods must change
 * together.
 */
package com.galletix.schemas.itinerary;

import androidx.annotation.Keep;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.Persistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class HtmlPageParam implements Persistable {
	private String name;
	private String value;
	private String type;
	private String label;

	/**
	 * The public no-arg constructor is kept through code shrinking; HtmlPageParamsGroup creates
	 * instances with it before calling internalize.
	 */
	@Keep
	public HtmlPageParam() {
	}

	public String getLabel() {
		return label;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String getType() {
		return type;
	}

	@Override
	public void externalize(DataOutput out) throws IOException {
		DataStreams.writeNullableString(out, name);
		DataStreams.writeNullableString(out, value);
		DataStreams.writeNullableString(out, type);
		DataStreams.writeNullableString(out, label);
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public void internalize(DataInput in) throws IOException {
		name = DataStreams.readNullableString(in);
		value = DataStreams.readNullableString(in);
		type = DataStreams.readNullableString(in);
		label = DataStreams.readNullableString(in);
	}
}
