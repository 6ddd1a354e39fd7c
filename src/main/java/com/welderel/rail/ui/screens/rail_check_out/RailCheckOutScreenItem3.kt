/*
 * Third lazy-list item of the checkout screen, stacking the carbon emissions, traveler, CDR, seat
 * preference, payment, ticket collection and price sections in that order. The completion flag
 * decides which sections appear and is passed down to most of them.
 */
package com.welderel.rail.ui.screens.rail_check_out

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import beldezo.cdrcompose.cdr.ui.screens.cdr.CdrViewModel
import com.welderel.rail.ui.screens.rail_check_out.ui.CdrInfo
import com.welderel.rail.ui.screens.rail_check_out.ui.PaymentDetails
import com.welderel.rail.ui.screens.rail_check_out.ui.PriceDetails
import com.welderel.rail.ui.screens.rail_check_out.ui.SeatPrefInfo
import com.welderel.rail.ui.screens.rail_check_out.ui.TicketCollection
import com.welderel.rail.ui.screens.rail_check_out.ui.TravelerInfo
import com.welderel.rail.ui.views.emission.carbonEmissionsView

class RailCheckOutScreenItem3(
    private val viewModel: RailCheckOutViewModel?,
    private val cdrViewModel: CdrViewModel,
    private val clickCdr: () -> Unit,
    private val isComplete: Boolean,
    private val onConditionsClick: () -> Unit,
    private val onCollectStationsViewAllClick: (OjMessage?) -> Unit,
    private val currentDeliveryOption: State<DeliveryOption>,
    private val onTicketConditionsClick: (onSellerClick: () -> Unit, ticketKey: TicketKey) -> Unit,
    private val openWebView: (OjMessage?) -> Unit,
    private val openPhone: (OjMessage?) -> Unit,
    private val openEmail: (OjMessage?) -> Unit,
    private val clickOnPassengerRights: (OjMessage?) -> Unit,
    private val clickTravelerInformation: () -> Unit
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        item: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        // Emissions appear only when the view model exists and reports a total, converted to
        // Double for the view.
        viewModel?.totalCo2Emission?.let {
            carbonEmissionsView(value = it.toDouble())
        }
        // The traveler section needs a non-null view model because it reads the recipient and
        // coupon text from it.
        if (viewModel != null)
            TravelerInfo(
                viewModel = viewModel,
                travelerFormState = viewModel.recipient,
                couponText = viewModel.couponText,
                isComplete = isComplete,
                clickTravelerInformation = clickTravelerInformation
            )
        // The CDR section always shows, since its view model is not optional.
        CdrInfo(cdrViewModel, clickCdr)
        SeatPrefInfo(viewModel = viewModel, isComplete = isComplete)
        // Payment details are left out once the checkout is complete.
        if (!isComplete)
            PaymentDetails(viewModel = viewModel)
        TicketCollection(
            viewModel = viewModel,
            isComplete = isComplete,
            onConditionsClick = onConditionsClick,
            onCollectStationsViewAllClick = onCollectStationsViewAllClick
        )
        // Gets the current delivery option as a State, so the section reads its live value.
        PriceDetails(
            viewModel = viewModel,
            currentDeliveryOption = currentDeliveryOption,
            isComplete = isComplete,
            onTicketConditionsClick = onTicketConditionsClick,
            openWebView = openWebView,
            openPhone = openPhone,
            openEmail = openEmail,
            clickOnPassengerRights = clickOnPassengerRights
        )
    }
}
