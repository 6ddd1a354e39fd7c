/*
 * Carries an array of reason codes as a JSON response on top of BaseJsonResponse. The array
 * reference is stored and returned as given, without copying.
 */
package hotel.pojo.reasoncode;

import com.utils.common.request.json.networkobj.BaseJsonResponse;
import com.utils.common.utils.download.LoadedInRuntime;

public class ReasonCodeResponse extends BaseJsonResponse implements LoadedInRuntime {

    ReasonCode[] reasonCodes;

    public ReasonCodeResponse() {

    }

    public ReasonCodeResponse(ReasonCode[] reasonCodes) {
        this.reasonCodes = reasonCodes;
    }

    public ReasonCode[] getReasonCodes() {
        return reasonCodes;
    }

    public void setReasonCodes(ReasonCode[] reasonCodes) {
        this.reasonCodes = reasonCodes;
    }
}
