/*
 * Supports the flight-modify screens: it picks the bottom-bar actions for a flight, groups
 * modified-flight list items into journeys, looks up modify rules by composed keys and formats
 * dates and times for display. groupModifiedJourneys builds a map from route index to journey, and
 * isSameRouteSegments, hasETicketedFlight and attachModifyRules each read or update that map. Rule
 * lookups build a key and look it up in the penalty map of a ModifyResponse. Shared state is read
 * from the AppContext and ModelsHub singletons and from the current user of TelneTiaController.
 */
@file:JvmName("FlightModifyUtils")

package com.welderel.flightmodify

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.format.DateFormat
import com.galletix.cwttogo.R
import com.galletix.model.ModelsHub
import com.galletix.model.users.telnetia.controller.TelneTiaController
import com.galletix.model.users.telnetia.pojo.User
import com.galletix.schemas.itinerary.Flight
import com.galletix.schemas.itinerary.FlightLeg
import com.galletix.utils.AppContext
import com.utils.common.app.PhoneDialer
import com.utils.common.reporting.mixpanel.ThirdPartyReportable
import com.utils.common.utils.commons.LocaleUtils
import com.utils.common.utils.date.DateFormatPattern
import com.utils.common.utils.date.DateUtils
import com.utils.common.utils.date.ResourceDatePattern
import com.utils.common.utils.variants.MainVariantProvider
import com.welderel.AppPreferences
import com.welderel.CWTPhoneNumberActivity
import com.welderel.ItineraryCityUtils
import com.welderel.flightcancel.CancelFlightViewController
import com.welderel.flightmodify.data.entities.ModifyResponse
import com.welderel.flightmodify.data.entities.ModifyRules
import com.welderel.flightmodify.ui.ExistingFlightInsideJourneyDataView
import com.welderel.flightmodify.ui.ModifiedFlight
import com.welderel.flightmodify.ui.ModifiedJourneyDataView
import com.welderel.ui.customviews.BottomBarIconAction
import com.welderel.ui.customviews.CustomBottomBar
import com.welderel.ui.itembase.FlightItemCard
import java.util.Date
import java.util.Locale

/**
 * The cancel and share slots come straight from the arguments, while the modify slot is always
 * visible and its text, icon and enabled flag follow getModifyButtonStatus. For example, a Disable
 * status keeps the modify text but shows the disabled icon and disables the button.
 */
fun buildFlightActions(isCancelVisible: Boolean, isCancelEnabled: Boolean, item: Flight): CustomBottomBar {
    val action1 = BottomBarIconAction(R.string.modify_cancel_flight, R.drawable.drawable_cancel_flight, isCancelVisible, isCancelEnabled)
    val action5 = BottomBarIconAction(R.string.modify_share_flight, R.drawable.ic_email, true, true)

    // The status is read from whichever user TelneTiaController currently holds, so a null user
    // can never produce Modify.
    val modifyBtnStatus = getModifyButtonStatus(TelneTiaController.getInstance().currentUser, item)
    val modifyTextRes:Int
    val modifyIconRes:Int
    val modifyEnabled: Boolean
    when (modifyBtnStatus) {
        ModifyButtonStatus.Modify -> {
            modifyTextRes = R.string.modify_flight
            // The icon depends on the phase-2 feature flag, while the label and enabled state stay
            // the same.
            modifyIconRes = if (isModifyPhase2Enabled()) R.drawable.ic_icon_modify else R.drawable.ic_edit_detials
            modifyEnabled = true
        }
        ModifyButtonStatus.Alternate -> {
            modifyTextRes = R.string.modify_alternate_flights
            modifyIconRes = R.drawable.side_menu_schedules
            modifyEnabled = true
        }
        ModifyButtonStatus.Disable -> {
            modifyTextRes = R.string.modify_flight
            modifyIconRes = R.drawable.ic_icon_edit_filled_disabled
            modifyEnabled = false
        }
    }

    val action3 = BottomBarIconAction(modifyTextRes, modifyIconRes, true, modifyEnabled)

    return CustomBottomBar(action1 = action1, action3 = action3, action5 = action5)
}

