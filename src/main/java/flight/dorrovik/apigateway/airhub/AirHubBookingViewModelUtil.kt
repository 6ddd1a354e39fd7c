/*
 * Builds AirHub booking and seat-map requests from the user's selected flights and runs the
 * repository calls for booking, seat maps, form of payment and reason codes. Each call launches a
 * coroutine in the given view model's viewModelScope and creates a fresh AirHubBookingRepository.
 * It then collects that repository's flow and posts each emitted wrapper to one of three LiveData
 * fields, except seat-map results, which go to a callback. Booking, seat-map and reason-code calls
 * expect the view model's searchResponseWrapper to already hold a DorroVikSearchResponse, because
 * they read its conversation id and fare data.
 */
package flight.dorrovik.apigateway.airhub

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import beldezo.cdrcompose.cdr.data.entities.Account
import beldezo.cdrcompose.cdr.data.entities.Cdr
import beldezo.cdrcompose.cdr.data.entities.PnrNsi
import beldezo.creditcard.AbstractCreditCard
import beldezo.creditcard.PaymentControllerCreditCard
import com.utils.common.utils.download.happydownload.base.ReactiveResponseWrapper
import flight.dorrovik.apigateway.DorroVikBundle
import flight.dorrovik.apigateway.DorroVikPrice
import flight.dorrovik.apigateway.DorroVikSearchResponse
import flight.dorrovik.apigateway.Offer
import flight.dorrovik.oneway.DorroVikOneWayFlightViewModel
import flight.dorrovik.oneway.DorroVikSearchState
import flight.dorrovik.seatmap.viewmodel.ResultCallback
import flight.dorrovik.seatmap.viewmodel.SeatMapPresenter
import flight.dorrovik.ui.DorroVikHubUtils
import kotlinx.coroutines.launch

/**
 * Holds no state besides the three LiveData results. The coroutine scope comes from the view model
 * passed to each call, so pending work is cancelled when that view model is cleared.
 */
class AirHubBookingViewModelUtil {
    /**
     * Exposed as mutable, unlike the other two results. Every emission of the booking flow lands
     * here, whatever its status.
     */
    val bookFlightLiveData: MutableLiveData<ReactiveResponseWrapper<*>> = MutableLiveData()
    private val _formOfPaymentLiveData: MutableLiveData<ReactiveResponseWrapper<*>> = MutableLiveData()
    private val _reasonCodeLiveData: MutableLiveData<ReactiveResponseWrapper<*>> = MutableLiveData()

    // Read-only views of the privately posted results
    val formOfPaymentLiveData: LiveData<ReactiveResponseWrapper<*>>
        get() = _formOfPaymentLiveData
    val reasonCodeLiveData: LiveData<ReactiveResponseWrapper<*>>
        get() = _reasonCodeLiveData

    fun bookFlight(
        userSelection: DorroVikSearchState,
        viewModel: DorroVikOneWayFlightViewModel,
        cdrList: List<Cdr?>?,
        account: Account?,
        newCC: AbstractCreditCard?,
        selectedCard: PaymentControllerCreditCard?,
        pnrNsi: PnrNsi?
    ) {
        // postValue is used from the coroutine, so when several values are posted quickly,
        // observers may only see the latest one.
        viewModel.viewModelScope.launch {
            val dorroVikHubRepository = AirHubBookingRepository()

            // The search wrapper is cast to a search-response wrapper because buildRequest reads
            // GDS, lowest fare, baggage policies and conversation id from its value.
            val request = buildRequest(
                viewModel.searchResponseWrapper as ReactiveResponseWrapper<DorroVikSearchResponse>,
                viewModel.seatMapViewModel,
                userSelection,
                cdrList,
                account,
                userSelection.bundle,
                selectedCard,
                newCC,
                pnrNsi
            )

            // collect suspends until the repository flow completes, so one coroutine stays alive
            // per booking attempt.
            dorroVikHubRepository.doBookFlightAirHub(request).collect { value ->
                bookFlightLiveData.postValue(value)
            }
        }
    }

