/*
 * Billing address model persisted field by field through externalize and internalize, which must
 * keep one shared order.
 */
package beldezo.creditcard;

import android.os.Parcel;
import android.os.Parcelable;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class BookingBillingAddress implements KeepPersistable, Parcelable {

	/**
	 * Every field is a string written and read with the nullable-string helpers, so any of them
	 * may be null.
	 */
	public String addressLine1;

	public String addressLine2;
	public String city;
	public String stateProvinceCode;
	public String postalCode;
	public String countryCode;
	public String countryName;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void externalize(DataOutput output) throws IOException {

		DataStreams.writeNullableString(output, addressLine1);
		DataStreams.writeNullableString(output, addressLine2);
		DataStreams.writeNullableString(output, city);
		DataStreams.writeNullableString(output, stateProvinceCode);
		DataStreams.writeNullableString(output, postalCode);
		DataStreams.writeNullableString(output, countryCode);
		DataStreams.writeNullableString(output, countryName);
	}

	@Override
	public void internalize(DataInput input) throws IOException {

		// Must mirror externalize exactly, because reordering here would shift every later field
		// into the wrong property.
		addressLine1 = DataStreams.readNullableString(input);
		addressLine2 = DataStreams.readNullableString(input);
		city = DataStreams.readNullableString(input);
		stateProvinceCode = DataStreams.readNullableString(input);
		postalCode = DataStreams.readNullableString(input);
		countryCode = DataStreams.readNullableString(input);
		countryName = DataStreams.readNullableString(input);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
