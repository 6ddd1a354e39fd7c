/*
 * Holds a pnrLocator with a provider error code and message, all as plain strings.
 */
package beldezo;

import com.utils.common.utils.download.LoadedInRuntime;

public class BookingOperationResultData implements LoadedInRuntime {
    public String pnrLocator;
    public String providerErrorCode;
    public String providerErrorMessage;
}
