/*
 * Backs the checkout and confirmation screens. Its getters derive the journey summary, prices,
 * baggage, seat and extras texts from the settings manager's stored journey, tickets and itinerary
 * on every access. The editable state (traveller, delivery choice, validation flags, errors) lives
 * in state flows. Construction seeds the traveller and delivery choice and starts the ticket
 * collection station lookup. The screen edits the traveller through updateTravelerInformation,
 * which revalidates. onFinalizeBookingClick then assembles one RailBookingRequest and collects the
 * repository's answer on viewModelScope.
 */
package com.welderel.rail.ui.screens.rail_check_out

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import beldezo.cdrcompose.cdr.data.entities.Account
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.utils.common.utils.CurrencyUtils
import com.utils.common.utils.download.happydownload.base.GenericUiState
import com.utils.common.utils.variants.MainVariantProvider
import com.utils.common.app.BaseActivity
import com.welderel.RailSettingsManager
import com.welderel.common.helpers.RailAnalyticsMapper
import com.welderel.common.URLTypeName
import com.welderel.rail.data.entities.booking.request.Cdr
import com.welderel.rail.data.entities.booking.request.Client
import com.welderel.rail.data.entities.booking.request.DeliverySelection
import com.welderel.rail.data.entities.booking.request.RailBookingRequest
import com.welderel.rail.data.entities.booking.request.RailSegment
import com.welderel.rail.data.entities.booking.request.SeatGroupSelection
import com.welderel.rail.data.entities.booking.request.SelectedSeatPreference
import com.welderel.rail.data.entities.booking.request.TravelDocument
import com.welderel.rail.data.entities.booking.request.Traveler
import com.welderel.rail.data.entities.booking.response.RailBookingResponse
import com.welderel.rail.data.entities.search.RailStation
import com.welderel.rail.data.entities.search_results.response.Item
import com.welderel.rail.data.entities.search_results.response.Leg
import com.welderel.rail.data.entities.search_results.response.Ticket
import com.welderel.rail.data.entities.seat_preferences.EuSeatPreferencesStatus
import com.welderel.rail.data.entities.seat_preferences.response.Booker
import com.welderel.rail.data.entities.seat_preferences.response.DataRequirements
import com.welderel.rail.data.entities.seat_preferences.response.DeliveryOption
import com.welderel.rail.data.entities.seat_preferences.response.Extra
import com.welderel.rail.data.entities.seat_preferences.response.Interchanges
import com.welderel.rail.data.entities.seat_preferences.response.ItineraryResponseNew
import com.welderel.rail.data.entities.seat_preferences.response.Option
import com.welderel.rail.data.repositories.rail_booking.RailBookingRepository
import com.welderel.rail.data.repositories.rail_search.RailSearchRepositoryImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.util.Locale
import java.util.UUID
import beldezo.cdrcompose.cdr.data.entities.Cdr as AccountCdr

/**
 * The checkout and confirmation screens of the rail booking flow. The journey, tickets and
 * itinerary come from the shared settings manager; the booking is sent through the booking
 * repository, and the station lookups for ticket collection through the search repository.
 */
