/*
 * Shows a scrollable list of policy news items taken from the view model's state flow, one
 * tappable row per item. The screen draws nothing until the flow holds a non-null list, then
 * passes each element to the row composable. Each row gets its background color, subtitle,
 * priority icon and read state from PolicyGuidanceUtils, and shows the description as HTML in a
 * classic TextView fed by formatDescription. A tap stores the item in the current back stack
 * entry's saved state, notifies PolicyGuidanceUtils, then navigates, so the item is carried by
 * saved state rather than by a route argument value.
 */
package com.welderel.policyguidance.screens

import android.widget.TextView

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import androidx.core.text.HtmlCompat.FROM_HTML_MODE_COMPACT
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState

import com.galletix.cwttogo.R
import com.welderel.policyguidance.PolicyGuidanceUtils
import com.welderel.policyguidance.pojo.CompanyNew
import com.welderel.policyguidance.viewModel.PolicyGuidanceVM

@Composable
fun PolicyGuidanceNotificationListScreen(
    navController: NavHostController,
    viewModel: PolicyGuidanceVM = hiltViewModel(),
) {
    // collectAsState recomposes the screen on every emission, and a null value draws an empty
    // screen.
    val newsAndResourcesResponse by viewModel.newsAndResourcesResponse.collectAsState()

    if (newsAndResourcesResponse != null) {
        // The items are looked up by index. The non-null assertions hold because this lambda reads
        // the same value that passed the null check in this composition.
        LazyColumn(content = {
            items(newsAndResourcesResponse!!.size) {idx ->
                notificationList(navController, newsAndResourcesResponse?.get(idx)!!)
            }
        })
    }
}

// Wraps the description in HTML markup, cutting it after 155 characters with a "See more" hint.
fun formatDescription(description: String): String {
    // The check is strictly greater, so a 155-character text is kept whole. A 200-character text
    // keeps characters 0 to 154 and gets the "... See more" suffix.
    return if (description.length > 155) {
        "<font color='#333f48'> ${description.substring(0, 155)}</font><b/><b><font color='#6F787E'> ... See more</font><b/>"
    } else {
        "<font color='#333f48'> $description"
    }
}

/**
 * Draws one item as a divider over a colored box whose padded column holds the title row, the
 * subtitle and an optional HTML description.
 */
@Composable
fun notificationList(navController: NavHostController,companyNew: CompanyNew){

    // The divider comes before every row, the first one included.
    Divider(modifier = Modifier.padding(0.5.dp))

    Box(modifier = Modifier.background(colorResource(id = PolicyGuidanceUtils.getBackgroundColor(companyNew)))){

        // The back stack entry is read as state, so the click handler uses the entry that was
        // current at the last recomposition.
        val navBackStackEntry by navController.currentBackStackEntryAsState()

        // Padding comes before clickable, so the 16 and 12 dp margins are outside the tap area. A
        // null indication shows no ripple. In the click handler the item is put into saved state
        // before navigate is called, so it is already there when the destination opens.
        Column(modifier = Modifier
            .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 12.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {
                    navBackStackEntry?.savedStateHandle?.apply { set("CompanyNew", companyNew) }

                    PolicyGuidanceUtils.onNotificationClicked(companyNew)

                    navController.navigate("PolicyGuidanceNotificationDetailScreen/{CompanyNew}")
                }
            )
        ) {
            Row(modifier = Modifier) {
                // The priority icon is added only for high-priority items, to the left of the
                // title.
                if (PolicyGuidanceUtils.isHighPriority(companyNew)){
                    Image(painter = painterResource(id = PolicyGuidanceUtils.getNotificationIcon(PolicyGuidanceUtils.NotificationType.HIGH_PRIORITY)),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .padding(end = 10.dp)
                    )
                }
                // weight(1f) gives the title all the width left over, which keeps the unread dot
                // at the row's right end. Long titles stop at two lines with an ellipsis.
                Text(
                    text = companyNew.title,
                    modifier = Modifier
                        .wrapContentHeight()
                        .weight(1f)
                        .align(Alignment.CenterVertically),
                    color = colorResource(id = R.color.wtx03),
                    fontSize = 16.sp,
                    fontFamily = FontFamily.Default,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )

                if (!PolicyGuidanceUtils.isRead(companyNew)){
                    Image(painter = painterResource(id = R.drawable.ic_notification_dot),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.CenterVertically))
                }

            }

            // Padding of 1 dp on each side gives the spacer a 2 dp height.
            Spacer(modifier = Modifier.padding(1.dp))

            Text(
                text = PolicyGuidanceUtils.getSubtitle(companyNew),
                color = colorResource(id = R.color.wtx07),
                fontSize = 12.sp,
                fontFamily = FontFamily.Default,
                fontWeight = FontWeight.Medium
            )

            // An empty description skips both the spacer and the TextView.
            if (companyNew.description.isNotEmpty()){
                Spacer(modifier = Modifier.padding(1.dp))

                // fromHtml gives a Spanned that a TextView can show directly. The factory runs
                // once, and update resets the text and the 14 sp size on every recomposition.
                AndroidView(factory = { context ->
                    TextView(context)
                }, update = {
                    it.text = HtmlCompat.fromHtml(formatDescription(companyNew.description),
                        FROM_HTML_MODE_COMPACT)
                    it.textSize = 14f
                })
            }

        }
    }
}
