/*
 * Matches flight and hotel search results against colleagues' shared trips and shows who already
 * booked the same thing, and loads a joined trip with the cabin classes the joiner may pick. The
 * hotel and flight view helpers read ShareTripDB.trips on an IO coroutine, compare segments with
 * the matchers below, and post the resulting names back on the main thread to showBookedBy.
 * loadJoinTrip sends an authorised GET whose parsed JoinResponse reaches the caller through
 * JoinResponseCallback. getJoinedItems then flattens that response and starts a cabin-class
 * refresh; the classes are held in a key-value cache that the cache methods share through the
 * cacheDb field.
 */
package com.common

import android.view.View
import android.widget.TextView

import com.galletix.cwttogo.R
import com.galletix.model.ModelsHub
import com.galletix.model.users.telnetia.controller.TelneTiaController
import com.galletix.model.users.telnetia.pojo.User
import com.galletix.utils.AppConfig
import com.galletix.utils.AppContext
import com.utils.common.ServerEnvironments
import com.utils.common.app.SettingsManager
import com.utils.common.request.HotelAvailabilityRequestParams
import com.utils.common.utils.NetworkUtils
import com.utils.common.utils.commons.LocaleUtils
import com.utils.common.utils.commons.UrlEncoder
import com.utils.common.utils.date.DateFormatPattern
import com.utils.common.utils.date.DateUtils
import com.utils.common.utils.download.happydownload.base.HappyBaseError
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper
import com.utils.common.utils.download.happydownload.impl.ok.RequestOkImpl
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback
import com.welderel.ShareTripDB
import com.welderel.api.ApiStubs
import com.welderel.cache.CabinClassHistoryCache
import com.welderel.cache.KeyValueDB
import com.welderel.common.utils.CollectionUtils
import com.welderel.common.utils.StringUtils
import com.welderel.telnetia.model.Arrangee
import com.welderel.tripsapi.scheme.AirSegment
import com.welderel.tripsapi.scheme.BaseSegment
import com.welderel.tripsapi.scheme.BaseSegmentsList
import com.welderel.tripsapi.scheme.HotelSegment
import com.welderel.tripsapi.scheme.Trip
import com.welderel.utils.NewAirPlatformHelper

import flight.dorrovik.Consts
import org.threeten.extra.LocalDateRange
import flight.dorrovik.apigateway.DorroVikBaseFlightSegment
import flight.dorrovik.apigateway.DorroVikFlightPackageWrapper
import flight.dorrovik.apigateway.DorroVikFlightSegment
import flight.dorrovik.apigateway.DorroVikSearchResponseParser
import flight.dorrovik.model.CabinClassesResponse
import flight.dorrovik.ui.FlightBookingHelper

import hotel.pojo.data.CwtHotelResultItemWrapper
import hotel.pojo.hotelhub.CwtHotelResult

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.ResponseBody

import ssoauth.helpers.AuthStateManager

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.WeakHashMap

/**
 * Holds only process-wide state: the cache handle, two lazily resolved helpers and the per-view
 * lookup jobs.
 */
object JoinTripManager {
    /** The object itself, for the Java callers that reach it as JoinTripManager.instance. */
    @JvmField
    val instance = this

    /**
     * Constant key string, the same on every call.
     */
    fun getJoinTripKey() = "jointrip"
    /**
     * Set by getCachedCabinClasses or on the first cacheCabinClasses call, then reused by both, so
     * the cache store is opened once per process in the usual case.
     */
    private var cacheDb: KeyValueDB? = null
    /**
     * Resolved on first use and then kept, so a locale change later in the process is not picked
     * up by formatNeutralDate.
     */
    private val localeLazy = lazy { LocaleUtils.getCurrentLocale(AppContext.getContext()) }
    private val settingsManagerLazy = lazy { SettingsManager.getInstance(AppContext.getContext()) }
    /**
     * Keyed by the "booked by" view, so a recycled list row can cancel the lookup started for the
     * item it showed before; weak keys let views be collected without clearing this map.
     */
    private val hotelLookupJobs = WeakHashMap<View, Job>()

