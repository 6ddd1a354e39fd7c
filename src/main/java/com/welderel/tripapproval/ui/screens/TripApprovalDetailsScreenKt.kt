package com.welderel.tripapproval.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

/**
 * Holds one shared finalize-button lambda. The label is a fixed literal, so it reads "FINALIZE
 * REQUEST" in every locale.
 */
internal object `ComposableSingletons$TripApprovalDetailsScreenKt` {
    // Content of the finalize button
    @JvmField
    var finalizeButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = "FINALIZE REQUEST",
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
     * Returns the current field value; reassigning the var changes later results.
     */
    fun getFinalizeButtonLambda(): @Composable RowScope.() -> Unit {
        return finalizeButtonLambda
    }
}