private fun startPhoneNumberActivity(activity: Activity) {
    val intent = Intent(activity, CWTPhoneNumberActivity::class.java)
    // The result comes back to this activity's onActivityResult under request code 666, so the
    // receiving code must check for that same code.
    activity.startActivityForResult(intent, 666)
}

fun showBookingCallDialog(activity: Activity, telephone:String, report: ThirdPartyReportable.ThirdPartyReport?) {
    // The analytics property is only recorded when the phase-2 flag is off and a report object was
    // passed in.
    if (!isModifyPhase2Enabled() && report != null) {
        report.addProperty("Call to Book a Flight Clicked", true)
    }

    PhoneDialer.dial(
        activity,
        telephone,
        activity.getString(R.string.install_skype),
        activity.getString(R.string.travel_counselor_number_unavailable_text)
    )
}

/**
 * Builds the label from the first leg only, as airline code, a space, then flight number. Null
 * parts become empty but the space stays, so a missing code gives " 123".
 */
fun getFlightLegLabel(item: Flight): String {
    val listLegs = item.legs
    var label = ""
    if (listLegs.isEmpty())
        return label

    val leg = listLegs.getOrNull(0) as FlightLeg?
    label = "${leg?.legAirlineCode ?: ""} ${leg?.flightNumber ?: ""}"
    return label
}

fun getCabinClasses():ArrayList<CabinClass> {
    // Order runs from lowest to highest class, and getCabinClassOptions depends on it because it
    // cuts the list at an index.
    return arrayListOf(CabinClass.coach, CabinClass.premiumEconomy, CabinClass.business, CabinClass.first)
}

fun groupModifiedJourneys(currentItemFlight : Flight,
                               allDailyPlanListItems_ : List<ExistingFlightInsideJourneyDataView>) : HashMap<Int,ModifiedJourneyDataView> {

    // important to have PNR of the Flight equals to the PNR of the Modified flights !!!

    // item types 2 and 8 carry modified flights; type 8 entries precede the type 2 entry they connect to
    val allModifiedFlightLists = allDailyPlanListItems_.filter {
        // Both filters and the main loop below look at neighbours by index within this filtered
        // list, so items of other types never separate a type 2 item from a type 8 item.
        it.itemType == 2 || it.itemType == 8
    }

    val originalFlightModifiedFlights = allModifiedFlightLists.filter {
        it.itemType == 2 && (currentItemFlight.pnr == it.modifiedFlight?.pnr)
    }

    // A type 8 item counts as a connection only if the item right after it is a type 2 item
    // carrying the current PNR.
    val connectedFlightsModifiedFlights = allModifiedFlightLists.filterIndexed{ index, item ->
        val nextItem :ExistingFlightInsideJourneyDataView? = allModifiedFlightLists.getOrNull(index+1)
        item.itemType == 8 && (nextItem?.modifiedFlight?.pnr == currentItemFlight.pnr)
    }

    // Routes = matching type 2 items minus connecting type 8 items. For example, [2, 8, 2] gives 2
    // − 1 = 1 route, and [2, 2] gives two routes.
    val diff = originalFlightModifiedFlights.size - connectedFlightsModifiedFlights.size
    val result = HashMap<Int, ModifiedJourneyDataView>()
    // Keys 0 until diff are filled in advance because the loop below only appends to existing
    // entries. If diff is zero or negative, the map stays empty and every flight is skipped.
    for (i in 0 until diff) {
        result[i] = ModifiedJourneyDataView(arrayListOf(), false)
    }
    var indexRoute = 0
    // Type 8 items are never added; they only stop the route index from advancing. In [2, 8, 2],
    // both type 2 items go into route 0, and the index advances after the last one because the
    // next item is null.
    allModifiedFlightLists.forEachIndexed { index, existJournMod->
        if(existJournMod.itemType == 2 && existJournMod.modifiedFlight?.pnr == currentItemFlight.pnr){
            // Once indexRoute goes past the keys filled in advance, this lookup is null and the
            // flight is dropped.
            val connectedFlights = result[indexRoute]?.connectedFlights
            if (connectedFlights != null) {
                connectedFlights.add(existJournMod)
                result[indexRoute] = ModifiedJourneyDataView(connectedFlights, false)
            }
            val nextItem :ExistingFlightInsideJourneyDataView? = allModifiedFlightLists.getOrNull(index+1)
            // A route is closed when no connecting type 8 item follows. Its departure and arrival
            // places are then worked out, and later flights start the next key.
            if(nextItem == null || nextItem.itemType != 8 ){
                result[indexRoute]?.updateDeparturePlaces()
                result[indexRoute]?.updateArrivalPlaces()
                indexRoute++
            }
        }
    }
    return result
}

