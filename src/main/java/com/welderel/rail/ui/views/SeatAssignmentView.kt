/*
 * Draws a collapsible section inside a Column: a divider, a white header row with an icon, a title
 * and an arrow button, an optional second divider, then caller content that is shown or hidden
 * with animation. One remembered expanded flag drives both the arrow rotation and the content
 * visibility. Clicking the button flips the flag, and both update on the next recomposition.
 */
package com.welderel.rail.ui.views

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galletix.cwttogo.R
import com.welderel.ui.themes_compose.ThemeColors
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.ui.text.font.FontWeight

/**
 * The default title and icon are read from resources, so they are evaluated in composable context
 * at each call that omits them.
 */
@Composable
fun ColumnScope.AnimatedExpandView(
    title: String = stringResource(id = R.string.rail_checkout_seating_preferences),
    painter: Painter = painterResource(id = R.drawable.ic_rail_check_out_seat),
    startSpacer: Dp = 20.dp,
    withDiv: Boolean = true,
    content: @Composable AnimatedVisibilityScope.() -> Unit
) {
    // The section starts collapsed. Because remember is used instead of rememberSaveable, the flag
    // resets when the composition is recreated, such as after a configuration change.
    var expanded by remember { mutableStateOf(false) }
    // Rotation of the expand arrow
    val angle by animateFloatAsState(
        targetValue = if (expanded) 180f else 0f,
        animationSpec = tween(200, easing = FastOutSlowInEasing)
    )

    Divider(
        color = ThemeColors.color17,
    )
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(54.dp)
            .background(Color.White),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.width(startSpacer))
        Icon(
            painter,
            modifier = Modifier.size(24.dp),
            contentDescription = "",
            tint = ThemeColors.color06
        )
        Spacer(modifier = Modifier.width(9.dp))
        Text(
            title, color = ThemeColors.color06, fontSize = 14.sp, lineHeight = 16.sp,
            fontWeight = FontWeight.Medium, letterSpacing = 0.sp
        )
        // The weighted spacer takes all remaining width, which pushes the arrow button to the
        // row's end edge.
        Spacer(modifier = Modifier.weight(1f))
        IconButton(
            onClick = { expanded = !expanded },
        ) {
            Icon(
                Icons.Filled.KeyboardArrowDown, "",
                tint = ThemeColors.color03,
                modifier = Modifier.rotate(angle)
            )
        }

    }

    // With withDiv false, only the top divider is drawn and the content sits directly under the
    // header.
    if(withDiv)
        Divider(
            color = ThemeColors.color17,
        )

    // Inside ColumnScope this resolves to the Column overload, whose default transitions expand
    // and shrink vertically as well as fade.
    AnimatedVisibility(visible = expanded, content = content)

}
