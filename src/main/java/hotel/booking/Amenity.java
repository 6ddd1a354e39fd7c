/*
 * Holds a code and description pair and moves it in and out of binary streams. The externalize and
 * internalize pair uses the nullable-string format, while resolve reads a different layout made of
 * two plain UTF strings.
 */
package hotel.booking;

import androidx.annotation.Keep;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;

public class Amenity implements KeepPersistable {
    private String code;
    private String description;

    @Keep
    public Amenity() {
    }

    @Override
    public void externalize(DataOutput out) throws IOException {
        DataStreams.writeNullableString(out, code);
        DataStreams.writeNullableString(out, description);
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        code = DataStreams.readNullableString(in);
        description = DataStreams.readNullableString(in);
    }

    /**
     * Reads both fields with readUTF, so this path expects non-null modified-UTF strings rather
     * than the nullable format internalize uses.
     */
    public void resolve(DataInputStream dis) throws IOException {
        code = dis.readUTF();
        description = dis.readUTF();
    }
}
