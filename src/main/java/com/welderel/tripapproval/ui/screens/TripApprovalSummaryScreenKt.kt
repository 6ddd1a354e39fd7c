/*
 * Keeps two composable lambdas for the summary screen's buttons, each built once when the object
 * is initialized and returned by its getter. The modify label is drawn as given, in color03, bold
 * at 14 sp on a 17 sp line. The submit label is upper-cased with Locale.ROOT, so it reads SUBMIT
 * FOR APPROVAL in any device language, and is centered with 5 dp padding.
 */
package com.welderel.tripapproval.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welderel.ui.themes_compose.ThemeColors
import java.util.Locale
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

internal object `ComposableSingletons$TripApprovalSummaryScreenKt` {
    // Content of the text button that lets the user modify the trip
    @JvmField
    var modifyTripButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = "Modify this trip",
            color = ThemeColors.color03,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.Default,
            lineHeight = 17.sp
        )
    }

    // Content of the submit button: the upper-cased "Submit For Approval" label
    @JvmField
    var submitButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = "Submit For Approval".uppercase(Locale.ROOT),
            modifier = Modifier.padding(5.dp),
            textAlign = TextAlign.Center,
            style = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 16.sp
            )
        )
    }

    /**
     * Returns the stored modify-trip lambda; reassigning the public field changes what later calls
     * return.
     */
    fun getModifyTripButtonLambda(): @Composable RowScope.() -> Unit {
        return modifyTripButtonLambda
    }

    /**
     * Returns the stored submit lambda without building a new one per call.
     */
    fun getSubmitButtonLambda(): @Composable RowScope.() -> Unit {
        return submitButtonLambda
    }
}
