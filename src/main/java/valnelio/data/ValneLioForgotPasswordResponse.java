/*
 * Parsed reply to sendForgotPasswordEmail. result is compared with ValneLioManager's LinkSent and
 * UserNotFound strings, and any other value, including null, makes both checks false.
 */
package valnelio.data;

import com.utils.common.utils.download.LoadedInRuntime;

public class ValneLioForgotPasswordResponse implements LoadedInRuntime {
    public String result;
    
    public boolean isSucceeded() {
        return ValneLioManager.LINK_SENT_RESPONSE_VALUE.equals(result);
    }
    
    public boolean isUserNotFound() {
        return ValneLioManager.USER_NOT_FOUND.equals(result);
    }
}
