/*
 * Runs a rail search form: taps on form fields are turned into Bundles posted to view model
 * LiveData fields (roundTripFlag opens the location and calendar screens, dateSelection opens the
 * time picker), and onActivityResult writes the picked values back into the shared RailSearchData.
 * The class also decides which view ids sit in visibleIds as the trip type changes and while the
 * profile loads. On creation, setProfile starts a coroutine that shows the waiting indicator,
 * combines three profile flows from RailProfileRepository into RailSettingsManager, then shows the
 * form. On search, updateValidationFlags must run before validateSearchForm, because the
 * fixed-dates flag it sets is the first validation check. A passing search builds a
 * RailSearchResultRequest, stores it in RailSettingsManager and opens the results screen.
 */
package com.welderel.newsearch.view

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.viewModelScope
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.utils.FormatUtils
import com.utils.common.app.BaseActivity
import com.utils.common.utils.ExtrasHelper
import com.utils.common.utils.Pair2
import com.utils.common.utils.date.DateFormatPattern
import com.utils.common.utils.date.DateFormatter
import com.utils.common.utils.date.DateUtils
import com.utils.common.utils.download.happydownload.base.error.ErrorDescriptor
import com.utils.common.utils.log.AppLog
import com.utils.common.utils.variants.MainVariantProvider
import com.welderel.RailSettingsManager
import com.welderel.common.helpers.RailAnalyticsMapper
import com.welderel.common.utils.StringUtils
import com.welderel.model.CarBookingDetails
import com.welderel.newsearch.SearchWarningParams
import com.welderel.newsearch.model.AgeData
import com.welderel.newsearch.model.DateTimeViewContract
import com.welderel.newsearch.model.DateTimeViewModel
import com.welderel.newsearch.model.LocationViewContract
import com.welderel.newsearch.model.LoyaltyData
import com.welderel.newsearch.model.TimePickerModel
import com.welderel.rail.data.entities.profile.request.RailProfileRequest
import com.welderel.rail.data.entities.profile.toProfileRequestInfo
import com.welderel.rail.data.entities.profile.toTravelerInfo
import com.welderel.rail.data.entities.search.RailRecentSearch
import com.welderel.rail.data.entities.search.RailSearchData
import com.welderel.rail.data.entities.search.RailStation
import com.welderel.rail.data.entities.search_results.request.Card
import com.welderel.rail.data.entities.search_results.request.InwardJourney
import com.welderel.rail.data.entities.search_results.request.OutwardJourney
import com.welderel.rail.data.entities.search_results.request.Passenger
import com.welderel.rail.data.entities.search_results.request.RailSearchResultRequest
import com.welderel.rail.data.repositories.rail_profile.RailProfileRepository
import com.welderel.tripapproval.detail.model.approvedtripresponse.carSegment.CarSegmentDetail
import com.welderel.ui.NavigationHelper
import dagger.hilt.EntryPoints
import java.util.Calendar
import java.util.Date
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * model is the single RailSearchData that every picker result, validation flag and request field
 * reads and writes; when dateFormatter is null, no date format is applied to the model.
 */