fun formatDateWithPattern(date: Date?, pattern: ResourceDatePattern = ResourceDatePattern.WEEKDAY_MONTH_DAY, locale: Locale = Locale.getDefault()): String {
    // The locale setting comes from the application context, while the caller's locale, by default
    // the device default, decides the language.
    val localeSetting = DateUtils.resolveLocaleSetting(AppContext.getContext(), true)
    val newContextFormatter = DateUtils.newContextFormatter(AppContext.getContext(), pattern, locale, localeSetting)
    return newContextFormatter.format(date)
}

fun formatDate(date: Date?): String = formatDateWithPattern(date)

/**
 * One journey always counts as the same route. Two journeys count only as a round trip, A→B
 * followed by B→A, and any other count, zero included, gives false. It reads keys 0 and 1, which
 * groupModifiedJourneys produces, and two null cities compare as equal.
 */
fun isSameRouteSegments(hash: HashMap<Int, ModifiedJourneyDataView>): Boolean {
    val hashSize = hash.size
    var ret = false
    when(hashSize) {
        1 -> {
            ret = true
        }
        2 -> {
            val originFirstRoute = hash[0]?.connectedFlights?.firstOrNull()?.modifiedFlight?.originLocationCity
            val destinationFirstRoute = hash[0]?.connectedFlights?.lastOrNull()?.modifiedFlight?.destinationLocationCity
            val originSecondRoute = hash[hashSize - 1]?.connectedFlights?.firstOrNull()?.modifiedFlight?.originLocationCity
            val destinationSecondRoute = hash[hashSize - 1]?.connectedFlights?.lastOrNull()?.modifiedFlight?.destinationLocationCity
            ret = ((originFirstRoute == destinationSecondRoute) && (destinationFirstRoute == originSecondRoute))
        }
        else -> {
            ret = false
        }
    }
    return ret
}

/**
 * Offers every class up to the highest one found on any connected flight, matching travelClass
 * against each CabinClass toString. If the highest match is at index 2, the first three options
 * come back. An unmatched or empty travelClass is ignored, and when nothing matches, all four
 * options are returned.
 */
fun getCabinClassOptions(listConnectedFlight:ArrayList<ExistingFlightInsideJourneyDataView>) : List<String> {
    val items = arrayListOf<String>()
    getCabinClasses().forEach {
        items.add(it.toString())
    }
    var indexLastOption = -1

    listConnectedFlight.forEach{
        val currentTravelClass = it.modifyRules?.travelClass
        if (!currentTravelClass.isNullOrEmpty()) {
            val ind = items.indexOf(currentTravelClass)
            if (ind > indexLastOption) {
                indexLastOption = ind
            }
        }
    }
    return if (indexLastOption == -1) {
        items.subList(0, 4)
    } else {
        items.subList(0, indexLastOption + 1).toList()
    }
}

fun getModifyButtonStatus(user: User?, item: Flight): ModifyButtonStatus {
    val pnr = item.pnr

    // Alternate is the fallback when the user lacks permission, the flight was created by the web
    // creator, or the PNR is missing or empty.
    var status = ModifyButtonStatus.Alternate

    if (hasModifyPermission(user) && CancelFlightViewController.webCreator != item.creator && !pnr.isNullOrEmpty()) {
        status = ModifyButtonStatus.Modify
    }

    // this takes precedence over the permission check
    if (item.isModifyDisabled()) {
        status = ModifyButtonStatus.Disable
    }

    return status
}

