/*
 * Mutable holder for one-way search results: a reason code, flight and option lists, a bundle, and
 * outbound and inbound package wrappers. Each field starts null and changes only through its
 * setter, so any getter returns null until the matching setter has run.
 */
package flight.dorrovik.oneway;

import flight.dorrovik.apigateway.DorroVikBundle;
import flight.dorrovik.apigateway.DorroVikFlightPackageWrapper;

import hotel.pojo.reasoncode.ReasonCode;

import java.util.ArrayList;

public class DorroVikSearchState {
	private ReasonCode reasonCode;	
	/**
	 * Read directly as a field, since no getter exists; written through setFlights.
	 */
	public ArrayList flights;
	private ArrayList options;
	private DorroVikBundle bundle;
	private DorroVikFlightPackageWrapper outboundPackage;
	private DorroVikFlightPackageWrapper inboundPackage;

	public ReasonCode getReasonCode() {
		return reasonCode;
	}

	public DorroVikFlightPackageWrapper getInboundPackage() {
		return inboundPackage;
	}

	public DorroVikBundle getBundle() {
		return bundle;
	}

	public ArrayList getOptions() {
		return options;
	}

	public DorroVikFlightPackageWrapper getOutboundPackage() {
		return outboundPackage;
	}

	/**
	 * Keeps the caller's list reference as given, so later changes to that list show through here.
	 */
	public void setFlights(ArrayList flights) {
		this.flights = flights;
	}

	public void setReasonCode(ReasonCode reasonCode) {
		this.reasonCode = reasonCode;
	}


	public void setInboundPackage(DorroVikFlightPackageWrapper inboundPackage) {
		this.inboundPackage = inboundPackage;
	}

	public void setBundle(DorroVikBundle bundle) {
		this.bundle = bundle;
	}

	/**
	 * Stores the reference as passed; no copy is made.
	 */
	public void setOptions(ArrayList options) {
		this.options = options;
	}

	public void setOutboundPackage(DorroVikFlightPackageWrapper outboundPackage) {
		this.outboundPackage = outboundPackage;
	}
}
