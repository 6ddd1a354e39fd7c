/*
 * Extends Action with hotel stay details: check-in and check-out dates, a preview image URL and a
 * traveler count. Equality requires the same runtime class and a passing Action.equals before it
 * compares these four fields. Serialization writes the Action part first and then the four fields,
 * and internalize reads them back in that same order.
 */
package com.welderel.tripsapi.scheme;

import androidx.annotation.Keep;

import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class HotelAction extends Action
{
	public LocGmtDate checkInDate;
	public LocGmtDate checkOutDate;
	public String imagePreviewUrl;
	public int numberOfTravelers;

	@Keep
	public HotelAction() {}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		if (!super.equals(o)) return false;

		HotelAction that = (HotelAction) o;

		if (numberOfTravelers != that.numberOfTravelers) return false;
		if (checkInDate != null ? !checkInDate.equals(that.checkInDate) : that.checkInDate != null) return false;
		if (checkOutDate != null ? !checkOutDate.equals(that.checkOutDate) : that.checkOutDate != null) return false;
		return imagePreviewUrl != null ? imagePreviewUrl.equals(that.imagePreviewUrl) : that.imagePreviewUrl == null;
	}

	/**
	 * The dates go through writeExternalizable and the URL through writeNullableString, matching
	 * the readNullableInstance and readNullableString calls in internalize. The int comes last.
	 */
	@Override
	public void externalize(DataOutput output) throws IOException {
		super.externalize(output);
		DataStreams.writeExternalizable(output, checkInDate);
		DataStreams.writeExternalizable(output, checkOutDate);
		DataStreams.writeNullableString(output, imagePreviewUrl);
		output.writeInt(numberOfTravelers);
	}

	@Override
	public void internalize(DataInput input) throws IOException {
		super.internalize(input);
		checkInDate = (LocGmtDate) DataStreams.readNullableInstance(LocGmtDate.class, input);
		checkOutDate = (LocGmtDate) DataStreams.readNullableInstance(LocGmtDate.class, input);
		imagePreviewUrl = DataStreams.readNullableString(input);
		numberOfTravelers = input.readInt();
	}
}
