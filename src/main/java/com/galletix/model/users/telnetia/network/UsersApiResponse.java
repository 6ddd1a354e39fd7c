/*
 * Response object for the users call: it keeps the base JSON response state and adds a User and an
 * Http status holder. externalize writes the base fields, then user, then http, and internalize
 * reads them back in that same order, so the two methods must change together.
 */
package com.galletix.model.users.telnetia.network;

import androidx.annotation.Keep;

import com.galletix.model.users.telnetia.pojo.User;
import com.utils.common.request.json.networkobj.BaseJsonResponse;
import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class UsersApiResponse extends BaseJsonResponse implements KeepPersistable {

    private User user;

    /**
     * Public because UsersApiService reads it directly; a null value, or a status other than 200,
     * makes the response invalid there.
     */
    public Http http;

    @Keep
    public UsersApiResponse() {
    }

    @Override
    public void externalize(DataOutput out) throws IOException {
        super.externalize(out);
        DataStreams.writeExternalizable(out, user);
        DataStreams.writeExternalizable(out, http);
    }

    public Http getHttp() {
        return http;
    }

    public User getUser() {
        return user;
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        super.internalize(in);
        user = (User) DataStreams.readNullableInstance(User.class, in);
        http = (Http) DataStreams.readNullableInstance(Http.class, in);
    }

    public void setHttp(Http http) {
        this.http = http;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
