/*
 * Shows the user's rail tickets by reading a view model's state flow and choosing one of three
 * views: an error view, a loading placeholder, or the result. A result is shown either as a list
 * of ticket cards or as a "not ready" message. RailTicketsScreen picks the branch and reports a
 * fixed event string through eventName once each time a branch appears. Ready tickets pass through
 * TicketsReadyView into one RailTicketsItem card per ticket. Each card draws its segments with
 * SegmentView and offers a PDF action or a collection-reference action. The two top-level helpers
 * turn date-time strings into display text and return an empty string whenever parsing throws.
 */
package com.welderel.rail.ui.screens.rail_tickets

import android.text.format.DateFormat

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel

import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.utils.common.utils.date.DateFormatPattern
import com.utils.common.utils.date.DateUtils
import com.utils.common.utils.download.happydownload.base.GenericUiState
import com.welderel.rail.data.entities.tickets.Segment
import com.welderel.rail.data.entities.tickets.TicketContent
import com.welderel.rail.ui.screens.rail_check_out.ui.ticketSeparatorShape
import com.welderel.rail.ui.screens.rail_check_out.ui.TicketDividerNew
import com.welderel.rail.ui.screens.rail_search_results.formatRailDate
import com.welderel.rail.ui.screens.rail_tickets.RailTicketsViewModel.TicketsState
import com.welderel.ui.themes_compose.themeColors
import com.welderel.ui.views_compose.BottomButton
import com.welderel.ui.views_compose.ErrorView
import com.welderel.ui.views_compose.PlaceholderLoadingView
import com.welderel.ui.views_compose.extensions.verticalFadingEdge

import java.util.Locale

@Composable
fun RailTicketsScreen(
    viewModel: RailTicketsViewModel = hiltViewModel(),
    onPdfClicked: (String) -> Unit,
    onCloseClicked: () -> Unit,
    onCollectionClicked: (String) -> Unit,
    eventName: (String) -> Unit
) {
    // collectAsState recomposes the screen on every emission; because error is tested before
    // loading, a state with both flags set shows the error view.
    val uiState by viewModel.state.collectAsState()
    Column {
        when {
            uiState.error -> {
                // The event is sent once when this branch enters composition, not on every recomposition.
                LaunchedEffect(Unit) { eventName.invoke("Error - tickets not available displayed") }
                ErrorView(errorAction = onCloseClicked)
            }
            uiState.loading -> {
                PlaceholderLoadingView(
                    "Loading your tickets",
                    "",
                    R.raw.rail_loading
                )
            }

            else -> {
                // When result is non-null with an empty or null list and ready is true or null,
                // neither inner branch matches and the outer Column stays empty.
                val list = uiState.result?.list
                if (uiState.result != null && !list.isNullOrEmpty()) {
                    // Same once-per-entry rule as the error event: recomposing the ready list does
                    // not resend it.
                    LaunchedEffect(Unit) { eventName.invoke("Train tickets screen displayed") }
                    TicketsReadyView(uiState, onPdfClicked, onCollectionClicked)
                } else if (uiState.result != null && uiState.result?.ready == false) {
                    // Reached only when the list is null or empty and ready is explicitly false; a
                    // null ready does not land here.
                    LaunchedEffect(Unit) { eventName.invoke("Tickets not ready displayed") }
                    TicketsNotReadyView(onCloseClicked)
                }
            }
        }
    }
}

@Composable
private fun TicketsNotReadyView(onCloseClicked: () -> Unit) {
    Column {
        // weight(1f) gives this column all height left after the bottom button, so the message is
        // centred in that space and the button stays at the bottom.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_rail_tickets_not_ready),
                contentDescription = "",
                modifier = Modifier.size(120.dp),
                contentScale = ContentScale.FillBounds
            )
            Text(
                text = "We are preparing your tickets",
                style = TextStyle(
                    fontWeight = FontWeight.Bold,
                    color = themeColors.mdTextHighEmphasisColor,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center
                )
            )
            Text(
                text = "Please check again later",
                style = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W400,
                    textAlign = TextAlign.Center,
                    color = themeColors.mdTextLowEmphasisColor
                )
            )
        }
        // Wraps the callback in a lambda, so the button always calls the current onCloseClicked
        // passed to this composable.
        BottomButton(title = "Close", onClosePressed = { onCloseClicked() })
    }
}

