/*
 * Describes one stored payment method by its identifiers, a deal code, a supplier code, air, car,
 * hotel and rail preference flags, and payment metadata.
 */
package com.welderel.car.model.prebooking.response

import androidx.annotation.Keep
import beldezo.creditcard.BookingBillingAddress

/**
 * Only billingAddress is nullable, so every other field needs a value when an instance is built.
 */
@Keep
data class SavedPaymentMethod(
    val id:String,
    val description:String,
    val type:String,
    val dealCodeValue:String,
    val supplierCode:String,
    val preferredAir:Boolean,
    val preferredCar:Boolean,
    val preferredHotel:Boolean,
    val preferredRail:Boolean,
    val meta:PaymentMethodData,
    val billingId:String,
    val billingAddress: BookingBillingAddress?
)
