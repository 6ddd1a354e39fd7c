/*
 * Configures a JSON request for a PNR search: the response type is fixed to PnrSearchResponse, and
 * the caller sets the thrift flag, base URL and auth header.
 */
package beldezo.cdr.request.thrift;

import com.utils.common.request.JsonRequest;
import com.utils.common.utils.download.LoadedInRuntime;

import hotel.pojo.hotelhub.PnrSearchResponse;

public class PnrRequestBuilder<P, P1> extends JsonRequest implements LoadedInRuntime
{
    public PnrRequestBuilder(boolean useThrift, String baseUrl, boolean addAuthHeader)
    {
        super(PnrSearchResponse.class, useThrift);
        this.setBaseUrl(baseUrl);
        this.setAddAuthHeader(addAuthHeader);
    }
}
