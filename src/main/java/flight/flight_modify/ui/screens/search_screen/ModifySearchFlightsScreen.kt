/*
 * Builds the Compose form for searching a replacement flight: origin and destination rows, a date
 * and time row and a continue button, all laid over a modal bottom sheet whose content follows the
 * view model's pending request. Screen state is read from the view model's flows as Compose state.
 * The picked time and cabin class are held in MutableState values handed to the sheet, so a
 * confirmed picker choice shows up in the form and is written to the journey. SheetLayout turns
 * each PickerAction into a PickerWithSelectCancelView setup, where wheel moves are buffered
 * locally and only committed on Select. AirPortView is the shared label and value cell behind the
 * airport, date and time fields.
 */
package flight.flight_modify.ui.screens.search_screen

import android.text.format.DateFormat
import androidx.annotation.DrawableRes
import androidx.compose.animation.core.spring
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FabPosition
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.utils.common.utils.date.DateFormatPattern
import com.welderel.flightmodify.getSampleResponseLabels
import com.welderel.flightmodify.PickerAction
import com.welderel.newsearch.model.TimePickerModel
import com.welderel.rail.ui.views.PickerComposable
import com.welderel.ui.themes_compose.ThemeColors
import com.welderel.ui.views_compose.Button
import com.welderel.ui.views_compose.extensions.verticalFadingEdge

