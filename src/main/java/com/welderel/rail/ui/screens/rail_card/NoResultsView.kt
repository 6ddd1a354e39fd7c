/*
 * Draws an empty-state block: a column with an illustration, a title line, and a muted hint line
 * beneath it, all centered horizontally.
 */
package com.welderel.rail.ui.screens.rail_card

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.galletix.cwttogo.R
import com.welderel.ui.themes_compose.AppTypography
import com.welderel.ui.themes_compose.ThemeColors

@Composable
fun NoResultsView() {
    // fillMaxSize makes the column take all the space its parent allows. Children stack from the
    // top and are centered only horizontally, not vertically.
    Column(
        modifier = Modifier
            .fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_no_results),
            contentDescription = "",
            modifier = Modifier.padding(top = 44.dp)
        )
        // This title uses the same 44 dp top padding as the image, so the gap above the image
        // matches the gap between the image and the title.
        Text(
            text = stringResource(id = R.string.rail_no_results_found),
            modifier = Modifier
                .padding(
                    top = 44.dp
                ),
            style = AppTypography.titleStyle()
        )
        // The hint has only 4 dp of vertical padding and uses the theme's color10, so it sits
        // close under the title and looks lighter than it.
        Text(
            text = stringResource(id = R.string.rail_try_different_keywords),
            modifier = Modifier
                .padding(
                    vertical = 4.dp
                ),
            color = ThemeColors.color10,
            style = AppTypography.subtitleStyle()
        )
    }
}
