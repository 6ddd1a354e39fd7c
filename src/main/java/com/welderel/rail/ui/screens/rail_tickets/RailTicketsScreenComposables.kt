/*
 * Supplies two button-content lambdas. Each draws a centred row of a 12 dp tinted icon, a 2 dp gap
 * and a 12 sp bold label. The lambdas take a RowScope receiver so they fit a content slot that is
 * itself a row, and each one nests its own Row inside that scope. Neither lambda holds state, and
 * they differ only in icon source and label text.
 */
package com.welderel.rail.ui.screens.rail_tickets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.LocationOn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galletix.cwttogo.R
import com.welderel.ui.themes_compose.ThemeColors

// Contents of the outlined buttons on the rail tickets screen: an icon followed by a bold label.
object RailTicketsScreenComposables {

    /**
     * The 20 dp horizontal padding sits inside the caller's row, so it adds to any padding the
     * caller already applies.
     */
    val pdfButtonContent: @Composable RowScope.() -> Unit = {
        Row(
            modifier = Modifier.padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.drawable.document_ic),
                contentDescription = "",
                modifier = Modifier.size(12.dp),
                tint = ThemeColors.iconTint()
            )
            // Gap between icon and label; collectionButtonContent repeats this layout, so spacing or
            // style changes must be made in both.
            Spacer(modifier = Modifier.width(2.dp))
            // FontWeight(700) is the same weight as FontWeight.Bold.
            Text(
                text = "PDF",
                style = TextStyle(fontSize = 12.sp, fontWeight = FontWeight(700))
            )
        }
    }

    /**
     * Same layout as pdfButtonContent, with a vector icon and the "Collection" label.
     */
    val collectionButtonContent: @Composable RowScope.() -> Unit = {
        Row(
            modifier = Modifier.padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This uses a Material vector instead of a drawable resource, so it depends on the
            // material-icons library rather than on app resources.
            Icon(
                imageVector = Icons.Rounded.LocationOn,
                contentDescription = "",
                modifier = Modifier.size(12.dp),
                tint = ThemeColors.iconTint()
            )
            Spacer(modifier = Modifier.width(2.dp))
            Text(
                text = "Collection",
                style = TextStyle(fontSize = 12.sp, fontWeight = FontWeight(700))
            )
        }
    }
}