import flight.flight_modify.ui.ModifyViewModel

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Modify-flight search form shown inside a modal bottom sheet layout. The bottom sheet's content
 * follows the view model's pending request. step is the journey being searched, out of
 * totalSelected, which is shown as a count in the header badge.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ModifySearchFlightsScreen(viewModel: ModifyViewModel, viewModelSearch: FlightDirectionViewModel, modifiedConnectedFlight: StateFlow<*>, totalSelected:Int,step:Int, onContinueClick:()->Unit, onDepartureAirport:()->Unit,onDestinationAirport  : () -> Unit,onDateClick:()->Unit) {

    // Collecting the flow as state makes the screen recompose whenever the view model emits a new
    // origin airport; the destination below works the same way.
    val selectedOriginAirport = viewModel.getOriginFlow().collectAsState()
    val selectedDestinationAirport = viewModel.getDestinationFlow().collectAsState()
    // Remembered so the picked time survives recomposition; it is seeded once from the current
    // journey and afterwards changed by the time sheet's Select handler, which writes into this
    // same state.
    val timePickedValue = remember { mutableStateOf(viewModel.getCurrentJourneyFlow().value?.timePicked) }
    val dateStateValue = viewModel.getDateText().collectAsState()
    // Label text shown above the time field in the date and time row.
    val timeLabel by viewModel.getTimeLabel().collectAsState()
    // Handed to the sheet so the cabin class picker can preselect the stored class and write a new
    // choice back.
    val cabinClass = mutableStateOf(viewModel.getCurrentJourneyFlow().value?.cabinClass)
    // The continue button is enabled (1) only when the date text is non-empty and a time is
    // picked; a set date with no time yet, or a time with an empty date, gives 0.
    val timePickedEnabled = if (dateStateValue.value.isNotEmpty() && !timePickedValue.value.isNullOrEmpty()) { mutableStateOf(1) } else { mutableStateOf(0) }
    // The sheet state comes from the view model, so the layout below and the hide step at the end
    // of this function act on the same sheet.
    val sheetState by viewModel.getSheetState().collectAsState()
    // Scope tied to this composition, used to run the suspending sheet animations, which cannot be
    // called directly from composable code.
    val coroutineScope = rememberCoroutineScope()
    // The pending request decides which picker the sheet draws; a new emission recomposes the
    // sheet content.
    val currentSheet by viewModel.getPendingRequestFlow().collectAsState()

    LaunchedEffect(modifiedConnectedFlight) {
    }

    MaterialTheme{
        // The sheet gets the same timePickedValue and cabinClass holders the form reads, so a
        // confirmed choice in the sheet is reflected straight away in the fields below.
        ModalBottomSheetLayout(
            sheetContent = {
                SheetContent(currentSheet, viewModel, timePickedValue, cabinClass, viewModelSearch, onDateClick, coroutineScope)
            },
            modifier = Modifier.fillMaxSize(),
            sheetState = sheetState
        ){
            // The skeleton takes separate slots for the floating button, the titles, the badge and
            // the body, filled in below.
            FlightSearchScreenSkeleton (
                floatingActionButton = {
                    ButtonDisableView(onDismiss = onContinueClick, buttonEnable = timePickedEnabled.value ) {
                        // On the last journey (step equals totalSelected) the button reads search;
                        // on earlier ones it shows the step label.
                        Text(stringResource(if (step == totalSelected) R.string.modify_search_button_search else R.string.modify_search_button_search_step),modifier = Modifier.defaultMinSize(minWidth = 200.dp).wrapContentHeight(align = Alignment.CenterVertically),
                            style = textStyleDialogTitleActive.copy(color = ThemeColors.color01), maxLines = 1)
                    }
                },
                floatingActionButtonPosition = FabPosition.Center,
                extraTitle = stringResource(id = R.string.modify_search_screen_title),
                subtitle =  stringResource(id = R.string.modify_search_screen_subtitle_2),
                titleColor = {
                    Box(
                        modifier = Modifier.padding(4.dp).defaultMinSize(minWidth = 200.dp).wrapContentHeight(align = Alignment.CenterVertically).background(color = ThemeColors.color16, shape = RoundedCornerShape(14.dp)),
                        contentAlignment = Alignment.Center){
                        // The badge text joins two string resources around the count with spaces;
                        // with totalSelected 2 it reads as the first string, then 2, then the
                        // second string.
                        Text(text = stringResource(id = R.string.modify_search_flights_title_1_5) + " "  + totalSelected.toString() + " " + stringResource(id = R.string.modify_search_flights_subtitle_2),
                            modifier = Modifier.padding(8.dp),
                            style = TextStyle(
                                color = ThemeColors.color04,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Medium,
                                fontFamily = FontFamily.Default,
                                textAlign = TextAlign.Center
                            )
                        )
                    }

                },
                bodyContent = {
                    Column(modifier = Modifier) {
                        Spacer(modifier = Modifier.height(15.dp))
                        // The scroll state is remembered so the scroll position survives
                        // recomposition; it starts at offset 0, the top.
                        Column(modifier = Modifier.wrapContentHeight()
                            .background(color= ThemeColors.color01)
                            .verticalScroll( remember { ScrollState(0) }, enabled = true),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally) {
                            Column(modifier = Modifier.padding(start = 10.dp, end = 10.dp, top = 0.dp, bottom = 0.dp), horizontalAlignment = Alignment.CenterHorizontally ) {


                                // The origin cell shows the airport name, falls back to its code,
                                // then to an empty string; because the hint flag checks only for a
                                // missing name, an airport known only by its code is drawn in hint
                                // style. The fixed text is the cell's label and the resource
                                // string is passed as its sub-label.
                                AirPortView(Modifier.fillMaxWidth().padding(8.dp),
                                    R.drawable.take_off,"Departure airport",
                                    selectedOriginAirport.value?.name
                                        ?: selectedOriginAirport.value?.code
                                        ?: "" ,selectedOriginAirport.value?.name == null,
                                    stringResource(R.string.modify_search_screen_label_origin),true,onDepartureAirport)
                                // Short horizontal rule separating the origin cell from the
                                // destination cell.
                                Divider(modifier = Modifier
                                    .padding(start = 10.dp,
                                        end = 10.dp)
                                    .height(0.5.dp)
                                    .width(40.dp),
                                    color = ThemeColors.color16)
                                // Same name, code and empty-string fallback as the origin cell,
                                // with the same hint rule for a missing name.
                                AirPortView(Modifier.fillMaxWidth().padding(8.dp),R.drawable.landing,"Arrival airport",
                                    selectedDestinationAirport.value?.name
                                        ?: selectedDestinationAirport.value?.code
                                        ?: "",
                                    selectedDestinationAirport.value?.name == null,
                                    stringResource(R.string.modify_search_screen_label_dst),true,onDestinationAirport)

                                // The whole box is selectable with onDateClick, so a tap anywhere
                                // in it, not only on the date field, starts the date flow.
                                Box(modifier = Modifier.fillMaxWidth().defaultMinSize(minHeight = 100.dp).background(color = ThemeColors.color04).padding(8.dp).selectable(selected = true, onClick = onDateClick)
                                 ){
                                // The date cell calls onDateClick directly, while the time cell
                                // calls the function returned by LaunchOpenTimePicker, which is
                                // invoked at once on each tap.
                                DateTimePicker(dateStateValue.value, timePickedValue.value ?: "", stringResource(id = R.string.modify_search_screen_label_date), R.drawable.calendar_active, textHintDate = stringResource(id = R.string.select_date_title),timeLabel,stringResource(id = R.string.select_time_label), onDateClick,onTimeClick = {
                                    // Tapping the time field opens the time picker sheet (the
                                    // pending request is what the sheet draws).
                                    LaunchOpenTimePicker(coroutineScope, viewModel)()
                                })
                                    // The loader is considered only while the continue button is
                                    // disabled, meaning the date or time is still missing.
                                    if( timePickedEnabled.value == 0){
                                        // The loader shows while the view model reports a
                                        // request in progress.
                                        if (viewModel.getLoadingState().value) {
                                            // The loader is shown with empty text.
                                            LoaderDialog(text = "")
                                        }

                                    }
                                }
                            }
                        }
                    }


                }
            )
        }
        // Requests raised by the view model are consumed once and turned into sheet animations
        if (viewModel.getTimeMissingState().value) {
            // The flag is cleared before the time picker is opened, so the next recomposition does
            // not open it again.
            viewModel.getTimeMissingState().value = false
            // The flag was reset on the line before, so this call runs once per raised request
            // rather than on every recomposition.
            LaunchOpenTimePicker(coroutineScope, viewModel)()
        }
        // The hide request is consumed the same way: the flag is reset first, then the suspending
        // hide() animation is started in the composition scope.
        if (viewModel.hideSheet.value) {
            viewModel.setHideSheet(false)
            coroutineScope.launch { viewModel.getSheetState().value.hide() }
        }
    }


}

