/*
 * Request base that, once applyProfile has run, holds four values copied from a SettingsManager:
 * apiKey from the affiliate code, baseUrl from the device id, apiVersion from the device model and
 * retryCount from the static appVariant. Subclasses read them through protected getters and may
 * replace them through the setters. Until applyProfile runs, the strings are null and retryCount
 * is 0.
 */
package com.utils.common.request;

import android.content.Context;

import com.utils.common.app.SettingsManager;

public abstract class ConfiguredRequest extends ProfileRequest {

    private String apiKey;

    private String baseUrl;

    private String apiVersion;

    private int retryCount;

    protected ConfiguredRequest(Context ctx, boolean lenientStatus) {
        super(ctx, lenientStatus);
    }

    protected ConfiguredRequest(SettingsManager mgr, boolean lenientStatus) {
        super(mgr, lenientStatus);
    }

    @Override
    protected void applyProfile(SettingsManager settings) {
        // The parent's profile step runs first, then the four fields are overwritten from
        // settings; each call replaces any values set earlier, including values set through the
        // setters.
        super.applyProfile(settings);

        setApiKey(settings.getAffiliateCode());
        setBaseUrl(settings.getDeviceId());
        setApiVersion(settings.getDeviceModel());
        setRetryCount(SettingsManager.appVariant);
    }

    protected int getRetryCount() {
        return retryCount;
    }

    protected String getApiKey() {
        return apiKey;
    }

    protected String getBaseUrl() {
        return baseUrl;
    }

    protected String getApiVersion() {
        return apiVersion;
    }

    protected void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    protected void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    protected void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    protected void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }
}
