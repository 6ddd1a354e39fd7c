/*
 * Holds an airline's code and name and persists them through KeepPersistable. externalize writes
 * both as nullable strings, code first, and internalize reads them back in the same order. A field
 * added to one method must therefore be added at the same position in the other.
 */
package com.welderel.flightsearch;

import androidx.annotation.Keep;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Airline implements KeepPersistable {
    protected String code;
    protected String name;

    @Keep
    public Airline() {
    }

    @Override
    public void externalize(DataOutput os) throws IOException {
        DataStreams.writeNullableString(os, this.code);
        DataStreams.writeNullableString(os, this.name);
    }

    public String getCode() {
        return this.code;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public void internalize(DataInput is) throws IOException {
        // Reads in exactly the order externalize wrote, and a null that was written comes back as
        // null.
        this.code = DataStreams.readNullableString(is);
        this.name = DataStreams.readNullableString(is);
    }

    public void setCode(String str) {
        this.code = str;
    }

    public void setName(String str) {
        this.name = str;
    }
}
