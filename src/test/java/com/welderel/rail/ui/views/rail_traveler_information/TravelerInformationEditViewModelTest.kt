/*
 * Checks how TravelerInformationEditViewModel fills the phone's country code field when the booker
 * has no phone country. It applies one passenger requirement with a required phoneNumber rule,
 * plus a booker holding only a number. It then reads the single CountryCode field among the view
 * model's items.
 */
package com.welderel.rail.ui.views.rail_traveler_information

import com.galletix.cwttogo.LoggedInSession
import com.galletix.utils.AppContext
import com.welderel.RailSettingsManager
import com.welderel.common.helpers.ResourceStrings
import com.welderel.rail.data.entities.seat_preferences.response.AttributeRule
import com.welderel.rail.data.entities.seat_preferences.response.Booker
import com.welderel.rail.data.entities.seat_preferences.response.DataRequirements
import com.welderel.rail.data.entities.seat_preferences.response.ReservationRequirement
import com.welderel.rail.ui.views.rail_traveler_information.ui_data.TextFieldState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * The traveller's phone field: a booker with no stored phone country gets the calling code of the
 * booking currency's country.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class TravelerInformationEditViewModelTest {

    @Test
    fun phoneWithoutCountryTakesBookingRegionCode() {
        // A logged-in session is started before the view model is built.
        LoggedInSession.start()
        val context = AppContext.getContext()
        // Built directly on the real settings singleton and resource strings; no activity is
        // launched.
        val viewModel = TravelerInformationEditViewModel(RailSettingsManager.getInstance(context), ResourceStrings(context))
        // A required phoneNumber rule is what puts a phone field, and with it the country code
        // field, into the items.
        val phone = AttributeRule(attribute = "phoneNumber", required = true)

        viewModel.applyRequirements(
            DataRequirements(listOf(ReservationRequirement(type = "passenger", attributeRules = listOf(phone)))),
            Booker(phoneNumber = "7700900123")
        )

        // No rates are downloaded here, so the booking currency is USD.
        val field = viewModel.getItems().value.filterIsInstance<TextFieldState.CountryCode>().single()
        // The United States, the country of USD, has calling code +1.
        assertEquals("+1", field.text)
    }
}
