/*
 * Supplies one shared composable lambda for the success screen's close button text: the localized
 * menu_close string, upper-cased with Locale.ROOT so it does not depend on the device language,
 * then padded 5 dp, centered, and bold at 14 sp on a 16 sp line. It is read through the getter.
 */
package com.welderel.tripapproval.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galletix.cwttogo.R
import java.util.Locale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

internal object `ComposableSingletons$TripApprovalSuccessScreenKt` {
    // Content of the close button: the upper-cased "close" label
    @JvmField
    var closeButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.menu_close).uppercase(Locale.ROOT),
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
     * Returns the stored close lambda, the same instance on every call until the public field is
     * assigned.
     */
    fun getCloseButtonLambda(): @Composable RowScope.() -> Unit {
        return closeButtonLambda
    }
}
