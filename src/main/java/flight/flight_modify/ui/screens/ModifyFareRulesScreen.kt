/*
 * Renders a Compose screen that lists the change and cancellation cost rules for each flight of a
 * modified journey. ModifyFareRulesScreen takes the connected flights and the response wrapper
 * held by the view model. For every flight whose modifiedFlight is set, it draws a numbered header
 * from HeaderIndex, a ModifyFlightItem card and a spacer. ModifyFlightItem looks up that flight's
 * rules in the same ModifyResponse and hands the change and cancel parts to addCostBox. Nothing is
 * drawn inside the column unless both the response wrapper and the app context are non-null.
 */
package flight.flight_modify.ui.screens

import android.content.Context

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.utils.common.utils.download.happydownload.base.ReactiveResponseWrapper
import com.welderel.flightmodify.findModifiedFlightRules
import com.welderel.flightmodify.formatDateTime
import com.welderel.flightmodify.formatDateWithPattern
import com.welderel.flightmodify.data.entities.ChangeCancel
import com.welderel.flightmodify.data.entities.ModifyResponse
import com.welderel.flightmodify.data.entities.ModifyRules
import com.welderel.flightmodify.ui.ExistingFlightInsideJourneyDataView
import com.welderel.flightmodify.ui.flightItemHeader
import com.welderel.flightmodify.ui.ModifiedFlight
import com.welderel.flightmodify.ui.ModifiedJourneyDataView
import com.welderel.flightmodify.ui.addCostBox
import com.welderel.ui.themes_compose.ThemeColors

import flight.flight_modify.ui.ModifyViewModel

@Composable
fun ModifyFareRulesScreen(modifiedConnectedFlights: ModifiedJourneyDataView?, modifyViewModel: ModifyViewModel?) {
    MaterialTheme {
        Column(
            Modifier
                .fillMaxSize()
                .background(color = ThemeColors.color16),
            verticalArrangement = Arrangement.Center
        ) {
            // The total comes from every connected flight, including those without a
            // modifiedFlight. With three flights where the middle one has none, the headers read 1
            // of 3 and 3 of 3.
            val listOfModified = modifiedConnectedFlights?.connectedFlights
            val size = listOfModified?.size ?: 0
            val reactiveResponse = modifyViewModel?.getModifyData()?.reactiveResponseWrapper
            // The list appears only once the view model has a response wrapper. Until then the
            // background column stays empty.
            if (reactiveResponse != null) {
                val context = AppContext.getContext()
                if (context != null) {
                    LazyColumn(
                        Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .padding(bottom = 16.dp)
                    ) {
                        // The list is cast to a non-null List, so this branch expects
                        // connectedFlights to be set whenever the wrapper is. Flights without a
                        // modifiedFlight take no header, card or spacer.
                        itemsIndexed(listOfModified as List<ExistingFlightInsideJourneyDataView>) { index, item ->
                            item.modifiedFlight?.let {
                                // itemsIndexed counts from zero, so one is added for the
                                // human-readable position.
                                HeaderIndex(index + 1, size)

                                // The wrapper's current value is passed as a nullable
                                // ModifyResponse. If it is null, the rule lookup below gets no
                                // response data.
                                ModifyFlightItem(currentItem = it, activity = context, data = reactiveResponse.value as ModifyResponse?)

                                // This divider uses the screen background color, so it acts as a
                                // 20dp gap between flight cards rather than a visible line.
                                Divider(modifier = Modifier
                                        .height(20.dp),
                                    color = ThemeColors.color16)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Builds one flight card. A thin-ruled header shows the formatted date-time, an
 * origin-to-destination title, a date and a flight icon. Below it come the change cost box and the
 * cancel cost box.
 */
@Composable
fun ModifyFlightItem(currentItem: ModifiedFlight, activity: Context, data: ModifyResponse?) {
    Card(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp),
        shape = RoundedCornerShape(6.dp),
        elevation = 4.dp) {
        Column(
            modifier = Modifier
        ) {
            val upperStringPattern = AppContext.getString(R.string.general_flight_format_1s_origin_city_to_2s_destination_city)
            // A null result from the date formatter becomes an empty string, so the header never
            // receives null.
            val date = formatDateWithPattern(currentItem.mostOriginalDate) ?: ""
            // Missing airport codes are replaced by empty strings, so the pattern is still filled
            // and shows only its fixed text around them.
            val title = String.format(upperStringPattern, currentItem.originAirportCode ?: "", currentItem.destinationAirportCode ?: "")
            Divider(modifier = Modifier
                .height(0.5f.dp),
                color = ThemeColors.color15)
            flightItemHeader(
                formatDateTime(currentItem.mostOriginalDate),
                title,
                date,
                ImageVector.vectorResource(id = R.drawable.flight))
            Divider(modifier = Modifier
                .height(0.5f.dp),
                color = ThemeColors.color15)
            // Rules are matched to this flight within the response. If no match or no response is
            // found, changeRule is null and addCostBox receives null data.
            val modifiedFlightRules: ModifyRules? = findModifiedFlightRules(currentItem, data, activity)
            val changeRule: ChangeCancel? = modifiedFlightRules?.change
            // The status is always passed as FINISHED_SUCCESS here. The final true marks this box
            // as the modify section, which selects the change wording.
            addCostBox(stringResource(id = R.string.modify_cost_modify), stringResource(id = R.string.modify_value_nonChange),
                stringResource(id = R.string.modify_no_modification_fee), ReactiveResponseWrapper.STATUS.FINISHED_SUCCESS, changeRule, true)
            // The same lookup runs again with the same arguments to obtain the cancel part of the
            // rules.
            val cancelFlightRules = findModifiedFlightRules(currentItem, data, activity)
            val cancelRule: ChangeCancel? = cancelFlightRules?.cancel
            addCostBox(
                textHeader = stringResource(id = R.string.modify_cost_cancel),
                textNon = stringResource(id = R.string.modify_value_nonRefund),
                textZeroAmount = stringResource(id = R.string.modify_no_cancellation_fee),
                results = ReactiveResponseWrapper.STATUS.FINISHED_SUCCESS,
                dataChangeCancel = cancelRule,
                isModifySection = false)
        }
    }
}

/**
 * Shows a centered, bold position label built by a string resource from the one-based index and
 * the total count.
 */
@Composable
fun HeaderIndex(index: Int, total: Int) {
    Row(
        Modifier
            .fillMaxWidth()
            .background(color = ThemeColors.color16),
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = stringResource(R.string.modify_flight_index_from, index, total),
            modifier = Modifier
                .padding(start = 18.dp, top = 5.dp, end = 16.dp, bottom = 5.dp)
                .fillMaxWidth()
                .align(Alignment.CenterVertically)
                .weight(1f),
            style = TextStyle(
                color = ThemeColors.color06,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        )
    }
}
