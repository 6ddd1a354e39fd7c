/*
 * A phone number with its type label, persisted as two strings, type then number; ContactInfo
 * stores a list of these and relies on internalize reading exactly the two strings externalize
 * writes.
 */
package flight.dorrovik.apigateway;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class TelephoneNumber implements KeepPersistable {

    public String type;
    public String number;

    @Override
    public void externalize(DataOutput data) throws IOException {
        DataStreams.writeNullableString(data, type);
        DataStreams.writeNullableString(data, number);
    }

    @Override
    public void internalize(DataInput data) throws IOException {
        type = DataStreams.readNullableString(data);
        number = DataStreams.readNullableString(data);
    }
}
