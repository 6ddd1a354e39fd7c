/*
 * Holds three optional strings for a user and stores them one after another as nullable strings:
 * travellerGuid, then topUnit, then subUnit.
 */
package telnetia.pojo;

import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class AnonymizedUserData implements LoadedInRuntime, Persistable {
    public String travellerGuid;
    public String topUnit;
    public String subUnit;

    @Override
    public void externalize(DataOutput out) throws IOException {
        DataStreams.writeNullableString(out, travellerGuid);
        DataStreams.writeNullableString(out, topUnit);
        DataStreams.writeNullableString(out, subUnit);
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        // The three values sit back to back in the stream with no tags, so this read order must
        // match the write order in externalize exactly.
        travellerGuid = DataStreams.readNullableString(in);
        topUnit = DataStreams.readNullableString(in);
        subUnit = DataStreams.readNullableString(in);
    }
}
