/*
 * Holds one enable flag, read through isEnabled, written through setIsEnable, and persisted as a
 * single raw boolean.
 */
package com.galletix.model.users.telnetia.pojo;

import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Chat implements LoadedInRuntime, Persistable {

    public boolean enable;

    @Override
    public void externalize(DataOutput out) throws IOException {
        // Written with the stream's own writeBoolean instead of DataStreams, so the stored form is
        // exactly one byte.
        out.writeBoolean(enable);
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        enable = in.readBoolean();
    }

    public boolean isEnabled() {
        return enable;
    }

    public void setIsEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public String toString() {
        return "Chat{" +
                "enable=" + enable +
                '}';
    }
}
