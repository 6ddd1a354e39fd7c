/*
 * Data-binding view model for seat selection on one flight segment; every displayed value is kept
 * in the shared SeatViewData and each change is signalled by a numeric binding property id.
 * refreshSeatState is the central path: it derives an innerState from the seat label, index and
 * reserved flag, picks the button text, drawable and colour, then re-runs the left or right deck
 * toggle. setSelectedSeat feeds a new seat into that path. The toggle methods flip the enabled
 * flag that isPrimaryDeck reads, refresh the cabin title and post dialogVisible. Getters expose
 * seat counts, decks and a flight description from the loaded seat map entry.
 */
package flight.dorrovik.seatmap.viewmodel;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.BaseObservable;
import androidx.lifecycle.MutableLiveData;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.common.utils.StringUtils;

import flight.dorrovik.apigateway.DorroVikFlightSegment;
import flight.dorrovik.seatmap.model.SeatViewData;
import flight.dorrovik.seatmap.ui.SeatSelectionListener;
import flight.dorrovik.seatmap.ui.model.state.CabinState;
import flight.dorrovik.seatmap.ui.model.state.DeckState;
import flight.dorrovik.seatmap.ui.model.state.SeatMapResponseState;
import flight.dorrovik.seatmap.ui.model.state.SeatState;

import java.util.Objects;

public class SeatMapSegmentViewModel extends BaseObservable {

    /**
     * Read by refreshSeatState only in the NOT_SELECTED_FIRST case.
     */
    boolean lastSegment;
    /**
     * Receives the selected seat's id rather than its label, or null when cleared; postValue lets
     * this run off the main thread.
     */
    public final MutableLiveData selectedSeatLabel = new MutableLiveData<>(null);
    public MutableLiveData<Boolean> dialogVisible = new MutableLiveData<>(false);
    private SeatSelectionListener callback;
    SeatViewData segmentModel;

    public SeatMapSegmentViewModel(SeatViewData segmentModel) {
        this.segmentModel = segmentModel;
    }

    /**
     * Example: empty label with index 0 gives NOT_SELECTED_FIRST, and index 2 gives NOT_SELECTED;
     * a non-empty label gives SELECTED_AND_LAST when reserved, otherwise SELECTED.
     */
    private innerState computeInnerState() {
        innerState state;
        if (StringUtils.isEmpty(segmentModel.getSeatLabel())) {
            state = segmentModel.getIndex() == 0 ? innerState.NOT_SELECTED_FIRST : innerState.NOT_SELECTED;
        } else {
            state = segmentModel.isReserved() ? innerState.SELECTED_AND_LAST : innerState.SELECTED;
        }
        return state;
    }

    private boolean hasSeatMap() {
        // Every link of the chain is null-checked so the seat-count getters return null instead of
        // failing.
        return segmentModel.getSeatInfo() != null && segmentModel.getSeatInfo().getResponse() != null &&
                segmentModel.getSeatInfo().getResponse().seatMap != null && segmentModel.getSeatInfo().getResponse().seatMap.availableSeats != null;
    }

    public boolean hasNoFlightSelected() {
        return !hasSelectedFlight();
    }

    public void applyLeftSelection(boolean force) {
        // Runs when forced or when the right deck is active; because it sets enabled to true, a
        // second unforced call does nothing. setEnabled must precede refreshCabinTitle, which
        // picks the deck through isPrimaryDeck.
        if (force || !segmentModel.isEnabled()) {
            Application application = AppContext.getApplication();
            setLeftBackground(AppCompatResources.getDrawable(application, R.drawable.orange_background_round_corners_left));
            setRightBackground(AppCompatResources.getDrawable(application, R.drawable.orange_stroke_transparent_background_round_corners_right));
            setLeftTextColor(AppContext.getApplication().getColor(R.color.white));
            setRightTextColor(AppContext.getApplication().getColor(R.color.wpc07));
            segmentModel.setEnabled(true);
            refreshCabinTitle();
            dialogVisible.postValue(true);
        }
    }

    public void applyRightSelection(boolean force) {
        // Mirror of applyLeftSelection: it runs when forced or when the left deck is active, swaps
        // the filled and outlined drawables and the two text colours, and clears enabled before
        // refreshing the cabin title.
        if (force || segmentModel.isEnabled()) {
            Application application = AppContext.getApplication();
            setLeftBackground(AppCompatResources.getDrawable(application, R.drawable.orange_stroke_transparent_background_round_corners_left));
            setRightBackground(AppCompatResources.getDrawable(application, R.drawable.orange_background_round_corners_right));
            setLeftTextColor(AppContext.getApplication().getColor(R.color.wpc07));
            setRightTextColor(AppContext.getApplication().getColor(R.color.white));
            segmentModel.setEnabled(false);
            refreshCabinTitle();
            dialogVisible.postValue(true);
        }
    }