fun getSortByOptions() = arrayListOf(SortBy.DEFAULT, SortBy.AIRLINE, SortBy.DEPARTURE, SortBy.ARRIVAL, SortBy.DURATION)

/**
 * The stored corporate agent phone, or null when none is stored.
 */
fun getContactNumber(context: Context): String? = AppPreferences.from(context)?.corporateAgentPhone

/**
 * The default call label is swapped for the enter-office-number label only when an app context
 * exists, no stored agent phone passes notBlank, and the client variant allows entering the phone
 * by hand.
 */
fun getCallButtonText(context: Context): String {
    val appPreferences = AppPreferences.from(context)
    val phoneNumber: String? = appPreferences?.corporateAgentPhone
    val variant = MainVariantProvider.getMainVariant().clientConfigVariant

    var callButtonText = AppContext.getString(R.string.modify_flight_call_button)
    val appContext = AppContext.getContext()
    if (appContext != null) {
        if (!ItineraryCityUtils.notBlank(phoneNumber)) {
            if (variant.isAddManualCorporateTravelAgentPhoneNumberEnabled(appContext)){
                callButtonText = AppContext.getString(R.string.enter_cwt_office_number_to_book)
            }
        }
    }
    return callButtonText
}

/**
 * Only the first leg is used. The key is airline code, flight number, origin airport, leg notes
 * and the departure date formatted in GMT as ISO_DATE, joined by colons. A null field is written
 * into the key as "null", and a key not in the map gives null.
 */
fun findModifyRules(currentItemFlight: Flight, modifyResponse: ModifyResponse, context: Context): ModifyRules? {
    val locale = LocaleUtils.getCurrentLocale(AppContext.getApplication())
    val localeSetting = DateUtils.resolveLocaleSetting(AppContext.getApplication(),true)
    var modifyRules: ModifyRules? = null
    val listLegs = currentItemFlight.legs

    if (listLegs != null && listLegs.isNotEmpty()) {
        val leg = listLegs.getOrNull(0) as FlightLeg?
        if (leg != null) {
            val format = DateUtils.createGmtContextFormatter(context, ResourceDatePattern.ISO_DATE, locale, localeSetting).format(leg.legDepartureDate)
            val key = "${leg.legAirlineCode}${':'}${leg.flightNumber}${':'}${leg.legOriginAirport}${':'}${leg.legNotes}${':'}$format"
            modifyRules = modifyResponse.penalty?.getOrDefault(key, null)
        }
    }
    return modifyRules
}

/**
 * The key matches findModifyRules except that the destination airport takes the place of leg
 * notes, and the date is taken from originalDateTime. A null response or missing penalty map gives
 * null.
 */
fun findModifiedFlightRules(currentItemFlight: ModifiedFlight, response: ModifyResponse?, context: Context): ModifyRules? {
    val locale = LocaleUtils.getCurrentLocale(AppContext.getApplication())
    val localeSetting = DateUtils.resolveLocaleSetting(AppContext.getApplication(),true)
    var modifyRules: ModifyRules? = null
    val format = DateUtils.createGmtContextFormatter(context, ResourceDatePattern.ISO_DATE, locale, localeSetting).format(currentItemFlight.originalDateTime)
    val key = "${currentItemFlight.airlineCode}" +
            ":${currentItemFlight.number}" +
            ":${currentItemFlight.originAirportCode}" +
            ":${currentItemFlight.destinationAirportCode}" +
            ":$format"
    modifyRules = response?.penalty?.get(key)
    return modifyRules
}

