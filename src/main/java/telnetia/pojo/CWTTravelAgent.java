/*
 * Holds a phone number and a default flag and persists both through the DataStreams nullable
 * helpers, the string first and then the boolean.
 */
package telnetia.pojo;

import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class CWTTravelAgent implements LoadedInRuntime, Persistable {
    public String  phoneNumber;
    public boolean isDefault;

    @Override
    public void externalize(DataOutput out) throws IOException {
        DataStreams.writeNullableString(out, phoneNumber);
        // The stream holds the string first and the boolean second, so internalize must read them
        // in that order.
        DataStreams.writeNullableBoolean(out, isDefault);
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        phoneNumber = DataStreams.readNullableString(in);
        isDefault = DataStreams.readNullableBoolean(in);
    }
}