    /**
     * Builds a single-guest availability query centred on the hotel's coordinates and tied to its
     * hotel code, for the stay given by the hotel's start and end strings.
     */
    fun buildHotelAvailabilityParams(hotel: Hotel): HotelAvailabilityRequestParams {
        val params = HotelAvailabilityRequestParams()
        params.countryCode = hotel.address.countryId
        params.city = hotel.address.city
        // A null stateId becomes an empty string rather than staying null.
        params.stateCode = if (hotel.address.stateId != null) {
            StringUtils.nullToEmpty(hotel.address.stateId)
        } else ""
        params.latitude = hotel.address.longLat?.latitude
        params.longitude = hotel.address.longLat?.longitude
        params.radius = 10
        params.numOfGuests = 1
        params.numOfResults = 10
        params.setIsUserCurrentLocation(false)
        params.setUseLatLong(true)
        params.setLocationType("")
        // Both date strings must be non-null or this throws; a string parseDate cannot read gives
        // the current time instead of failing.
        params.checkIn = toCalendar(parseDate(hotel.startDateTime!!))
        params.checkOut = toCalendar(parseDate(hotel.endDateTime!!))
        params.sethotelId(hotel.code)
        return params
    }

    /**
     * Hides both views first so a row never shows stale names while the lookup runs, or at all
     * when the feature is off.
     */
    fun showJoinedHotelViews(layout_join_trip: View?, tvBookedBy: TextView?, item: CwtHotelResultItemWrapper, mCheckIn: Calendar, mCheckOut: Calendar) {
        layout_join_trip?.setVisibility(View.GONE)
        tvBookedBy?.setVisibility(View.GONE)
        // Cancels any lookup still running for this view before a new one starts; without it a
        // slower earlier lookup could write another hotel's names into a reused row.
        if (tvBookedBy != null) hotelLookupJobs.remove(tvBookedBy)?.cancel()
        if (!isJoinTripEnabled()) {
            return
        }
        // Matching walks every shared trip, so it runs off the main thread; only the view update
        // is switched back to Main.
        val job = CoroutineScope(Dispatchers.IO).launch {
            val personList = getJoinedTripNamesForHotel(item, ShareTripDB.trips, mCheckIn, mCheckOut)
            withContext(Dispatchers.Main) {
                showBookedBy(tvBookedBy, personList, layout_join_trip)
            }
        }
        // With a null view the job is not tracked and cannot be cancelled from here.
        if (tvBookedBy != null) hotelLookupJobs[tvBookedBy] = job
    }

    /**
     * Does nothing for an empty list, so the views stay hidden as set by the caller; with one name
     * it shows the name upper-cased, with two it shows the first name plus "+1" and the "other"
     * string.
     */
    private fun showBookedBy(tvBookedBy: TextView?, personList: ArrayList<String>, layout_join_trip: View?) {
        if (tvBookedBy != null && personList.size > 0) {
            when (personList.size) {
                1 -> tvBookedBy.setText(AppContext.getFormattedString(R.string.booked_by, personList[0].uppercase()))
                2 -> tvBookedBy.setText(AppContext.getFormattedString(R.string.booked_by, personList[0].uppercase(Locale.getDefault()) + "+1") + AppContext.getString(R.string.other))
                else -> tvBookedBy.setText(AppContext.getFormattedString(R.string.booked_by, personList[0].uppercase(Locale.getDefault()) + "+" + personList.size) + AppContext.getString(R.string.others))
            }
            tvBookedBy.visibility = View.VISIBLE
            layout_join_trip?.visibility = View.VISIBLE
        }
    }

