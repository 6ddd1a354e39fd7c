package com.welderel.ui.views_compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.welderel.ui.themes_compose.AppTypography
import com.welderel.ui.themes_compose.ThemeColors

/**
 * Full-size error screen: an icon, a title, a subtitle and, unless showActionButton is false, a
 * button that runs errorAction (a tap does nothing when errorAction is null).
 */
@Composable
fun ErrorView(
  alignmentColumn: Alignment = Alignment.Center,
  verticalArrangement: Arrangement.Vertical = Arrangement.Center,
  showActionButton: Boolean = true,
  iconResId: Int = R.drawable.ic_generic_error,
  titleText: String = stringResource(R.string.error_something_went_wrong_title),
  subtitleText: String = stringResource(R.string.generic_error_message),
  actionText: String = stringResource(R.string.try_again_later),
  errorAction: (() -> Unit)? = null,
) {
  Box(Modifier.background(Color.White).fillMaxSize()) {
    // Column aligned inside the box
    Column(
      modifier = Modifier.align(alignmentColumn),
      verticalArrangement = verticalArrangement,
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      Image(
        imageVector = ImageVector.vectorResource(iconResId),
        contentDescription = AppContext.getString(R.string.accessibility_error),
      )
      // Title gets 16 dp on each side and 24 dp on top, with the bottom left to its default.
      Text(
        text = titleText,
        modifier = Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp).semantics { heading() },
        textAlign = TextAlign.Center,
        style = AppTypography.titleStyle(),
      )
      Text(
        text = subtitleText,
        modifier = Modifier.padding(start = 16.dp, top = 4.dp, end = 16.dp),
        color = ThemeColors.getColor10(),
        textAlign = TextAlign.Center,
        lineHeight = 20.sp,
        style = AppTypography.subtitleStyle(),
      )
      // When showActionButton is false, neither the 12 dp spacer nor the button is emitted.
      if (showActionButton) {
        Spacer(Modifier.height(12.dp))
        Button(title = actionText, onPressed = { errorAction?.invoke() })
      }
    }
  }
}
