/*
 * Holds the state of the rail search form: the chosen stations, trip type, loyalty and age data,
 * and the view models behind the location rows, date-time fields and time pickers. The constructor
 * fills every model with defaults read from AppContext and RailSettingsManager, so the app context
 * must be ready before an instance is built. Station choices arrive through setStation and
 * applyRecentSearch, which pick the station field from the swapped flag and then refresh the
 * matching location row. The swap toggle exchanges the stations along with the row labels and
 * icons, and setWayState expands or collapses the pickers and switches the return date into open
 * mode.
 */
package com.welderel.rail.data.entities.search

import android.text.format.DateFormat
import android.text.format.DateUtils
import androidx.databinding.ObservableBoolean
import com.galletix.cwttogo.R
import com.galletix.model.SingleLiveEvent
import com.galletix.utils.AppContext
import com.utils.common.utils.date.DateFormatter
import com.utils.common.utils.time.TimeFormatter
import com.welderel.RailSettingsManager
import com.welderel.newsearch.model.AgeData
import com.welderel.newsearch.model.DateTimeViewModel
import com.welderel.newsearch.model.LocationSearchItem
import com.welderel.newsearch.model.LoyaltyData
import com.welderel.newsearch.model.SearchToggleOption
import com.welderel.newsearch.model.TimePickerModel

/**
 * Search data for Find my Rail Train
 *
 * @property swapped if true, RailStation are swapped, otherwise default is Departure station to Arrival station
 * @property departureStation - RailStation where the trip begins
 * @property arrivalStation - RailStation where the trip ends
 * @property passengerCount - number of passengers
 */
class RailSearchData : SearchToggleOption {

    /**
     * Set by setChecked after swapStations runs; while it is true, setStation stores the departure
     * row's station in arrivalStation and the arrival row's station in departureStation.
     */
    private var swapped: Boolean

    var departureStation: RailStation? = null
        private set

    var arrivalStation: RailStation? = null
        private set

    var passengerCount = 0
        private set

    private var timeFlexible = true
    /**
     * Step handed to both time pickers and used to round the outbound time text in resetTimesToNow.
     */
    private val pickerStep = 15

    /**
     * Returned by getLoadingState; it starts false and this class never changes it.
     */
    private val progressVisible = ObservableBoolean(false)

    /**
     * Starts as Single; change it through setWayState so that the pickers and the return date mode
     * follow.
     */
    var wayState: RailWayState
        private set
    var searchFilter: LoyaltyData
    var ageData: AgeData
    var outboundDateTime: DateTimeViewModel
        private set
    private var returnDateTime: DateTimeViewModel
    val departureLocation: LocationSearchItem
    val arrivalLocation: LocationSearchItem
    var outboundTrip: TimePickerModel
        private set
    var returnTrip: TimePickerModel
        private set

    /**
     * Set to true at the end of the constructor; while it is false, swapStations recomputes each
     * row's enabled state from whether that row has a location.
     */
    private var fixedDates = false

    init {
        swapped = false
        wayState = RailWayState.Single
        val fil = LoyaltyData()
        searchFilter = fil

        ageData =
            AgeData(
                R.string.rail_add_age_range,
                RailSettingsManager.getInstance(AppContext.getContext()).resolveAgeItem()
                    .title
            )

        // The outbound field starts with the "today" and "now" texts, while the return field
        // starts with empty date and time texts.
        val defTomorrow = AppContext.getContext().getString(R.string.today)
        val defTime = AppContext.getContext().getString(R.string.now)


        outboundDateTime = DateTimeViewModel(
            R.string.rail_booking_outbound,
            R.string.preferred_departure,
            defTomorrow,
            defTime,
            R.string.select_simple,
            R.string.select_simple,
            false,
            1234565
        )

        // Default return time text, matched to the device's 12- or 24-hour setting;
        // resetTimesToNow writes the same text to returnTrip.
        val defTime2 = if (DateFormat.is24HourFormat(AppContext.getContext()))
            "17:00" else "05:00 PM"

        returnDateTime = DateTimeViewModel(
            R.string.rail_booking_return,
            R.string.preferred_departure,
            "",
            "",
            R.string.select_simple,
            R.string.select_simple,
            true,
            1234566,
            defTime2
        )

        departureLocation = LocationSearchItem(
            "",
            R.string.rail_leaving_from,
            R.string.rail_departure_empty_state,
            R.drawable.ic_rail_leaving,
            R.drawable.ic_rail_leaving_red,
            R.id.layout_location_1,
        )

        arrivalLocation = LocationSearchItem(
            "",
            R.string.rail_arriving_at,
            R.string.rail_departure_empty_state,
            R.drawable.ic_rail_arriving,
            R.drawable.ic_rail_arriving_red,
            R.id.layout_location_2,
        )

        outboundTrip = TimePickerModel(
            R.string.flight_booking_outbound,
            R.string.flight_booking_return,
            false,
            pickerStep
        ).also {
            // wayState is still Single at this point, so both pickers start expanded.
            it.setExpanded(wayState == RailWayState.Single)
            // These are shared static values on TimePickerModel, so assigning them affects every
            // picker instance; the returnTrip block assigns the same values again.
            TimePickerModel.ARRIVE_BY_RES = R.string.arrive
            TimePickerModel.DEPART_AFTER_RES = R.string.depart
        }

        returnTrip = TimePickerModel(
            R.string.flight_booking_return,
            R.string.flight_booking_outbound,
            true,
            pickerStep
        ).also {
            it.setExpanded(wayState == RailWayState.Single)
            TimePickerModel.ARRIVE_BY_RES = R.string.arrive
            TimePickerModel.DEPART_AFTER_RES = R.string.depart
        }

        fixedDates = true

        outboundTrip.setArrivalVisible(true)
        returnTrip.setArrivalVisible(true)
        // The outbound date defaults to now and the return date to exactly 24 hours later: a form
        // built at 10:00 on the 5th gets a return at 10:00 on the 6th.
        outboundTrip.setDateMillis(System.currentTimeMillis())
        returnTrip.setDateMillis(System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS)
    }

