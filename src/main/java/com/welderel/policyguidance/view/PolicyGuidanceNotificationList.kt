/*
 * Shows the policy-guidance notifications held in the view model's companies flow as a scrolling
 * list, or an empty-state screen with a back button when that list is empty. Each row draws an
 * optional priority icon, a shortened title, a dot when the view model's isCompanyEnabled returns
 * false, a date and a one-line description preview. Tapping a row stores the company in the
 * current back-stack entry's saved-state handle, marks it read and then navigates to the detail
 * route. A flag that is reset after 500 ms stops repeated taps from navigating twice. SeeMoreRow
 * is a custom layout that puts a "see more" label either right after the preview text or pinned to
 * the right edge over it.
 */
package com.welderel.policyguidance.view

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.welderel.policyguidance.PolicyGuidanceUtils
import com.welderel.policyguidance.pojo.CompanyNew
import com.welderel.policyguidance.util.formatDisplayDate
import com.welderel.policyguidance.util.htmlToPlainText
import com.welderel.policyguidance.viewModel.PolicyGuidanceVM
import com.welderel.ui.themes_compose.AppTypography
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun PolicyGuidanceNotificationListScreen(
    navController: NavHostController,
    viewModel: PolicyGuidanceVM = hiltViewModel()
) {
    // A safe cast, so the value is null when the composition context is not an Activity, and the
    // empty-state back button then does nothing.
    val activity: Activity? = LocalContext.current as? Activity
    // The flow is read as Compose state, so each emission recomposes this screen and switches
    // between the empty view and the list.
    val companies by viewModel.companiesFlow.collectAsState()
    if (companies.isEmpty()) {
        emptyResults(activity)
    } else {
        LazyColumn {
            // Items are addressed by index with no key, so state remembered inside a row, such as
            // its tap flag, belongs to the position and not to the company shown there.
            items(companies.size) { index ->
                notificationList(navController, viewModel, companies[index])
            }
        }
    }
}

@Composable
fun SeeMoreRow(
    text: String,
    backgroundColor: Color,
    modifier: Modifier
) {
    // Both children are measured with the same incoming constraints, so either one can report a
    // width of up to maxWidth.
    Layout(
        modifier = modifier,
        content = {
            Text(
                text = text, fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily.Default,
                lineHeight = 16.sp,
                softWrap = false, overflow = TextOverflow.Clip,
                maxLines = 1
            )
            Box(
                modifier = Modifier.background(
                    backgroundColor
                ),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "\u2026 " + AppContext.getString(R.string.see_more),
                    fontSize = 14.sp,
                    color = androidx.compose.ui.graphics.Color(
                        AppContext.getColor(
                            R.color.wtc04
                        )
                    ),
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily.Default
                )
            }
        }
    ) { measurables, constraints ->
        // Measure each child
        val placeables = measurables.map { measurable ->
            measurable.measure(constraints)
        }

        // Track the x co-ord we have placed children up to
        var widthUsed = 0

        // Set the size of the layout as big as it can
        layout(constraints.maxWidth, placeables[0].height) {
            // Children come in declaration order: index 0 is the preview text and index 1 is the
            // Box holding the label.
            val placeable = placeables[0]
            val placeable1 = placeables[1]

            // Place children in the parent layout
            placeable.placeRelative(x = 0, y = 0)
            widthUsed += placeable.width
            // For example, with maxWidth 300, a text width of 250 and a label width of 80, 250 +
            // 80 = 330 exceeds 300, so the label is placed at x = 220. It is placed after the
            // text, so its background box is drawn over the text's end.
            when {
                // The label does not fit after the text, so it is pinned to the right edge over it
                widthUsed + placeable1.width > constraints.maxWidth -> {
                    placeable1.placeRelative(
                        x = constraints.maxWidth - placeable1.width,
                        y = 0
                    )
                }
                else -> {
                    // For example, with a text width of 150 and a label width of 80, the total of
                    // 230 fits, so the label starts at x = 150 directly after the text.
                    placeable1.placeRelative(x = widthUsed, y = 0)
                }
            }
        }
    }
}

@Composable
fun emptyResults(activity: Activity?) {
    // The column fills the screen and centres the image, the message and the button both
    // vertically and horizontally.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                top = 12.dp,
                start = 24.dp,
                bottom = 12.dp,
                end = 24.dp
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Image(
            painter = painterResource(id = R.drawable.empty_policy_guidance),
            contentDescription = null,
            modifier = Modifier.align(Alignment.CenterHorizontally),
        )

        Spacer(modifier = Modifier.height(30.dp))

        Text(
            text = stringResource(R.string.no_travel_updates),
            style = AppTypography.bodySmall(),
            color = colorResource(id = R.color.charcoal),
            modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(30.dp))

        Surface(
            modifier = Modifier
                .height(44.dp)
                .clickable {
                    // This hands the press to the host activity's back handling. When activity is
                    // null, the safe call makes the tap do nothing.
                    activity?.onBackPressed()
                },
            shape = RectangleShape,
            color = Color(0xFFFF694B)
        ) {
            Box(contentAlignment = Alignment.Center) {
                Text(
                    text = stringResource(R.string.back),
                    color = Color.White
                )
            }
        }
    }
}

