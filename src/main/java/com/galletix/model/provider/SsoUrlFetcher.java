/*
 * Requests an SSO URL from the API server through an injected RequestExecutor and hands the caller
 * either the URL or a RequestError. fetchUrl builds the path from the type and id and chooses GET
 * or POST by whether a payload is given. The callback then maps the ExternalBookingUrlResponse.
 */
package com.galletix.model.provider;

import com.utils.common.ServerEnvironments;

public class SsoUrlFetcher implements UrlFetcher{

    private com.utils.common.utils.network.RequestExecutor client;

    public SsoUrlFetcher(com.utils.common.utils.network.RequestExecutor client) {
        this.client = client;
    }

    @Override
    public void fetchUrl(String type, String urlId, Object requestPayload, final UrlResultCallback callback) {
        // type must be non-null; type "Hotel" with urlId "7" gives the API URL followed by
        // "/sso-url/v1/mobile/hotel/7".
        final String url = ServerEnvironments.getInstance().getApiUrl() + "/sso-url/v1/mobile/" + type.toLowerCase() + "/" + urlId;
        com.utils.common.utils.network.OkRequestExecutor.RequestParams params = new com.utils.common.utils.network.OkRequestExecutor.RequestParams(url, requestPayload == null ? com.utils.common.utils.download.happydownload.base.HappyDownloadHelper.RequestMethod.GET :
                com.utils.common.utils.download.happydownload.base.HappyDownloadHelper.RequestMethod.POST, null, requestPayload);
        client.execute(ExternalBookingUrlResponse.class, params, new com.utils.common.utils.network.ResponseCallback() {
            @Override
            public void onFailure(com.utils.common.utils.network.RequestError error) {
                callback.onUrlResult(null, error);
            }
            @Override
            public void onSuccess(Object res) {
                handleResponse((ExternalBookingUrlResponse) res);
            }
            public void handleResponse(ExternalBookingUrlResponse res) {
                // A missing response or blank url counts as failure and is reported with a new
                // RequestError, so on success the error is null and otherwise the url is null.
                if (res != null && com.welderel.common.utils.StringUtils.isNotBlank(res.url)) {
                    callback.onUrlResult(res.url, null);
                } else {
                    callback.onUrlResult(null, new com.utils.common.utils.network.RequestError());
                }
            }
        });
    }

}
