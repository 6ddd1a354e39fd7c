/*
 * Token data read from JSON, marked @Keep so the class survives code shrinking for reflective
 * parsing.
 */
package com.welderel.im.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.utils.common.utils.download.LoadedInRuntime;

@Keep
public class StsJWT implements LoadedInRuntime
{
    /**
     * Gson maps the JSON key expires_in here; access_token needs no annotation because its field
     * name already matches the key.
     */
    @SerializedName("expires_in")
    private long expiresIn;

    private String access_token;

    /**
     * This field has no setter, so only parsing fills it.
     */
    private String smoochIntegrationId;

    /**
     * The empty constructor lets the JSON parser create instances.
     */
    public StsJWT()
    {
    }

    public String getAccessToken()
    {
        return access_token;
    }

    public long getExpiresIn()
    {
        return expiresIn;
    }

    public String getSmoochIntegrationId()
    {
        return smoochIntegrationId;
    }

    public void setAccessToken(String access_token)
    {
        this.access_token = access_token;
    }

    public void setExpiresIn(long expires_in)
    {
        this.expiresIn = expires_in;
    }

    @Override
    public String toString()
    {
        return "StsJWT{" +
                "expiresIn=" + expiresIn +
                ", access_token='" + access_token + '\'' +
                ", smoochIntegrationId='" + smoochIntegrationId + '\'' +
                '}';
    }
}
