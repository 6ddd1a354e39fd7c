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

/**
 * Both lambdas are created once and shared by every reader. The save label is upper-cased with
 * Locale.ROOT, so device locale casing rules never apply.
 */
internal object `ComposableSingletons$TripApprovalAddFlightScreenKt` {
    // Icon shown in the flight screen
    @JvmField
    var iconLambda: @Composable () -> Unit = {
        Icon(
            androidx.compose.material.icons.filled.h.a(androidx.compose.material.icons.b.a_3.a()),
            "contentDescription"
        )
    }

    // Content of the save button: the upper-cased "save" label
    @JvmField
    var saveButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.save).uppercase(Locale.ROOT),
            modifier = Modifier.padding(5.dp),
            textAlign = androidx.compose.ui.text.style.i.b.a(),
            style = TextStyle(
                fontSize = 14.sp,
                fontWeight = androidx.compose.ui.text.font.v.b.a(),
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
