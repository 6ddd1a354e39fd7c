/*
 * Suspending helper that writes the loading flag into the given Compose state.
 */
package com.welderel.tripapproval.ui.screens

import androidx.compose.runtime.MutableState

suspend fun updateLoadingState(loading: Boolean, onLoadingChanged: MutableState<Boolean>) {
        onLoadingChanged.value = loading
}