    fun loadSeatMaps(
        userSelection: DorroVikSearchState,
        viewModel: DorroVikOneWayFlightViewModel,
        dorroVikBundle: DorroVikBundle?,
        seatMapsBulkProviderListener: ResultCallback<Any?>
    ) {
        viewModel.viewModelScope.launch {
            val dorroVikHubRepository = AirHubBookingRepository()
            // Uses the conversation id of the current search so the seat-map call belongs to the
            // same session as the offers shown.
            val request = buildSeatMapRequest(
                (viewModel.searchResponseWrapper.value as DorroVikSearchResponse).conversationId,
                userSelection,
                dorroVikBundle
            )

            dorroVikHubRepository.doSeatMapsAirHub(request).collect { value ->
                // Only finished responses, successful or not, are handed to the listener
                when (value.status) {
                    // Loading or other in-progress statuses are ignored. For example, a flow
                    // emitting a loading status and then FINISHED_SUCCESS calls the listener once,
                    // with the success value. On FINISHED_ERROR the listener gets whatever value
                    // the error wrapper carries.
                    ReactiveResponseWrapper.STATUS.FINISHED_SUCCESS, ReactiveResponseWrapper.STATUS.FINISHED_ERROR -> seatMapsBulkProviderListener.onResult(
                        value.value
                    )

                    else -> {}
                }
            }
        }
    }

    /**
     * Combines the search response, the seat selection, the chosen bundle, payment data, CDRs and
     * the account into one booking request.
     */
    fun buildRequest(
        lastSearchResponse: ReactiveResponseWrapper<DorroVikSearchResponse>,
        seatMapItineraryViewModel: SeatMapPresenter,
        userSelection: DorroVikSearchState,
        checkedCdr: List<Cdr?>?,
        checkedAccount: Account?,
        choiceBundle: DorroVikBundle?,
        paymentSelectedCreditCard: PaymentControllerCreditCard?,
        abstractCreditCard: AbstractCreditCard?,
        pnrNsi: PnrNsi?
    ): AirHubBookingRequest {
        // Traveler info is rebuilt on every call rather than cached, so it reflects the current
        // state each time a request is made.
        val travelerInfo = DorroVikHubUtils.buildTravelerInfo()
        val dorroVikSearchResponse = lastSearchResponse.value
        val baggagePolicies = dorroVikSearchResponse.baggagePolicies

        // Journeys are added outbound first, then inbound. A one-way selection yields one journey,
        // and a missing package is simply skipped. Both journeys receive the same seat selection,
        // bundle and baggage policies.
        val journeys = ArrayList<Journey>()
        userSelection.outboundPackage?.let { outboundPackage ->
            journeys.add(
                DorroVikHubUtils.buildJourney(
                    outboundPackage.flight,
                    seatMapItineraryViewModel.selectedSeatsInfo,
                    choiceBundle,
                    baggagePolicies
                )
            )
        }
        userSelection.inboundPackage?.let { inboundPackage ->
            journeys.add(
                DorroVikHubUtils.buildJourney(
                    inboundPackage.flight,
                    seatMapItineraryViewModel.selectedSeatsInfo,
                    choiceBundle,
                    baggagePolicies
                )
            )
        }
        // Null entries are dropped before conversion. A null list is passed on as null.
        val flightBookings = DorroVikHubUtils.cdrsToFlightBookings(checkedCdr?.filterNotNull())

        var newCreditCard: NewCreditCard? = null
        // A new card is built only when card details were entered. The billing country's code and
        // name are each passed twice to Country.
        abstractCreditCard?.let { creditCard ->

            val type = CardType(creditCard.cardTypeName, creditCard.cardTypeCode)

            //Build CardExp
            val exp = CardExp(
                creditCard.expirationMonth,
                creditCard.expiryYearString
            )

            //Build Address
            val countryBilling = Country(
                creditCard.billingAddress.countryCode,
                creditCard.billingAddress.countryName,
                creditCard.billingAddress.countryName,
                creditCard.billingAddress.countryCode
            )
            val address = Address(
                countryBilling,
                creditCard.billingAddress.city,
                creditCard.billingAddress.addressLine1,
                creditCard.billingAddress.addressLine2,
                creditCard.billingAddress.postalCode,
                creditCard.billingAddress.stateProvinceCode
            )

            //Build CC
            newCreditCard = NewCreditCard(
                type,
                creditCard.cardNumber,
                exp,
                address,
                creditCard.cvv,
                creditCard.shouldSaveCard
            )
        }

        // Built from the previously selected saved card. Source name and card number are each
        // passed twice. If both a saved card and new card details are given, the request carries
        // both.
        var paymentInfo: PaymentInfo? = null
        paymentSelectedCreditCard?.let { selectionCreditCard ->
            paymentInfo =
                PaymentInfo(
                    selectionCreditCard.sourceName, selectionCreditCard.sourceName,
                    selectionCreditCard.readOnly, selectionCreditCard.cardNumber,
                    selectionCreditCard.cardNumber, selectionCreditCard.billingAddress
                )
        }

        val price: DorroVikPrice? = choiceBundle?.price
        var clientFlight: ClientFlight? = null
        // A client flight is added only when the account id is non-null and non-empty. A null
        // account or an account id of "" leaves it null.
        if (!checkedAccount?.accountId.isNullOrEmpty()) {
            clientFlight = ClientFlight(checkedAccount?.accountId, checkedAccount?.sourceSystemCode)
        }

        // Without a bundle, the request gets empty content type and supplier name, a default
        // Offer, a null price and a policy flag of false. The flag is true only when
        // airhubPolicyItemsIds exists and has at least one element.
        val airHubBookingRequest = AirHubBookingRequest(
            travelerInfo, clientFlight,
            choiceBundle?.contentType ?: "", choiceBundle?.supplierName ?: "",
            choiceBundle?.offer ?: Offer(), journeys, price,
            paymentInfo, newCreditCard, flightBookings,
            dorroVikSearchResponse.gds, dorroVikSearchResponse.lowestFare,
            userSelection.reasonCode,
            choiceBundle?.airhubPolicyItemsIds?.isNotEmpty() ?: false,
            dorroVikSearchResponse.conversationId, pnrNsi, choiceBundle?.validatingCarriers,
            dorroVikSearchResponse.lowestFareCarrierCode
        )

        return airHubBookingRequest
    }

