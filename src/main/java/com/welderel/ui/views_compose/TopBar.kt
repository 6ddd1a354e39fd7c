/*
 * Draws a header row with an optional tinted leading icon, a title column with an optional
 * subtitle, and an optional trailing icon. The leading icon defaults to a close drawable with a
 * matching accessibility label and calls onIconClicked when tapped; passing null for iconId
 * removes it. The trailing icon is drawn only when iconRightId is non-null.
 */
package com.welderel.ui.views_compose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galletix.cwttogo.R
import com.welderel.ui.themes_compose.ThemeColors

/**
 * The default contentDescription comes from stringResource, which is why it can only be resolved
 * inside composition.
 */
@Composable
fun TopBar(
    title: String,
    subtitle: String? = null,
    modifier: Modifier = Modifier,
    @DrawableRes iconId: Int? = R.drawable.ic_toolbar_icon_close,
    contentDescription: String? = stringResource(R.string.accessibility_close),
    titleFontSize: Int = 20,
    @DrawableRes iconRightId: Int? = null,
    onIconRightClick: (() -> Unit)? = null,
    onIconClicked: () -> Unit = {},
) {
    Row(
        modifier =  modifier.padding(horizontal = 13.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        iconId?.let {
            Icon(
                painter = painterResource(it),
                contentDescription = contentDescription,
                tint = ThemeColors.color22,
                modifier = Modifier.clickable(onClick = onIconClicked)
            )
        }
        // The spacer is always added, so the title stays indented by 20dp even when there is no
        // leading icon.
        Spacer(modifier = Modifier.size(20.dp))
        // weight(1f) lets the text take all the width left over, which pushes any trailing icon to
        // the right edge.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
        ) {
            // Heading semantics let screen readers jump to the title, and sp sizing follows the
            // user's font scale.
            Text(
                text = title,
                modifier = Modifier.semantics { heading() },
                fontSize = titleFontSize.sp,
                fontWeight = FontWeight.Bold
            )
            subtitle?.let {
                Text(
                    text = it,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal
                )
            }
        }

        // The click handler is wrapped, so a null onIconRightClick leaves the icon clickable but
        // doing nothing.
        iconRightId?.let {
            Icon(
                painterResource(iconRightId),
                contentDescription = "",
                tint = ThemeColors.color22,
                modifier = Modifier.clickable(onClick = {onIconRightClick?.invoke()})
            )
        }
    }

}
