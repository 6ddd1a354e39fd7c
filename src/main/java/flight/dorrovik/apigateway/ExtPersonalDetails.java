/*
 * Carries a gender, a name prefix and a nested personal-ids record, written as two strings
 * followed by the nested object and read back in the same order.
 */
package flight.dorrovik.apigateway;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class ExtPersonalDetails implements KeepPersistable {

    public String gender;
    public String namePrefix;
    public ExtTravelerPersonalIds extTravelerPersonalIds;

    @Override
    public void externalize(DataOutput data) throws IOException {
        DataStreams.writeNullableString(data, gender);
        DataStreams.writeNullableString(data, namePrefix);
        DataStreams.writeExternalizable(data, extTravelerPersonalIds);
    }

    @Override
    public void internalize(DataInput data) throws IOException {
        gender = DataStreams.readNullableString(data);
        namePrefix = DataStreams.readNullableString(data);
        // The nested record is rebuilt as an ExtTravelerPersonalIds, which reads its own names,
        // dates, address and flag from the stream in turn.
        extTravelerPersonalIds = DataStreams.readNullableInstance(ExtTravelerPersonalIds.class , data);
    }
}
