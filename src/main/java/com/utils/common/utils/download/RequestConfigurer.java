/*
 * Applies headers and timeouts to RequestSettings in two separate steps.
 */
package com.utils.common.utils.download;

public interface RequestConfigurer
{
    public void configure( RequestSettings settings );

    public void configureFinal( RequestSettings settings );
}