@Composable
fun notificationList(
    navController: NavHostController,
    viewModel: PolicyGuidanceVM,
    companyNew: CompanyNew
) {
    // A divider is drawn above every row, including the first one.
    Divider(
        modifier = Modifier.padding(0.5.dp)
    )
    // The background colour comes from a resource id chosen per company. The same id is passed to
    // SeeMoreRow so the label's box matches the row and hides any text it overlaps.
    val backgroundColor =
        colorResource(id = PolicyGuidanceUtils.getTextColor(companyNew))

    // The scope is tied to this row's composition, so any pending reset job is cancelled when the
    // row leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // Blocks repeated taps until the navigation delay has passed
    val shouldClick = remember { mutableStateOf(false) }
    // The entry is read as state so that a tap writes into whichever entry is current at that
    // moment.
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    // With indication set to null, the click shows no ripple, and this interaction source is used
    // only for the clickable.
    val interactionSource = remember { MutableInteractionSource() }
    Box(modifier = Modifier
        .fillMaxWidth()
        .background(backgroundColor)) {
        Column(modifier = Modifier
            .padding(16.dp)

            .clickable(interactionSource = interactionSource,
                indication = null
            ) {
                // Every tap launches a coroutine. For example, a tap at 0 ms navigates and a tap
                // at 300 ms is skipped, but the first coroutine clears the flag at 500 ms, so
                // another tap after that navigates again.
                coroutineScope.launch {
                    if (!shouldClick.value) {
                        shouldClick.value = true
                        // The company is stored before navigate is called, so it is already in
                        // saved state when the next destination is composed.
                        navBackStackEntry?.savedStateHandle?.set(
                            "CompanyNew",
                            companyNew
                        )
                        PolicyGuidanceUtils.markAsRead(companyNew)
                        // The route string is used as written, braces included. The company is
                        // handed over through the saved-state handle set above.
                        navController.navigate(
                            route = "PolicyGuidanceNotificationDetailScreen/{CompanyNew}"
                        )
                    }
                    delay(500)
                    shouldClick.value = false

                }
            }) {
            Row {
                // The high-priority icon appears only for companies that PolicyGuidanceUtils
                // reports as important for display.
                if (PolicyGuidanceUtils.isImportantForDisplay(companyNew)) {
                    Image(
                        painter = painterResource(
                            PolicyGuidanceUtils.getIcon(
                                PolicyGuidanceUtils.NotificationType.HIGH_PRIORITY
                            )
                        ),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .padding(end = 18.dp)
                    )
                }
                // The title is cut to 70 characters first. maxLines with Ellipsis then shortens it
                // again if it is still too wide for the weighted space.
                Text(text = companyNew.title.take(70),
                    color = colorResource(id = R.color.wtx03),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = FontFamily.Default,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier
                        .wrapContentHeight()
                        .weight(1f)
                        .align(Alignment.CenterVertically)
                )
                // When the dot is not shown, a 10 dp spacer keeps a gap between the weighted title
                // and the row's edge.
                if (!viewModel.isCompanyEnabled(companyNew)) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_policyguidance_bluedot),
                        contentDescription = null,
                        modifier = Modifier.align(Alignment.CenterVertically)
                    )
                } else {
                    Spacer(Modifier.size(10.dp))
                }
            }
            Text(
                text = formatDisplayDate(companyNew),
                color = colorResource(id = R.color.wtx07),
                fontSize = 12.sp,
                fontFamily = FontFamily.Default,
                modifier = Modifier.padding(vertical = 8.dp),
                fontWeight = if (!viewModel.isCompanyEnabled(companyNew)) FontWeight.SemiBold else FontWeight.Normal
            )
            // A non-empty description is followed by a space and then the plain text of the
            // content. The combined string is cut to 100 characters, so an 80-character
            // description leaves only 19 characters of content in the preview.
            val description: String =
                    if (!companyNew.description.isNullOrEmpty()) {
                        companyNew.description + " " + htmlToPlainText(companyNew.content)
                    } else {
                        htmlToPlainText(companyNew.content)
                    }.take(100)

            // The preview is clipped to one line, and the label covers its end when the text fills
            // the available width.
            SeeMoreRow(
                text = description,
                backgroundColor = colorResource(id = PolicyGuidanceUtils.getTextColor(companyNew)),
                modifier = Modifier.padding(end = 16.dp)
            )
        }
    }

}
