package com.galletix.model.provider;

/**
 * Resolves a url asynchronously, and the result comes only through callback.
 */
public interface UrlFetcher {
    /**
     *
     * @param type the type of the resource to fetch
     * @param urlId the id of the url to fetch
     * @param requestPayload the request payload
     * @param callback the callbacks
     */
    void fetchUrl(String type, String urlId, Object requestPayload, UrlResultCallback callback);

}