    public void setLastSegment(boolean lastSegment) {
        this.lastSegment = lastSegment;
    }

    public void setButtonBackground(Drawable buttonBackground) {
        segmentModel.setIcon(buttonBackground);
        // Each setter signals a fixed binding id; the id must match the one generated for the
        // bound getter, or the view is not refreshed.
        this.notifyPropertyChanged(14);
    }

    public void setButtonText(String buttonText) {
        segmentModel.setTooltip(buttonText);
        this.notifyPropertyChanged(15);
    }

    public void setLeftBackground(Drawable leftBackground) {
        segmentModel.setBadgeIcon(leftBackground);
        this.notifyPropertyChanged(48);
    }

    public void setLeftTextColor(int leftTextColor) {
        // The left text colour is passed to setWidth, and getTextColor returns getWidth.
        segmentModel.setWidth(leftTextColor);
        this.notifyPropertyChanged(50);
    }

    public void setSelectedSeat(SeatState seatState) {
        segmentModel.setSeatState(seatState);
        String selectedSeat = null;
        if (seatState == null)
        {
            // Clearing the seat empties the stored label, so the refresh below falls back to a
            // not-selected state.
            segmentModel.setSeatLabel(null);
            selectedSeatLabel.postValue(null);
        } else {
            selectedSeat = seatState.getSeatId();
            segmentModel.setSeatLabel(selectedSeat);
            selectedSeatLabel.postValue(selectedSeat);
        }
        // Unforced refresh: the button is recomputed, while the deck toggle step leaves the toggle
        // styling as it is.
        refreshSeatState(false);
    }

    public void setSeatLabel(String seatLabel) {
        segmentModel.setNote(seatLabel);
        notifyPropertyChanged(68);
        notifyPropertyChanged(66);
        notifyPropertyChanged(27);
    }

    public void setCallback(SeatSelectionListener callback) {
        this.callback = callback;
    }

    public void setButtonTextColor(int buttonTextColor) {
        segmentModel.setPriority(buttonTextColor);
        this.notifyPropertyChanged(71);
    }

    public void setRightBackground(Drawable rightBackground) {
        segmentModel.setOverlayIcon(rightBackground);
        this.notifyPropertyChanged(76);
    }

    public void setRightTextColor(int rightTextColor) {
        segmentModel.setHeight(rightTextColor);
        this.notifyPropertyChanged(77);
    }

    public boolean hasMultipleCabins() {
        boolean multipleCabins = false;
        if (hasSelectedFlight())
            multipleCabins = (segmentModel.getSeatInfo().requireState().getDeckCount() > 1);
        return multipleCabins;
    }

    public void setSelectable(boolean selectable) {
        segmentModel.setSelected(selectable);
    }

    public void refreshCabinTitle() {
        String cabinTitle = null;
        if (hasSelectedFlight()) {
            SeatMapResponseState r = segmentModel.getSeatInfo().requireState();
            // The first deck is used when primary and the second otherwise; a missing deck or
            // cabin leaves the title null, which is still stored and signalled.
            DeckState deckState = isPrimaryDeck() ? r.getFirstDeck() : r.getSecondDeck();
            if (deckState != null) {
                CabinState firstCabinState = CollectionUtils.getOrNull(deckState.getCabins(), 0);
                if (firstCabinState != null) {
                    cabinTitle = firstCabinState.getClassOfService();
                }
            }
        }
        segmentModel.setDescription(cabinTitle);
        notifyPropertyChanged(16);
    }

