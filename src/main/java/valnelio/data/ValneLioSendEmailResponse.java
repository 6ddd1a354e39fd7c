/*
 * Parsed reply to sendVerificationEmail; isMailSent is true only when status equals
 * SecurityLinkSent exactly.
 */
package valnelio.data;

import com.utils.common.utils.download.LoadedInRuntime;

public class ValneLioSendEmailResponse implements LoadedInRuntime {
    public String status;
    public String email;
    public int number;
    
    public boolean isMailSent() {
        return ValneLioManager.SECURITY_LINK_SENT.equals(status);
    }
}
