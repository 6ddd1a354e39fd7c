/*
 * Suspend callback that copies each loading flag it receives into the shared Compose state.
 */
package com.welderel.tripapproval.ui.screens

import androidx.compose.runtime.MutableState

internal class LoadingStateUpdater(
    private val onLoadingChanged: MutableState<Boolean>
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(isLoading: Boolean) {
        onLoadingChanged.value = isLoading
    }
}
