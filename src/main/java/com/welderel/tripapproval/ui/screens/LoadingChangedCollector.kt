/*
 * A suspend collector that copies each loading value it receives into the given Compose state.
 */
package com.welderel.tripapproval.ui.screens

import androidx.compose.runtime.MutableState

internal class LoadingChangedCollector(
    private val onLoadingChanged: MutableState<Boolean>
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(loading: Boolean) {
        onLoadingChanged.value = loading
    }
}
