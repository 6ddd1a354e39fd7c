/*
 * Holds a session cookie taken from a response header and persists it through externalize and
 * internalize, which write and read the same single nullable string in matching order.
 */
package hotel.utils;

import androidx.annotation.Keep;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.download.ResponseInfo;
import com.welderel.common.utils.StringUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class HotelBookingCwtResultCommonData implements KeepPersistable {

    private String mSessionCookie;

    /**
     * Kept by the shrinker so the class can still be created through its no-arg constructor before
     * internalize fills it.
     */
    @Keep
    public HotelBookingCwtResultCommonData() {
    }

    public String getSessionCookie() {
        return mSessionCookie;
    }

    public void setSessionCookie(String sessionCookie) {
        mSessionCookie = sessionCookie;
    }

    @Override
    public void externalize(DataOutput out) throws IOException {
        DataStreams.writeNullableString(out, mSessionCookie);
    }

    /**
     * Any exception is swallowed, and the cookie keeps whatever the finally block stored.
     */
    public void setSessionCookie(ResponseInfo responseInfo, boolean forceSet) {
        try {
            setSessionCookieOrThrow(responseInfo, forceSet);
        } catch (Exception e) {
        }
    }

    public void setSessionCookieOrThrow(ResponseInfo responseInfo, boolean forceSet) throws IOException {
        String cookie = null;

        try {
            cookie = responseInfo != null ? responseInfo.getFirstHeader("Cookie") : null;
        } finally {
            // The finally block runs even if reading the header throws; with forceSet the cookie
            // is then overwritten with null, and without it a null or empty header keeps the
            // previous cookie.
            if (forceSet || (!StringUtils.isEmpty(cookie))) {
                setSessionCookie(cookie);
            }
        }
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        mSessionCookie = DataStreams.readNullableString(in);
    }


}
