/*
 * Holds the username that sendForgotPasswordEmail sends as the JSON request body.
 */
package valnelio.data;

import com.utils.common.utils.download.LoadedInRuntime;

public class ValneLioForgotPasswordRequest implements LoadedInRuntime {
    public String userName;
    
    public ValneLioForgotPasswordRequest(String userName) {
        this.userName = userName;
    }
}
