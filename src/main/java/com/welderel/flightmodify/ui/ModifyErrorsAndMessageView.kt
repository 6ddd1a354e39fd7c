package com.welderel.flightmodify.ui

import androidx.compose.runtime.Composable

import flight.flight_modify.ui.screens.review_screen.FlightReviewItemView

/**
 * Bottom panel of the review screen: the message and call buttons, each handed the review items.
 * The error text shows only while one of the items is not open for exchange.
 */
@Composable
fun ModifyErrorsAndMessageView(
    errors: Map<Int, FlightReviewItemView>,
    onMessageClick: ((Any?) -> Unit)?,
    onCallClick: ((Any?) -> Unit)?,
    messageButton: String,
    contactNumber: String?,
    errorMessage: String,
    iconId: Int?,
) {
    BottomMessageAndCall(
        errors,
        onMessageClick,
        onCallClick,
        messageButton,
        contactNumber,
        if (errors.values.any { !it.isExchangeAvailable }) errorMessage else null,
        iconId
    )
}