    public void refreshSeatState(boolean force) {
        innerState buttonState = computeInnerState();
        // The state is stored first because the switch below reads it back from the model.
        segmentModel.setInnerState(buttonState);
        // Defaults to the localized "none" string; with a seat set it shows the seat's label, not
        // the id kept by setSelectedSeat.
        String seatLabel = AppContext.getString(R.string.none);
        int color = 0;
        Drawable background = null;
        if (segmentModel.getSeatState() != null) {
            seatLabel = segmentModel.getSeatState().getLabel();
        }
        setSeatLabel(seatLabel);
        Application application = AppContext.getApplication();
        String text = null;
        switch (segmentModel.getInnerState()) {
            case NOT_SELECTED_FIRST:
                setSelectable(false);
                if (hasNoFlightSelected()) {
                    // Only this first-segment case also treats lastSegment as last; without usable
                    // seat data the button is orange continue or next flight, and with seat data
                    // it is the outlined skip-seats button.
                    text = isLastFlight() || lastSegment ? AppContext.getString(R.string.flight_booking_continue).toUpperCase() : AppContext.getString(R.string.air_booking_seat_selection_next_flight);
                    background = AppCompatResources.getDrawable(application, R.drawable.orange_btn_bg);
                    color = AppContext.getColor(R.color.white);
                } else {
                    text = AppContext.getString(R.string.air_booking_seat_selection_skip_seats).toUpperCase();
                    background = AppCompatResources.getDrawable(application, R.drawable.redirect_popup_white_btn_bg);
                    color = AppContext.getColor(R.color.wpc07);
                }
                break;
            case NOT_SELECTED:
                setSelectable(false);
                if (hasNoFlightSelected()) {
                    // Later segments check only isLastFlight, and with seat data their text reads
                    // skip rather than skip seats.
                    text = isLastFlight() ? AppContext.getString(R.string.flight_booking_continue).toUpperCase() : AppContext.getString(R.string.air_booking_seat_selection_next_flight);
                    background = AppCompatResources.getDrawable(application, R.drawable.orange_btn_bg);
                    color = AppContext.getColor(R.color.white);
                } else {
                    text = AppContext.getString(R.string.air_booking_seat_selection_skip).toUpperCase();
                    background = AppCompatResources.getDrawable(application, R.drawable.redirect_popup_white_btn_bg);
                    color = AppContext.getColor(R.color.wpc07);
                }
                break;
            case SELECTED:
                // Both selected states mark the segment selectable and use the orange style,
                // differing only in text.
                text = AppContext.getString(R.string.air_booking_seat_selection_next_flight);
                background = AppCompatResources.getDrawable(application, R.drawable.orange_btn_bg);
                color = AppContext.getColor(R.color.white);
                setSelectable(true);
                break;
            case SELECTED_AND_LAST:
                text = AppContext.getString(R.string.flight_booking_continue).toUpperCase();
                background = AppCompatResources.getDrawable(application, R.drawable.orange_btn_bg);
                color = AppContext.getColor(R.color.white);
                setSelectable(true);
                break;
        }

        setButtonText(text);
        setButtonBackground(background);
        setButtonTextColor(color);
        // With force false the chosen method's condition is always false, because isPrimaryDeck
        // returns the enabled flag; only force true re-applies the toggle and posts dialogVisible.
        if (isPrimaryDeck()) {
            applyLeftSelection(force);
        } else {
            applyRightSelection(force);
        }

    }

    public SeatModalViewModel createSeatViewModel(Context context, SeatModalListener listener) {
        // Built from the stored seat state, which is null when no seat is selected.
        return SeatModalViewModel.forSeatState(context, segmentModel.getSeatState(), listener);
    }

    public Drawable getBackgroundDrawable() {
        return segmentModel.getIcon();
    }

    public String getSeatLabel() {
        return segmentModel.getTooltip();
    }

    public int getDeckCount() {
        // Counts the decks in the raw response, while hasMultipleCabins reads the deck count from
        // the parsed state.
        return hasDecks() ? segmentModel.getSeatInfo().getResponse().seatMap.decks.size() : 0;
    }

    public Integer getFeeSeats() {
        // Null rather than zero when the seat map or its availability block is missing.
        return hasSeatMap() ? segmentModel.getSeatInfo().getResponse().seatMap.availableSeats.feeSeats : null;
    }

    public Integer getFreeSeats() {
        return hasSeatMap() ? segmentModel.getSeatInfo().getResponse().seatMap.availableSeats.freeSeats : null;
    }

    public String buildFlightDescription() {
        String airlineName = null, airlineCode = null, flightNumber = null, equipmentName = null;

        // Prefers the loaded response's details; otherwise it uses the requested segment, which
        // must carry an injected airline.
        SeatMapLoader.SeatMapEntry seatInfo = segmentModel.getSeatInfo();
        SeatMapLoader.SegmentRequest segmentRequest;

        // without a response the details come from the requested segment
        if (seatInfo != null && seatInfo.hasResponse()) {
            airlineName = seatInfo.getAirlineName();
            airlineCode = seatInfo.getAirlineCode();
            flightNumber = seatInfo.getFlightNumber();
            equipmentName = seatInfo.getEquipmentName();
        } else if (seatInfo != null && seatInfo.segmentRequest != null &&
                (segmentRequest = seatInfo.segmentRequest) != null &&
                segmentRequest.segment != null &&
                segmentRequest.segment.injectedAirline != null) {

            airlineName = segmentRequest.segment.injectedAirline.name;
            airlineCode = segmentRequest.segment.airlineCode;
            flightNumber = segmentRequest.segment.flightNumber;
            equipmentName = (segmentRequest.segment.equipment != null && StringUtils.isNotEmpty(segmentRequest.segment.equipment.name)) ?
                    segmentRequest.segment.equipment.name : null;
        }
        // A name equal to the code, including both being null, is replaced by the selected
        // segment's airline name when it has one.
        if (getFlightSegment() != null && getFlightSegment().injectedAirline != null && Objects.equals(airlineName, airlineCode))
            airlineName = getFlightSegment().injectedAirline.name;
        // Example: name "Name", code "XY", number "123" and equipment "Jet" give "Name XY 123 -
        // Jet"; the name alone gives "Name " with a trailing space; equipment alone gives " -
        // Jet"; no parts at all give null.
        String description = null;
        if (StringUtils.isNotEmpty(airlineName))
            description = airlineName + " ";
        if (StringUtils.isNotEmpty(airlineCode))
            description = (description != null ? description : "") + airlineCode + " ";
        if (StringUtils.isNotEmpty(flightNumber))
            description = (description != null ? description : "") + flightNumber;
        return StringUtils.isNotEmpty(equipmentName) ?
                (description != null ? description : "") + " - " + equipmentName : description;
    }

