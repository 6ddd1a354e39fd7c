package com.welderel.rail.ui.screens.rail_ticket

import androidx.compose.runtime.Composable

/**
 * Wrapper for static, parameter-less composable lambdas used across the file.
 */
object ComposableSingletons {

    // Divider shown under the selected tab
    val tabIndicatorLambda: @Composable () -> Unit = TabIndicatorLambda

    // Upper-cased "continue search" label
    val continueSearchLambda: @Composable () -> Unit = ContinueSearchLambda
}
