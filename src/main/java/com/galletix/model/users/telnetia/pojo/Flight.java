/*
 * Three flight flags persisted as raw booleans in the order cancel, modify, newAirPlatform.
 * internalize reads them in the same order, so a flag's byte position fixes its meaning in stored
 * data.
 */
package com.galletix.model.users.telnetia.pojo;

import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Flight implements LoadedInRuntime, Persistable {

    /**
     * Enables flight cancellation.
     */
    boolean cancel;

    /**
     * Enables flight modification.
     */
    boolean modify;

    /**
     * Package-private like the other two flags, so code outside this package must go through the
     * accessors.
     */
    boolean newAirPlatform;

    @Override
    public void externalize(DataOutput out) throws IOException {
        // Three bytes in all. If the first two writes were swapped without swapping the reads, a
        // stored cancel=true would load as modify=true.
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

    public boolean isCancel() {
        return cancel;
    }

    public boolean isModify() {
        return modify;
    }

    public boolean isNewAirPlatform() {
        return newAirPlatform;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public void setModify(boolean modify) {
        this.modify = modify;
    }

    public void setNewAirPlatform(boolean newAirPlatform) {
        this.newAirPlatform = newAirPlatform;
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
