/*
 * Forwards a shopping exchange request to the data source, adding the exchange endpoint from the
 * current server environment and the Gson type adapters from DorroVikGsonFactory.
 */
package flight.flight_modify.data.entities

import com.utils.common.ServerEnvironments
import flight.dorrovik.controller.DorroVikGsonFactory
import flight.flight_modify.data.entities.shopping.ModifyShoppingDataSource
import flight.flight_modify.data.entities.shopping.ModifyShoppingRequest

/**
 * Repository for modify shopping operations.
 * The object parser is taken from [DorroVikGsonFactory].
 */
class ModifyShoppingRepository(private val modifyShoppingDataSource: ModifyShoppingDataSource) {

    /**
     * The URL is looked up on every call, so a server environment switch applies to the next
     * request; requestId passes through unchanged.
     */
    fun exchangeShopping(
        requestId: Int,
        request: ModifyShoppingRequest,
    ) = modifyShoppingDataSource.postShoppingExchange(
        ServerEnvironments.getInstance().exchangeShoppingUrl,
        request,
        DorroVikGsonFactory.getTypeAdapters(),
        requestId,
    )
}