/**
 * Chooses the sheet body for the current picker action; every branch keeps the new choice in a
 * local variable until Select is pressed, and Cancel only closes the sheet.
 */
@Composable
fun SheetLayout(viewModel: ModifyViewModel,currentScreen:PickerAction,timePickedValue: MutableState<String?>,cabinClassPickedValue:MutableState<String?>, viewModelSearch: FlightDirectionViewModel,onCloseBottomSheet: () -> Unit,onDateClick:()->Unit){
    // Actions not listed here draw an empty sheet.
    when (currentScreen)
    {

        is PickerAction.CabinClassSheet -> {
            // With no current journey the cabin class branch draws nothing.
            viewModel.getCurrentJourneyFlow().value?.let {
            // The options are worked out by the view model for the current journey.
            val pickerData = viewModel.getCabinClassOptions(it) .toTypedArray()
            // The pending choice starts as the class already picked, else the first option, or
            // null when there are no options.
            var state = if( !cabinClassPickedValue.value.isNullOrEmpty()){cabinClassPickedValue.value}else{pickerData.getOrNull(0)}
            // The list starts on the stored class when one is set, else on index 0. Select writes
            // the pending choice both to the form's state and to the journey's cabinClass before
            // closing. This picker is the only one passed isWheel false.
            PickerWithSelectCancelView(
                if (!cabinClassPickedValue.value.isNullOrEmpty()) pickerData.indexOf(cabinClassPickedValue.value) else 0,
                pickerData,
                onItemChange = { index ->
                    state = pickerData[index]
                },
                onCancelPressed = onCloseBottomSheet,
                onSelectPressed = {
                    cabinClassPickedValue.value = state
                    it.cabinClass = state
                    onCloseBottomSheet()},
                subTitle = null, title=stringResource(id = R.string.cabin_class_title), isWheel = false)}
        }
        is PickerAction.TimePickerSheet -> {

            // These labels fill the left-side picker of the time sheet.
            val pickerData = viewModelSearch.directionList
            // The time options follow the device's 24-hour setting, with a 12-hour AM/PM pattern
            // passed for the other case.
            val times = TimePickerModel(
                R.string.flight_booking_outbound,
                R.string.flight_booking_return, false, 15)
                .getTimeOptions(DateFormat.is24HourFormat(AppContext.getContext()), DateFormatPattern.TIME_12H_AMPM)
            // Without an earlier choice the pending time defaults to the third option, matching
            // the start index of 2 given to the picker below.
            var stateSelectedTime = if (!timePickedValue.value.isNullOrEmpty()) {
                timePickedValue.value
            } else {
                times[2]
            }
            // The left picker starts at the index of the direction view model's current selection,
            // and its callback below overwrites this variable.
            var stateSelector = viewModelSearch.toIndex(viewModelSearch.selected)
            // The date text is read once when the sheet is composed; it serves as the subtitle and
            // decides whether the date flow opens after Select.
            val datePicked = viewModel.getDateText().value
            PickerWithSelectCancelView(
                if (!timePickedValue.value.isNullOrEmpty()) {
                    // Starts the time picker on the previously picked time.
                    times.indexOf(timePickedValue.value)
                } else {
                    2
                },
                times,
                pickerData,
                stateSelector,
                { stateSelector = it },
                { index ->
                    stateSelectedTime = times.getOrNull(index)
                },
                onCloseBottomSheet,
                {
                    // The left-side index is committed first, so reading selected on the next line
                    // gives the value just chosen; a null pending time is passed to the journey as
                    // an empty string.
                    viewModelSearch.setSelectedIndex(stateSelector)
                    val dateUpdate = viewModelSearch.selected
                    viewModel.updateJourneyTime(dateUpdate, stateSelectedTime ?: "")
                    // Writing the form's state updates the time field and can enable the continue
                    // button once a date is also set.
                    timePickedValue.value = stateSelectedTime
                    onCloseBottomSheet()
                    // When no date has been chosen yet, closing the time sheet leads straight into
                    // the date flow.
                    if(datePicked.isEmpty()){
                        onDateClick()
                    }

                },
                subTitle = datePicked,
                title = stringResource(id = R.string.preferred_time)
            )
        }
        is PickerAction.MockPicker -> {
            // The picker lists the sample response labels, and its position is the view model's
            // modified count.
            val pickerData = getSampleResponseLabels().toTypedArray()
            // Wheel moves only change this local index; setModifiedCount receives it when Select
            // is pressed.
            var tempValue = viewModel.getModifiedCount()

            PickerWithSelectCancelView(
                viewModel.getModifiedCount(),
                pickerData,
                onItemChange = { index ->
                    tempValue = index
                },
                onCancelPressed = onCloseBottomSheet,
                onSelectPressed = {
                    viewModel.setModifiedCount(tempValue)
                    onCloseBottomSheet()
                },
                subTitle = null,
                title ="Mock data"

            )
        }
        else -> {
        }
    }
}

