/*
 * Holds three boolean flags and persists them as three consecutive boolean bytes: cancel, then
 * modify, then newAirPlatform.
 */
package telnetia.pojo;

import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Flight implements LoadedInRuntime, Persistable {
    /**
     * The fields are package-private, so code in telnetia.pojo can set them directly as well as
     * through the setters.
     */
    boolean cancel;
    boolean modify;
    boolean newAirPlatform;

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public boolean isModify() {
        return modify;
    }

    public void setModify(boolean modify) {
        this.modify = modify;
    }

    public boolean isNewAirPlatform() {
        return newAirPlatform;
    }

    public void setNewAirPlatform(boolean newAirPlatform) {
        this.newAirPlatform = newAirPlatform;
    }

    @Override
    public void externalize(DataOutput out) throws IOException {
        // internalize reads these three bytes back by position only. Reordering either method
        // would swap flag values without raising any error.
        out.writeBoolean(cancel);
        out.writeBoolean(modify);
        out.writeBoolean(newAirPlatform);
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        cancel = in.readBoolean();
        modify = in.readBoolean();
        newAirPlatform = in.readBoolean();
    }

    @Override
    public String toString() {
        return "Flight{" +
                "cancel=" + cancel +
                ", modify=" + modify +
                ", newAirPlatform=" + newAirPlatform +
                '}';
    }
}