class RailCheckOutViewModel(
    private val bookingRepository: RailBookingRepository,
    val stationsRepository: RailSearchRepositoryImpl,
    val settingsManager: RailSettingsManager?,
) : ViewModel() {

    /**
     * Read through the settings manager on every access and never cached, so an itinerary stored
     * by an earlier step is seen at once; null without a manager.
     */
    private val itinerary: ItineraryResponseNew? get() = settingsManager?.itineraryResponse

    val bookingState = MutableStateFlow(GenericUiState<RailBookingResponse>())
    val bookingUiState: StateFlow<GenericUiState<RailBookingResponse>> get() = bookingState

    /**
     * Stays null when the lookup at construction never starts, e.g. no last searched station or no
     * coordinates.
     */
    val fromStationsState = MutableStateFlow<GenericUiState<List<RailStation>>?>(null)
    val ticketCollectionRequiredFlow = MutableStateFlow(false)

    val isSubmittingAccount = MutableStateFlow(false)

    /**
     * Compose state rather than a flow, so screens reading hasErrors recompose when it changes.
     */
    private var hasErrorsState by mutableStateOf(false)

    /**
     * Set when the booking cannot be finalized here; the screen then offers the way back home.
     * The CDR info dialog's button clears it, which also ends the CDR prompt.
     */
    var hasErrors: Boolean
        get() = hasErrorsState
        set(value) {
            hasErrorsState = value
            // Only clearing has this side effect; setting true leaves the submission flag as it
            // is.
            if (!value) isSubmittingAccount.value = false
        }
    /**
     * Hold string resource ids; checkAndTriggerError writes the same defaults again before raising
     * the error.
     */
    private val errorTitle = MutableStateFlow(R.string.rail_generic_error_cdr_title)
    private val errorMessage = MutableStateFlow(R.string.rail_generic_error_cdr_message)
    val errorTitleFlow: StateFlow<Int> get() = errorTitle
    val errorMessageFlow: StateFlow<Int> get() = errorMessage

    /**
     * Seeded once at construction from the itinerary's recipient; a later itinerary does not
     * replace it, and edits only go through updateTravelerInformation.
     */
    val bookerFlow = MutableStateFlow<Booker?>(itinerary?.recipient)
    val requiredInfoMissingFlow = MutableStateFlow(false)
    val phoneInvalidFlow = MutableStateFlow(false)
    val documentInvalidFlow = MutableStateFlow(false)

    /**
     * A choice already stored in the settings manager wins over the itinerary's first option, so a
     * new view model keeps the earlier selection; null when neither exists.
     */
    private val selectedDelivery = MutableStateFlow(settingsManager?.deliveryOption ?: itinerary?.deliveryOptions?.firstOrNull())
    val deliveryOption: StateFlow<DeliveryOption?> get() = selectedDelivery

    /**
     * Placed after the flows above so they are initialised before the lookup starts; the members
     * below are getters or functions and need no initialisation.
     */
    init {
        loadTicketCollectionStations()
    }

    val dataRequirements: DataRequirements? get() = itinerary?.dataRequirements
    val recipient: Booker? get() = bookerFlow.value
    fun booker(): Booker? = bookerFlow.value

    val outwardItem: Item? get() = settingsManager?.outwardJourneyItem
    val returnItem: Item? get() = settingsManager?.inwardJourneyItem
    /**
     * JvmName keeps this getter from clashing on the JVM with the getOutwardTicket function below;
     * bookingResponse does the same with getBookingResponse.
     */
    @get:JvmName("outwardTicketValue") val outwardTicket: Ticket? get() = settingsManager?.outwardTicket
    val returnTicket: Ticket? get() = settingsManager?.inwardTicket
    fun getOutwardTicket(): Ticket? = outwardTicket
    fun getInwardTicket(): Ticket? = returnTicket

    /**
     * The class of service of the ticket on its journey, for the price breakdown.
     */
    fun getOutwardTicketDetails(): String? = outwardItem?.let { outwardTicket?.classOfService(it) }
    /**
     * Null when no return journey is chosen or no return ticket is stored.
     */
    fun getInwardTicketDetails(): String? = returnItem?.let { returnTicket?.classOfService(it) }

    /**
     * An outward ticket that already holds the way back, with no return journey chosen.
     */
    val isOpenReturn: Boolean get() = outwardTicket?.bundle == true && returnItem == null

    /**
     * Example: a bundled outward ticket with no return item is an open return and gets the up-down
     * arrow, just like a round trip.
     */
    val journeyIcon: Int?
        get() = if (returnItem != null || isOpenReturn) R.drawable.arrow_up_down_icon else R.drawable.ic_arrow_right
    val journeyTypeTitle: Int?
        get() = when {
            isOpenReturn -> R.string.rail_open_return
            returnItem != null -> R.string.round_trip
            else -> R.string.one_way
        }

    private val outwardBaggage: List<Extra>? get() = includedExtras(outwardItem)
    private val returnBaggage: List<Extra>? get() = includedExtras(returnItem)
    /**
     * True when either direction has at least one included extra; null and empty lists both count
     * as none.
     */
    val isBaggageInfoEnabled: Boolean get() = !outwardBaggage.isNullOrEmpty() || !returnBaggage.isNullOrEmpty()

    private fun includedExtras(item: Item?): List<Extra>? {
        val free = itinerary?.getLegFreeExtras() ?: return null
        // The free extras are looked up by leg id and legs without an entry add nothing, so a
        // journey with no free extras gives an empty list; null comes only from a missing
        // itinerary, item or leg list.
        return item?.legs?.flatMap { free[it.id].orEmpty() }
    }

    /**
     * Null descriptions are dropped and nothing is deduplicated: two legs each with the same bag
     * description give that text twice, comma-separated; no descriptions give null, not an empty
     * string.
     */
    fun getBaggageInfoText(isReturn: Boolean): String? =
        (if (isReturn) returnBaggage else outwardBaggage)
            ?.mapNotNull { it.extraType.description }
            ?.takeIf { it.isNotEmpty() }
            ?.joinToString(", ")

    /**
     * The paid extras chosen on each leg of the journey of that direction ("outward" or "inward").
     */
    fun getExtrasForDirection(direction: String): Map<Leg, List<Extra>>? {
        // Without an itinerary the result is null; any direction other than "inward" reads the
        // outward journey.
        val extras = itinerary?.getLegExtras() ?: return null
        val item = if (direction == "inward") returnItem else outwardItem
        // Keyed by the leg itself; only extras with a positive selected quantity are kept, and
        // legs left with none are removed, so a journey without chosen extras gives an empty map.
        return item?.legs?.associateWith { leg ->
            extras[leg.id].orEmpty().filter { it.selectedQuantity > 0 }
        }?.filterValues { it.isNotEmpty() }
    }

    val totalCo2Emission: Double?
        get() {
            val outward = outwardTicket?.getKgOfCO2Emission(outwardItem)
            val inward = returnTicket?.getKgOfCO2Emission(returnItem)
            // Null only when neither direction has a figure; a missing one counts as zero, e.g.
            // outward 4.2 and inward null give 4.2.
            return if (outward == null && inward == null) null else (outward ?: .0) + (inward ?: .0)
        }

    /**
     * Joins the values of the selected search options; none selected gives null rather than an
     * empty string.
     */
    val couponText: String? get() = settingsManager?.newSearchModel?.valueList?.filter { it.isSelected }?.joinToString(", ") { it.value }?.ifEmpty { null }

    /**
     * Mandatory and optional variants with the same leg coverage share one message; with no status
     * and no stored request the result is null.
     */
    val seatPreferenceMessageRes: Int?
        get() = when (settingsManager?.euSeatPreferencesStatus) {
            EuSeatPreferencesStatus.MANDATORY_ALL_LEGS_SELECTED, EuSeatPreferencesStatus.OPTIONAL_ALL_LEGS_SELECTED -> R.string.rail_checkout_seating_reservation
            EuSeatPreferencesStatus.MANDATORY_SOME_LEGS_SELECTED, EuSeatPreferencesStatus.OPTIONAL_SOME_LEGS_SELECTED -> R.string.rail_seat_preferences_not_guaranteed
            EuSeatPreferencesStatus.MANDATORY_NO_LEGS_SELECTED, EuSeatPreferencesStatus.OPTIONAL_NO_LEGS_SELECTED -> R.string.rail_seat_no_pref
            EuSeatPreferencesStatus.MANDATORY_NOT_AVAILABLE, EuSeatPreferencesStatus.NOT_AVAILABLE -> R.string.rail_seat_options_not_available
            // The UK step stores its request and no EU status: a request with a choice is the reservation.
            null -> settingsManager?.seatPreferencesRequest?.preferences?.let { if (it.areApplied()) R.string.rail_checkout_seating_reservation else R.string.rail_seat_no_pref }
        }

    fun getFormOfPayment(): String? = itinerary?.formOfPayment

    /**
     * True whenever interchanges is present at all, whatever it holds.
     */
    fun hasInterchange(): Boolean = itinerary?.interchanges != null
    fun getInterchanges(): Interchanges? = itinerary?.interchanges

    @get:JvmName("bookingResponseValue") val bookingResponse: RailBookingResponse? get() = settingsManager?.bookingResponse
    fun bookingResponse(): RailBookingResponse? = bookingResponse
    fun getBookingResponse(): RailBookingResponse? = bookingResponse

    /**
     * The carriers' link types for the conditions text, one for each vendor of the booking.
     */
    fun getCarrierUrlTypes(): List<URLTypeName> =
        getSpecialRequests().mapNotNull { vendor ->
            URLTypeName.values().firstOrNull { it.name.equals(vendor, ignoreCase = true) }
        }

    /**
     * The same vendor list is sent as vendors with the booking and in the collection station
     * query; empty without a manager or selection.
     */
    fun getSpecialRequests(): List<String> = settingsManager?.selectedJourneys.orEmpty()

    // Prices

    /**
     * The tickets with the comfort classes chosen for each direction; a bundled outward ticket
     * already holds the way back.
     */
    private val ticketsTotal: Double
        get() = (outwardTicket?.price ?: .0) + (settingsManager?.getOutwardTotalPrice() ?: .0) +
                (if (outwardTicket?.bundle == true) .0 else returnTicket?.price ?: .0) +
                (settingsManager?.getInwardTotalPrice() ?: .0)

    /**
     * Sums price times quantity over the same chosen extras that onFinalizeBookingClick puts into
     * extraList.
     */
    private val extrasTotal: Double
        get() = (getExtrasForDirection("outward").orEmpty().values + getExtrasForDirection("inward").orEmpty().values)
            .flatten().sumOf { it.priceTimesSelectedQuantity }

    /**
     * The outward ticket's currency wins and the manager's stored currency is the fallback; both
     * may be null.
     */
    private val currencyCode: String? get() = outwardTicket?.currencyCode ?: settingsManager?.currencyCode

    /**
     * Tickets, chosen extras and the delivery fee, converted to the booking currency.
     */
    fun formatTotalPrice(deliveryFee: Double?): String {
        // The sum is made in the ticket currency, then converted once, e.g. ticket 50 plus comfort
        // 10, extras 5 and fee 2.5 gives 67.5 before conversion.
        val converted = MainVariantProvider.getMainVariant().bookingCurrencyService.convertToBookingCurrency(
            AppContext.getApplication(), ticketsTotal + extrasTotal + (deliveryFee ?: .0), currencyCode
        )
        val currencySymbol = CurrencyUtils.getSymbol(converted.currencyCode, false)
        // A symbol longer than one character gets a space: a one-character symbol gives £67.50, a
        // two-character one such as kr gives kr 67.50; Locale.US keeps the dot as decimal
        // separator.
        return "$currencySymbol${if (currencySymbol.length > 1) " " else ""}${
            String.format(Locale.US, "%.2f", converted.amount)
        }"
    }

    /**
     * Uses the fee of whichever option is selected at the moment of the call; no selection or no
     * fee adds nothing.
     */
    fun priceText(): String = formatTotalPrice(selectedDelivery.value?.deliveryFee?.amount)

    /**
     * An unknown currency code never counts as a mismatch.
     */
    fun hasCurrencyMismatch(): Boolean =
        currencyCode != null && currencyCode != MainVariantProvider.getMainVariant().bookingCurrencyService.bookingCurrency

    // Ticket collection

    fun deliveryOptions(): List<DeliveryOption>? = itinerary?.deliveryOptions
    fun selectedDeliveryOption(): StateFlow<DeliveryOption?> = selectedDelivery
    fun selectDeliveryOption(option: DeliveryOption) {
        // Written to the settings manager too, so a new view model seeds selectedDelivery with
        // this choice.
        selectedDelivery.value = option
        settingsManager?.deliveryOption = option
    }

    fun showCollectStations(): StateFlow<Boolean> = ticketCollectionRequiredFlow
    fun collectStations(): StateFlow<GenericUiState<List<RailStation>>?> = fromStationsState
    fun hasNoTicketMachine(): Boolean = ticketCollectionRequiredFlow.value

    /**
     * Looks the origin station up among the stations around it: when it has no ticket machine, the
     * stations nearby where tickets can be collected are loaded.
     */
    private fun loadTicketCollectionStations() {
        // A missing station or coordinate ends here without a launch, leaving fromStationsState
        // null and the collection flag false.
        val station = settingsManager?.lastSearchedStation ?: return
        val latitude = station.latitude ?: return
        val longitude = station.longitude ?: return
        // Runs on viewModelScope, so the lookup is cancelled when the view model is cleared.
        viewModelScope.launch {
            // The coordinate search results, this view model and the outward origin go to
            // TicketCollectionAvailabilityFlow; each value it emits is collected by
            // StationNearbyCollector together with the searched station.
            TicketCollectionAvailabilityFlow(
                stationsRepository.searchStationsByCoordinates(
                    latitude, longitude, "vendors=" + settingsManager.selectedJourneys?.joinToString(",")
                ),
                this@RailCheckOutViewModel,
                outwardItem?.origin
            ).collect(StationNearbyCollector(station, this@RailCheckOutViewModel))
        }
    }

    // Traveler information

    fun isBookingInProgress(): Boolean = bookingState.value.loading

    fun updateTravelerInformation(
        dateOfBirth: String?,
        phoneNumber: String?,
        phoneCountryCode: String?,
        documentType: String?,
        documentCountry: Option?,
        documentNumber: String?,
        expirationDate: String?,
        gender: Option?,
        nationality: Option?,
    ) {
        // Starts from an empty Booker when none is held yet.
        val booker = bookerFlow.value ?: Booker()
        // A null argument keeps the stored value, so a field can be filled or replaced here but
        // never cleared.
        bookerFlow.value = booker.copy(
            dateOfBirth = dateOfBirth ?: booker.dateOfBirth,
            phoneNumber = phoneNumber ?: booker.phoneNumber,
            phoneCountry = phoneCountryCode ?: booker.phoneCountry,
            documentType = documentType ?: booker.documentType,
            issuingCountry = documentCountry ?: booker.issuingCountry,
            documentNumber = documentNumber ?: booker.documentNumber,
            documentExpDate = expirationDate ?: booker.documentExpDate,
            gender = gender ?: booker.gender,
            nationality = nationality ?: booker.nationality,
        )
        // Revalidated after every edit so the row flags follow the input; the result is ignored
        // here.
        areFieldsValid()
    }

    // Checks before booking

    fun isDeliveryMethodValid(): Boolean = deliveryOptions().isNullOrEmpty() || selectedDelivery.value != null

    /**
     * Marks the traveller rows: a required value that is missing, a phone number too short, a
     * document without number.
     */
    fun areFieldsValid(): Boolean {
        val booker = bookerFlow.value
        val requirements = dataRequirements
        // A field is required only when requestByAttribute returns true; without data requirements
        // nothing is required, though a null booker still fails.
        val needsBirthDate = requirements?.requestByAttribute(attribute = "dateOfBirth") == true
        val needsPhone = requirements?.requestByAttribute(attribute = "phoneNumber") == true
        val needsDocument = requirements?.reservationRequirements?.any { it.type == "identificationDocument" } == true
        val phoneInvalid = needsPhone && booker?.checkPhoneNumber() != true
        val documentInvalid = needsDocument && booker?.checkDocumentNumber() != true
        // Example: phone required and checkPhoneNumber false make phoneInvalid and missing both
        // true, so the method returns false; a null booker is always missing.
        val missing = booker == null || (needsBirthDate && !booker.checkDateOfBirth()) || phoneInvalid || documentInvalid
        requiredInfoMissingFlow.value = missing
        phoneInvalidFlow.value = phoneInvalid
        documentInvalidFlow.value = documentInvalid
        return !missing
    }

    fun isPaymentValid(): Boolean = !getFormOfPayment().isNullOrEmpty()

    fun setAccountAndCheckFields(submitting: Boolean) {
        isSubmittingAccount.value = submitting
    }

    /**
     * With the booking not allowed, the screen shows the feature's error.
     */
    fun checkAndTriggerError(notAllowed: Boolean) {
        // False changes nothing, and an error already raised is not cleared.
        if (notAllowed) {
            errorTitle.value = R.string.rail_generic_error_cdr_title
            errorMessage.value = R.string.rail_generic_error_cdr_message
            hasErrors = true
        }
    }

    fun clearBookingUiError() {
        bookingState.value = GenericUiState()
    }

    // Booking

    /**
     * Sends the booking with the traveller, delivery, extras and the CDR values of the selected
     * account; the result lands in bookingState.
     */
    fun onFinalizeBookingClick(bookingSelectedAccount: Account?, accountPaymentData: List<AccountCdr>?) {
        // Without an itinerary nothing is sent and bookingState is left unchanged.
        val itinerary = itinerary ?: return
        val booker = bookerFlow.value
        val delivery = selectedDelivery.value
        // After a price update (the UK flow) the seat preferences step's stored request is sent.
        val seatRequest = settingsManager?.seatPreferencesRequest?.takeIf { settingsManager.priceUpdated }
        val request = RailBookingRequest(
            cdrList = accountPaymentData?.map {
                // Null CDR strings are sent empty; a value counts as preset when it has a
                // non-empty valuePopulatedFrom.
                Cdr(
                    gdsRemarkFormat = it.gdsRemarkPrefix.orEmpty(),
                    label = it.label.orEmpty(),
                    name = it.name.orEmpty(),
                    value = it.value.orEmpty(),
                    isPreset = !it.valuePopulatedFrom.isNullOrEmpty(),
                    valuePopulatedFrom = it.valuePopulatedFrom,
                    backOffice = it.backOffice,
                    cdrId = it.cdrId
                )
            },
            client = bookingSelectedAccount?.let { Client(it.accountId) },
            railSegment = RailSegment(
                deliverySelectionList = listOfNotNull(delivery?.let {
                    // With no delivery selected the list is empty; the method prefers
                    // selectedDeliveryMethod over method, and the current booker is the recipient.
                    DeliverySelection(
                        sectionId = itinerary.sectionId.orEmpty(),
                        selectedDeliveryMethod = it.selectedDeliveryMethod ?: it.method.orEmpty(),
                        recipient = booker
                    )
                }),
                itineraryId = itinerary.itineraryId.orEmpty(),
                itineraryMetaUrl = itinerary.itineraryMetaUrl.orEmpty(),
                reservationOptions = seatRequest?.let { itinerary.reservationOptions.copy(switcher = it.switcher) } ?: itinerary.reservationOptions,
                seatGroupSelectionList = if (seatRequest == null) settingsManager?.journeyAlternatives else seatRequest.preferences.takeIf { it.areApplied() }?.run {
                    // Without a stored request the manager's journeyAlternatives are sent. With
                    // one, a single group is sent only when its preferences are applied, otherwise
                    // null. Facility entries are taken as pairs, and only each first element is
                    // sent, as text.
                    listOf(SeatGroupSelection(seatPreferenceGroup, SelectedSeatPreference(carriageType, deck, direction, facilities?.map { (it as Pair<*, *>).first.toString() }, position, seatType)))
                }
            ),
            extraList = (getExtrasForDirection("outward").orEmpty().values + getExtrasForDirection("inward").orEmpty().values)
                .flatten().map {
                    // Quantity goes as text, e.g. 2 becomes "2"; the extras are those summed in
                    // extrasTotal.
                    com.welderel.rail.data.entities.booking.request.Extra(
                        selectedQuantity = it.selectedQuantity.toString(),
                        id = it.id,
                        sectionId = it.sectionId.orEmpty()
                    )
                },
            passengers = itinerary.passengers,
            travelerList = listOfNotNull(booker?.let {
                // A document is sent only when the booker has a document number; the phone number
                // goes formatted, or empty when there is none.
                Traveler(
                    phoneNumber = it.phoneNumberFormatted().orEmpty(),
                    gender = it.gender?.value,
                    travelDocumentList = it.documentNumber?.let { number ->
                        listOf(
                            TravelDocument(
                                travelDocId = number,
                                travelDocType = it.documentType,
                                nationality = it.nationality?.value,
                                issuingCountry = it.issuingCountry?.value,
                                expiryDate = it.documentExpDate
                            )
                        )
                    }
                )
            }),
            travelerInfo = settingsManager?.travelerInfo,
            vendors = settingsManager?.selectedJourneys,
            carriers = listOfNotNull(outwardItem?.carrier, returnItem?.carrier).distinct()
        )
        // Without a session id each call makes a new random id, so two taps send two different
        // transaction ids.
        val transactionId = settingsManager?.sessionId ?: UUID.randomUUID().toString()
        viewModelScope.launch {
            // The collector receives this view model, and its collection is cancelled together
            // with viewModelScope.
            bookingRepository.createBooking(transactionId, request).collect(BookingResultCollector(this@RailCheckOutViewModel))
        }
    }

    fun getTicketConditionButtonText(): String = AppContext.getString(R.string.rail_ticket_conditions_title)

    /**
     * A stored booking response means the confirmation is showing, so the event name switches on
     * it.
     */
    fun analyticsLoadScreen() = track(if (bookingResponse != null) "Train Confirmation Screen is displayed" else "Rail Checkout Screen Displayed")

    fun onRulesOfUseUrlClick() = track("Rail Checkout Rules of use click")

    fun onCallSupportClick() = track("Rail Checkout Call support click")

    /**
     * Sends the event with the booking's base info through the screen's activity; nothing is sent
     * without a settings manager or outside an activity.
     */
    private fun track(event: String) {
        val manager = settingsManager ?: return
        (AppContext.getContext() as? BaseActivity)?.trackEvent(event, RailAnalyticsMapper.buildBaseInfo(manager))
    }
}