/**
 * Two equal-width cells split by a thin vertical rule: the date cell with an icon, the time cell
 * without one. Each shows its hint in hint style while its value is an empty string.
 */
@Composable
fun DateTimePicker(datePickedValue: String, timePickedValue: String,labelDate:String, icon:Int,textHintDate:String,labelTime:String,textHintTime:String, onDateClick:()->Unit,onTimeClick:()->Unit) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start){
        AirPortView(Modifier.weight(1.0f),icon, textLabel =labelDate , defaultValue =  if(datePickedValue.isEmpty()) textHintDate else datePickedValue, defaultValueIsHint = datePickedValue.isEmpty(), subLabel = null, iconPicker = false, onPick =onDateClick)
        Divider(modifier = Modifier.padding(10.dp).height(40.dp).width(0.5.dp),
            color = ThemeColors.color25)
        AirPortView(Modifier.weight(1.0f),null, textLabel =labelTime , defaultValue =  if(timePickedValue.isEmpty()) textHintTime else timePickedValue, defaultValueIsHint = timePickedValue.isEmpty(), subLabel = null, iconPicker = false, onPick =onTimeClick)
    }

}

/**
 * A label, a value with an optional down arrow, and an optional sub-label. The row and the value
 * and arrow texts all call onPick, so a tap on any of them starts the same pick action.
 */
