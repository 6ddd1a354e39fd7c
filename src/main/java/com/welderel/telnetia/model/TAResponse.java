/*
 * Gson-mapped body of an arrangee search: the arrangees, the maximum number that may be monitored
 * and a total count. TelneTiaRepository sorts the arrangee list in place. It then either caches
 * the whole response and stores it in trips data, or posts it as a filtered search result.
 */
package com.welderel.telnetia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.utils.common.utils.download.LoadedInRuntime;

import java.io.Serializable;
import java.util.ArrayList;

public class TAResponse implements Serializable, LoadedInRuntime {

	/**
	 * Stays null when the JSON has no "arrangees" member; the repository's logging and sorting
	 * both read it without a check.
	 */
	@Expose
	@SerializedName("arrangees")
	private ArrayList<Arrangee> arrangees = null;

	@Expose
	@SerializedName("maxMonitoredArrangees")
	private Integer maxMonitoredArrangees;

	@Expose
	@SerializedName("totalCount")
	private Integer totalCount;

	public ArrayList<Arrangee> getArrangees() {
		return arrangees;
	}

	public Integer getMaxMonitoredArrangees() {
		return maxMonitoredArrangees;
	}

	public Integer getTotalCount() {
		return totalCount;
	}

	public void setArrangees(ArrayList<Arrangee> arrangees) {
		this.arrangees = arrangees;
	}

	public void setMaxMonitoredArrangees(Integer maxMonitoredArrangees) {
		this.maxMonitoredArrangees = maxMonitoredArrangees;
	}

	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}

}
