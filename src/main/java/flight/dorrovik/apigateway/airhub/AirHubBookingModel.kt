/*
 * Sends AirHub booking, form-of-payment, reason-code and seat-map requests through
 * AirHubBookingRepository, then hands each emitted response to LiveData or to a listener. Each
 * public call launches a coroutine in the given FlightViewModel's viewModelScope, so the work is
 * cancelled when that view model is cleared, and each call creates a fresh repository. Booking
 * requests are built by buildBookingRequest from the flight selection, the view model's booking,
 * search and reason-code state, the credentials and the card data. Seat-map requests come from
 * buildRequest, which uses only the selection and the bundle. Results go out through postValue, so
 * observers get them on the main thread and may see only the latest of several quick emissions.
 */
package flight.dorrovik.apigateway.airhub

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import beldezo.cdrcompose.cdr.data.entities.Account
import beldezo.cdrcompose.cdr.data.entities.Cdr
import beldezo.creditcard.AbstractCreditCard
import beldezo.creditcard.PaymentControllerCreditCard

import com.utils.common.utils.download.happydownload.base.ReactiveResponseWrapper

import flight.dorrovik.apigateway.DorroVikBundle
import flight.dorrovik.apigateway.DorroVikSearchResponse
import flight.dorrovik.apigateway.Offer
import flight.dorrovik.oneway.FlightSelection
import flight.dorrovik.oneway.FlightViewModel
import flight.dorrovik.seatmap.viewmodel.SeatMapsBulkProviderListener
import flight.dorrovik.ui.DorroVikHelper

import kotlinx.coroutines.launch

class AirHubBookingModel {

    /**
     * Receives each emission of the booking flow; unlike the two fields below, it is public and
     * mutable, so callers can both observe and write it.
     */
    val bookingResult = MutableLiveData<ReactiveResponseWrapper<AirHubBookingResponse>>()
    /**
     * Written only by getFormOfPayment and exposed read-only through fopLiveData.
     */
    private val fopResult = MutableLiveData<ReactiveResponseWrapper<AirHubFOPResponse>>()
    /**
     * Written only by getReasonCodeAIRHUB and exposed read-only through reasonCodeLiveData.
     */
    private val reasonCodeResult = MutableLiveData<ReactiveResponseWrapper<AirHubReasonCodeResponse>>()

    val fopLiveData: LiveData<ReactiveResponseWrapper<AirHubFOPResponse>>
        get() = fopResult

    val reasonCodeLiveData: LiveData<ReactiveResponseWrapper<AirHubReasonCodeResponse>>
        get() = reasonCodeResult

    /**
     * Builds the request used to load the seat maps of the selected flights.
     */
    private fun buildRequest(
        userSelection: FlightSelection,
        priceSelection: DorroVikBundle?
    ): AirHubBookingRequest {
        val postItineraryRequest = DorroVikHelper.createTravelerInfo()
        // Journeys go in departure-then-return order; a one-way selection gives one journey, and a
        // selection with neither flight gives an empty list.
        val journeys = ArrayList<Journey>()
        if (userSelection.departureFlight() != null) {
            val departJourney = DorroVikHelper.createJourney(userSelection.departureFlight()?.flight, dorroVikBundle = priceSelection)
            journeys.add(departJourney)
        }

        if (userSelection.returnFlight() != null) {
            val returnJourney = DorroVikHelper.createJourney(userSelection.returnFlight()?.flight, dorroVikBundle = priceSelection)
            journeys.add(returnJourney)
        }

        // A null bundle still yields a request, with empty content type and supplier name and a
        // default Offer.
        val flightRequest =
            AirHubBookingRequest(postItineraryRequest,
                contentType = priceSelection?.contentType ?: "",
                supplierName = priceSelection?.supplierName ?: "",
                offer = priceSelection?.offer ?: Offer(), journeys = journeys)


        return flightRequest
    }

    /**
     * Books the selected flights and posts the responses to [bookingResult].
     */
    fun doBookFlightAirHub(userSelection: FlightSelection, viewModel: FlightViewModel, cdrList: List<Cdr>?, account: Account?, newCC: AbstractCreditCard?, selectedCard: PaymentControllerCreditCard?) {
        viewModel.viewModelScope.launch {
            val mRepo = AirHubBookingRepository()
            // The price bundle comes from userSelection.selectedBundle() rather than a parameter,
            // and the card arguments swap order: selectedCard becomes creditCard1 (a saved card)
            // and newCC becomes creditCard (a newly entered card).
            val request = buildBookingRequest(viewModel, userSelection, cdrList, account, userSelection.selectedBundle(), selectedCard, newCC)
            // collect suspends until the repository flow completes, and every wrapper it emits is
            // posted in turn.
            mRepo.bookFlight(request).collect {
                bookingResult.postValue(it)
            }
        }
    }


    /**
     * Fetches the forms of payment for fopRequest; results are read through fopLiveData.
     */
    fun getFormOfPayment(fopRequest: AirHubFOPRequest, viewModel: FlightViewModel) {
        viewModel.viewModelScope.launch {
            val mRepo = AirHubBookingRepository()
            mRepo.getFormOfPayment(fopRequest).collect() {
                fopResult.postValue(it)
            }
        }
    }

