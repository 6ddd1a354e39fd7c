/*
 * Renders a Compose screen that explains how to collect a rail ticket: a header, four illustrated
 * steps in a scrollable area, and a bottom "done" button. The caller picks the header. A non-null
 * collection code is shown in place of a title bar, and the third step then uses a shorter text.
 * When the missing-ticket-machine flag is set, a warning block is added above the steps. The
 * system back action, the title bar icon and the bottom button all call onClosePressed, so the
 * caller alone decides what closing means.
 */
package com.welderel.rail.ui.screens.rail_ticket_collection

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.toUpperCase
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.welderel.ui.themes_compose.ThemeColors
import com.welderel.ui.views_compose.BottomButton
import com.welderel.ui.views_compose.TopBar
import com.welderel.ui.views_compose.extensions.verticalFadingEdge

/**
 * Draws one instruction row with an icon followed by its text. The same string id serves as the
 * image's content description and as the visible text, so accessibility services read the step
 * wording. The 28dp bottom padding is the only spacing between consecutive steps.
 */
@Composable
private fun RailCollectTicketStep(iconId: Int, textId: Int) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, bottom = 28.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            imageVector = ImageVector.vectorResource(iconId),
            contentDescription = stringResource(textId),
        )
        Text(
            modifier = Modifier.padding(start = 8.dp),
            text = stringResource(textId),
            color = ThemeColors.color06,
            fontSize = 13.sp,
            lineHeight = 18.sp
        )
    }
}

/**
 * With the default arguments, the screen shows the title-bar layout with no warning; only
 * onClosePressed must be supplied.
 */
@Composable
fun RailTicketCollectionScreen(
    hasNoTicketMachine: Boolean = false,
    ticketCollectionCode: String? = null,
    onClosePressed: () -> Unit
) {
    // Enabled unconditionally, so while this screen is composed the system back action is consumed
    // here and routed to onClosePressed instead of the default back navigation.
    BackHandler(enabled = true, onBack = { onClosePressed() })

    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(Color.White)
    ) {
        // Any non-null code selects the code header, even an empty string; only null falls through
        // to the TopBar layout.
        if (ticketCollectionCode != null) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 20.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.rail_ticket_collection_code),
                    style = TextStyle(
                        color = ThemeColors.labelTextColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight(400)
                    )
                )
                Text(
                    text = ticketCollectionCode,
                    style = TextStyle(
                        color = ThemeColors.color06,
                        fontSize = 16.sp,
                        fontWeight = FontWeight(700)
                    )
                )
            }
            // A plain divider separates the code row. The title-bar branch below uses a 4dp tall
            // coloured divider instead.
            Divider(
                color = ThemeColors.color16
            )
        } else {
            TopBar(
                title = stringResource(R.string.rail_checkout_ticket_collection),
                onIconClicked = onClosePressed
            )
            Divider(
                modifier = Modifier.height(4.dp).fillMaxWidth(),
                color = colorResource(R.color.wpc02),
            )
        }

        // Remembered so the scroll position survives recomposition.
        val scrollState = rememberScrollState()
        // weight(1f) gives the scrollable area only the height left after the header and the
        // BottomButton are measured. Long step lists therefore scroll instead of pushing the
        // button off screen.
        Box(modifier = Modifier.weight(1f)) {
            // verticalFadingEdge comes before verticalScroll in the modifier chain, so it is
            // applied to the fixed viewport rather than to the content that moves.
            Column(
                modifier = Modifier.fillMaxSize().verticalFadingEdge().verticalScroll(scrollState)
            ) {
                // The warning lives inside the scrolling column, so it scrolls away with the steps
                // rather than staying pinned under the header.
                if (hasNoTicketMachine) {
                    Column(modifier = Modifier.fillMaxWidth().background(ThemeColors.color09)) {
                        Row(
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .padding(
                                        start = 16.dp,
                                        top = 12.dp,
                                        end = 16.dp,
                                        bottom = 12.dp
                                    )
                        ) {
                            // The content description comes from AppContext.getString rather than
                            // stringResource, unlike the other strings on this screen.
                            Image(
                                modifier = Modifier.padding(end = 5.dp),
                                imageVector = ImageVector.vectorResource(R.drawable.ic_rail_warning),
                                contentDescription =
                                    AppContext.getString(R.string.accessibility_warning)
                            )
                            Column {
                                // The first text is the bold warning headline. The second gives
                                // the follow-up guidance in regular weight at the same size.
                                Text(
                                    stringResource(R.string.rail_no_ticket_machine_warning),
                                    color = ThemeColors.color06,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    lineHeight = 18.sp,
                                )
                                Text(
                                    stringResource(R.string.rail_collect_from_other_station_info),
                                    style = TextStyle(
                                        color = ThemeColors.color06,
                                        fontSize = 14.sp,
                                        lineHeight = 18.sp
                                    )
                                )
                            }
                        }
                    }
                }

                Text(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 20.dp),
                    text = stringResource(R.string.rail_collect_ticket_header),
                    color = ThemeColors.color06,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 21.sp,
                )
                RailCollectTicketStep(
                    iconId = R.drawable.ic_rail_collect_ticket_1,
                    textId = R.string.rail_collect_ticket_1
                )

                RailCollectTicketStep(
                    iconId = R.drawable.ic_rail_collect_ticket_2,
                    textId = R.string.rail_collect_ticket_2
                )

                // The same condition as the header choice picks the text. For example, a code of
                // "ABC123" gives rail_collect_ticket_3_short, while null gives
                // rail_collect_ticket_3.
                RailCollectTicketStep(
                    iconId = R.drawable.ic_rail_collect_ticket_3,
                    textId =
                        if (ticketCollectionCode != null) {
                            R.string.rail_collect_ticket_3_short
                        } else {
                            R.string.rail_collect_ticket_3
                        }
                )

                RailCollectTicketStep(
                    iconId = R.drawable.ic_rail_collect_ticket_4,
                    textId = R.string.rail_collect_ticket_4
                )
            }
        }
        // The label is upper-cased using the current locale list, so case rules follow the user's
        // locale. The button reuses onClosePressed, making "done" equivalent to closing.
        BottomButton(
            title = stringResource(R.string.rail_done).toUpperCase(LocaleList.current),
            testTagString = null,
            elevation = false,
            onClosePressed = onClosePressed
        )
    }
}
