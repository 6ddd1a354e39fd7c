/*
 * Reads three flows from the CDR view model (the selected account, the field list and a warning
 * flag) and draws them as one clickable column for checkout. Each flow is collected as state, so a
 * change in any of them redraws the summary.
 */
package com.welderel.rail.ui.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import beldezo.cdrcompose.cdr.ui.screens.cdr.CdrViewModel
import com.galletix.cwttogo.R
import com.welderel.ui.themes_compose.ThemeColors

/**
 * Checkout summary of the CDR answers: the selected account and each field with its value, and the
 * CDR warning while the view model flags a missing value. A tap anywhere calls onClick, which
 * opens the CDR form.
 */
@Composable
fun CdrPreviewComposable(viewModel: CdrViewModel, onClick: () -> Unit) {
    val account = viewModel.getSelectedAccountState().collectAsState()
    val cdrs = viewModel.getCdrsState().collectAsState()
    val warning = viewModel.getWarningFlag().collectAsState()

    // clickable comes before padding, so taps on the padded edge also call onClick.
    Column(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        Text(
            text = stringResource(R.string.flight_booking_cdr_flow_title),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            color = ThemeColors.color06,
        )
        // A null account or a null name shows no account line.
        account.value?.name?.let {
            Text(text = it, fontSize = 14.sp, color = ThemeColors.color06)
        }
        // A null list shows no fields. A field with a null label or value shows an empty part
        // beside the colon, for example ": 42".
        cdrs.value?.forEach { cdr ->
            Text(text = "${cdr.label.orEmpty()}: ${cdr.value.orEmpty()}", fontSize = 14.sp, color = ThemeColors.color12)
        }
        // The flag is compared with true, so null hides the warning the same way false does.
        if (warning.value == true) {
            WarningMessage(
                icon = R.drawable.ic_info_rail,
                title = stringResource(R.string.cdr_warning),
                fontWeight = FontWeight.Normal
            )
        }
    }
}
