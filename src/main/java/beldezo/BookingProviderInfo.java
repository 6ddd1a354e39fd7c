/*
 * Data holder pairing a reference operation id with its booking operation result.
 */
package beldezo;

import com.utils.common.utils.download.LoadedInRuntime;

public class BookingProviderInfo implements LoadedInRuntime
{
    public Integer refOperationId;
    public BookingOperationResult operationResponse;

}
