/*
 * Wraps a single Portrait and persists it through DataStreams, with nothing else in the stream.
 */
package telnetia.pojo;

import androidx.annotation.Keep;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Profiles implements KeepPersistable {
    public Portrait portrait;

    @Keep
    public Profiles() { }

    public Portrait getPortrait() {
        return portrait;
    }

    public void setPortrait(Portrait portrait) {
        this.portrait = portrait;
    }

    @Override
    public void externalize(DataOutput out) throws IOException {
        DataStreams.writeExternalizable(out, portrait);
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        portrait = DataStreams.readNullableInstance(Portrait.class, in);
    }
}
