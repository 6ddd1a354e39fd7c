/*
 * Carries a response header and a policy text in public fields. getHeader returns the header typed
 * as ResponseHeader, so Header must be assignable to that type.
 */
package hotel.pojo.data;

import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.serverapi.ResponseHeader;
import com.utils.common.utils.download.serverapi.ResponseWithHeader;
import com.welderel.thrift.general.model.Header;

public class CancellationPolicyResponse implements ResponseWithHeader, LoadedInRuntime {
    public Header header;
    public String text;

    @Override
    public ResponseHeader getHeader() {
        return this.header;
    }

    public String getText() {
        return this.text;
    }
}
