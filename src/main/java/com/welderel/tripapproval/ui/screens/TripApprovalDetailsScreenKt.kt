package com.welderel.tripapproval.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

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
            textAlign = androidx.compose.ui.text.style.i.b.a(),
            style = TextStyle(
                fontSize = 14.sp,
                fontWeight = androidx.compose.ui.text.font.v.b.a(),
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
