/*
 * Holds six optional location strings and stores each as a nullable string, one after another,
 * with no tags or count.
 */
package telnetia.pojo;

import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class HomeLocation implements LoadedInRuntime, Persistable {
    public String cityId;
    public String city;
    public String countryCode;
    public String nearestLocation;
    public String timeZone;
    public String stateCode;

    /**
     * The stream order is cityId, city, countryCode, timeZone, nearestLocation, stateCode, which is not
     * declaration order. internalize follows the stream order, and both methods must change
     * together.
     */
    @Override
    public void externalize(DataOutput out) throws IOException {
        DataStreams.writeNullableString(out, cityId);
        DataStreams.writeNullableString(out, city);
        DataStreams.writeNullableString(out, countryCode);
        DataStreams.writeNullableString(out, timeZone);
        DataStreams.writeNullableString(out, nearestLocation);
        DataStreams.writeNullableString(out, stateCode);
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        // timeZone is read before nearestLocation. Both are plain strings, so a mismatch with
        // externalize would silently swap the two values rather than fail. A new field needs a
        // write and a read at the same position in both methods; otherwise streams written with
        // the old layout misalign.
        cityId = DataStreams.readNullableString(in);
        city = DataStreams.readNullableString(in);
        countryCode = DataStreams.readNullableString(in);
        timeZone = DataStreams.readNullableString(in);
        nearestLocation = DataStreams.readNullableString(in);
        stateCode = DataStreams.readNullableString(in);
    }
}
