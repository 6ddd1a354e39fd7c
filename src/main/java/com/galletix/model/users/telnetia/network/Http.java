/*
 * Holds the status code that UsersApiService compares against 200 before accepting a user, and
 * persists it as exactly one int, so internalize must read the same four bytes externalize wrote.
 */
package com.galletix.model.users.telnetia.network;

import androidx.annotation.Keep;

import com.utils.common.utils.download.KeepPersistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Http implements KeepPersistable{

    public int statusCode;

    @Keep
    public Http() {
    }

    @Override
    public void externalize(DataOutput out) throws IOException {
        out.writeInt(statusCode);
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        statusCode = in.readInt();
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
