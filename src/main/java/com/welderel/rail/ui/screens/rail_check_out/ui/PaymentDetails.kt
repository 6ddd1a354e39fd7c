package com.welderel.rail.ui.screens.rail_check_out.ui

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ScopeUpdateScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import com.galletix.cwttogo.R
import com.welderel.rail.ui.screens.rail_check_out.RailCheckOutViewModel
import com.welderel.rail.ui.screens.rail_check_out.RowInfo
import com.welderel.rail.ui.screens.rail_check_out.RowInfoContent
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

/**
 * Shows the payment heading and the form of payment. It emits nothing when the model is null or
 * when it reports no form of payment.
 */
fun PaymentDetails(model: RailCheckOutViewModel?, composer: Composer, changed: Int) {
    // Opens a restart group, so this function can be re-run on its own when its inputs change.
    val composer = composer.startRestartGroup(1497785051)
    if (isTraceInProgress()) {
        traceEventStart(
            1497785051,
            changed,
            -1,
            "com.welderel.rail.ui.screens.rail_check_out.ui.PaymentDetails (PaymentDetails.kt:19)"
        )
    }
    // A null model and a null payment both skip the section, because the safe call collapses them
    // to null.
    val formOfPayment = model?.getFormOfPayment()
    if (formOfPayment != null) {
        RowInfo(painterResource(R.drawable.ic_rail_chack_out_payment, composer, 0), stringResource(R.string.rail_checkout_payment_details, composer, 0), null, 0L, 0L, null, false, null, null, composer, 8, 508)
        RowInfoContent(stringResource(R.string.rail_checkout_form_of_payment, composer, 0),
            null,
            formOfPayment,
            FontWeight.SemiBold,
            false,
            null,
            null,
            null,
            "Rail.Checkout.FormOfPayment.Title",
            "Rail.Checkout.FormOfPayment",
            composer,
            905997312,
            226)
        // Leaves a 5 dp gap after the payment row.
        val spacerModifierHorizontal = SizeKt.i(Modifier.Companion, Dp.g(
            5f
        ))
        Spacer(spacerModifierHorizontal, composer, 6)
    }
    if (isTraceInProgress()) {
        traceEventEnd()
    }
    // The restart lambda is registered only when endRestartGroup returns a scope. With null, this
    // call is never re-run in isolation.
    val scope: ScopeUpdateScope? = composer.endRestartGroup()
    if (scope != null) {
        scope.updateScope { c, _ ->
            PaymentDetails(model, c, updateChangedFlags(changed or 1))
        }
    }
}
