package valnelio.data;

import com.utils.common.utils.download.LoadedInRuntime;

public class SatoChangePasswordResponse implements LoadedInRuntime {
    
    public String result;
    
    public boolean isSuccess() {
        // Uses the literal rather than ValneLioManager.SUCCESS; both hold the same text.
        return "Success".equals(result);
    }
}
