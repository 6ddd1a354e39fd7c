/*
 * Describes a named group of HtmlPageParam entries with a flag and a code, and persists name,
 * flag, code and then the parameter list. It serves as its own collection reader, creating each
 * parameter with the no-arg constructor and internalize. The list is created on the first
 * addParam, so getParams returns null before that unless internalize has set it.
 */
package com.galletix.schemas.itinerary;

import androidx.annotation.Keep;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.Persistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;

public class HtmlPageParamsGroup implements Persistable, DataStreams.CollectionReader {
	private ArrayList params;
	private String name;
	private boolean flag = false;
	private String code;

	@Keep
	public HtmlPageParamsGroup() {
	}

	public void addParam(HtmlPageParam param) {
		ArrayList paramList = params;
		if (null == paramList) {
			paramList = new ArrayList();
			this.params = paramList;
		}
		paramList.add(param);
	}

	@Override
	public ArrayList createPersistableCollection() {
		return new ArrayList();
	}

	@Override
	public HtmlPageParam createPersistableValue(DataInput in) throws IOException {
		HtmlPageParam param = new HtmlPageParam();
		param.internalize(in);
		return param;
	}

	public ArrayList getParams() {
		return params;
	}

	@Override
	public void externalize(DataOutput out) throws IOException {
		DataStreams.writeNullableString(out, name);
		DataStreams.writeBoolean(out, flag);
		DataStreams.writeNullableString(out, code);
		DataStreams.writeList(out, params);
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public void internalize(DataInput in) throws IOException {
		name = DataStreams.readNullableString(in);
		flag = DataStreams.readBoolean(in);
		code = DataStreams.readNullableString(in);
		// Must stay last to mirror externalize, which writes the list after the three scalar
		// fields.
		params = (ArrayList) DataStreams.readCollectionInto(this, in, params);
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Takes a boxed value so that null maps to false; Boolean.TRUE gives true.
	 */
	public void setFlag(Boolean flag) {
		this.flag = flag == null ? false : flag.booleanValue();
	}
}