fun formatDateTime(date: Date?): String {
    // A null date shows as "-" instead of going to the formatter.
    if (date == null) return "-"

    val locale = LocaleUtils.getCurrentLocale(AppContext.getApplication())

    val dateFormatter = DateUtils.createGmtPatternFormatter(DateFormatPattern.TIME_12H, locale)
    val dateFormatter24 = DateUtils.createGmtPatternFormatter(DateFormatPattern.TIME_24H, locale)

    // The device's 24-hour setting picks the format. 12-hour mode joins the 12h GMT time with the
    // AM/PM marker from FlightItemCard.formatAmPm, and 24-hour mode uses the 24h GMT formatter
    // alone.
    val format =
        if (!DateFormat.is24HourFormat(AppContext.getApplication()) ) {
            "${dateFormatter.format(date)} ${FlightItemCard.formatAmPm(date, locale)}"
        } else {
            dateFormatter24.format(date)
        }
    return format
}

/**
 * Returns true once any journey holds a modifiedFlight whose hasETicket is false. Flights without
 * a modifiedFlight, and journeys with a null list, add nothing.
 */
fun hasETicketedFlight(hash: HashMap<Int, ModifiedJourneyDataView>) : Boolean {
    return hash.any { entry -> entry.value.connectedFlights?.any {
        val modifiedFlight = it.modifiedFlight
        modifiedFlight != null && !modifiedFlight.hasETicket
    } ?: false }
}

fun getSampleResponseLabels() = arrayListOf<String>("real data", "1st journey from 2 ", "2nd journey from 2 ", "2 from 2 Large Response", "2 from 2 Small Response", "Error Result", "one way",
    "no content")

// region [Booleans] Methods
fun isModifyPhase2Enabled() = ModelsHub.getInstance().isFeatureFlagEnabled("modify-flight-android-phase-2")

/**
 * Any null along the user → permissions → flight chain gives false.
 */
fun hasModifyPermission(user: User?): Boolean = user?.permissions?.flight?.isModify() ?: false

/**
 * True while the chat state holder reports no active chat.
 */
fun isLocalOnly() = !ModelsHub.getInstance().chatStateHolder.isChatActive()

fun isManualTravelAgentPhoneEnabled(context: Context): Boolean {
    val variant = MainVariantProvider.getMainVariant().clientConfigVariant
    return variant.isAddManualCorporateTravelAgentPhoneNumberEnabled(context)
}

/**
 * Messaging is offered exactly when the message button is shown, that is while local-only.
 */
fun isMessagingEnabled(context: Context) = isLocalOnly()
// endregion

fun parseSortBy(sortingType: String): SortBy {
    // Upper-casing with Locale.ROOT keeps "airline" → AIRLINE independent of the device locale. A
    // name that matches no SortBy entry makes valueOf throw IllegalArgumentException.
    return SortBy.valueOf(sortingType.uppercase(Locale.ROOT))
}

/**
 * A null activity does nothing. A phone that passes notBlank is dialled, and the !! relies on
 * notBlank having rejected null. Otherwise the phone-entry screen opens only when manual entry is
 * allowed, and if not, nothing happens.
 */
fun callTravelAgent(activity: Activity?, phoneNum: String?, analyticsItem: ThirdPartyReportable.ThirdPartyReport) {
    activity?.let {
        if (ItineraryCityUtils.notBlank(phoneNum)) {
            showBookingCallDialog(
                it,
                phoneNum!!,
                analyticsItem
            )
        } else {
            if (isManualTravelAgentPhoneEnabled(it)) {
                startPhoneNumberActivity(it)
            }
        }
    }
}

/**
 * Changes the given map in place and returns that same instance. Each flight with a modifiedFlight
 * has its modifyRules replaced by the lookup result, even when that result is null. Flights
 * without one keep their existing rules.
 */
fun attachModifyRules(hashMap: HashMap<Int, ModifiedJourneyDataView>, response: ModifyResponse?) : HashMap<Int, ModifiedJourneyDataView> {
    hashMap.keys.forEach{ key ->
        val journey = hashMap[key]
        journey?.connectedFlights?.forEach { exFlight ->
            val modifiedFlight = exFlight.modifiedFlight
            modifiedFlight?.let {
                exFlight.modifyRules = findModifiedFlightRules(it, response, AppContext.getContext())
            }
        }
    }
    return hashMap
}
