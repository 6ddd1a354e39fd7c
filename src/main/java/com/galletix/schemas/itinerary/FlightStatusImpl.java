/*
 * Holds one flight status as three strings and exposes them through the Described getters: the
 * status code serves as both title and subtitle, the category as description and the color as
 * footnote. The static helpers test those getters case-insensitively, so they work on any
 * Described, and orEmpty swaps null for a shared instance whose getters all return null. Instances
 * persist through Persistable, writing and reading status code, color and category in that fixed
 * order.
 */
package com.galletix.schemas.itinerary;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.Persistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class FlightStatusImpl implements Described, Persistable {
	/**
	 * Shared instance returned by orEmpty; since every getter returns null, isGreen, isRed and
	 * isLxOrDcsn all give false for it.
	 */
	public final static EmptyFlightStatus EMPTY = new EmptyFlightStatus();
	
	private String category;

	private String color;

	private String statusCode;
	
	/**
	 * Reads the description, which FlightStatusImpl fills from the category, not from the status
	 * code.
	 */
	public static boolean isLxOrDcsn(final Described status) {
		return null != status && isLxOrDcsnCode(status.getDescription());
	}

	public static boolean isLxOrDcsnCode(final String categoryCode) {
		return "LX".equalsIgnoreCase(categoryCode)
				|| "DCSN".equalsIgnoreCase(categoryCode);
	}

	/**
	 * Reads the footnote, which holds the color; a null status or a null color gives false.
	 */
	public static boolean isGreen(final Described status) {
		return null != status && isGreenCode(status.getFootnote());
	}

	public static boolean isGreenCode(String colorCode) {
		return "GREEN".equalsIgnoreCase(colorCode);
	}
	
	public static boolean isRed(final Described status) {
		return null != status && isRedCode(status.getFootnote());
	}

	public static boolean isRedCode(String colorCode) {
		return "RED".equalsIgnoreCase(colorCode);
	}
	
	public static final Described orEmpty(final Described flightStatus) {
		return flightStatus == null ? EMPTY : flightStatus;
	}
	
	@Override
	public String getTitle() {
		return statusCode;
	}

	@Override
	public String getSubtitle() {
		return statusCode;
	}

	@Override
	public String getDescription() {
		return category;
	}
	
	@Override
	public String getFootnote() {
		return color;
	}

	@Override
	public void externalize(DataOutput out) throws IOException {
		// This order must match internalize and differs from the field declaration order, so a
		// reordering here needs the same change there.
		DataStreams.writeNullableString(out, statusCode);
		DataStreams.writeNullableString(out, color);
		DataStreams.writeNullableString(out, category);
	}

	@Override
	public void internalize(DataInput in) throws IOException {
		statusCode = DataStreams.readNullableString(in);
		color = DataStreams.readNullableString(in);
		category = DataStreams.readNullableString(in);
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	static final class EmptyFlightStatus implements Described {
		@Override
		public String getTitle() {
			return null;
		}

		@Override
		public String getSubtitle() {
			return null;
		}

		@Override
		public String getDescription() {
			return null;
		}

		@Override
		public String getFootnote() {
			return null;
		}
	}
}