    /**
     * Fetches the reason codes for travelerInfo; results are read through reasonCodeLiveData.
     */
    fun getReasonCodeAIRHUB(travelerInfo: TravelerInfo, viewModel: FlightViewModel) {
        viewModel.viewModelScope.launch {
            val mRepo = AirHubBookingRepository()
            mRepo.getReasonCodes(travelerInfo).collect() {
                reasonCodeResult.postValue(it)
            }
        }
    }

    fun doSeatMapsAirHub(
        userSelection: FlightSelection,
        viewModel: FlightViewModel,
        dorroVikBundle: DorroVikBundle?,
        seatMapsBulkProviderListener: SeatMapsBulkProviderListener
    ) {
        viewModel.viewModelScope.launch {
            val mRepo = AirHubBookingRepository()
            val request = buildRequest(userSelection, dorroVikBundle)
            mRepo.getSeatMaps(request).collect() {
                // Only finished responses are handed to the listener
                when (it.status) {
                    ReactiveResponseWrapper.STATUS.FINISHED_SUCCESS,
                    ReactiveResponseWrapper.STATUS.FINISHED_ERROR -> {
                        // Error and success reach the same callback with the wrapper's data, so
                        // the listener cannot tell them apart by the call itself.
                        seatMapsBulkProviderListener.onSeatMapsResult(it.data)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    fun buildBookingRequest(
        viewModel: FlightViewModel,
        userSelection: FlightSelection,
        cdrList: List<Cdr>?,
        account: Account?,
        priceSelection: DorroVikBundle?,
        creditCard1: PaymentControllerCreditCard?,
        creditCard: AbstractCreditCard?
    ): AirHubBookingRequest {
        val postItineraryRequest = DorroVikHelper.createTravelerInfo()
        val journeys = ArrayList<Journey>()

        if (userSelection.departureFlight() != null) {
            // Unlike seat-map journeys, booking journeys also carry the journey options held in
            // the view model's booking state.
            val departJourney = DorroVikHelper.createBookingJourney(userSelection.departureFlight()?.flight, viewModel.bookingState().journeyOptions(), priceSelection)
            journeys.add(departJourney)
        }
        if (userSelection.returnFlight() != null) {
            val returnJourney = DorroVikHelper.createBookingJourney(userSelection.returnFlight()?.flight, viewModel.bookingState().journeyOptions(), priceSelection)
            journeys.add(returnJourney)
        }

        // Credentials are built from cdrList, which may be null.
        val credentialList =
            DorroVikHelper.createCdrBookings(cdrList)

        var newCreditCard: NewCreditCard? = null
        // A NewCreditCard is built only when new card details are given; the billing country gets
        // its code and its name twice each.
        if (creditCard != null) {
            newCreditCard =
                NewCreditCard(
                    CardType(
                        creditCard.cardTypeName,
                        creditCard.cardTypeCode
                    ),
                    creditCard.cardNumber, CardExp(
                        creditCard.expirationMonth,
                        creditCard.expirationYear
                    ),
                    Address(
                        Country(
                            creditCard.billingAddress.countryCode,
                            creditCard.billingAddress.countryName,
                            creditCard.billingAddress.countryName,
                            creditCard.billingAddress.countryCode
                        ),
                        creditCard.billingAddress.city,
                        creditCard.billingAddress.addressLine1,
                        creditCard.billingAddress.addressLine2,
                        creditCard.billingAddress.postalCode,
                        creditCard.billingAddress.stateProvinceCode
                    ),
                    creditCard.cvv,
                    creditCard.shouldSaveCard
                )
        }
        var paymentInfo: PaymentInfo? = null
        // A saved card fills two fields with cardId and two with presentedText; it does not
        // exclude a new card, so both may be sent.
        if (creditCard1 != null) {
            paymentInfo = PaymentInfo(
                creditCard1.cardId,
                creditCard1.cardId,
                creditCard1.isSaved,
                creditCard1.presentedText,
                creditCard1.presentedText,
                creditCard1.billingAddress
            )
        }



        // The client is left null when the account or its id is null or empty; the search result's
        // data must be a DorroVikSearchResponse, because the cast is made twice to read gds and
        // lowestFare.
        val flightRequest =
            AirHubBookingRequest(postItineraryRequest,
                if (account?.accountId.isNullOrEmpty()) null else {
                    ClientFlight(account?.accountId)
                }, priceSelection?.contentType ?: "",
                priceSelection?.supplierName ?: "",
                priceSelection?.offer ?: Offer(), journeys, priceSelection?.price, paymentInfo, newCreditCard,
                credentialList,
                (viewModel.searchResult().data as DorroVikSearchResponse).gds,
                (viewModel.searchResult().data as DorroVikSearchResponse).lowestFare,
                viewModel.reasonCodeState().selectedReasonCode()
                )


        return flightRequest
    }

}
