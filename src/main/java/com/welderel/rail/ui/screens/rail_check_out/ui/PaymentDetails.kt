package com.welderel.rail.ui.screens.rail_check_out.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galletix.cwttogo.R
import com.welderel.rail.ui.screens.rail_check_out.RailCheckOutViewModel
import com.welderel.rail.ui.screens.rail_check_out.RowInfo
import com.welderel.rail.ui.screens.rail_check_out.RowInfoContent

/**
 * Shows the payment heading and the form of payment. It emits nothing when the view model is
 * null or when it reports no form of payment.
 */
@Composable
fun PaymentDetails(viewModel: RailCheckOutViewModel?) {
    // A null view model and a null payment both skip the section, because the safe call collapses
    // them to null.
    val formOfPayment = viewModel?.getFormOfPayment()
    if (formOfPayment != null) {
        RowInfo(
            icon = painterResource(R.drawable.ic_rail_chack_out_payment),
            title = stringResource(R.string.rail_checkout_payment_details)
        )
        RowInfoContent(
            title = stringResource(R.string.rail_checkout_form_of_payment),
            subTitle = formOfPayment,
            fontWeightSubTitle = FontWeight.SemiBold,
            withDivider = false,
            titleTestTag = "Rail.Checkout.FormOfPayment.Title",
            subtitleTestTag = "Rail.Checkout.FormOfPayment",
        )
        // Leaves a 5 dp gap after the payment row.
        Spacer(Modifier.height(5.dp))
    }
}
