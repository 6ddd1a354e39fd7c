/*
 * Wraps one Portrait and persists it through DataStreams; the public no-argument constructor lets
 * the persistence layer create an empty instance that internalize then fills from the stream.
 */
package com.galletix.model.users.telnetia.pojo;

import androidx.annotation.Keep;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.KeepPersistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Profiles implements KeepPersistable {
    public Portrait portrait;

    @Keep
    public Profiles() {
        // For persistence
    }

    @Override
    public void externalize(DataOutput out) throws IOException {
        DataStreams.writeExternalizable(out, portrait);
    }

    public Portrait getPortrait() {
        return this.portrait;
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        // Mirrors externalize, so a portrait written as null reads back as null rather than as an
        // empty Portrait.
        portrait = DataStreams.readNullableInstance(Portrait.class, in);
    }

    public void setPortrait(Portrait portrait) {
        this.portrait = portrait;
    }

    @Override
    public String toString() {
        return "Profiles{" + portrait + '}';
    }
}
