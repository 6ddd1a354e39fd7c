/*
 * Coordinates seat selection across the segments of a booking. It keeps one
 * SeatMapSegmentViewModel per seat map entry in the itinerary model's result LiveData. The current
 * entry is tracked through the model's seat index and selection, and Continue taps become
 * next-step pairs posted on nextStepLiveData. loadSegments must run once the result holds entries,
 * because selectSegment, getTitle, onContinueClicked and computeNextStep all index into the list
 * it builds. The class also answers the special-seat modal callbacks and gathers seat codes,
 * bookable seats and analytics values from the segment view models.
 */
package flight.dorrovik.seatmap.viewmodel;

import android.content.Context;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.utils.common.utils.log.AppLog;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.common.utils.StringUtils;
import com.welderel.utils.NewAirPlatformHelper;

import flight.dorrovik.apigateway.BookableFlightSeat;
import flight.dorrovik.apigateway.DorroVikBundle;
import flight.dorrovik.apigateway.DorroVikFlightPackageWrapper;
import flight.dorrovik.apigateway.DorroVikFlightSegment;
import flight.dorrovik.apigateway.airhub.AirHubBookingViewModelUtil;
import flight.dorrovik.oneway.DorroVikOneWayFlightViewModel;
import flight.dorrovik.oneway.DorroVikSearchState;
import flight.dorrovik.seatmap.model.SeatMapItineraryModel;
import flight.dorrovik.seatmap.model.SeatViewData;
import flight.dorrovik.seatmap.ui.model.state.CabinState;
import flight.dorrovik.ui.DorroVikHubUtils;
import flight.dorrovik.ui.FlightViewHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class SeatMapPresenter implements SeatModalListener {

    /**
     * Kept in the same order as the itinerary model's result list, so position i here wraps entry
     * i; loadSegments clears and rebuilds it.
     */
    ArrayList<SeatMapSegmentViewModel> segmentViewModels;
    SeatMapItineraryModel itineraryModel;

    /**
     * Carries the next step together with the target segment index; the index is 0 whenever the
     * step is RESERVATION or NOOP.
     */
    MutableLiveData<Pair<SeatMapItineraryModel.SeatMapNextStep, Integer>> nextStepLiveData = new MutableLiveData<>();

    public SeatMapPresenter(SeatMapItineraryModel itineraryModel) {
        this.itineraryModel = itineraryModel;
        segmentViewModels = new ArrayList<>();
    }

    /**
     * Sets the model's loading flag to true only when every segment view model reports
     * hasNoFlightSelected; an empty list leaves it true. For example, three segments where only
     * the second returns false give false.
     */
    private void updateCompletionState() {
        boolean allCompleted = true;
        for (int i = 0; i < getSegmentViewModels().size(); i++) {
            allCompleted = allCompleted && getSegmentViewModels().get(i).hasNoFlightSelected();
        }
        itineraryModel.setLoading(allCompleted);
    }

    // Picks the outbound fare when the segment belongs to the outbound flight, otherwise the inbound fare
    private String getFareNameForSegment(DorroVikFlightSegment segment, DorroVikSearchState flightSelectionState) {
        // With no inbound package, every segment takes the outbound fare.
        if (flightSelectionState.getInboundPackage() == null) {
            return flightSelectionState.getOutboundPackage().getSelectedFareName();
        } else {
            boolean isOutbound = false;
            // Segments are matched by fareRulesId, ignoring case; a segment whose id matches no
            // outbound segment falls through to the inbound fare.
            for (DorroVikFlightSegment seg : flightSelectionState.getOutboundPackage().flight.flightSegmentsOnly()) {
                if (seg.fareRulesId.equalsIgnoreCase(segment.fareRulesId)) {
                    isOutbound = true;
                    break;
                }
            }
            if (isOutbound) {
                return flightSelectionState.getOutboundPackage().getSelectedFareName();
            } else {
                return flightSelectionState.getInboundPackage().getSelectedFareName();
            }
        }
    }

    public void applyFlightPackages(DorroVikFlightPackageWrapper outboundPackage, DorroVikFlightPackageWrapper inboundPackage) {
        itineraryModel.loadPackages(outboundPackage, inboundPackage);
    }

    public void applyOnewayBooking(DorroVikSearchState flightSelectionState, DorroVikOneWayFlightViewModel oneWayFlightViewModel, DorroVikBundle bundle, AirHubBookingViewModelUtil airHubBookingViewModelUtil) {
        itineraryModel.loadSeatMap(flightSelectionState, oneWayFlightViewModel, bundle, airHubBookingViewModelUtil);
    }

    public ArrayList<SeatMapSegmentViewModel> getSegmentViewModels() {
        return segmentViewModels;
    }

    public DorroVikFlightSegment getCurrentSegment() {
        return itineraryModel.getSelection().segmentRequest.segment;
    }

    public int getCurrentSegmentIndex() {
        return itineraryModel.getSeatIndex();
    }

    public boolean isRoundTrip() {
        // Returns the model's loading flag, the value that updateCompletionState writes.
        return itineraryModel.isLoading();
    }

    /**
     * There is no bounds check, so an index outside the result list throws
     * IndexOutOfBoundsException before the seat index changes.
     */
    public void selectSegment(int index) {

        ArrayList<SeatMapLoader.SeatMapEntry> segments = itineraryModel.getResult().getValue();

        itineraryModel.setSelection(segments.get(index));
        itineraryModel.setSeatIndex(index);
    }

    public String getRouteSummary() {
        return getCurrentSegment().origin + " - " + getCurrentSegment().destination + " | " + FlightViewHelper.formatDuration(getCurrentSegment().duration);
    }

    public String getTitle() {
        // The position is shown 1-based: seat index 1 with three entries fills the format with 2
        // and 3.
        return String.format(AppContext.getString(R.string.air_booking_seat_selection_main_inner_title), itineraryModel.getSeatIndex() + 1, itineraryModel.getResult().getValue().size());
    }

    public void loadSegments(Context context) {
        ArrayList<SeatMapLoader.SeatMapEntry> segmentModels = itineraryModel.getResult().getValue();

        this.segmentViewModels.clear();

        itineraryModel.setLoading(true);
        int size;
        // A null result counts as zero entries, so no selection is set and the list stays empty.
        if (segmentModels == null) {
            size = 0;
        } else {
            size = segmentModels.size();
        }

        if (size > 0) {
            // Each rebuild resets the selection and seat index to the first entry.
            itineraryModel.setSelection(segmentModels.get(0));
            itineraryModel.setSeatIndex(0);

            for (int i = 0; i < size; i++) {
                SeatMapLoader.SeatMapEntry segmentModel = segmentModels.get(i);
                // Each entry is loaded with the context before it is wrapped for display.
                segmentModel.load(context);

                // True only for the final index; with three entries, only i = 2.
                boolean lastSegment = i + 1 == size;
                SeatViewData viewData = new SeatViewData(segmentModel, lastSegment, i);
                segmentViewModels.add(new SeatMapSegmentViewModel(viewData));
            }
        }
        updateCompletionState();

        for (SeatMapSegmentViewModel segment : segmentViewModels) {
            // The last-segment flag given at construction is overwritten here with the model's
            // loading flag, so every segment receives the same value before its seat state is
            // refreshed.
            segment.setLastSegment(this.itineraryModel.isLoading());
            segment.refreshSeatState(true);
        }
    }

    public androidx.lifecycle.LiveData getNextStepData() {
        return nextStepLiveData;
    }

    public androidx.lifecycle.LiveData getSegmentsData() {
        return itineraryModel.getResult();
    }

    public void onContinueClicked() {
        // Relies on loadSegments having built a view model at the current seat index.
        SeatMapSegmentViewModel currentSegment = segmentViewModels.get(itineraryModel.getSeatIndex());
        // A locked seat sends the dismiss callback instead of advancing; otherwise the next step
        // is computed and posted.
        if (currentSegment.isSeatLocked()) {
            currentSegment.getCallback().onDismissed();
        } else {
            postNextStep();
        }
    }

    public void goToPreviousSegment() {
        SeatMapSegmentViewModel currentSegment = segmentViewModels.get(getCurrentSegmentIndex());
        // The current segment's seat is cleared before moving back; the index is clamped at 0, so
        // on the first segment the seat is cleared and the index stays 0.
        currentSegment.setSelectedSeat(null);
        selectSegment(Math.max(getCurrentSegmentIndex() - 1, 0));

    }

    private void postNextStep() {
        // postValue may be called from any thread; observers receive the value on the main thread,
        // and only the latest of several quick posts is delivered.
        nextStepLiveData.postValue(computeNextStep());
    }

    public Pair computeNextStep() {

        SeatMapSegmentViewModel currentSegment = segmentViewModels.get(itineraryModel.getSeatIndex());
        SeatMapSegmentViewModel.innerState buttonState = currentSegment.getButtonState();

        // For example, at index 1 with state NOT_SELECTED on a segment that is not the last
        // flight, the result is (SEAT_MAP, 2). NOT_SELECTED_FIRST moves to the next seat map only
        // when hasNoFlightSelected is true and isRoundTrip is false. States not listed give NOOP.
        Pair pair = switch (buttonState) {
            case SELECTED_AND_LAST -> new Pair<>(
                    SeatMapItineraryModel.SeatMapNextStep.RESERVATION, 0
            );
            case NOT_SELECTED_FIRST -> currentSegment.hasNoFlightSelected() && !isRoundTrip() ?
                    new Pair<>(SeatMapItineraryModel.SeatMapNextStep.SEAT_MAP, getCurrentSegmentIndex() + 1) :
                    new Pair<>(SeatMapItineraryModel.SeatMapNextStep.RESERVATION, 0);
            case NOT_SELECTED, SELECTED -> currentSegment.isLastFlight() ?
                    new Pair<>(SeatMapItineraryModel.SeatMapNextStep.RESERVATION, 0) :
                    new Pair<>(SeatMapItineraryModel.SeatMapNextStep.SEAT_MAP, getCurrentSegmentIndex() + 1);
            default -> new Pair<>(SeatMapItineraryModel.SeatMapNextStep.NOOP, 0);
        };

        return pair;
    }

    /**
     * Optional keys are added only when their source value is non-null; Button Text, Number Of
     * Decks and Is using AirHub are always put.
     */
    public HashMap buildAnalyticsParams(DorroVikSearchState flightSelectionState) {
        HashMap<String, Object> map = new HashMap<>();
        SeatMapSegmentViewModel currentSegment = getSegmentViewModels().get(getCurrentSegmentIndex());

        if (currentSegment.getFreeSeats() != null) {
            map.put("Free Seats", currentSegment.getFreeSeats());
        }
        if (currentSegment.getFeeSeats() != null) {
            map.put("Fee Seats", currentSegment.getFeeSeats());
        }
        if (currentSegment.getPremiumFeeSeats() != null) {
            map.put("Premium Fee Seats", currentSegment.getPremiumFeeSeats());
        }
        if (currentSegment.getPremiumFreeSeats() != null) {
            map.put("Premium Free Seats", currentSegment.getPremiumFreeSeats());
        }
        map.put("Button Text", currentSegment.getSeatLabel());
        if (currentSegment.getSelectedSeat() != null && currentSegment.getSelectedSeat().getSeatType() != null) {
            map.put("Selected Seat Type", currentSegment.getSelectedSeat().getSeatType());
        }
        map.put("Number Of Decks", currentSegment.getDeckCount());
        if (currentSegment.getDeckState() != null) {
            map.put("Selected Deck", currentSegment.getDeckState().getLevel());
        }
        if (currentSegment.getDeckState() != null && currentSegment.getDeckState().getCabins() != null) {
            // Only the first cabin's class is reported; getOrNull returns null for an empty cabin
            // list, and then the key is skipped.
            CabinState firstCabinState = CollectionUtils.getOrNull(currentSegment.getDeckState().getCabins(), 0);
            if (firstCabinState != null) {
                map.put("Cabin Class", firstCabinState.getClassOfService());
            }
        }
        DorroVikFlightSegment segment = currentSegment.getFlightSegment();
        if (segment != null) {
            if (segment.equipment != null && segment.equipment.type != null) {
                map.put("Airplane Type", segment.equipment.type);
            }
            if (segment.injectedAirline != null && segment.injectedAirline.name != null) {
                map.put("Airline", segment.injectedAirline.name);
            }
            // The fare lookup compares fareRulesId values, so it runs only when this segment has
            // one.
            if (segment.fareRulesId != null) {
                String fareName = getFareNameForSegment(segment, flightSelectionState);
                if (fareName != null) {
                    map.put("Selected Fare", fareName);
                }
            }
        }
        map.put("Is using AirHub", NewAirPlatformHelper.isNewAirPlatformCached());
        return map;
    }

    /**
     * Clears the current segment's selected seat and stays on that segment.
     */
    @Override
    public void onConfirm() {
        AppLog.debug("com.galletix", "onSpecialSeatDecline");
        segmentViewModels.get(getCurrentSegmentIndex()).setSelectedSeat(null);
    }

    /**
     * Advances through the same next-step computation that Continue uses.
     */
    @Override
    public void onDismiss() {
        AppLog.debug("com.galletix", "onSpecialSeatAccept");
        postNextStep();
    }

    /**
     * Collects seat codes in segment order and skips segments whose code is empty.
     */
    public ArrayList getSelectedSegments() {
        ArrayList<String> selectedSegments = new ArrayList<>();
        for (SeatMapSegmentViewModel segmentViewModel : segmentViewModels) {
            if (StringUtils.isNotEmpty(segmentViewModel.getSeatCode())) {
                selectedSegments.add(segmentViewModel.getSeatCode());
            }
        }
        return selectedSegments;
    }

    /**
     * Uses the same empty-code filter, pairing each selected seat with the flight segment from its
     * entry's seat info.
     */
    public ArrayList<BookableFlightSeat> getSelectedSeatsInfo() {
        ArrayList<BookableFlightSeat> selectedSeats = new ArrayList<>();

        for (SeatMapSegmentViewModel model : segmentViewModels) {
            if (StringUtils.isNotEmpty(model.getSeatCode())) {
                selectedSeats.add(DorroVikHubUtils.createBookableSeat(model.getSelectedSeat(), model.segmentModel.getSeatInfo().segmentRequest.segment));
            }
        }

        return selectedSeats;
    }
}
