/*
 * Plain data holder describing the device inside a DirectDivDTO: string fields plus nested
 * LocaleDTO and OsDTO objects, stored by the setters without checks.
 */
package com.utils.common.reporting.internal.reporting.download.dto;

import com.utils.common.utils.download.LoadedInRuntime;

public class DeviceDTO implements LoadedInRuntime
{
    private String userAgent;
    private String clientBuild;
    private String clientVersion;
    private LocaleDTO locale;
    private String name;
    private OsDTO os;
    private String resolution;
    private String type;

    /**
     * Accessor names differ from the field here: getAgent and setAgent use userAgent.
     */
    public String getAgent()
    {
        return userAgent;
    }

    public String getClientBuild()
    {
        return clientBuild;
    }

    public String getClientVersion()
    {
        return clientVersion;
    }

    public LocaleDTO getLocale()
    {
        return locale;
    }

    /**
     * getModel and setModel read and write the name field.
     */
    public String getModel()
    {
        return name;
    }

    public OsDTO getOs()
    {
        return os;
    }

    public String getResolution()
    {
        return resolution;
    }

    public String getType()
    {
        return type;
    }

    public void setAgent(String userAgent)
    {
        this.userAgent = userAgent;
    }

    public void setClientBuild(String clientBuild)
    {
        this.clientBuild = clientBuild;
    }

    public void setClientVersion(String clientVersion)
    {
        this.clientVersion = clientVersion;
    }

    public void setLocale(LocaleDTO locale)
    {
        this.locale = locale;
    }

    public void setModel(String name)
    {
        this.name = name;
    }

    public void setOs(OsDTO os)
    {
        this.os = os;
    }

    public void setResolution(String resolution)
    {
        this.resolution = resolution;
    }

    public void setType(String type)
    {
        this.type = type;
    }
}
