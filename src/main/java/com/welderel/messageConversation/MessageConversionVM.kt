/*
 * Turns a TripDisruptionModel into a tripDisruption conversation request and sends it in the
 * background. sendConversationMessage stores the model and builds the request from it. It then
 * collects the repository flow on Dispatchers.Default in GlobalScope. The call returns at once,
 * and no result reaches the caller.
 */
package com.welderel.messageConversation

import com.galletix.model.tripdisruption.TripDisruptionFlight
import com.galletix.model.tripdisruption.TripDisruptionModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MessageConversionVM {
    private val repository = MessageConversionRepository()
    /**
     * Only sendConversationMessage sets this. The create helpers read it, so calling them before
     * it is set throws.
     */
    private lateinit var mTripDisruptionModel: TripDisruptionModel<*>

    private fun createRequest(): MessageConversionRequest {
        // The cast throws if additionalInfo is a non-null object of another type.
        return MessageConversionRequest(
                additionalInfo = mTripDisruptionModel.additionalInfo as TripDisruptionFlight?,
                type = createType()
        )
    }

    private fun createType(): Type {
        return Type(name = "tripDisruption", subtype = createSubtype())
    }

    private fun createSubtype(): Subtype {
        return Subtype(name = mTripDisruptionModel.type)
    }


    fun sendConversationMessage(tripDisruptionModel: TripDisruptionModel<*>) {
        mTripDisruptionModel = tripDisruptionModel
        // The request is built before the coroutine starts, so a later call cannot change the
        // model the first request uses.
        val request = createRequest()
        GlobalScope.launch(Dispatchers.Default) {
            repository.sendConversationMessageRequest(request)
                .collect(MessageConversionVMEmitter)
        }

    }
}
