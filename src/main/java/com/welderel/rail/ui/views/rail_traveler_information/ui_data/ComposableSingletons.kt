/*
 * Holds one shared composable lambda that draws TrailingIcon.
 */
package com.welderel.rail.ui.views.rail_traveler_information.ui_data

import androidx.compose.runtime.Composable

internal object `ComposableSingletons$GenericEditItemViewKt` {

    val genericEditItemLambda: @Composable () -> Unit = {
        TrailingIcon()
    }
}
