/*
 * Task that passes a price-alert response to the flights list activity's loader screen fragment.
 * The fragment is looked up by its simple class name used as its tag.
 */
package flight.dorrovik.oneway;

import com.utils.common.utils.download.happydownload.base.ReactiveResponseWrapper;

import flight.dorrovik.network.FlightBookingPriceAlertResponse;
import flight.dorrovik.ui.FlightLoaderScreenFragment;

class PriceAlertFragmentRunnable implements Runnable {

    private final DorroVikOneWayFlightsListActivity activity;
    private final ReactiveResponseWrapper wrapper;

    PriceAlertFragmentRunnable(DorroVikOneWayFlightsListActivity activity,
                               ReactiveResponseWrapper wrapper) {
        this.activity = activity;
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        FlightLoaderScreenFragment priceAlertFragment = (FlightLoaderScreenFragment) activity.
                getSupportFragmentManager().
                findFragmentByTag(FlightLoaderScreenFragment.class.getSimpleName());
        // With no fragment under that tag, the response is dropped without error.
        if (priceAlertFragment != null) {
            // The wrapper value is cast, so a value of another type throws ClassCastException.
            priceAlertFragment.showPriceAlert((FlightBookingPriceAlertResponse) wrapper.value);
        }
    }
}
