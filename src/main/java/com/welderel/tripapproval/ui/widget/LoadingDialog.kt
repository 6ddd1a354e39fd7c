package com.welderel.tripapproval.ui.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.welderel.ui.views_compose.LoadingView

/**
 * While isLoading holds, the app's loading dots cover the screen in a dialog that back and outside
 * taps do not close; it goes away when isLoading turns false.
 */
@Composable
fun showLoadingDialog(isLoading: Boolean) {
    if (isLoading) {
        Dialog(
            onDismissRequest = {},
            properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
        ) {
            LoadingView(false)
        }
    }
}
