/*
 * Renders a full-screen time picker that collects TimePickerViewModel's state and shows one
 * PickerWheel, or two PickerWheels chosen through a tab row when isOneWay is false. Each wheel
 * takes its starting values from the state through configure on a PickerWheelViewModel. It reports
 * snaps back through onFirstTimeSnapped or onSecondTimeSnapped, which feed the next state
 * emission. Selected times are also spoken through AccessibilityUtils, both while composing and on
 * each snap. The top bar calls back directly, while the bottom button passes done to submit, so
 * the picked result leaves only through the view model.
 */
package com.welderel.rail.ui.views.rail_time_picker.time_picker

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material.Divider
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel

import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.utils.common.utils.AccessibilityUtils
import com.welderel.newsearch.model.TimeData
import com.welderel.rail.ui.views.rail_time_picker.ArriveDepart
import com.welderel.rail.ui.views.rail_time_picker.TimeFormat
import com.welderel.rail.ui.views.rail_time_picker.TimeItem
import com.welderel.rail.ui.views.rail_time_picker.picker_wheel.PickerWheel
import com.welderel.rail.ui.views.rail_time_picker.picker_wheel.PickerWheelViewModel
import com.welderel.ui.themes_compose.ThemeColors
import com.welderel.ui.views_compose.BottomButton
import com.welderel.ui.views_compose.TopBar

/**
 * timePickerViewModel defaults to the Hilt instance for the current owner, so callers normally
 * pass only back and done. done is never invoked here; it is handed to submit.
 */