@Composable
private fun TicketsReadyView(
    state: GenericUiState<TicketsState>,
    onPdfClicked: (String) -> Unit,
    onCollectionClicked: (String) -> Unit
) {
    // Modifiers apply in order: the fading edge and background cover the full size, and padding
    // then insets the list items inside that background.
    LazyColumn(
        Modifier
            .fillMaxSize()
            .verticalFadingEdge()
            .background(themeColors.mdBackgroundColor)
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Falls back to an empty list, so a null result renders an empty column instead of
        // throwing; the caller already checks for a non-empty list before getting here.
        val list = state.result?.list ?: emptyList()
        // No key is given, so items are tracked by position; reordering the list re-creates the
        // per-item remembered state, including the separator offset.
        items(
            list,
        ) { content ->
            RailTicketsItem(content, onPdfClicked, onCollectionClicked)
        }
    }
}

@Composable
fun RailTicketsItem(
    content: TicketContent,
    onPdfClicked: (String) -> Unit,
    onCollectionClicked: (String) -> Unit
) {

    // Starts as null, so the first composition builds the card shape without an offset; once
    // TicketDividerNew reports a value, the state change recomposes the card and the shape is
    // rebuilt with it.
    var firstSeparatorOffsetY: Float? by remember { mutableStateOf(null) }
    val shape = ticketSeparatorShape(firstSeparatorOffsetY, null)
    androidx.compose.material3.Card(
        shape = shape,
        modifier = Modifier.padding(10.dp),
        colors = androidx.compose.material3.CardDefaults.cardColors(
            containerColor = Color.White
        ),
        elevation = androidx.compose.material3.CardDefaults.cardElevation(
            defaultElevation = 0.dp
        ),
    ) {
        Column {
            Column(
                modifier = Modifier.padding(10.dp)
            ) {
                // map is used only to emit one SegmentView per segment, and its returned list is
                // discarded; a null segmentList renders no segments.
                content.segmentList?.map { segment -> SegmentView(segment) }
            }
            // Null offsets are ignored, the last reported offset is kept
            TicketDividerNew { if (it != null) firstSeparatorOffsetY = it }
            Spacer(modifier = Modifier.height(3.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center
            ) {
                // Takes the first asset whose type contains "pdf", for example "application/pdf".
                // If that asset's data is null, pdfData is null and the collection-reference
                // branch is tried instead, even though a PDF asset exists.
                val pdfData = content.ticketAssetList?.firstOrNull { it.type?.contains("pdf") == true }?.data
                if (pdfData != null) {
                    TextButton(
                        onClick = {
                            onPdfClicked(pdfData)
                        },
                        colors = ButtonDefaults.textButtonColors(contentColor = themeColors.mdPrimaryColor1000),
                        border = BorderStroke(1.dp, themeColors.mdPrimaryColor1000)
                    ) {
                        Text(text = "Open PDF")

                    }
                }
                else {
                    // Tried only when no PDF data was found, and it needs an exact type match. It
                    // passes ticketNumber, not data, to the callback; if neither asset is found,
                    // the row shows no button.
                    val collectionData = content.ticketAssetList?.find { it.type == "collection-reference" }?.ticketNumber
                    if (collectionData != null) {
                        TextButton(
                            onClick = {
                                onCollectionClicked(collectionData)
                            },
                            colors = ButtonDefaults.textButtonColors(
                                contentColor = themeColors.mdPrimaryColor1000
                            ),
                            border = BorderStroke(1.dp, themeColors.mdPrimaryColor1000)
                        ) {
                            Text(text = "Get Collection Reference")
                        }
                    }
                }
            }
            Spacer(modifier = Modifier.height(4.dp))
        }
    }
}

@Composable
fun SegmentView(segment: Segment) {
    Column {
        // An open-return segment with a non-empty validUntil shows the badge and the valid-until
        // date in place of the travel dates; an open return with a null or empty validUntil falls
        // through to the normal date row.
        if (segment.isOpenReturn && segment.validUntil?.isNotEmpty() == true) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(R.string.rail_open_return),
                    Modifier
                        .background(Color(0xFF1061CC), shape = RoundedCornerShape(3.dp))
                        .padding(horizontal = 5.dp, vertical = 2.dp),
                    color = Color.White,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.W600
                )
                Spacer(modifier = Modifier.width(6.dp))
                Text(
                    text = stringResource(
                        R.string.rail_checkout_valid_until,
                        segment.validUntil.formatDate()
                    ),
                    style = TextStyle(
                        fontSize = 14.sp,
                        lineHeight = 18.sp,
                        fontWeight = FontWeight.W400,
                        color = themeColors.mdTextHighEmphasisColor
                    )
                )
            }
        } else {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Null date-times become "" before formatRailDate is called, so the two dates can
                // be compared as plain strings below.
                val originDate = (segment.originDateTime ?: "").formatRailDate()
                val destinationDate = (segment.destinationDateTime ?: "").formatRailDate()
                Surface(
                    modifier = Modifier
                        .height(24.dp)
                        .width(34.dp),
                    color = themeColors.iconBackgroundColor,
                    elevation = 0.dp
                ) {
                    Icon(
                        painterResource(R.drawable.ic_rail_right_arrow),
                        "",
                        modifier = Modifier.rotate(if (segment.direction == "outward") 0f else 180f),
                        tint = themeColors.mdPrimaryColor1000
                    )
                }
                Spacer(modifier = Modifier.width(6.dp))
                Text(
                    text = originDate,
                    style = TextStyle(
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W600,
                        color = themeColors.mdTextHighEmphasisColor
                    )
                )
                Spacer(modifier = Modifier.weight(1f))
                // The destination date shows only when it differs as text from the origin date.
                // For example, a trip leaving one evening and arriving the next morning shows two
                // dates, while a same-day trip shows one.
                if (destinationDate != originDate) {
                    Text(
                        text = destinationDate,
                        style = TextStyle(
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W600,
                            color = themeColors.mdTextHighEmphasisColor
                        )
                    )
                }
            }
        }
        // Weights 0.4, 0.2 and 0.4 split the row width into origin, arrow and destination. Each
        // time line appears only when its date-time is non-null, and it may still be blank if
        // formatTime fails.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(bottom = 6.dp)
        ) {
            Column(
                modifier = Modifier.weight(0.4f),
            ) {
                segment.originDateTime?.let {
                    Text(
                        text = formatTime(it),
                        style = TextStyle(
                            fontSize = 18.sp,
                            fontWeight = FontWeight.W600,
                            color = themeColors.mdTextHighEmphasisColor
                        )
                    )
                }
                Text(
                    text = segment.origin ?: "",
                    style = TextStyle(
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W400,
                        color = themeColors.mdTextLowEmphasisColor

                    )
                )
            }
            Icon(
                Icons.Default.ArrowForward,
                "",
                modifier = Modifier.weight(0.2f),
                tint = themeColors.mdTextLowEmphasisColor
            )
            Column(
                modifier = Modifier.weight(0.4f),
            ) {
                segment.destinationDateTime?.let {
                    Text(
                        text = formatTime(it),
                        style = TextStyle(
                            fontSize = 18.sp,
                            fontWeight = FontWeight.W600,
                            color = themeColors.mdTextHighEmphasisColor
                        )
                    )
                }
                Text(
                    text = segment.destination ?: "",
                    style = TextStyle(
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W400,
                        color = themeColors.mdTextLowEmphasisColor

                    )
                )
            }
        }
        Spacer(modifier = Modifier.height(5.dp))
    }
}

