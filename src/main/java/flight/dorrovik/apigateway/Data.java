/*
 * A label and value pair that persists as two strings, label then value; Option embeds one of
 * these as its display content, and internalize must read in the order externalize writes.
 */
package flight.dorrovik.apigateway;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Data implements KeepPersistable {

    public String label;
    public String value;

    @Override
    public void externalize(DataOutput data) throws IOException {
        DataStreams.writeNullableString(data, label);
        DataStreams.writeNullableString(data, value);
    }

    @Override
    public void internalize(DataInput data) throws IOException {
        label = DataStreams.readNullableString(data);
        value = DataStreams.readNullableString(data);
    }
}
