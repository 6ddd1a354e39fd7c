/*
 * Response object that adds a User and an Http status holder to the fields of BaseJsonResponse. It
 * persists them in a fixed order: the base fields, then user, then http, each nested object going
 * through the DataStreams helpers.
 */
package telnetia.network;

import androidx.annotation.Keep;

import com.utils.common.request.json.networkobj.BaseJsonResponse;
import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import telnetia.pojo.User;

public class UsersApiResponse extends BaseJsonResponse implements KeepPersistable {
    private User user;

    public Http http;

    @Keep
    public UsersApiResponse() {}

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Http getHttp() {
        return http;
    }

    public void setHttp(Http http) {
        this.http = http;
    }

    @Override
    public void externalize(DataOutput out) throws IOException {
        super.externalize(out);
        DataStreams.writeExternalizable(out, user);
        DataStreams.writeExternalizable(out, http);
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        // Reads in the same order that externalize writes. Swapping the two reads below would
        // decode the user's bytes as an Http.
        super.internalize(in);
        user = DataStreams.readNullableInstance(User.class, in);
        http = DataStreams.readNullableInstance(Http.class, in);
    }
}
