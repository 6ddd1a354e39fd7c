package hotel.utils;

import android.content.Context;

import com.welderel.common.utils.StringUtils;
import com.welderel.thrift.general.model.Header;

public abstract class HeaderStatusUtils {

    /**
     * Returns message from header or string from resources id.
     */
    public static String getStatusMessageOrResource (Context context, Header header, int messageResId){
        String msg = null;
        if (header != null) {
            msg = header.getStatusMessage();
        }
        if (StringUtils.isEmpty(msg)) {
            msg = context.getString(messageResId);
        }
        return msg;
    }

    /**
     * Returns message from header or the given default message.
     */
    public static String getStatusMessageOrDefault (Header header, String defaultMessage){
        String msg = null;
        if (header != null) {
            msg = header.getStatusMessage();
        }
        if (StringUtils.isEmpty(msg)) {
            msg = defaultMessage;
        }
        return msg;
    }

    /**
     * Returns true when statusCode is in range 200000 - 299999.
     */
    public static boolean isSuccessCode(int statusCode) {
        return (statusCode >= 200000 && statusCode < 300000);
    }

    /**
     * @return true when header is missing, has no status code, or has a success status code
     */
    public static boolean isSuccessStatus(Header header) {
        // A status code that is set but not a parsable integer counts as failure.
        boolean success = true;
        if (null != header) {
            if (header.isSetStatusCode()) {
                Integer code = parseStatusCode(header.getStatusCode());
                success = code == null ? false : isSuccessCode(code);
            }
        }
        return success;
    }

    private static Integer parseStatusCode(String sc) {
        Integer statusCode = null;

        if (sc != null) {
            try {
                // Codes shorter than four characters get "000" appended to reach the six-digit
                // form: "200" becomes 200000 (success), "404" becomes 404000, and "" becomes 0.
                // Longer strings are parsed as they are; anything non-numeric gives null.
                statusCode = Integer.parseInt((sc.length()<4 ? sc+ "000" : sc), 10);
            } catch (Exception e) {
            }
        }

        return statusCode;
    }
}