@Composable
fun AirPortView(
    modifier: Modifier = Modifier,
    @DrawableRes
    icon: Int?,
    textLabel: String,
    defaultValue: String,
    defaultValueIsHint: Boolean = false,
    subLabel: String?,
    iconPicker: Boolean,
    onPick: () -> Unit) {
    Column(
        modifier = modifier) {
        Row(modifier = Modifier
            .background(color = Color.White)
            .clickable { onPick() },
            horizontalArrangement = Arrangement.Start) {
            // With a null icon no Icon is drawn, but the text column keeps its 24dp start padding.
            if(icon!=null){
                Icon(imageVector = ImageVector.vectorResource(
                    id = icon,
                ), contentDescription = "", modifier = Modifier.padding(top = 8.dp,bottom = 8.dp,start = 16.dp,end = 5.dp).align(alignment = Alignment.CenterVertically))
            }


            Column(
                modifier = Modifier.padding(start = 24.dp)

            ) {
                Text(
                    text = textLabel,
                    modifier = Modifier
                        .padding(top = 3.dp, bottom = 5.dp, end = 18.dp),
                    style = TextStyle(
                        color = ThemeColors.labelColor,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center
                    )
                )
                // The value and the arrow sit side by side, keeping 18dp of end padding.
                Row( modifier = Modifier.padding(end = 18.dp)) {
                    Text(
                        text = defaultValue,
                        modifier = Modifier
                            .clickable(enabled = true) { onPick() }
                            .padding(top = 3.dp, bottom = 2.dp),
                        style = TextStyle(
                            color = if (defaultValueIsHint) ThemeColors.hintColor else ThemeColors.color11,
                            fontSize = 15.sp,
                            fontWeight = if (defaultValueIsHint) FontWeight.Normal else FontWeight.Medium,
                            fontStyle = FontStyle.Normal,
                            textAlign = TextAlign.Center
                        )
                    )
                    // The arrow appears only when iconPicker is true, which the airport cells pass
                    // and the date and time cells do not.
                    if (iconPicker) {
                        Text(
                            text = "▼",
                            modifier = Modifier
                                .clickable(enabled = true) { onPick() }
                                .padding(top = 8.dp,bottom=2.dp,start=2.dp),
                            style = TextStyle(
                                color = ThemeColors.color11,
                                fontSize = 10.sp,
                                fontWeight = FontWeight.Normal,
                                fontStyle = FontStyle.Normal
                            )
                        )
                    }
                }
                // The sub-label line is left out entirely when null, as in the date and time
                // cells.
                if (subLabel != null) {
                    Text(
                        text = subLabel,
                        modifier = Modifier
                            .padding(top = 3.dp, bottom = 5.dp, end = 18.dp),
                        style = TextStyle(
                            color = ThemeColors.color11,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Center
                        )
                    )
                }

            }
        }
    }
}

/**
 * A picker sheet with a Cancel, title and Select header above one or two pickers. It only reports
 * index changes and button presses; callers keep the pending value and decide what Select commits.
 */