    /**
     * Works like showJoinedHotelViews but without a layout to reveal and without cancelling an
     * earlier lookup for the same view.
     */
    fun showJoinedFlightViews(tvBookedBy: TextView?, dorroVikFlightPackageWrapper: DorroVikFlightPackageWrapper?) {
        tvBookedBy?.visibility = View.GONE
        if (!isJoinTripEnabled()) {
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            val personList = getJoinedTripNamesForFlight(dorroVikFlightPackageWrapper, ShareTripDB.trips)
            withContext(Dispatchers.Main) {
                showBookedBy(tvBookedBy, personList, null)
            }
        }
    }

    /**
     * When there is no network it returns without calling the callback, so the caller hears
     * nothing in that case.
     */
    fun loadJoinTrip(url: String, tripId: String, callback: ObjectCallback?) {
        if (!NetworkUtils.ensureNetworkConnected()) {
            return
        }
        // The trip id is appended directly, so url must already end with whatever separator the
        // endpoint expects.
        buildRequest(url + tripId).setJsonCallback(JoinResponseCallback(callback), JoinResponse::class.java)
    }

    /**
     * The bearer-token map from buildAuthHeaders is handed to the request through formParams.
     */
    private fun buildRequest(url: String): RequestOkImpl<Any, JoinResponse> {
        return RequestOkImpl<Any, JoinResponse>().setUrl(url)
            .formParams(buildAuthHeaders())
            .method(HappyDownloadHelper.RequestMethod.GET)
            .configure(true, null, null, null)
            .build()
    }

    /**
     * Errors are dropped, so a failed fetch leaves whatever cabin classes were cached before.
     */
    class CabinClassesCallback : ObjectCallback {
        override fun onError(e1: Throwable?, error: HappyBaseError?, message: String?, body: ResponseBody?) {}
        override fun onObject(t: Any?) {
            var response = t as CabinClassesResponse?
            handleCabinClasses(response)
        }

        /**
         * An empty or missing class list is not written, so a blank response never overwrites a
         * good cache entry.
         */
        private fun handleCabinClasses(response: CabinClassesResponse?) {
            if (response != null) {
                if (CollectionUtils.isNotEmptyCollection(response.availableClasses)) {
                    JoinTripManager.cacheCabinClasses(response)
                }
            }
        }
    }

    /**
     * Returns the allowed air items first, then hotel items; a null response or null data gives an
     * empty list.
     */
    fun getJoinedItems(joinResponse: JoinResponse?): ArrayList<Any> {
        val items = ArrayList<Any>()
        if (joinResponse?.data != null) {
            if (getSettingsManager().isFlightAllowed(AppContext.getContext()) && !joinResponse.data.air.isEmpty()) {
                // A non-empty air list is what starts the cabin-class refresh, so the cache is
                // updated in the background while the items are shown.
                fetchCabinClasses()
                items.addAll(joinResponse.data.air)
            }
            if (getSettingsManager().isHotelAllowed(AppContext.getContext()) && !joinResponse.data.hotels.isEmpty()) {
                items.addAll(joinResponse.data.hotels)
            }
        }
        return items
    }

