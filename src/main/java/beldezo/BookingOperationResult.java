/*
 * Pairs a result string with data that holds a locator and any provider error details.
 */
package beldezo;

import com.utils.common.utils.download.LoadedInRuntime;

public class BookingOperationResult implements LoadedInRuntime {
    public BookingOperationResultData data;
    public String result;
}
