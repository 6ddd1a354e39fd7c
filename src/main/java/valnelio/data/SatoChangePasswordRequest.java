/*
 * Plain data holder for a change-password request. The constructor stores its five arguments as
 * given into the public fields of the same names, without comparing newPassword with
 * confirmPassword.
 */
package valnelio.data;

import com.utils.common.utils.download.LoadedInRuntime;

public class SatoChangePasswordRequest implements LoadedInRuntime {
    
    
    public boolean changePassword;
    public String userName;
    public String oldPassword;
    public String newPassword;
    public String confirmPassword;
    
    public SatoChangePasswordRequest(boolean changePassword, String userName, String oldPassword, String newPassword, String confirmPassword) {
        this.changePassword = changePassword;
        this.userName = userName;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.confirmPassword = confirmPassword;
    }
}
