/*
 * Gathers the data a flight booking submission carries: traveler, offer, journeys, price, payment
 * or new card, cdrList entries and policy details such as lowest fare and reason code. Only four
 * fields lack defaults: travelerInfo, contentType, supplierName and journeys.
 */
package flight.dorrovik.apigateway.airhub

import androidx.annotation.Keep

import beldezo.cdrcompose.cdr.data.entities.PnrNsi

import flight.dorrovik.apigateway.DorroVikPrice
import flight.dorrovik.apigateway.Offer

import hotel.pojo.reasoncode.ReasonCode

/**
 * All fields are var, so optional parts can be set after construction.
 */
@Keep
data class AirHubBookingRequest
        (var travelerInfo: TravelerInfo,
         var client: ClientFlight? = null,
         var contentType: String,
         var supplierName: String,
         var offer: Offer? = null,
         var journeys: ArrayList<Journey>,
         var price: DorroVikPrice? = null,
         var paymentInfo: PaymentInfo? = null,
         var newCreditCard: NewCreditCard? = null,
         var cdrList: List<CdrFlightBooking>? = null,
         var gds: Gds? = null,
         var lowestFare : Double? =null,
         var reasonCode: ReasonCode?= null,
         var isPolicyViolationExist: Boolean = false,
         var conversationId:String?=null,
         var pnrNsi: PnrNsi? = null,
         var validatingCarriers: ArrayList<AirLineCodeName>? = null,
         var lowestFareCarrierCode: String? = null)
