/*
 * Forwards each selected car class string, unchanged, to onUpdateCarType, with no validation and
 * no state of its own.
 */
package com.welderel.tripapproval.ui.screens

internal class CarTypeChangeHandler(private val onUpdateCarType: (String) -> Unit) :
    Function1<String, Unit> {
    override fun invoke(carClass: String) {
        onUpdateCarType(carClass)
    }

}