@Composable
fun TimePickerScreen(
    timePickerViewModel: TimePickerViewModel = hiltViewModel(),
    back: () -> Unit,
    done: (Pair<TimeData, Boolean>) -> Unit,
) {
    // collectAsState recomposes this whole function on every state emission, so each branch below
    // re-reads state.value and reruns its configure and announce calls.
    val state = timePickerViewModel.state.collectAsState()
    val title = stringResource(R.string.time_picker_set_time)
    // remember keeps one FocusRequester across recompositions. A new one on each pass would no
    // longer match the requester that the modifier and the LaunchedEffect hold.
    val focusRequester = remember { FocusRequester() }
    val focusableModifier = Modifier
        .fillMaxSize()
        .focusRequester(focusRequester)
        .semantics {
            // The whole column is exposed as a heading described by the title, so when focus lands
            // on it a screen reader reads the screen title.
            contentDescription = title
            heading()
        }

    Column(modifier = focusableModifier) {
        // Keyed on Unit, so focus is requested once when the screen enters composition, not on
        // every state change. The effect starts after composition is applied, when the
        // focusRequester modifier is already attached.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }
        TopBar(
            title,
            onIconClicked = back
        )
        Divider(
            color = ThemeColors.getColor22(),
            thickness = 4.dp
        )
        if(state.value.isOneWay.not()) {
            // 14.sp * 5 is 70.sp, and .value.dp takes the bare 70 as dp. The tab row and each
            // tab's inner column are therefore 70.dp high, whatever the font scale.
            val tabHeight = 14.sp * 5
            // indicator is empty, so the selected tab is marked only by the background and text
            // colours chosen below.
            TabRow(
                selectedTabIndex = state.value.tabIndex, modifier = Modifier.height(tabHeight.value.dp),
                indicator = {},
                ) {
                // The selected tab gets a color06 background with white text. The others get a
                // color16 background with color06 text. Tapping a tab only calls setTabIndex, and
                // the new index arrives back through state.
                state.value.tabs.forEachIndexed { index, tab ->
                    Tab(
                        modifier = Modifier.background(
                            if (state.value.tabIndex == index) ThemeColors.getColor06() else ThemeColors.getColor16()
                        ),
                        selected = state.value.tabIndex == index,
                        onClick = {
                            timePickerViewModel.setTabIndex(index)
                        },
                        text = {
                            Column(
                                modifier = Modifier.height(tabHeight.value.dp),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Spacer(modifier = Modifier.height(12.dp))
                                Text(
                                    text = tab.title,
                                    color = if (state.value.tabIndex == index) Color.White else ThemeColors.getColor06(),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold
                                )
                                Spacer(modifier = Modifier.height(2.dp))
                                // The second line joins subTitle and exSubTitle with a single
                                // space, in a smaller, normal-weight font.
                                Text(
                                    text = "${tab.subTitle} ${tab.exSubTitle}",
                                    color = if (state.value.tabIndex == index) Color.White else ThemeColors.getColor06(),
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Normal
                                )
                                Spacer(modifier = Modifier.height(12.dp))
                            }
                        }
                    )
                }
            }
            // Tab 1 edits the "2" fields (arriveDepart2, startTime2, onSecondTimeSnapped) and tab
            // 0 edits the "1" fields. Reordering the tabs
            // means swapping these branches too.
            when(state.value.tabIndex) {
                1-> {
                    // With no key, hiltViewModel returns the same PickerWheelViewModel instance
                    // for this owner in every branch. configure is what points that shared wheel
                    // at the active tab's times.
                    val wheelViewModel = hiltViewModel<PickerWheelViewModel>()
                    // A null arriveDepart2 makes configure start the wheel at index 0.
                    val arriveDepart = state.value.arriveDepart2
                    // This runs on every recomposition of this branch. The wheel is re-pointed at
                    // startTime2 with the latest timeFormat, step and isAtoc whenever the state
                    // changes.
                    wheelViewModel.configure(
                        departIndex = arriveDepart?.index ?: 0,
                        startTime = state.value.startTime2,
                        timeFormat = state.value.timeFormat,
                        minuteStep = state.value.step,
                        arriveBy = state.value.isAtoc,
                    )
                    // This announce call sits in the composition body, so it fires each time this
                    // branch recomposes. The onSnapped callback below makes a separate
                    // announcement.
                    AccessibilityUtils.announce(
                        AppContext.getContext(),
                        AppContext.getFormattedString(
                            R.string.accessibility_x_selected,
                            "${state.value.arriveDepart2?.text}${state.value.currentTime2}${state.value.currentTime2}"
                        )
                    )
                    // The TimeFormat argument is ignored, and only arriveDepart and the snapped
                    // TimeItem go back to the screen's view model. The lambda's last expression,
                    // null, is the value the callback returns.
                    PickerWheel(
                        timePickerViewModel = wheelViewModel,
                        times = state.value.startTime2,
                        step = state.value.step,
                        onSnapped = { arriveDepart: ArriveDepart,
                                      snappedTime: TimeItem,
                                      _: TimeFormat->
                            timePickerViewModel.onSecondTimeSnapped(arriveDepart, snappedTime)
                            AccessibilityUtils.announce(
                                AppContext.getContext(),
                                AppContext.getFormattedString(
                                    R.string.accessibility_x_selected,
                                    "${state.value.arriveDepart2?.text}${state.value.currentTime2}${state.value.currentTime2}"
                                )
                            )
                            null
                        }
                    )
                }
                0-> {
                    val wheelViewModel = hiltViewModel<PickerWheelViewModel>()
                    // A null arriveDepart1 also falls back to index 0.
                    val arriveDepart = state.value.arriveDepart1
                    wheelViewModel.configure(
                        departIndex = arriveDepart?.index ?: 0,
                        startTime = state.value.startTime1,
                        timeFormat = state.value.timeFormat,
                        minuteStep = state.value.step,
                        arriveBy = state.value.isAtoc,
                    )
                    // Tab 0 announces currentTime1 as its time, where the "2" side uses
                    // currentTime2.
                    AccessibilityUtils.announce(
                        AppContext.getContext(),
                        AppContext.getFormattedString(
                            R.string.accessibility_x_selected,
                            "${state.value.arriveDepart1?.text}${state.value.currentTime1}${state.value.currentTime1}"
                        )
                    )
                    // state.value inside onSnapped is read when the snap fires, after
                    // onFirstTimeSnapped has been called. The spoken text therefore uses whatever
                    // the state holds at that moment.
                    PickerWheel(
                        timePickerViewModel = wheelViewModel,
                        times = state.value.startTime1,
                        step = state.value.step,
                        onSnapped = { arriveDepart: ArriveDepart,
                                      snappedTime: TimeItem,
                                      _: TimeFormat ->
                            timePickerViewModel.onFirstTimeSnapped(arriveDepart, snappedTime)
                            AccessibilityUtils.announce(
                                AppContext.getContext(),
                                AppContext.getFormattedString(
                                    R.string.accessibility_x_selected,
                                    "${state.value.arriveDepart1?.text}${state.value.currentTime1}${state.value.currentTime1}"
                                )
                            )
                            null
                        }
                    )
                }
            }
        } else {
            // One-way uses the same wiring as tab 0: the "1" fields and onFirstTimeSnapped.
            val wheelViewModel = hiltViewModel<PickerWheelViewModel>()
            val arriveDepart = state.value.arriveDepart1
            // No tab row is shown in this mode, so this wheel is the only one, and nothing on this
            // screen changes tabIndex.
            wheelViewModel.configure(
                departIndex = arriveDepart?.index ?: 0,
                startTime = state.value.startTime1,
                timeFormat = state.value.timeFormat,
                minuteStep = state.value.step,
                arriveBy = state.value.isAtoc,
            )
            AccessibilityUtils.announce(
                AppContext.getContext(),
                AppContext.getFormattedString(
                    R.string.accessibility_x_selected,
                    "${state.value.arriveDepart1?.text}${state.value.currentTime1}${state.value.currentTime1}"
                )
            )
            PickerWheel(
                timePickerViewModel = wheelViewModel,
                times = state.value.startTime1,
                step = state.value.step,
                onSnapped = { arriveDepart: ArriveDepart,
                              snappedTime: TimeItem,
                              _: TimeFormat->
                    timePickerViewModel.onFirstTimeSnapped(arriveDepart, snappedTime)
                    AccessibilityUtils.announce(
                        AppContext.getContext(),
                        AppContext.getFormattedString(
                            R.string.accessibility_x_selected,
                            "${state.value.arriveDepart1?.text}${state.value.currentTime1}${state.value.currentTime1}"
                        )
                    )
                    null
                }
            )
        }
        // The label depends on tabIndex alone: 0 shows the OK text, and any other index shows the
        // confirm-time text. In one-way mode it follows whatever tabIndex the state holds.
        BottomButton(
            stringResource(
                if(state.value.tabIndex == 0)
                    R.string.dialog_button_ok else
                    R.string.time_picker_confirm_time
            )
        ) {
            // The Pair<TimeData, Boolean> given to done is built by the view model inside submit,
            // not by this screen.
            timePickerViewModel.submit(done)
        }
    }
}
