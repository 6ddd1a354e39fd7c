/*
 * Parsed reply to registerUser, possibly taken from an error body by handleResponse. status is
 * compared with equals against distinct ValneLioManager constants, so at most one check is true,
 * and a null or unknown status makes every check false.
 */
package valnelio.data;

import com.utils.common.utils.download.LoadedInRuntime;

public class ValneLioRegistrationResponse implements LoadedInRuntime {
    public String status;
    
    public boolean isLinkInvalid() {
        return ValneLioManager.LINK_INVALID.equals(status);
    }
    
    public boolean isSuccess() {
        return ValneLioManager.SUCCESS.equals(status);
    }
    
    public boolean isUsernameInvalid() {
        return ValneLioManager.USERNAME_INVALID.equals(status);
    }
    
    public boolean isUsernameNotUnique() {
        return ValneLioManager.USERNAME_NOT_UNIQUE.equals(status);
    }
    
    public boolean isPasswordInvalid() {
        return ValneLioManager.PASSWORD_INVALID.equals(status);
    }
}
