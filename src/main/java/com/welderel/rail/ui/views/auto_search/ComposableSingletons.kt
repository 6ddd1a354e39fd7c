/*
 * Holds two reusable icon lambdas for the auto search field: a 24dp search icon in the primary
 * icon colour and a 16dp check mark in the secondary icon colour. Both are clipped to a circle. As
 * vals on an object, each lambda is created once and shared by every caller.
 */
package com.welderel.rail.ui.views.auto_search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.dp
import com.galletix.cwttogo.R
import com.welderel.ui.themes_compose.ThemeColors

object AutoSearchOutlinedTextFieldIcons {

    // Decorative search icon: hidden from accessibility and not clickable
    val searchIcon: @Composable () -> Unit = {
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_search),
            contentDescription = "",
            modifier = Modifier
                .clearAndSetSemantics { }
                .clip(CircleShape)
                .clickable(enabled = false) { }
                .size(24.dp),
            tint = ThemeColors.primaryIconColor
        )
    }

    /**
     * Unlike searchIcon, it keeps its semantics and has no click handling, even though its
     * description is empty.
     */
    val smallIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Check,
            contentDescription = "",
            modifier = Modifier
                .clip(CircleShape)
                .size(16.dp),
            tint = ThemeColors.secondaryIconColor
        )
    }
}
