/*
 * Keeps the seat-map results and the user's current selection for an itinerary. Both load methods
 * hand SeatMapLoader the same callback, which posts whatever list it receives to a LiveData that
 * observers read through getResult. The loading flag, chosen entry and seat index are plain fields
 * that callers set and read; nothing here changes them when a result arrives.
 */
package flight.dorrovik.seatmap.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import flight.dorrovik.apigateway.DorroVikBundle;
import flight.dorrovik.apigateway.DorroVikFlightPackageWrapper;
import flight.dorrovik.apigateway.airhub.AirHubBookingViewModelUtil;
import flight.dorrovik.oneway.DorroVikOneWayFlightViewModel;
import flight.dorrovik.oneway.DorroVikSearchState;
import flight.dorrovik.seatmap.viewmodel.SeatMapLoader;
import flight.dorrovik.seatmap.viewmodel.SeatMapsCallback;

import java.util.ArrayList;

/**
 * Holds the loaded seat maps and the current selection for an itinerary.
 */
public class SeatMapItineraryModel {

    private final MutableLiveData<ArrayList<SeatMapLoader.SeatMapEntry>> resultLiveData = new MutableLiveData<>();
    private final boolean locked = false;
    private final SeatMapsCallback resultListener;
    private boolean loading = false;
    private SeatMapLoader.SeatMapEntry selection;
    private int seatIndex;

    {
        // The callback is built once per instance, so every load reports through the same method
        // reference.
        resultListener = this::postResult;
    }

    private void postResult(ArrayList<SeatMapLoader.SeatMapEntry> result) {
        // postValue rather than setValue, so the loader's callback may run on any thread;
        // observers get the value on the main thread, and only the latest of several quick posts
        // is delivered.
        resultLiveData.postValue(result);
    }

    public void loadSeatMap(DorroVikSearchState requestState, DorroVikOneWayFlightViewModel flightViewModelWrapper, DorroVikBundle bundle, AirHubBookingViewModelUtil viewModelUtil) {
        SeatMapLoader.fetchSeatMaps(requestState, flightViewModelWrapper, bundle, viewModelUtil, resultListener);
    }

    public void loadPackages(DorroVikFlightPackageWrapper flightPackage, DorroVikFlightPackageWrapper returnFlightPackage) {
        SeatMapLoader.loadSeatMapsForPackage(flightPackage, returnFlightPackage, resultListener);
    }

    public SeatMapLoader.SeatMapEntry getSelection() {
        return selection;
    }

    public LiveData<ArrayList<SeatMapLoader.SeatMapEntry>> getResult() {
        return resultLiveData;
    }

    public int getSeatIndex() {
        return seatIndex;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean isLoading) {
        this.loading = isLoading;
    }

    public void setSelection(SeatMapLoader.SeatMapEntry checkoutSeatMap) {
        this.selection = checkoutSeatMap;
    }

    public void setSeatIndex(int seatIndex) {
        this.seatIndex = seatIndex;
    }

    public enum SeatMapNextStep {SEAT_MAP, RESERVATION, NOOP}
}
