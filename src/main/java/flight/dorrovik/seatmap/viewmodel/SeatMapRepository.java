/*
 * Fetches one seat map by id. The request URL is the environment's seat maps address followed by
 * "id=" and the URL-encoded id, sent as a GET through the injected RequestExecutor. A success is
 * cast to SeatMapResponse and passed to the caller's callback; a failure is forwarded unchanged.
 */
package flight.dorrovik.seatmap.viewmodel;

import com.utils.common.ServerEnvironments;
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper;
import com.utils.common.utils.network.OkRequestExecutor;
import com.utils.common.utils.network.RequestError;
import com.utils.common.utils.network.RequestExecutor;
import com.utils.common.utils.network.ResponseCallback;

import flight.dorrovik.seatmap.model.SeatMapResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SeatMapRepository {

    private RequestExecutor httpClient;

    public SeatMapRepository(RequestExecutor httpClient) {
        this.httpClient = httpClient;
    }

    public void fetchSeatMap(String seatMapId, final ResponseCallback callback) {

        String url = ServerEnvironments.getInstance().getSeatMapsUrl() + "id=";
        try {
            // Every Java platform must support UTF-8, so the catch is not expected to run; if it
            // does, the request is sent with an empty id.
            url = url + URLEncoder.encode(seatMapId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        OkRequestExecutor.RequestParams params = new OkRequestExecutor.RequestParams(url, HappyDownloadHelper.RequestMethod.GET, null, null);

        httpClient.execute(SeatMapResponse.class, params, new ResponseCallback() {
            @Override
            public void onFailure(RequestError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(Object response) {
                // The cast relies on the executor parsing the body into the SeatMapResponse class
                // passed to execute.
                handleResponse((SeatMapResponse) response);
            }

            public void handleResponse(SeatMapResponse response) {
                callback.onSuccess(response);
            }
        });
    }
}