    override fun getIconRes(): Int {
        return R.drawable.search_header_train_new
    }

    override fun getTitle() = AppContext.getString(R.string.rail_search_text)


    /**
     * This function is used to swap the departure and arrival stations.
     * It saves the current state, updates the stations, and updates the corresponding UI elements.
     * If the fixedDates flag is not set, it also updates the enabled status of the locations based on whether they have a value or not.
     * Finally, it refreshes the accessibility labels for the stations.
     */
    private fun swapStations() {
        // Swaps only the station fields and the rows' title, subtitle and icon resources;
        // setChecked updates the swapped flag afterwards.
        var temp = departureStation
        departureStation = arrivalStation
        arrivalStation = temp

        val title = departureLocation.title
        val hint = departureLocation.hintRes
        val enIcon = departureLocation.enabledIconRes
        val disIcon = departureLocation.disabledIconRes

        departureLocation.titleRes = arrivalLocation.title
        departureLocation.subtitleRes = arrivalLocation.hintRes
        departureLocation.enabledIconRes = arrivalLocation.enabledIconRes
        departureLocation.disabledIconRes = arrivalLocation.disabledIconRes

        arrivalLocation.titleRes = title
        arrivalLocation.subtitleRes = hint
        arrivalLocation.enabledIconRes = enIcon
        arrivalLocation.disabledIconRes = disIcon

        if (!fixedDates) {
            departureLocation.isEnabled = departureLocation.isLocationSet
            arrivalLocation.isEnabled = arrivalLocation.isLocationSet
        }

        refreshAccessibilityLabels()
    }

    /**
     * Sets the accessibility text of both locations: the location title followed by the place name,
     * or by "not set" when no place is chosen.
     */
    private fun refreshAccessibilityLabels() {
        var sText = departureLocation.placeName
        if (sText.isEmpty())
            sText = AppContext.getString(R.string.accessibility_not_set)
        departureLocation.setSelectedText(
            AppContext.getString(departureLocation.title) + " " + sText)

        sText = arrivalLocation.placeName
        if (sText.isEmpty())
            sText = AppContext.getString(R.string.accessibility_not_set)
        arrivalLocation.setSelectedText(AppContext.getString(arrivalLocation.title) + " " + sText)
    }

    private fun updateLocation(departure: Boolean, station: RailStation?) {
        // A null station clears the row text but still leaves the row enabled.
        val sName = station?.name
        val loc = if (departure) departureLocation else arrivalLocation

        loc.locationText = sName ?: ""
        loc.isEnabled = true

        // Unlike refreshAccessibilityLabels, there is no "not set" fallback here, so an empty
        // place name leaves only the title followed by a space.
        loc.setSelectedText(AppContext.getString(loc.title) + " " + loc.placeName)
    }

