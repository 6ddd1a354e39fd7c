/*
 * Holds the response's map from type name to EncouragementMessageTypeResponse and persists it
 * through DataStreams, acting as its own MapWriter and MapReader. Keys are written with writeUTF
 * and read back with readUTF. Each value is stored by that value's own externalize and rebuilt by
 * internalize.
 */
package hotel.encouragmentmessages.network.response;

import androidx.annotation.Keep;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.KeepPersistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class EncouragementMessageResponse implements KeepPersistable,  DataStreams.MapWriter, DataStreams.MapReader {

    public Map<String, EncouragementMessageTypeResponse> messageTypesRS;

    /**
     * The Object overloads cast and forward to the typed overloads below. A non-String key or a
     * value of another type throws ClassCastException.
     */
    @Override
    public void writePersistableKey(DataOutput out, Object key) throws IOException {
        writePersistableKey(out, (String)key);
    }

    @Override
    public void writePersistableValue(DataOutput out, Object value) throws IOException {
        writePersistableValue(out, (EncouragementMessageTypeResponse)value);
    }

    @Override
    public String createPersistableKey(DataInput in) throws IOException {
        return in.readUTF();
    }

    @Override
    public HashMap<String, EncouragementMessageTypeResponse> createPersistableMap() {
        return new HashMap<>();
    }

    @Override
    public EncouragementMessageTypeResponse createPersistableValue(DataInput in) throws IOException {
        // Starts from an empty instance and fills it from the stream. The read order therefore
        // follows EncouragementMessageTypeResponse.externalize exactly.
        EncouragementMessageTypeResponse value = new EncouragementMessageTypeResponse();
        value.internalize(in);
        return value;
    }

    public void writePersistableKey(DataOutput out, String key) throws IOException {
        out.writeUTF(key);
    }

    public void writePersistableValue(DataOutput out, EncouragementMessageTypeResponse value) throws IOException {
        value.externalize(out);
    }

    @Keep
    public EncouragementMessageResponse(){}

    @Override
    public void externalize(DataOutput out) throws IOException {
        DataStreams.writePersistableMap(this, out, messageTypesRS);
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        // Replaces messageTypesRS with the map read back. The unchecked cast depends on the key
        // and value callbacks above.
        messageTypesRS = (Map<String, EncouragementMessageTypeResponse>) DataStreams.readMap(this, in);
    }
}
