/*
 * Holds a single enable flag and stores it in the stream as one boolean byte. The setter is named
 * setIsEnable and the getter isEnabled, and both act on the enable field.
 */
package telnetia.pojo;

import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Chat implements LoadedInRuntime, Persistable {
    public boolean enable;

    public boolean isEnabled() {
        return enable;
    }

    public void setIsEnable(boolean enableTag) {
        this.enable = enableTag;
    }

    @Override
    public void externalize(DataOutput out) throws IOException {
        // Writes one byte through writeBoolean, and internalize reads exactly that byte. Nothing
        // can be added here without a matching change there.
        out.writeBoolean(enable);
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        enable = in.readBoolean();
    }

    @Override
    public String toString() {
        return "Chat{" +
                "enable=" + enable +
                '}';
    }
}
