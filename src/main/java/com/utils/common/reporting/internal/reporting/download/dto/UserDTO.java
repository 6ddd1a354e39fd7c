/*
 * Plain data holder for the user part of a DirectDivDTO: account id and affiliate strings, a
 * CwtProfileDTO and a VariantDTO, each read and written through accessors without checks. Fields
 * stay null until their setter is called.
 */
package com.utils.common.reporting.internal.reporting.download.dto;

import com.utils.common.utils.download.LoadedInRuntime;

public class UserDTO implements LoadedInRuntime
{
    private String accountId;
    private CwtProfileDTO cwt;
    private VariantDTO variant;
    private String affiliate;

    public String getAccountId()
    {
        return accountId;
    }

    public String getAffiliate()
    {
        return affiliate;
    }

    public CwtProfileDTO getCwt()
    {
        return cwt;
    }

    public VariantDTO getVariant()
    {
        return variant;
    }

    public void setAccountId(String accountId)
    {
        this.accountId = accountId;
    }

    public void setAffiliate(String affiliate)
    {
        this.affiliate = affiliate;
    }

    public void setCwt(CwtProfileDTO cwt)
    {
        this.cwt = cwt;
    }

    public void setVariant(VariantDTO variant)
    {
        this.variant = variant;
    }
}
