/*
 * Supplies one reusable composable lambda that draws a vertical-dots icon with a localized
 * accessibility label and themed tint, exposed both as a public field and through a getter.
 */
package com.welderel.rail.ui.screens.rail_card.card_screen

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.welderel.ui.themes_compose.ThemeColors

/**
 * A single object instance, so every caller shares the same lambda.
 */
object `ComposableSingletons$RailCardPickerScreenKt` {
    // Shared composable lambda drawing the 20dp "more" icon
    @JvmField
    var `lambda-1`: Function2<Composer, Int, Any?> = composableLambdaInstance(-473919427, false, @Composable {
        // The label string is looked up each time the lambda composes.
        Icon(
            Icons.Default.MoreVert,
            AppContext.getString(R.string.accessibility_more),
            Modifier.size(20.dp),
            ThemeColors.iconTint()
        )
    })

    /**
     * Returns the field's current value, so reassigning the var changes what callers get.
     */
    fun `getLambda-1`(): Function2<Composer, Int, Any?> {
        return `lambda-1`
    }
}