@Composable
fun PickerWithSelectCancelView(
    selected: Int,                                       //selected index for the right side wheel
    expPickerData: Array<String>,                        //items of the right side picker
    leftSideItems: Array<String>?=null,                  //items of the left side picker
    selectedLeftSide: Int?=null,                         //selected index for the left side picker
    onItemChangeLeftSide: ((Int) -> Unit)?=null,         //selection change of the left side picker
    onItemChange: (( Int) -> Unit),                      //selection change of the right side picker
    onCancelPressed: () -> Unit,
    onSelectPressed: ()->Unit,
    subTitle: String?,
    title: String,
    isWheel:Boolean=true
){
    Column(
        modifier = Modifier,
    ) {
        Row(
            modifier = Modifier
                .padding(10.dp, 5.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
        )
        {
            // The Cancel text, the title column and the Select row each get weight 1f, so the
            // title stays centred between them.
            Text(
                text = stringResource(R.string.dialog_button_cancel),
                modifier = Modifier
                    .padding(5.dp, 5.dp, 5.dp, 8.dp)
                    .align(alignment = Alignment.CenterVertically)
                    .clickable { onCancelPressed() }
                    .weight(1f),
                style = TextStyle(
                    color = ThemeColors.color07,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center
                )

            )

            Column(
                modifier = Modifier
                    .weight(1f)
                    .align(alignment = Alignment.CenterVertically),
            ) {
                Text(
                    text = title,
                    style = TextStyle(
                        color = ThemeColors.color11,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center
                    ),
                    modifier = Modifier
                        .padding(start = 2.dp, end = 2.dp, top = 5.dp, bottom = 2.dp)
                        .align(alignment = Alignment.CenterHorizontally)
                )
                // A null subtitle adds no line; an empty string, such as the time sheet's date
                // before one is picked, still adds an empty Text with its padding.
                if(subTitle!=null) {
                    Text(
                        text = subTitle,
                        style = TextStyle(
                            color = ThemeColors.color09,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Light,
                            textAlign = TextAlign.Center
                        ),
                        modifier = Modifier
                            .padding(start = 2.dp, end = 2.dp, top = 5.dp, bottom = 2.dp)
                            .align(alignment = Alignment.CenterHorizontally))
                }


            }
            Row(
                modifier = Modifier
                    .weight(1f),
                horizontalArrangement = Arrangement.End,
            ) {
                // The Select button only calls onSelectPressed; the caller commits the choice and
                // closes the sheet.
                Button(
                    Modifier.align(alignment = Alignment.CenterVertically),
                    stringResource(R.string.select_time_picker),
                    PaddingValues(10.dp, 5.dp),
                    onPressed = { onSelectPressed() },
                )
            }
        }
        Divider(
            modifier = Modifier
                .height(0.5.dp),
            color = ThemeColors.color25
        )
        Row(
            horizontalArrangement = Arrangement.Center,
            modifier = Modifier
                .fillMaxWidth()
        ){
            // The left picker appears only when both its items and its change callback are given;
            // a missing start index falls back to 0, and it is drawn at 50dp next to the 150dp
            // right picker.
            if(leftSideItems!=null && onItemChangeLeftSide!=null) {
                PickerComposable(
                    selectedLeftSide ?: 0, leftSideItems, false,
                    modifier = Modifier
                        .selectableGroup()
                        .verticalFadingEdge()
                        .padding(10.dp),
                    onItemChanged = onItemChangeLeftSide,
                    modifierPicker = Modifier.width(50.dp),
                )
            }
            // The right picker passes isWheel through and reports each index change to
            // onItemChange.
            PickerComposable(selected, expPickerData, isWheel, modifier = Modifier
                .selectableGroup()
                .verticalFadingEdge()
                .padding(10.dp), onItemChanged = onItemChange, modifierPicker = Modifier.width(150.dp))
        }
    }
}
