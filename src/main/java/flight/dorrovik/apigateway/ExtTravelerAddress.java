/*
 * Stores a postal address as six strings (two address lines, city, country code, postal code and
 * state or province code) and persists them in exactly that order. ExtTravelerPersonalIds nests
 * one of these, so its bytes sit in the middle of that record's stream, and any change to the
 * count or order here shifts everything read after it.
 */
package flight.dorrovik.apigateway;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class ExtTravelerAddress implements KeepPersistable {

    public String addressLine1;
    public String addressLine2;
    public String city;
    public String countryCode;
    public String postalCode;
    public String stateProvinceCode;

    @Override
    public void externalize(DataOutput data) throws IOException {
        DataStreams.writeNullableString(data, addressLine1);
        DataStreams.writeNullableString(data, addressLine2);
        DataStreams.writeNullableString(data, city);
        DataStreams.writeNullableString(data, countryCode);
        DataStreams.writeNullableString(data, postalCode);
        DataStreams.writeNullableString(data, stateProvinceCode);
    }

    @Override
    public void internalize(DataInput data) throws IOException {
        addressLine1 = DataStreams.readNullableString(data);
        addressLine2 = DataStreams.readNullableString(data);
        city = DataStreams.readNullableString(data);
        countryCode = DataStreams.readNullableString(data);
        postalCode = DataStreams.readNullableString(data);
        stateProvinceCode = DataStreams.readNullableString(data);
    }
}