/**
 * Parses with the ISO_DATE_TIME pattern and reformats with WEEKDAY_MONTH_DAY_TIME, both in the
 * default locale. Any exception, such as an unparseable string, is swallowed and leaves result as
 * "". A null formatter also yields "".
 */
fun String.formatDate(): String {
    var result = ""
    try {
        val parser = DateUtils.createLocalizedFormatter(
            DateFormatPattern.ISO_DATE_TIME,
            Locale.getDefault()
        )
        val formatter = DateUtils.createLocalizedFormatter(
            DateFormatPattern.WEEKDAY_MONTH_DAY_TIME,
            Locale.getDefault()
        )
        val d = parser.parse(this)
        result = formatter?.format(d) ?: ""
    } catch (e: Exception) {
    }
    return result
}

/**
 * Returns "" at once for empty input. Otherwise it parses with ISO_DATE_TIME_MINUTES, a different
 * pattern constant from formatDate's, so one string may format in one helper and fail in the
 * other; any exception returns "".
 */
fun formatTime(time: String): String {
    if (time.isEmpty()) return ""
    return try {
        val parser = DateUtils.createDefaultFormatter(DateFormatPattern.ISO_DATE_TIME_MINUTES)
        val d = parser.parse(time)
        val formatter = DateUtils.createDefaultFormatter(
            if (DateFormat.is24HourFormat(AppContext.application)) DateFormatPattern.TIME_24H
            else DateFormatPattern.TIME_12H_PADDED
        )
        formatter.format(d)
    } catch (e: Exception) {
        ""
    }
}
