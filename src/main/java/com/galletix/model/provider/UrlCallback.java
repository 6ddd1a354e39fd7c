/*
 * Receives a status and details text; ClientConfigFetcher passes "SUCCESS" or "ERROR" first.
 */
package com.galletix.model.provider;

public interface UrlCallback {
    void onUrlResult(String url, String errorMessage);
}
