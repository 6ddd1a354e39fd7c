/*
 * Requests carbon-emission estimates and passes each emitted response to a listener, within a
 * lifecycle's coroutine scope. A second helper adds display text to each flight of a response. The
 * listener is read at each emission, so responses that arrive while it is null are dropped.
 */
package flight.dorrovik.apigateway.carbonEmission

import android.content.Context

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope

import com.utils.common.utils.download.happydownload.base.ReactiveResponseWrapper

import kotlinx.coroutines.launch

class AirCarbonEmissionModel {

    var listener: AirCarbonEmissionModel.Listener? = null

    fun fetchCarbonEmission(requestParams: AirCarbonEmissionRequest, lifecycleOwner: LifecycleOwner) {
        // A new repository is made on every call, and collection is cancelled when the owner's
        // lifecycle is destroyed.
        val repository = CarbonEmissionRepository()

        // Observe the repository response
        lifecycleOwner.lifecycle.coroutineScope.launch {
            repository.getCarbonEmission(requestParams).collect { response ->
                // Forward each response to the listener
                listener?.onResponse(response)
            }
        }
    }

    fun attachCarbonText(context: Context, response: AirCarbonEmissionResponse?) {
        // A null response, route list or flight map is skipped without error.
        response?.routes?.forEach { route ->
            route.flightsMap?.entries?.forEach { entry ->
                entry.value.setEstimationCarbonText(context)
            }
        }
    }

    interface Listener {
        fun onResponse(response: ReactiveResponseWrapper<*>?)
    }
}
