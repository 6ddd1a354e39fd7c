package flight.dorrovik.apigateway.airhub

import androidx.annotation.Keep

import flight.dorrovik.apigateway.Offer

/**
 * Request for the fare rules of an offer.
 * **/

@Keep
data class AirHubFairRulesRequest(
    var contentType: String,
    var journeys: List<Journey>,
    var offer: Offer,
    var supplierName: String,
    var conversationId:String?
)
