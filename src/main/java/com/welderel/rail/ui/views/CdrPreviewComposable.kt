package com.welderel.rail.ui.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import beldezo.cdrcompose.cdr.ui.screens.cdr.CdrViewModel
import com.welderel.ui.themes_compose.ThemeColors

/**
 * Read-only summary of the booking's CDR form: the selected account, then each field with its
 * value, or its placeholder in the error colour while empty. A tap calls onClick, which opens the
 * form.
 */
@Composable
fun CdrPreviewComposable(viewModel: CdrViewModel, onClick: () -> Unit) {
    val account by viewModel.getSelectedAccountState().collectAsState()
    val fields by viewModel.getCdrStateFlow().collectAsState()

    Column(
        Modifier
            .fillMaxWidth()
            .background(Color.White)
            .clickable(onClick = onClick)
            .padding(16.dp)
    ) {
        account?.name?.let {
            Text(it, color = ThemeColors.color06, fontSize = 15.sp, fontWeight = FontWeight.Medium)
        }
        fields.result.orEmpty().forEach { field ->
            Row(Modifier.padding(top = 4.dp)) {
                Text(field.label, color = ThemeColors.secondaryText, fontSize = 14.sp)
                Spacer(Modifier.width(8.dp))
                Text(
                    field.text.ifEmpty { field.placeHolder },
                    color = if (field.text.isEmpty()) ThemeColors.errorColor else ThemeColors.color06,
                    fontSize = 14.sp
                )
            }
        }
    }
}
