/*
 * Supplies one shared composable lambda that draws the text of a save button: the localized save
 * string, upper-cased with Locale.ROOT so the result does not change with the device language,
 * padded 5 dp, centered, and bold at 14 sp on a 16 sp line. Callers read it through the getter,
 * which returns whatever the field holds at that moment.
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

internal object `ComposableSingletons$TripApprovalAddCarScreenKt` {
    // Content of the save button: the upper-cased "save" label
    @JvmField
    var saveButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.save).uppercase(Locale.ROOT),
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
     * Returns the stored field instead of building a new lambda, so every call gets the same
     * instance until someone assigns the public field.
     */
    fun getSaveButtonLambda(): @Composable RowScope.() -> Unit {
        return saveButtonLambda
    }
}