class TrainSearchStrategy(
    viewModel: SearchViewModel,
    private val model: RailSearchData,
    dateFormatter: DateFormatter?,
) : BaseSearchItem(viewModel, model) {

    /**
     * Turns the string resource of the selected age option into the passenger type sent in the
     * request; any option other than the two listed, including no selection, gives "ADULT".
     */
    private fun getPassengerType(): String = when (airportSelection.value) {
        R.string.rail_age_youth_not_atoc -> "YOUTH"
        R.string.rail_age_senior_not_atoc -> "SENIOR"
        else -> "ADULT"
    }

    override fun getItemCount(): Int = 0

    /**
     * extras is filled by the matching opener and posted to the view model, so the screen it opens
     * later returns its result through onActivityResult; ids not listed here are ignored.
     */
    override fun onItemClicked(resId: Int?, extras: Bundle) {
        when (resId) {
            R.id.layout_location_1 -> openLocationPicker(extras, true)
            R.id.layout_location_2 -> openLocationPicker(extras, false)
            // The boolean tells the return calendar which of the two dates was tapped; the one-way
            // calendar does not read it.
            R.id.date_time_1 -> openDatePicker(extras, false)
            R.id.date_time_2 -> openDatePicker(extras, true)
            // ids of the outbound and return time fields
            1234565 -> openTimePicker(extras, false)
            1234566 -> openTimePicker(extras, true)
            R.id.railTabSingleId -> selectSingleTab()
            R.id.railTabOpenReturnId -> selectOpenReturnTab()
            R.id.railTabReturnId -> selectReturnTab()
        }
    }

    /**
     * notifyChange at the end runs for every request and result code, so the form redraws even
     * when nothing was applied.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // A date result whose extras are missing gives -1 for that date.
            11 -> {
                if (resultCode == 200) {
                    val timeInMillis: Long = data?.getLongExtra("DATE_PICKER_FIRST_DATE_TIME_IN_MILLIS", -1L) ?: -1L
                    val secondDate: Long = data?.getLongExtra("DATE_PICKER_SECOND_DATE_TIME_IN_MILLIS", -1L) ?: -1L
                    when (model.wayState) {
                        // Single trips get -1 as the return millis whatever the picker sent.
                        RailSearchData.RailWayState.Single -> applyPickedDates(timeInMillis, -1)
                        // The one-way calendar returns only one date, so an open return keeps the
                        // return millis it already has.
                        RailSearchData.RailWayState.OpenReturn -> applyPickedDates(timeInMillis, model.getReturnDateTime().dateMillis)
                        RailSearchData.RailWayState.Return -> applyPickedDates(timeInMillis, secondDate)
                        else -> {
                        }
                    }
                }
            }
            // A station pick and a recent-search pick are handled here; if both extras are
            // present, only the station is used.
            102 -> {
                if (resultCode == 200) {
                    if (data?.hasExtra("SELECTED_TRAIN_STATION") == true) {
                        val selectedStation =
                            ExtrasHelper.getObject(data, "SELECTED_TRAIN_STATION", RailStation::class.java) as RailStation?
                        if (selectedStation != null) {
                            // The flag written by openLocationPicker comes back here; when it is
                            // missing, true is used, which is the value openLocationPicker sends
                            // for the first location field.
                            model.setStation(
                                selectedStation,
                                data?.getBooleanExtra("KEY_DEPARTURE_OR_ARRIVAL", true) ?: true
                            )
                        }
                    } else if (data?.hasExtra("SELECTED_HISTORY_ITEM") == true) {
                        val historyItem = ExtrasHelper.getObject(data, "SELECTED_HISTORY_ITEM", RailRecentSearch::class.java)
                        // A recent search replaces the stored search fields at once, and
                        // updateRailFlag below then re-derives the time-flexible flag from the new
                        // stations.
                        model.applyRecentSearch(historyItem as RailRecentSearch)
                    }
                    // Runs after every station or history result, so the time-flexible flag and
                    // the trip tab follow the stations that are now set.
                    updateRailFlag()
                }
            }
        }
        notifyChange()
    }

    /**
     * Shows the spinner and hides the search button while setProfile loads. The passenger count is
     * set to 8 here and back to 0 in showSearchForm; getVisibilityState hands this same value out.
     */
    private fun showWaitingIndicator() {
        this.visibleIds.add(R.id.waiting_indicator_view_container)
        this.visibleIds.remove(io.smooch.ui.R.id.search_button)
        model.setPassengerCount(8)
        notifyChange()
    }

    /**
     * The hasGbInventory argument is not read; updateRailFlag fetches the inventory flag again
     * from RailSettingsManager.
     */
    private fun showSearchForm(hasGbInventory: Boolean) {
        this.visibleIds.remove(R.id.waiting_indicator_view_container)
        this.visibleIds.add(io.smooch.ui.R.id.search_button)
        model.setPassengerCount(0)
        this.visibleIds.add(R.id.round_trip_three_way_switch)
        this.visibleIds.add(R.id.layout_location_1)
        this.visibleIds.add(R.id.layout_location_2)
        this.visibleIds.add(R.id.date_time_1)
        this.visibleIds.add(R.id.ageViewId)
        this.visibleIds.add(R.id.loyaltyViewId)
        updateRailFlag()
        notifyChange()
    }

    /**
     * Single hides both return fields; the date-only and date-time return fields are removed
     * together so neither stays visible from the previous tab.
     */
    private fun selectSingleTab() {
        this.visibleIds?.let { ids ->
            model.setWayState(RailSearchData.RailWayState.Single)
            ids.remove(R.id.date_time_2)
            ids.remove(R.id.date_only_2)
            notifyChange()
        }
    }

    /**
     * Open return shows only a return date, with no time, by swapping the date-time field for the
     * date-only one.
     */
    private fun selectOpenReturnTab() {
        this.visibleIds?.let { ids ->
            model.setWayState(RailSearchData.RailWayState.OpenReturn)
            ids.remove(R.id.date_time_2)
            ids.add(R.id.date_only_2)
            notifyChange()
        }
    }

    private fun selectReturnTab() {
        // The set is cast to HashSet before it is handed to applyReturnTab.
        this.visibleIds?.let { applyReturnTab(it as HashSet<Int>) }
    }

    private fun applyReturnTab(set: HashSet<Int>) {
        model.setWayState(RailSearchData.RailWayState.Return)
        set.remove(R.id.date_only_2)
        set.add(R.id.date_time_2)
        notifyChange()
    }

    /**
     * The same millis goes into both the date and the time of each trip, so a picked date carries
     * the time of day the picker returned. A single trip passes -1 as the return value.
     */
    private fun applyPickedDates(outboundMillis: Long, returnMillis: Long) {
        model.outboundDateTime.dateMillis = outboundMillis
        model.getReturnDateTime().dateMillis = returnMillis
        model.outboundTrip.setDateMillis(outboundMillis)
        model.outboundTrip.setTimeMillis(outboundMillis)
        model.returnTrip.setTimeMillis(returnMillis)
        model.returnTrip.setDateMillis(returnMillis)
    }

    /**
     * Builds a Date from the stored day and the displayed time text. A dateMillis of 0 means
     * today. The seconds follow the clock only for "now" and are 0 otherwise.
     */
    private fun toDate(dateTimeUiData: DateTimeViewModel): Date {
        val nowDTInstance: Calendar = Calendar.getInstance()
        val instance = Calendar.getInstance().apply {
            val nowinMillis = if (dateTimeUiData.dateMillis == 0L)
                System.currentTimeMillis() else dateTimeUiData.dateMillis
            time = Date(nowinMillis)
        }
        // A field labelled with the "now" string keeps the present clock time on the chosen day.
        if (dateTimeUiData.rawDate == AppContext.getString(R.string.now)) {
            instance[Calendar.HOUR_OF_DAY] = nowDTInstance[Calendar.HOUR_OF_DAY]
            instance[Calendar.MINUTE] = nowDTInstance[Calendar.MINUTE]
            instance[Calendar.SECOND] = nowDTInstance[Calendar.SECOND]
        } else {
            // the time body is "hours:minutes", the minutes part may carry a PM marker
            val time = dateTimeUiData.rawDate.split(":")
            // For "9:45 PM" the hour is 9 and the minutes part is "45 PM". "PM" or "pm" in that
            // part selects the 12-hour field. An hour of 12 is never treated as PM, so "12:30 PM"
            // is written as HOUR_OF_DAY 12 and "12:30 AM" as 0.
            val minutesPart = time.lastOrNull()
            // Text with no colon yields one part that serves as both hour and minutes, so a label
            // such as "Today" parses to 0:00. A 24-hour value such as "14:05" gives HOUR_OF_DAY 14
            // and minute 5.
            val hour = time.firstOrNull()?.toIntOrNull()
            val isPm = (minutesPart?.contains("PM") == true || minutesPart?.contains("pm") == true) && hour != 12
            val isAm = minutesPart?.contains("AM") == true || minutesPart?.contains("am") == true
            // An hour that does not parse as a number becomes 0, as does 12 AM.
            instance[if (isPm) Calendar.HOUR else Calendar.HOUR_OF_DAY] = if (isAm && hour == 12) 0 else hour ?: 0
            // AM_PM is set after the 12-hour field, so "9:45 PM" ends as 21:45 on the 24-hour
            // clock.
            if (isPm) instance[Calendar.AM_PM] = Calendar.PM
            // Only the text before the first space counts as minutes, so "45 PM" gives 45 and text
            // that is not a number gives 0.
            val minutes = minutesPart?.split(" ")?.firstOrNull()?.toIntOrNull() ?: 0
            instance[Calendar.MINUTE] = minutes
            instance[Calendar.SECOND] = 0
        }
        return instance.time
    }

    /**
     * Posts through dateSelection rather than roundTripFlag. The time picker gets whether the
     * search is one-way and a 15-minute step.
     */
    private fun openTimePicker(bundle: Bundle, isArrivalOrReturn: Boolean) {
        bundle.putBoolean("IS_ARRIVE", isArrivalOrReturn)
        bundle.putBoolean("IS_ONE_WAY", model.hasOutboundOnly())
        bundle.putInt("timeIntervalStep", 15)
        viewModel.dateSelection.value = bundle
    }

    /**
     * The departure/arrival flag travels with the Bundle, and the location screen returns it as an
     * extra that onActivityResult reads.
     */
    private fun openLocationPicker(bundle: Bundle, isDeparture: Boolean) {
        bundle.putString("EXTRA_ACTIVITY_NAME", "NAV_TRAIN_LOCATION")
        bundle.putBoolean("KEY_DEPARTURE_OR_ARRIVAL", isDeparture)
        viewModel.roundTripFlag.value = bundle
    }

    /**
     * Single and open return both use the one-way calendar, because only the outbound date is
     * picked there; only Return opens the two-date calendar.
     */
    private fun openDatePicker(bundle: Bundle, isArrivalOrReturn: Boolean) {
        when (model.wayState) {
            RailSearchData.RailWayState.Single,
            RailSearchData.RailWayState.OpenReturn ->
                openOneWayDatePicker(bundle)
            RailSearchData.RailWayState.Return ->
                openReturnDatePicker(bundle, isArrivalOrReturn)
            else -> {}
        }
    }

    private fun openOneWayDatePicker(bundle: Bundle) {
        // With no outbound date set yet, the calendar opens on the present moment.
        if (model.outboundDateTime.dateMillis != 0L) {
            bundle.putLong("DATE_PICKER_FIRST_DATE_TIME_IN_MILLIS", model.outboundDateTime.dateMillis)
        } else {
            bundle.putLong("DATE_PICKER_FIRST_DATE_TIME_IN_MILLIS", System.currentTimeMillis())
        }
        bundle.putBoolean("IS_RAIL", true)
        bundle.putBoolean("DATE_PICKER_RETURNS_END_OF_DAY", true)
        bundle.putString("EXTRA_ACTIVITY_NAME", "NAV_CALENDAR_ONE_WAY")
        viewModel.roundTripFlag.value = bundle
    }

    private fun openReturnDatePicker(bundle: Bundle, isArrivalOrReturn: Boolean) {
        // Both dates are pre-filled only when an outbound date exists; otherwise the calendar gets
        // no dates.
        if (model.outboundDateTime.dateMillis != 0L) {
            bundle.putLong("DATE_PICKER_FIRST_DATE_TIME_IN_MILLIS", model.outboundDateTime.dateMillis)
            bundle.putLong("DATE_PICKER_SECOND_DATE_TIME_IN_MILLIS", model.getReturnDateTime().dateMillis)
        }
        bundle.putString("EXTRA_ACTIVITY_NAME", "CALENDAR")
        bundle.putBoolean("DATE_PICKER_MODE_RAIL_BOOKING", true)
        bundle.putBoolean("DATE_PICKER_RETURN_DATE_CLICKED", isArrivalOrReturn)
        viewModel.roundTripFlag.value = bundle
    }

    /**
     * The time-flexible flag is true only when every station that is set is in GB and GB inventory
     * is on. With no stations set, it follows the inventory flag alone. For example, GB to FR
     * gives false, and an open-return search is then switched to Return.
     */
    private fun updateRailFlag() {
        val dep = model.departureStation
        val arr = model.arrivalStation
        val context = AppContext.getApplication()
        val settingsManager = RailSettingsManager.getInstance(context)
        val hasGbInventory = settingsManager?.hasGbInventory()?:false
        if (dep != null && arr == null) {
            model.setTimeFlexible(dep.countryCode == "GB" && hasGbInventory)
            selectReturnIfOpen()
        } else if (dep == null && arr != null) {
            model.setTimeFlexible(arr.countryCode == "GB" && hasGbInventory)
            selectReturnIfOpen()
        } else if (dep != null && arr != null) {
            model.setTimeFlexible(dep.countryCode == arr.countryCode
                    && dep.countryCode == "GB" && hasGbInventory)
            selectReturnIfOpen()
        } else {
            // With no stations set, the trip tab is left unchanged.
            model.setTimeFlexible(hasGbInventory)
        }
    }

    /**
     * The getter builds a new lambda on each read; onSearchClicked invokes it right away with the
     * clicked view's context.
     */
    private val startSearch: (context: Context) -> Unit
        get() {
            return { context: Context ->
                val settingsManager = RailSettingsManager.getInstance(AppContext.getContext())
                // Both stations are saved as last searches, each tagged with the current trip
                // type, arrival first and then departure.
                val station = model.arrivalStation
                station?.apply {
                    this.state = model.wayState
                    settingsManager.setLastSearchedTrainSearch(this)
                }
                val start = model.departureStation
                start?.apply {
                    this.state = model.wayState
                    settingsManager.setLastSearchedTrainSearch(this)
                }
                val departureStation = model.departureStation
                settingsManager.isReviewed = departureStation?.ticketCollection ?: false
                trackScreen(context)
                // The request is stored before the analytics are built, and buildSearchDetails
                // reads the settings manager fields written just above, so these steps must stay
                // in this order.
                settingsManager.setRailSearchResult(buildSearchRequest())
                settingsManager.outwardDate = model.departureStation?.name
                settingsManager.selectedStation = model.departureStation
                settingsManager.inwardDate = model.arrivalStation?.name
                val analyticsParams = RailAnalyticsMapper.buildSearchDetails(settingsManager)
                (context as? BaseActivity)?.run { this.trackEvent("Train Search click", analyticsParams) }
                // The results screen is opened in a new task and reads the stored request from
                // RailSettingsManager.
                NavigationHelper.startScreenInNewTask("NAV_RAIL_BOOKING_RESULTS", Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }

    /**
     * The date format is applied before the times are reset, and setProfile starts its coroutine
     * before the LiveData bindings are made.
     */
    init {
        dateFormatter?.apply { model.applyDateFormat(this) }
        model.resetTimesToNow()
        setProfile()
        bindLiveData(model.getDepartureLocationLive())
        bindLiveData(model.getArrivalLocationLive())
        bindLiveData(model.getOutboundDateLive())
        bindLiveData(model.getReturnDateLive())
        bindLiveData(model.getOutboundTimeLive())
        bindLiveData(model.getReturnTimeLive())
    }

    /**
     * The title set here is what buildInwardJourney compares with preferred_departure to choose
     * "DepartsAfter" or "ArrivesBefore" for the return leg.
     */
    override fun setDefaultTime(value: Int) {
        val option = if(value == TimePickerModel.ARRIVE_BY_RES)
            R.string.preferred_arrival else R.string.preferred_departure
        val label = if(value == TimePickerModel.ARRIVE_BY_RES)
            "ArriveBy" else "DepartAfter"
        model.getReturnDateTime().setTitleRes(option)
        model.getReturnDateTime().setLabelText(label)
        notifyChange()
    }

    /**
     * The title set here is what buildOutwardJourney compares with preferred_departure when it
     * builds the outbound leg.
     */
    override fun setReturnTime(value: Int) {
        val option = if(value == TimePickerModel.ARRIVE_BY_RES)
            R.string.preferred_arrival else R.string.preferred_departure
        val label = if(value == TimePickerModel.ARRIVE_BY_RES)
            "ArriveBy" else "DepartAfter"
        model.outboundDateTime.setTitleRes(option)
        model.outboundDateTime.setLabelText(label)
        notifyChange()
    }

    override fun getDepartureField(): DateTimeViewContract = model.outboundDateTime
    override fun getPrimaryLocation(): LocationViewContract = model.departureLocation
    override fun getSecondaryLocation(): LocationViewContract = model.arrivalLocation
    override fun getPickOffConfig(): TimePickerModel = model.returnTrip
    override fun getPickUpConfig(): TimePickerModel = model.outboundTrip
    /**
     * The round-trip default follows the time-flexible flag that updateRailFlag and
     * selectReturnIfOpen keep up to date.
     */
    override fun isDefaultRoundTrip(): Boolean = model.isTimeFlexible()

    override fun setPickUpLabel(time1: String?) {
        if (AppLog.isLoggingEnabled()) {
            AppLog.info(TrainSearchStrategy::class.java.simpleName + " set time picker Outbound time", time1)
        }
    }

    override fun setReturnLabel(time2: String?) {
        if (AppLog.isLoggingEnabled()) {
            AppLog.info(TrainSearchStrategy::class.java.simpleName + " set time picker Return time", time2)
        }
    }

    override fun setCarDetail(selectedCar: CarSegmentDetail?) {
    }

    override fun getTrackingName(): String {
        return ""
    }

    override fun getBackgroundColor(isDateField: Boolean): Int {
        return R.color.wtc04
    }

    override fun getTextColor(isDateField: Boolean): Int {
        return if (isDateField) R.color.wtc04 else R.color.wwc03
    }

    override fun onPickUpClicked(view: View?) {
        viewModel.departureTimeOption.clear()
    }

    override fun onDropOffClicked(view: View?) {
        viewModel.arrivalTimeOption.clear()
    }

    override fun getCurrentSearchState(): LoyaltyData = model.searchFilter

    /**
     * Returns the 0 or 8 written by showSearchForm and showWaitingIndicator.
     */
    override fun getVisibilityState(): Int = model.passengerCount

    override fun getInputType(hint: String?): Int = if (StringUtils.isEmpty(hint)) 2 else 1

    override fun getDateField(): DateTimeViewContract = model.getReturnDateTime()
    override fun getAirportSelection(): AgeData = model.ageData

    /**
     * Clears the stored loyalty search model and resets the form's loyalty filter to an empty
     * LoyaltyData, which also redraws the form.
     */
    override fun onDateTimeClicked(view: View?) {
        val settingsManager = RailSettingsManager.getInstance(AppContext.getContext())
        settingsManager.newSearchModel = null
        onSearchChanged(LoyaltyData())
    }

    override fun onRoundTripOneWayToggleClicked(view: View) = Unit

    override fun onSearchChanged(loyaltyData: LoyaltyData) {
        model.searchFilter = loyaltyData
        notifyChange()
    }

    override fun onAirportChosen(ageData: AgeData) {
        model.ageData = ageData
        notifyChange()
    }

    /**
     * notifyChange runs on both outcomes, so the validation flags set just above are drawn even
     * when the search does not start.
     */
    override fun onSearchClicked(v: View) {
        updateValidationFlags()
        if (validateSearchForm(v)) {
            startSearch.invoke(v.context)
        }
        notifyChange()
    }

    override fun getTrackingParams(): Map<String, Any> = LinkedHashMap()

    /**
     * The enabled and valid flags come only from non-empty text and location state. The
     * fixed-dates flag combines them and is true only when both stations are selected and every
     * shown date and time field has text.
     */
    fun updateValidationFlags() {
        model.departureLocation.setEnabled(model.departureLocation.isLocationSet())
        model.arrivalLocation.setEnabled(model.arrivalLocation.isLocationSet())
        model.outboundDateTime.setTimeValid(model.outboundDateTime.displayText?.isNotEmpty() ?: false)
        model.outboundDateTime.setDateValid(model.outboundDateTime.rawDate?.isNotEmpty() ?: false)
        // One-way searches skip the return field entirely, so an empty return date does not block
        // them.
        if (model.hasOutboundOnly()) {
            model.setFixedDates(primaryLocation.isLocationSelected
                    && secondaryLocation.isLocationSelected
                    && model.outboundDateTime.isTimeValid
                    && model.outboundDateTime.isDateValid)
        } else {
            model.getReturnDateTime().setTimeValid(model.getReturnDateTime().displayText?.isNotEmpty() ?: false)
            model.getReturnDateTime().setDateValid(model.getReturnDateTime().rawDate.isNotEmpty())
            model.setFixedDates(
                    (primaryLocation.isLocationSelected
                            && secondaryLocation.isLocationSelected
                            && model.outboundDateTime.isTimeValid
                            && model.outboundDateTime.isDateValid
                            && model.getReturnDateTime().isTimeValid
                            && model.getReturnDateTime().isDateValid)
            )
        }
    }

    /**
     * The checks short-circuit left to right, so only the first failing check shows its message
     * and tracks its error event. The order decides which error the user sees. 30 is the minimum
     * gap in minutes between outbound and return on the same shown day.
     */
    private fun validateSearchForm(v: View): Boolean {
        return (
                model.isFixedDates() && validateDepartureNotPast(v) && validateReturnDate(v)
                        && validateStations(v) && validateReturnGap(30, v)
                )
    }

    /**
     * Parses the field through toDate and writes it with the ISO date-time pattern using the US
     * formatter.
     */
    private fun formatDate(dateTimeViewModel: DateTimeViewModel): String {
        return DateUtils.createUsPatternFormatter(DateFormatPattern.ISO_DATE_TIME).format(toDate(dateTimeViewModel))
    }

    /**
     * A profile without a phone number is treated as absent; setProfile then stores null and sends
     * a null profile request.
     */
    private fun getValidProfile(): CarBookingDetails? {
        val profile: CarBookingDetails = viewModel.buildTelneTiaInfo()
        val notNullAndEmpty = !profile.phoneNumber.isNullOrEmpty()

        if (notNullAndEmpty) {
            return profile

        } else {
            return null
        }
    }

    /**
     * A missing station becomes an empty code. The return leg's mode text is chosen from the title
     * set by setDefaultTime.
     */
    private fun buildInwardJourney(): InwardJourney = InwardJourney(
        model.departureStation?.uniqueCode ?: "",
        model.arrivalStation?.uniqueCode ?: "",
        formatDate(model.getReturnDateTime()),
        if (model.getReturnDateTime().titleRes == R.string.preferred_departure)
            "DepartsAfter"
        else
            "ArrivesBefore"
    )

    /**
     * The arrival code is passed first and the departure code second, the reverse of the order
     * used in buildInwardJourney.
     */
    private fun buildOutwardJourney(): OutwardJourney =
        OutwardJourney(
            model.arrivalStation?.uniqueCode ?: "",
            model.departureStation?.uniqueCode ?: "",
            formatDate(model.outboundDateTime),
            if (model.outboundDateTime.titleRes == R.string.preferred_departure)
                "DepartsAfter"
            else
                "ArrivesBefore",
        )

    /**
     * Loyalty cards are sent both as Card objects and as plain ids on the single passenger. Only
     * Return searches carry an inward journey, and the trip type name doubles as the request type.
     */
    private fun buildSearchRequest(): RailSearchResultRequest {
        val settingsManager = RailSettingsManager.getInstance(AppContext.getContext())
        // With cards present, the current loyalty state is saved as the new search model once per
        // card. With no cards, the saved model is cleared and the card list is null.
        val loyalty = currentSearchState.valueList?.takeIf { it.isNotEmpty() }?.let { cards ->
            cards.map {
                settingsManager.newSearchModel = currentSearchState
                Card(id = it.value, number = it.number, href = it.ref)
            } as ArrayList<Card>
        } ?: null.also { settingsManager.newSearchModel = null }
        // The exact age, when set, is sent as text; when it is absent the passenger carries null.
        val customPassengerCount = settingsManager.resolveAgeItem().exactAge?.toString()

        val distributionPassengerType: String = getPassengerType()

        val loyaltyCards: ArrayList<String>? = currentSearchState.valueList?.takeIf { it.isNotEmpty() }?.let { cards ->
            cards.map { it.value } as ArrayList<String>
        }

        val passengers = listOf(Passenger(loyaltyCards, distributionPassengerType, customPassengerCount))
        val classOfServices = model.wayState.name
        val inwardJourney = if (model.wayState == RailSearchData.RailWayState.Return) buildInwardJourney() else null
        val outwardJourney = buildOutwardJourney()
        // A null or empty journey selection is sent as an empty list, never null.
        val selectedJourneys = settingsManager.selectedJourneys?.takeIf { it.isNotEmpty() } ?: emptyList()

        return RailSearchResultRequest(
            cards = loyalty,
            inwardJourney = inwardJourney,
            outwardJourney = outwardJourney,
            passengers = passengers,
            type = classOfServices,
            inventories = selectedJourneys,
            travelerInfo = settingsManager.settingsModel?.toTravelerInfo(
                settingsManager.travelerInfo?.languageCode
            )
        )
    }

    /**
     * An open return that is not time-flexible is moved to the Return tab, which also shows the
     * return date-time field.
     */
    private fun selectReturnIfOpen() {
        if (model.wayState == RailSearchData.RailWayState.OpenReturn && !model.isTimeFlexible()) {
            selectReturnTab()
        }
    }

    /**
     * The form stays behind the waiting indicator until the combined profile flows first emit.
     */
    private fun setProfile() {
        try {
            // The catch covers exceptions thrown while starting the coroutine; exceptions raised
            // inside the launched block do not reach it.
            viewModel?.viewModelScope?.launch {
                showWaitingIndicator()

                // Without an application the coroutine ends here and the waiting indicator stays
                // shown.
                val application: Application = AppContext.getApplication() ?: return@launch
                val settingsManager: RailSettingsManager = RailSettingsManager.getInstance(application)
                val profileRepository: RailProfileRepository = EntryPoints.get(
                    application,
                    RailProfileProvider::class.java
                ).railProfile

                // settingsModel is written before the request is built from it, and the error
                // branch later reads it again.
                settingsManager.settingsModel = getValidProfile()

                val profileRequest = settingsManager.settingsModel?.let {
                    RailProfileRequest(it.toProfileRequestInfo())
                }

                // The same request, possibly null, is passed to all three repository calls.
                val deleteProfileFlow = profileRepository.deleteProfile(profileRequest)
                val updateProfileFlow = profileRepository.updateProfile(profileRequest)
                val createProfileFlow = profileRepository.createProfile(profileRequest)

                // combine waits until all three flows have emitted, then reruns this block each
                // time any of them emits again; collect keeps the coroutine running until they
                // complete.
                combine(deleteProfileFlow, updateProfileFlow, createProfileFlow) { pendingRides, train, response ->
                    if (response.profileId == "Error") {
                        this@TrainSearchStrategy.viewModel.errorMessage.setValue(
                            SearchWarningParams(
                                null,
                                application.getString(R.string.rail_profile_sorry_for_the_inconvenience),
                                application.getString(R.string.rail_button_back_to_home),
                                ModifySearchWarningClickType.BackHome,
                                RailAnalyticsMapper.buildSelfBookingInfo(
                                    settingsManager.settingsModel?.let { !it.isVisible } ?: true
                                )
                            )
                        )
                        this@TrainSearchStrategy.showSearchForm(settingsManager.hasGbInventory())
                    } else {
                        settingsManager.travelerInfo = train
                        settingsManager.updateSelectedJourneys(pendingRides)
                        settingsManager.searchText =
                            MainVariantProvider.getMainVariant().getBookingCurrencyService().getBookingCurrency()

                        // The return trip is enabled only with GB inventory, and the age selection
                        // is rebuilt from the stored age item before the form appears.
                        model.setReturnTripEnabled(settingsManager.hasGbInventory())
                        model.ageData = settingsManager.resolveAgeItem().toSearchItem()
                        showSearchForm(settingsManager.hasGbInventory())
                    }
                }.collect()
            }
        } catch (exception: Exception) {
            // A failure while starting the coroutine still reveals the form instead of leaving the
            // spinner shown.
            showSearchForm(true)
        }
    }

    /**
     * Stations are compared by place name, so two entries with the same name fail even if other
     * fields differ.
     */
    private fun validateStations(v: View): Boolean {
        return if (primaryLocation.placeName == secondaryLocation.placeName) {
            viewModel.message.value = Pair2(
                AppContext.getString(R.string.rail_invalid_station_error_title),
                AppContext.getString(R.string.rail_invalid_station_error_body)
            )
            val analyticsParams = RailAnalyticsMapper.buildErrorInfo(
                ErrorDescriptor(
                action = "Search",
                screen = "Search",
                subtitle = "sameLocation"
            ))
            (v.context as? BaseActivity)?.run { this.trackEvent("Rail Error Event", analyticsParams) }
            false
        } else true
    }

    /**
     * Only runs when both fields show the same date text on a Return search. For example, both
     * "Today" with outbound 10:00 and return 09:30 fail, because the outbound is not before the
     * return.
     */
    private fun validateReturnDate(v: View): Boolean {
        return if(departureField.displayText == dateField.displayText
            && model.wayState == RailSearchData.RailWayState.Return) {
            val dates = getOutboundAndReturnDates()
            val isDateNotValid =
                dates.first != null && dates.second != null && dates.first!!.compareTo(dates.second!!) >= 0
            if (isDateNotValid) {
                viewModel.message.value = Pair2(
                    AppContext.getString(R.string.rail_error_return_date_or_time_title),
                    AppContext.getString(R.string.rail_error_past_different_date_time_text)
                )
                val analyticsParams = RailAnalyticsMapper.buildErrorInfo(
                    ErrorDescriptor(
                    action = "Search",
                    screen = "Search",
                    subtitle = "pastDate"))
                (v.context as? BaseActivity)?.run { this.trackEvent("Rail Error Event", analyticsParams) }
                false
            }else true
        } else true
    }

    private fun getOutboundAndReturnDates(): Pair<Date?, Date?> {
        val start: Date? = toDate(model.outboundDateTime)
        val end: Date? = toDate(model.getReturnDateTime())
        return Pair(start, end)
    }

    /**
     * Uses the same same-day and Return condition as validateReturnDate. For example, outbound
     * 10:00 and return 10:20 give 20 minutes, which is below 30 and fails. Cases where the return
     * is not after the outbound are already stopped by validateReturnDate, which runs first.
     */
    private fun validateReturnGap(minutes: Int, v: View): Boolean {
        return if(departureField.displayText == dateField.displayText
            && model.wayState == RailSearchData.RailWayState.Return) {
            val dates = getOutboundAndReturnDates()
            // The difference is truncated to whole minutes, so 29 minutes 59 seconds counts as 29.
            val minutesInterval: Long = TimeUnit.MILLISECONDS.toMinutes(
                (dates.second?.time ?: 0) - (dates.first?.time ?: 0)
            )
            val isLessThanMinutes = minutesInterval < minutes
            val isNotValidDateGap =  dates.first != null && dates.second != null && isLessThanMinutes
            if (isNotValidDateGap) {
                viewModel.errorMessage.setValue(
                    SearchWarningParams(
                        AppContext.getString(R.string.rail_error_outbound_and_return_close_title),
                        AppContext.getString(R.string.rail_error_outbound_and_return_close_text),
                        AppContext.getString(R.string.dialog_button_ok)
                    )
                )
                val analyticsParams = RailAnalyticsMapper.buildErrorInfo(
                    ErrorDescriptor(
                        action = "Search",
                        screen = "Search",
                        subtitle = "closeDate"))
                (v.context as? BaseActivity)?.run { this.trackEvent("Rail Error Event", analyticsParams) }
                false
            }else true
        }else true

    }

    /**
     * The check applies only when the outbound shows today's date, either as formatted today or as
     * the "today" label; other days always pass.
     */
    private fun validateDepartureNotPast(v: View): Boolean {

        // Moving the reference five seconds back lets a departure at the current minute pass. At
        // 14:00:03 the reference is 13:59:58, so 14:00 passes and 13:45 fails.
        val departureCheckingDate = Date().apply { this.time -= 5000 }

        val isDepartureDateValid = if (
            FormatUtils.formatDate(departureCheckingDate) == model.outboundDateTime.displayText
            || model.outboundDateTime.displayText == AppContext.getString(R.string.today)
        ) {
            toDate(model.outboundDateTime)?.before(departureCheckingDate)?.not() ?: true
        } else true

        if (!isDepartureDateValid) {
            viewModel.message.setValue(
                Pair2(
                    AppContext.getString(R.string.rail_error_past_time_title),
                    AppContext.getString(R.string.rail_error_past_time_text)
                )
            )
            val analyticsParams = RailAnalyticsMapper.buildErrorInfo(
                ErrorDescriptor(
                action = "Search",
                screen = "Search",
                subtitle = "departurePastDate"))
            (v.context as? BaseActivity)?.run { this.trackEvent("Rail Error Event", analyticsParams) }

            return false
        } else return true
    }

    companion object

}
