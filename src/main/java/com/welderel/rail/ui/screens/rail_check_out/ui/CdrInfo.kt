/*
 * Draws the preview for a given CDR view model, adding a 5 dp spacer in one account case; a null
 * view model draws nothing.
 */
package com.welderel.rail.ui.screens.rail_check_out.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import beldezo.cdrcompose.cdr.ui.screens.cdr.CdrViewModel

import com.welderel.rail.ui.views.CdrPreviewComposable

@Composable
fun CdrInfo(cdrViewModel: CdrViewModel?, clickCdr: () -> Unit) {
    if (cdrViewModel != null) {
        CdrPreviewComposable(cdrViewModel, clickCdr)
        // A null account list counts as size 0, so two accounts with none selected adds the
        // spacer, while one account or a selected account never does.
        if ((cdrViewModel.getAccountState().value?.size ?: 0) > 1 && cdrViewModel.getSelectedAccountState().value == null) {
            Spacer(modifier = Modifier.width(5.dp))
        }
    }
}