    /**
     * A lighter request for seat maps: same journey order as booking, but without seat selection,
     * baggage policies, payment, CDRs or account. Every field not named here keeps the
     * AirHubBookingRequest default.
     */
    fun buildSeatMapRequest(
        conversationId: String,
        userSelection: DorroVikSearchState,
        choiceBundle: DorroVikBundle?
    ): AirHubBookingRequest {
        val travelerInfo = DorroVikHubUtils.buildTravelerInfo()

        val journeys = ArrayList<Journey>()
        userSelection.outboundPackage?.let { outboundPackage ->
            journeys.add(
                DorroVikHubUtils.buildJourney(
                    outboundPackage.flight,
                    bundle = choiceBundle
                )
            )
        }
        userSelection.inboundPackage?.let { inboundPackage ->
            journeys.add(
                DorroVikHubUtils.buildJourney(
                    inboundPackage.flight,
                    bundle = choiceBundle
                )
            )
        }

        val airHubBookingRequest = AirHubBookingRequest(
            travelerInfo,
            contentType = choiceBundle?.contentType ?: "", supplierName = choiceBundle?.supplierName ?: "",
            offer = choiceBundle?.offer ?: Offer(), journeys = journeys,
            conversationId = conversationId
        )

        return airHubBookingRequest
    }

    /**
     * The caller supplies the full request, so unlike the other calls this one does not read the
     * search response.
     */
    fun fetchFormOfPayment(fopRequest: AirHubFOPRequest, viewModel: DorroVikOneWayFlightViewModel) {
        viewModel.viewModelScope.launch {
            val dorroVikHubRepository = AirHubBookingRepository()

            dorroVikHubRepository.getFormOfPaymentAirHub(fopRequest).collect { value ->
                _formOfPaymentLiveData.postValue(value)
            }
        }
    }

    /**
     * The request pairs the search's conversation id with the given traveler info. Every emitted
     * status is posted to the reason-code LiveData.
     */
    fun fetchReasonCode(travelerInfo: TravelerInfo, viewModel: DorroVikOneWayFlightViewModel) {
        viewModel.viewModelScope.launch {
            val dorroVikHubRepository = AirHubBookingRepository()
            val reasonCodeRequest = ReasonCodeRequest(
                (viewModel.searchResponseWrapper.value as DorroVikSearchResponse).conversationId,
                travelerInfo
            )

            dorroVikHubRepository.getReasonCodeAirHub(reasonCodeRequest).collect { value ->
                _reasonCodeLiveData.postValue(value)
            }
        }
    }
}