    /**
     * The return time text is set to a fixed 17:00 (or "05:00 PM"), while the outbound text is the
     * current time rounded to pickerStep. Both millis values are set to now.
     */
    fun resetTimesToNow() {
        outboundTrip.setTimeMillis(System.currentTimeMillis())
        outboundTrip.setTimeText(TimeFormatter.formatCurrentTimeRounded(true, pickerStep))

        returnTrip.setTimeMillis(System.currentTimeMillis())
        returnTrip
            .setTimeText(if (DateFormat.is24HourFormat(AppContext.getContext())) "17:00" else "05:00 PM")
    }

    fun applyDateFormat(dateFormat: DateFormatter) {
        outboundTrip.setFormatter(dateFormat)
        returnTrip.setFormatter(dateFormat)
    }


    fun setTimeFlexible(flexible: Boolean) {
        timeFlexible = flexible
    }

    fun setWayState(state: RailWayState) {
        wayState = state

        // Single and OpenReturn leave both pickers expanded; only Return collapses them.
        outboundTrip.setExpanded(wayState != RailWayState.Return)
        returnTrip.setExpanded(wayState != RailWayState.Return)

        // The return date field is in open mode only for OpenReturn.
        returnDateTime.setOpenMode(wayState == RailWayState.OpenReturn)
    }

    fun setPassengerCount(count: Int) {
        passengerCount = count
    }

    fun setFixedDates(fixed: Boolean) {
        fixedDates = fixed
    }

    fun setReturnTripEnabled(enabled: Boolean) {
        outboundTrip.setArrivalVisible(enabled)
        returnTrip.setArrivalVisible(enabled)
    }

    enum class RailWayState {
        Single, Return, OpenReturn
    }

    fun applyRecentSearch(item: RailRecentSearch) {
        // Goes through setStation, so the current swapped state decides which station field each
        // saved station lands in.
        setStation(item.getLastSearchedDepartureStation(), true)
        setStation(item.getLastSearchedArrivalStation(), false)
        // A missing saved date is passed on as 0 millis.
        outboundDateTime.setDateMillis(item.getLastSearchedDepartureDate()?.time ?: 0L)
        outboundDateTime.setRawDate(item.getDepartureArrivalTime())
        // The saved time string is used both as the raw date text and as the picker's time text.
        outboundTrip.setTimeText(item.getDepartureArrivalTime())

        // For a one-way item the return fields keep what they already held; wayState is not
        // changed here.
        if (item.isRoundTrip()) {
            returnDateTime.setDateMillis(item.getLastSearchedReturnDate()?.time ?: 0L)
            returnDateTime.setRawDate(item.getReturnDepartureArrivalTime())
            returnTrip.setTimeText(item.getReturnDepartureArrivalTime())
        }
    }

    /**
     * departure names the row being set, not the station field: with swapped true, setStation(s,
     * true) stores s in arrivalStation and shows s.name in the departure row.
     */
    fun setStation(station: RailStation?, departure: Boolean) {
        if (departure) {
            if (swapped) {
                arrivalStation = station
            } else {
                departureStation = station
            }
            updateLocation(true, station)
        } else {
            if (swapped) {
                departureStation = station
            } else {
                arrivalStation = station
            }
            updateLocation(false, station)
        }
    }

    override fun setChecked(checked: Boolean) {
        // Every call swaps, whatever the value of checked, so the flag and the displayed order
        // stay in step only when it is called once per real change of the toggle.
        swapStations()
        swapped = checked
    }

    override fun isChecked(): Boolean {
        return swapped
    }

    override fun getHeaderRes(): Int {
        return R.string.find_my_train
    }

    override fun getLoadingState(): ObservableBoolean? {
        return progressVisible
    }


    fun getDepartureLocationLive(): SingleLiveEvent<Any?> {
        return departureLocation.locationOption
    }


    fun getArrivalLocationLive(): SingleLiveEvent<Any?> {
        return arrivalLocation.locationOption
    }

    fun hasOutboundOnly(): Boolean {
        // True for Single and OpenReturn; only Return counts as having an inbound leg here.
        return wayState != RailWayState.Return
    }

    fun getOutboundDateLive(): SingleLiveEvent<Any?> {
        return outboundDateTime.dateModel
    }

    fun getReturnDateTime(): DateTimeViewModel {
        return returnDateTime
    }

    fun getReturnDateLive(): SingleLiveEvent<Any?> {
        return returnDateTime.dateModel
    }

    fun getOutboundTimeLive(): SingleLiveEvent<Any?> {
        return outboundDateTime.timeModel
    }

    fun getReturnTimeLive(): SingleLiveEvent<Any?> {
        return returnDateTime.timeModel
    }



    fun isTimeFlexible(): Boolean {
        return timeFlexible
    }

    fun isFixedDates(): Boolean {
        return fixedDates
    }

}
