package com.welderel.tripapproval.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galletix.cwttogo.R
import java.util.Locale
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

/**
 * Both lambdas are created once and shared by every reader. The save label is upper-cased with
 * Locale.ROOT, so device locale casing rules never apply.
 */
internal object `ComposableSingletons$TripApprovalAddFlightScreenKt` {
    // Icon shown in the flight screen
    @JvmField
    var iconLambda: @Composable () -> Unit = {
        Icon(
            Icons.Filled.KeyboardArrowDown,
            "contentDescription"
        )
    }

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
     * Returns the current icon lambda; a reassignment of the var is seen by later calls.
     */
    fun getIconLambda(): @Composable () -> Unit {
        return iconLambda
    }

    /**
     * Same contract as the icon getter, for the save-button content.
     */
    fun getSaveButtonLambda(): @Composable RowScope.() -> Unit {
        return saveButtonLambda
    }
}
