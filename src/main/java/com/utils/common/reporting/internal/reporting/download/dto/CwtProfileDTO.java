/*
 * Plain data holder for three GUID strings, each read and written through an accessor with no
 * checks; UserDTO holds one as its cwt profile, and all fields stay null until set.
 */
package com.utils.common.reporting.internal.reporting.download.dto;

import com.utils.common.utils.download.LoadedInRuntime;

public class CwtProfileDTO implements LoadedInRuntime
{
    private String subGuid;
    private String topGuid;
    private String travellerGuid;

    public String getSubGuid()
    {
        return subGuid;
    }

    public String getTopGuid()
    {
        return topGuid;
    }

    public String getTravellerGuid()
    {
        return travellerGuid;
    }

    public void setSubGuid(String subGuid)
    {
        this.subGuid = subGuid;
    }

    public void setTopGuid(String topGuid)
    {
        this.topGuid = topGuid;
    }

    public void setTravellerGuid(String travellerGuid)
    {
        this.travellerGuid = travellerGuid;
    }
}
