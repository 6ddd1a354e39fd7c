/*
 * Request body naming which configuration to fetch, plus the device fields and identifiers sent
 * with it. The name constants match keys that Data reads from the reply. Gson skips static fields,
 * so only the instance fields are serialized.
 */
package com.utils.common.request.json.networkobj;

public class ConfigurationRequest {
    public static final transient String REQUEST_NAME_CLIENT_ALL = "client.*";
    public static final transient String REQUEST_NAME_CLIENT_CO_BRANDING = "cwt.client.co-branding";
    public static final transient String REQUEST_NAME_CLIENT_GENERIC_SESSION = "client.generic.session";

    public String name;
    public String deviceFamily;
    public String topGuid;
    public String subGuid;
    public String deviceDensity;
    public String variant;
    public String colorCode;


    /**
     * Leaves variant null; use the seven-argument form to set it.
     */
    public ConfigurationRequest(String name, String deviceFamily, String topGuid, String subGuid, String deviceDensity, String colorCode) {
        super();
        this.name = name;
        this.deviceFamily = deviceFamily;
        this.topGuid = topGuid;
        this.subGuid = subGuid;
        this.deviceDensity = deviceDensity;
        this.colorCode = colorCode;
    }

    /**
     * Here variant comes before colorCode, so passing the last two strings in the wrong order
     * silently exchanges them.
     */
    public ConfigurationRequest(String name, String deviceFamily, String topGuid, String subGuid, String deviceDensity, String variant, String colorCode) {
        this(name, deviceFamily, topGuid, subGuid, deviceDensity, colorCode);
        this.variant = variant;
    }

    public String getColorCode() {
        return colorCode;
    }

    public String getDeviceDensity() {
        return deviceDensity;
    }

    public String getDeviceFamily() {
        return deviceFamily;
    }

    public String getName() {
        return name;
    }

    public String getSubGuid() {
        return subGuid;
    }

    public String getTopGuid() {
        return topGuid;
    }

    public String getVariant() {
        return variant;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public void setDeviceDensity(String deviceDensity) {
        this.deviceDensity = deviceDensity;
    }

    public void setDeviceFamily(String deviceFamily) {
        this.deviceFamily = deviceFamily;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubGuid(String subGuid) {
        this.subGuid = subGuid;
    }

    public void setTopGuid(String topGuid) {
        this.topGuid = topGuid;
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }

    /**
     * The constant names are lowercase, so name() gives lowercase strings such as orange.
     */
    public enum ConfigurationColor {
        orange, blue

    }

}
