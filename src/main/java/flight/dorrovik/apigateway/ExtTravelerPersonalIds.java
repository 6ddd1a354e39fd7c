/*
 * Holds identity data for one traveler (first, middle and last name, birth date, redress number, a
 * nested address and a flag for whether an address is needed) and persists it as five strings, the
 * address record and then the boolean.
 */
package flight.dorrovik.apigateway;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class ExtTravelerPersonalIds implements KeepPersistable {

    public String firstName;
    public String middleName;
    public String lastName;
    public String birthDate;
    public String redressNumber;
    public ExtTravelerAddress address;
    public boolean needsAddress;

    @Override
    public void externalize(DataOutput data) throws IOException {
        DataStreams.writeNullableString(data, firstName);
        DataStreams.writeNullableString(data, middleName);
        DataStreams.writeNullableString(data, lastName );
        DataStreams.writeNullableString(data, birthDate);
        DataStreams.writeNullableString(data, redressNumber);
        // The address object's six strings land between redressNumber and the flag; needsAddress
        // is stored separately from whether address is present, so the two values can disagree.
        DataStreams.writeExternalizable(data, address);
        DataStreams.writeBoolean(data,needsAddress);
    }

    @Override
    public void internalize(DataInput data) throws IOException {
        firstName = DataStreams.readNullableString(data);
        middleName = DataStreams.readNullableString(data);
        lastName = DataStreams.readNullableString(data);
        birthDate = DataStreams.readNullableString(data);
        redressNumber = DataStreams.readNullableString(data);
        address = DataStreams.readNullableInstance(ExtTravelerAddress.class , data);
        needsAddress = DataStreams.readBoolean(data);
    }
}