    /**
     * Needs a current user with a portrait profile and at least one non-blank external traveler
     * id; otherwise nothing is fetched and the cache is left as it is.
     */
    private fun fetchCabinClasses() {
        val currentUser: User? = TelneTiaController.getInstance().getCurrentUser()
        if (currentUser != null && currentUser.profiles != null && currentUser.profiles.portrait != null) {
            val mTravelerExternalIDs = currentUser.profiles.portrait.travelerExternalIds
            if (mTravelerExternalIDs != null && (!StringUtils.isBlank(mTravelerExternalIDs.CWTTravelerID) || !StringUtils.isBlank(currentUser.profiles.portrait.travelerExternalIds.EmplId))) {
                // With the new air platform cached, the classes are computed on the device from
                // the disabled-class list and no request is sent.
                if (NewAirPlatformHelper.isNewAirPlatformCached()) {
                    // Cabin classes come from the locally known flight bundles
                    val availableClasses = FlightBookingHelper.getAvailableCabinClasses(TelneTiaController.getInstance().getDisabledCabinClasses())
                    if (availableClasses != null && availableClasses.size > 0) {
                        val cabinClassesResponse = CabinClassesResponse()
                        cabinClassesResponse.availableClasses = availableClasses
                        cacheCabinClasses(cabinClassesResponse)
                    }
                } else {
                    // Otherwise the classes come from a GET against the site config URL of the
                    // current server environment, with retry enabled and the result handled by
                    // CabinClassesCallback.
                    val arrangerUrl = ServerEnvironments.getEnv().siteConfigUrl

                    var URL = buildCabinClassesUrl(currentUser, arrangerUrl)
                    val request: RequestOkImpl<Any, CabinClassesResponse> = RequestOkImpl<Any, CabinClassesResponse>().setUrl(URL)
                        .method(HappyDownloadHelper.RequestMethod.GET)
                        .configure(false, null, null, null)
                        .retry(true)
                        .build()
                    request.setJsonCallback(CabinClassesCallback(), CabinClassesResponse::class.java)
                }
            }
        }
    }

    /**
     * Appends query parameters straight onto baseUrl, so baseUrl must already end in "?" or "&";
     * with ids A1 and E2 the result is baseUrl + "extTravelerId=A1&emplId=E2".
     */
    private fun buildCabinClassesUrl(user: User, baseUrl: String): String {
        val externalIds = user.profiles.portrait.travelerExternalIds
        val cwtId = externalIds.CWTTravelerID
        val emplId = externalIds.EmplId
        var URL = baseUrl + "extTravelerId=" + UrlEncoder.encode(cwtId) + "&emplId=" + UrlEncoder.encode(emplId)

        // When acting for an arrangee, the arrangee's identifiers replace the user's
        val arrangee = Arrangee.getCurrentArrange()
        if (arrangee != null) {
            val arrangerCwtId = arrangee.getCWTTravelerID()
            val arrangerEmplId = arrangee.getEmplId()
            val travelerGuid = arrangee.getTravelerGuid()
            val topId = arrangee.getTopId()
            val subGuid = arrangee.getSubGuid()
            val travelerTypeGuid = arrangee.getTravelerTypeGuid()

            // The URL is rebuilt from scratch rather than extended, so none of the signed-in
            // user's own ids remain once an arrangee is set.
            URL = baseUrl + "extTravelerId=" + UrlEncoder.encode(arrangerCwtId) + "&emplId=" + UrlEncoder.encode(arrangerEmplId) + "&travelerGuid=" + UrlEncoder.encode(travelerGuid) + "&subGuid=" + UrlEncoder.encode(subGuid) + "&topGuid=" + UrlEncoder.encode(topId) + "&travelerTypeGuid=" + UrlEncoder.encode(travelerTypeGuid)
        }
        return URL
    }

    /**
     * Reads the access token at call time, so each request carries whatever token the auth state
     * holds at that moment.
     */
    private fun buildAuthHeaders(): HashMap<String, String> {
        val headers = HashMap<String, String>()
        headers["Authorization"] = "Bearer " + AuthStateManager.getInstance().getAuthState().getAccessToken()
        headers["cwt-token-type"] = "pingFed"
        headers["cwt-client-id"] = AppConfig.getAuthClientId()
        return headers
    }