    public Drawable getRightBackground() {
        return segmentModel.getBadgeIcon();
    }

    public int getTextColor() {
        return segmentModel.getWidth();
    }

    public Spannable getFeeText() {
        // Every read signals binding id 55 before the disclaimer is built.
        notifyPropertyChanged(55);
        return segmentModel.buildDisclaimer();
    }

    public Integer getPremiumFeeSeats() {
        return hasSeatMap() ?
                segmentModel.getSeatInfo().getResponse().seatMap.availableSeats.premiumFeeSeats : null;
    }

    public Integer getPremiumFreeSeats() {
        return hasSeatMap() ? segmentModel.getSeatInfo().getResponse().seatMap.availableSeats.premiumFreeSeats : null;
    }

    public SeatMapResponseState getResponseState() {
        SeatMapLoader.SeatMapEntry info = segmentModel.getSeatInfo();
        // Uses the same free-seat condition as hasSelectedFlight.
        return (info != null && info.hasFreeSeats()) ? info.getState() : null;
    }

    public DorroVikFlightSegment getFlightSegment() {
        return hasSelectedFlight() ? segmentModel.getSeatInfo().segmentRequest.segment : null;
    }

    public DeckState getDeckState() {
        DeckState deckState = null;
        if (hasSelectedFlight()) {
            SeatMapResponseState r = segmentModel.getSeatInfo().requireState();
            // Uses the same deck choice as refreshCabinTitle, so both follow the left/right
            // toggle.
            deckState = isPrimaryDeck() ? r.getFirstDeck() : r.getSecondDeck();
        }
        return deckState;
    }

    public SeatState getSelectedSeat() {
        return segmentModel.getSeatState();
    }

    public String getSeatCode() {
        // Returns the seat id stored by setSelectedSeat; getSeatDescription returns the label
        // shown instead.
        return segmentModel.getSeatLabel();
    }

    public String getSeatDescription() {
        return segmentModel.getNote();
    }

    public boolean isSeatAvailable() {
        // True only in the two selected states, as set by refreshSeatState.
        return segmentModel.isSelected();
    }

    public SeatSelectionListener getCallback() {
        return callback;
    }

    public innerState getButtonState() {
        return segmentModel.getInnerState();
    }

    public int getButtonColor() {
        return segmentModel.getPriority();
    }

    public Drawable getButtonDrawable() {
        return segmentModel.getOverlayIcon();
    }

    public int getBackgroundColor() {
        return segmentModel.getHeight();
    }

    public boolean hasDecks() {
        // Unlike hasSeatMap, this also requires free seats through hasSelectedFlight.
        return hasSelectedFlight() && segmentModel.getSeatInfo().getResponse() != null &&
                segmentModel.getSeatInfo().getResponse().seatMap != null && segmentModel.getSeatInfo().getResponse().seatMap.decks != null;
    }

    public boolean hasSelectedFlight() {
        SeatMapLoader.SeatMapEntry info = segmentModel.getSeatInfo();
        // An entry without free seats counts as no selected flight, which gives refreshSeatState
        // its orange next or continue button.
        return info != null && info.hasFreeSeats();
    }

    public boolean isLastSegment() {
        return lastSegment;
    }

    public boolean isLastFlight() {
        return segmentModel.isReserved();
    }

    public boolean isPrimaryDeck() {
        return segmentModel.isEnabled();
    }

    public boolean isSeatLocked() {
        SeatState seatState = segmentModel.getSeatState();
        // && binds tighter than ||, so a seat is locked when it is premium without a fee, or when
        // it is in an exit row whatever the fee; a null seat is never locked.
        return seatState != null &&
                (seatState.isPremium() && !seatState.isFeeApplies() || seatState.isInExitRow());
    }

    public enum innerState {
        NOT_SELECTED_FIRST,
        NOT_SELECTED,
        SELECTED,
        SELECTED_AND_LAST
    }

}
