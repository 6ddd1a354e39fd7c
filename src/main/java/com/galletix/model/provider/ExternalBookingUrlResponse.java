/*
 * Holds one public url string, which callers read and write directly.
 */
package com.galletix.model.provider;

import com.utils.common.utils.download.LoadedInRuntime;

public class ExternalBookingUrlResponse  implements LoadedInRuntime {
    public String url;
}