    /**
     * Never returns an empty list: with no cache store, no stored response or a null class list
     * the result is the coach class alone.
     */
    fun getCachedCabinClasses(): ArrayList<String> {
        val cabinClasses = ArrayList<String>()
        val cacheDb: KeyValueDB? = CabinClassHistoryCache.getInstance(
            AppContext.getContext()
        ).getHistory()
        // Also remembers the store in the shared field, so a later cacheCabinClasses writes to the
        // same instance instead of opening it again.
        JoinTripManager.cacheDb = cacheDb
        if (cacheDb != null) {
            val response: CabinClassesResponse? = cacheDb.get(
                "CabinClassesResponse"
            ) as CabinClassesResponse?
            if (response != null) {
                if (((cacheDb.get("CabinClassesResponse") as CabinClassesResponse?)!!.availableClasses != null)) {
                    val cachedClasses = (cacheDb.get("CabinClassesResponse") as CabinClassesResponse?)!!
                        .availableClasses
                    cabinClasses.addAll(cachedClasses)
                }
            }
        }
        // Fall back to coach when nothing is cached
        if (cabinClasses.isEmpty()) {
            cabinClasses.add(Consts.CabinClass.coach.name)
        }
        return cabinClasses
    }

    /**
     * Opens the store lazily if no reader has done so, then writes and saves at once, so the value
     * outlives the process.
     */
    private fun cacheCabinClasses(cabinClassesResponse: CabinClassesResponse) {
        if (AppContext.getContext().getApplicationContext() != null) {
            if (cacheDb == null) {
                cacheDb = CabinClassHistoryCache.getInstance(
                    AppContext.getContext()
                ).getHistory()
            }
            cacheDb?.put(
                "CabinClassesResponse",
                cabinClassesResponse
            )
            cacheDb?.save()
        }
    }

    private fun toCalendar(date: Date): Calendar {
        val calendar = Calendar.getInstance()
        calendar.setTime(date)
        return calendar
    }

