/*
 * Shows a modal alert dialog with a confirm button, an optional dismiss button, and optional title
 * and body text, all colored from ThemeColors. The dialog keeps no state and never closes itself:
 * the caller supplies both click handlers and decides when to stop composing it. With the
 * defaults, it acts as a delete-or-cancel prompt.
 */
package com.welderel.rail.ui.views

import androidx.compose.foundation.layout.offset
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalRippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galletix.cwttogo.R
import com.welderel.ui.themes_compose.ThemeColors
import java.util.Locale

/**
 * Both callbacks are required, and each runs on every tap of its button. Passing null for title or
 * text leaves that slot empty, and passing null for dismissText removes the dismiss button.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun InfoDialog(
    confirmText: String = stringResource(R.string.info_dialog_delete_text),
    dismissText: String? = stringResource(R.string.dialog_button_cancel),
    title: String? = null,
    text: String? = null,
    titleColor: Color = ThemeColors.getColor22(),
    styleTitle: TextStyle = TextStyle(
        color = ThemeColors.getColor22(),
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
    ),
    styleText: TextStyle = TextStyle(
        color = ThemeColors.getColor06(),
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
    ),
    confirmButtonClick: () -> Unit,
    dismissButtonClick: () -> Unit,
) {
    // Buttons inside the dialog take their ripple from InfoDialogRipple.instance rather than the
    // default theme.
    CompositionLocalProvider(
        LocalRippleConfiguration provides InfoDialogRipple.instance.configuration
    ) {
        // onDismissRequest does nothing, so back presses and taps outside leave the dialog on
        // screen until the caller removes it. The 2.dp offset shifts it right and down.
        AlertDialog(
            onDismissRequest = { },
            confirmButton = {
                TextButton(
                    onClick = { confirmButtonClick() },
                    modifier = Modifier
                ) {
                    // Locale.ROOT makes the uppercasing the same on every device, so "delete"
                    // always becomes "DELETE", even under locales with their own rules for the
                    // letter i.
                    Text(
                        text = confirmText.uppercase(Locale.ROOT),
                        color = ThemeColors.getColor22(),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 0.sp,
                    )
                }
            },
            modifier = Modifier.offset(2.dp, 2.dp),
            dismissButton = {
                if (dismissText != null) {
                    // With a null dismissText, no button is drawn here and dismissButtonClick can
                    // never fire.
                    TextButton(
                        onClick = dismissButtonClick,
                    ) {
                        Text(
                            text = dismissText.uppercase(Locale.ROOT),
                            color = ThemeColors.getColor22(),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            letterSpacing = 0.sp,
                        )
                    }
                }
            },
            title = {
                if (title != null) {
                    // The explicit color overrides styleTitle's color, so a color set only in
                    // styleTitle has no effect on the title.
                    Text(
                        text = title,
                        style = styleTitle,
                        color = titleColor
                    )
                }
            },
            text = {
                if (text != null) {
                    // The body takes its color from styleText itself, so changing styleText
                    // recolors the text.
                    Text(
                        text = text,
                        style = styleText,
                        color = styleText.color
                    )
                }
            }
        )
    }
}
