package com.welderel.flightmodify.ui

/**
 * The message and title of the dialog shown when a flight cannot be modified.
 */
data class ErrorPopup(val message: String, val title: String)