    /**
     * Formats in GMT with the plain ISO date pattern; datesOverlap parses the result as a
     * LocalDate.
     */
    private fun formatNeutralDate(date: Date): String {
        return try {
            DateUtils.createGmtPatternFormatter(DateFormatPattern.ISO_DATE_PLAIN, this.getLocale()).format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Parses with the device's default time zone and returns the current time on any failure, so a
     * malformed string becomes "today" rather than an error.
     */
    private fun parseDate(dateString: String): Date {
        return try {
            val simpleDateFormat = SimpleDateFormat(DateFormatPattern.ISO_DATE_PLAIN.pattern)
            simpleDateFormat.parse(dateString) as Date
        } catch (e: Exception) {
            Date()
        }
    }

    /**
     * Returns the first result whose hotel id equals the hotel code ignoring case, or null when no
     * result matches.
     */
    fun findHotelResult(
        resultList: List<CwtHotelResult>,
        mHotel: Hotel
    ): CwtHotelResult? {
        for (item in resultList) {
            if (item.getHotelId().equals(mHotel.code, ignoreCase = true)) {
                return item
            }
        }
        return null
    }

    private fun getLocale(): Locale {
        return localeLazy.value
    }

    private fun getSettingsManager(): SettingsManager {
        return settingsManagerLazy.value
    }

    /**
     * Passes the parsed response and any error to the wrapped callback unchanged; a null callback
     * makes both calls no-ops.
     */
    class JoinResponseCallback(private val callback: ObjectCallback?) : ObjectCallback {
        override fun onError(
            e1: Throwable?,
            error: HappyBaseError?,
            message: String?,
            body: ResponseBody?
        ) {
            callback?.onError(e1, error, message, body)
        }

        override fun onObject(`object`: Any?) {
            // A non-null object of another type throws ClassCastException here.
            val response = `object` as JoinResponse?
            handleJoinResponse(response)
        }

        private fun handleJoinResponse(response: JoinResponse?) {
            callback?.onObject(response)
        }
    }

    /**
     * A null Air gives false, because Kotlin's String?.equals treats a null receiver as unequal to
     * a non-null string.
     */
    fun isOneWay(mAir: Air?): Boolean {
        return mAir?.type.equals("oneway", ignoreCase = true)
    }

    /**
     * Requires the remote feature flag to be on and the API stubs to be off; every view helper
     * checks this before doing any work.
     */
    fun isJoinTripEnabled(): Boolean {
        return ModelsHub.getInstance().isFeatureFlagEnabled("android-join-trip") && !ApiStubs.isFeatureOn()
    }

    /**
     * Returns the first wrapper whose flight segments all match the inbound legs of air, or null
     * for a null list or no match.
     */
    fun findMatchingInboundWrapper(
        flights: List<DorroVikFlightPackageWrapper?>?,
        air: Air,
        sameTrip: Boolean
    ): DorroVikFlightPackageWrapper? {
        flights?.let {
            for (item in flights) {
                val segments = item?.flight?.segments
                if (allInboundSegmentsMatched(segments, air, sameTrip)) {
                    return item
                }
            }
        }
        return null
    }

    /**
     * Same search as findMatchingInboundWrapper, but against the outbound legs.
     */
    fun findMatchingOutboundWrapper(
        flights: List<DorroVikFlightPackageWrapper?>?,
        air: Air,
        sameTrip: Boolean
    ): DorroVikFlightPackageWrapper? {
        flights?.let {
            for (item in flights) {
                val segments = item?.flight?.segments
                if (allOutboundSegmentsMatched(segments, air, sameTrip)) {
                    return item
                }
            }
        }
        return null
    }

    /**
     * A segment counts as matched when some inbound leg has the same carrier code and flight
     * number, ignoring case, and a date accepted by matchesDate; with sameTrip, it is compared
     * with the day of air.endDateTime.
     */
    private fun allInboundSegmentsMatched(
        segments: DorroVikSearchResponseParser.DorroVikSegmentsList<DorroVikBaseFlightSegment>?,
        air: Air,
        sameTrip: Boolean
    ): Boolean {
        var mutableSegments = ArrayList<DorroVikBaseFlightSegment>()
        segments?.let {
            for (item in segments) {
                if (item is DorroVikFlightSegment) {
                    mutableSegments.add(item)
                }
            }
        }
        // Unlike outbound, a null inbound list is not checked before its size is read.
        var inbound = air.flights.inbound

        // Only DorroVikFlightSegment entries count, and their number must equal the inbound leg
        // count before any pairing is tried.
        if (mutableSegments.size != inbound.size) return false

        // Matched segments are removed from a copy; all matched means the copy ends up empty
        val remainingSegments = ArrayList(mutableSegments)
        for (segment in mutableSegments) {
            if (segment is DorroVikFlightSegment) {
                for (segmentFlight2 in air.flights.inbound) {
                    if (segmentFlight2.carrier.code.equals(segment.airlineCode, ignoreCase = true) && segmentFlight2.carrier.flightNumber.toString().equals(segment.flightNumber, ignoreCase = true) && matchesDate(
                            segment.departureDate,
                            segmentFlight2.carrier.startDateTime!!,
                            air.endDateTime!!,
                            sameTrip
                        )
                    ) {
                        // Removing from the copy keeps the loop over mutableSegments valid; if one
                        // of two segments finds no leg, the copy keeps it and the result is false.
                        remainingSegments.remove(segment)
                    }
                }
            }
        }
        return remainingSegments.isEmpty()
    }

    /**
     * Mirrors the inbound check, but for outbound legs, and the same-trip day comes from
     * air.startDateTime.
     */
    private fun allOutboundSegmentsMatched(
        segments: DorroVikSearchResponseParser.DorroVikSegmentsList<DorroVikBaseFlightSegment>?,
        air: Air,
        sameTrip: Boolean
    ): Boolean {
        var mutableSegments = ArrayList<DorroVikBaseFlightSegment>()
        segments?.let {
            for (item in segments) {
                if (item is DorroVikFlightSegment) {
                    mutableSegments.add(item)
                }
            }
        }
        var outbound = air.flights.outbound
        // A null outbound list or a different segment count fails at once, before any pairing.
        if (outbound == null || !(mutableSegments.size == outbound.size)) return false

        val remainingSegments = ArrayList(mutableSegments)
        for (segment in mutableSegments) {
            if (segment is DorroVikFlightSegment) {
                for (segmentFlight2 in air.flights.outbound) {
                    if (segmentFlight2.carrier.code.equals(segment.airlineCode, ignoreCase = true) && segmentFlight2.carrier.flightNumber.toString().equals(segment.flightNumber, ignoreCase = true) && matchesDate(
                            segment.departureDate,
                            segmentFlight2.carrier.startDateTime!!,
                            air.startDateTime!!,
                            sameTrip
                        )
                    ) {
                        remainingSegments.remove(segment)
                    }
                }
            }
        }
        return remainingSegments.isEmpty()
    }

    /**
     * True only when the segment's departure, cut to minutes in GMT, equals the trip's timestamp
     * string read with the millisecond "Z" pattern; any parse failure gives false.
     */
    private fun matchesDateTime(departureDate: Date, dateTime: String): Boolean {

        return try {
            val formatter = DateUtils.createGmtPatternFormatter(DateFormatPattern.ISO_DATE_TIME_MINUTES, LocaleUtils.getCurrentLocale(AppContext.getContext()))
            var segmentDate = formatter.format(departureDate)
            var inboundDateTime = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").parse(dateTime)
            inboundDateTime.compareTo(SimpleDateFormat("yyyy-MM-dd'T'HH:mm").parse(segmentDate)) == 0
        } catch (e: Exception) {
            false
        }
    }

    /**
     * dateTime is used only when sameTrip is false and dateTime2 only when it is true; any
     * exception is reported as no match.
     */
    private fun matchesDate(departureDate: Date, dateTime: String, dateTime2: String, sameTrip: Boolean): Boolean {
        return try {
            if (sameTrip) {
                // Only the day is compared
                val formatter = DateUtils.createGmtPatternFormatter(DateFormatPattern.ISO_DATE_TIME_MINUTES, LocaleUtils.getCurrentLocale(AppContext.getContext()))

                val segmentDate = formatter.format(departureDate)
                // The departure is formatted with the minute pattern, then read back with a
                // day-only pattern; SimpleDateFormat.parse(String) stops after the date and
                // ignores the rest, so only the day is compared.
                var inboundDateTime = SimpleDateFormat("yyyy-MM-dd").parse(segmentDate)
                inboundDateTime.compareTo(SimpleDateFormat("yyyy-MM-dd").parse(dateTime2)) == 0
            } else {

                val datePattern = DateFormatPattern.ISO_DATE_TIME_MINUTES
                val formatter = DateUtils.createGmtPatternFormatter(datePattern, LocaleUtils.getCurrentLocale(AppContext.getContext()))
                val segmentDate = formatter.format(departureDate)
                // The leg's start string must follow the minute pattern exactly, and both sides
                // are compared to the minute.
                val inboundDateTime = SimpleDateFormat(datePattern.pattern).parse(dateTime)
                inboundDateTime.compareTo(SimpleDateFormat("yyyy-MM-dd'T'HH:mm").parse(segmentDate)) == 0

            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Adds a trip's full name once for each trip whose air segments cover every segment of the
     * flight; a null trip list gives an empty list.
     */
    fun getJoinedTripNamesForFlight(flight: DorroVikFlightPackageWrapper?, trips: ArrayList<Trip>?): ArrayList<String> {
        val names = ArrayList<String>()
        trips?.let {
            for (trip in trips) {
                val flightSegments = flight?.flight?.segments
                if (allFlightSegmentsMatched(flightSegments, trip.segments)) {
                    names.add(trip.fullName)
                }
            }
        }

        return names
    }

    /**
     * Unlike the inbound and outbound checks, carrier code and flight number are compared
     * case-sensitively here, and only AirSegment entries of the trip are considered.
     */
    private fun allFlightSegmentsMatched(
        flightSegments: DorroVikSearchResponseParser.DorroVikSegmentsList<DorroVikBaseFlightSegment>?,
        tripSegments: BaseSegmentsList<BaseSegment>
    ): Boolean {
        if (flightSegments == null) return false

        var mutableSegments = ArrayList<DorroVikBaseFlightSegment>()
        flightSegments.let {
            for (item in flightSegments) {
                if (item is DorroVikFlightSegment) {
                    mutableSegments.add(item)
                }
            }
        }
        val remainingSegments = ArrayList(mutableSegments)
        for (segment in mutableSegments) {
            if (segment is DorroVikFlightSegment) {
                for (segmentFlight2 in tripSegments) {
                    if (segmentFlight2 is AirSegment) {
                        val airSegment = segmentFlight2 as AirSegment

                        if (segment.airlineCode.equals(airSegment.air.carrier?.code) && segment.flightNumber.equals(airSegment.air.carrier.flightNumber) && matchesDateTime(
                                segment.departureDate,
                                airSegment.air.carrier.departureDateAndTime
                            )
                        ) {
                            remainingSegments.remove(segment)
                        }
                    }
                }
            }
        }
        return remainingSegments.isEmpty()
    }


    /**
     * For each trip, the first hotel segment with the same hotel code and a stay overlapping the
     * search dates adds the trip's name once; the break stops a second matching segment in the
     * same trip from adding it again.
     */
    fun getJoinedTripNamesForHotel(item: CwtHotelResultItemWrapper, trips: ArrayList<Trip>?, checkIn: Calendar, checkOut: Calendar): ArrayList<String> {
        val names = ArrayList<String>()

        if (trips != null) {
            for (trip in trips) {
                val tripSegments = trip.segments
                if (tripSegments != null) {
                    for (segmentFlight in tripSegments) {
                        if (segmentFlight is HotelSegment) {

                            val hotelSegment = segmentFlight as HotelSegment
                            // Segments or results missing a hotel code, hotel id or either local
                            // timestamp are skipped rather than treated as matches.
                            if (hotelSegment.hotelCode != null && item.getResult() != null && item.getResult().getHotelId() != null) {
                                if (hotelSegment.beginTimestamp != null && hotelSegment.beginTimestamp.local != null && hotelSegment.endTimestamp != null && hotelSegment.endTimestamp.local != null) {
                                    // The hotel code must equal the result's hotel id exactly,
                                    // case included, unlike findHotelResult.
                                    if (hotelSegment.hotelCode == item.getResult().getHotelId()) {
                                        val beginDate = hotelSegment.beginTimestamp.local
                                        val endDate = hotelSegment.endTimestamp.local

                                        if (datesOverlap(beginDate, endDate, checkIn, checkOut)) {
                                            names.add(trip.fullName)
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return names
    }

    /**
     * Reduces both stays to whole days: the search dates in the device time zone, the booked dates
     * in GMT through formatNeutralDate.
     */
    private fun datesOverlap(checkInDate: Date, checkOutDate: Date, mCheckIn: Calendar, mCheckOut: Calendar): Boolean {
        var format: DateFormat = SimpleDateFormat("yyyy-MM-dd")
        val mCheckIn = format.format(mCheckIn.time)
        val mCheckOut = format.format(mCheckOut.time)

        // LocalDateRange.of treats its end date as exclusive, so the checkout day is not part of
        // either range.
        val bookingCheckInCheckOutRange = LocalDateRange.of(LocalDate.parse(mCheckIn),
            LocalDate.parse(mCheckOut))
        val dateRange2 = LocalDateRange.of(LocalDate.parse(formatNeutralDate(checkInDate)),
            LocalDate.parse(formatNeutralDate(checkOutDate)))

       // Ranges that only touch do not overlap: a search from day 10 to day 12 and a booking from
       // day 12 to day 14 give the ranges [10,12) and [12,14), so the result is false.
       return bookingCheckInCheckOutRange.overlaps(dateRange2)
    }

}
