/*
 * Shows a time picker as a Compose screen inside a dismissible fragment and writes the chosen time
 * back to the shared search. onCreateView first copies the launch arguments into fields. It then
 * builds a ComposeView whose content seeds a TimePickerViewModel from the current search item and
 * device settings before drawing TimePickerScreen.
 */
package com.welderel.rail.ui.views.rail_time_picker.time_picker

import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.ViewModelProvider
import com.welderel.RailSettingsManager
import com.welderel.newsearch.view.CarSearchPresenter
import com.welderel.newsearch.view.SearchViewModel
import com.welderel.rail.ui.views.rail_time_picker.TimeFormat
import com.welderel.ui.views_compose.extensions.expandBottomSheetOnShow
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class TimePickerCompose : Hilt_TimePickerCompose() {

  /**
   * These defaults apply when the fragment has no arguments or a key is missing. onCreateView
   * overwrites them before the content is composed.
   */
  private var timeIntervalStep: Int = 1
  private var isArrive: Boolean = false
  private var isOneWay: Boolean = false

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? {
    val composeView = ComposeView(requireContext())
    // Scoped to the host activity, so this picker reads and updates the same search state as the
    // screen that opened it.
    val coreSearchViewModel = ViewModelProvider(requireActivity())[SearchViewModel::class.java]
    coreSearchViewModel.currentSearchItem

    arguments?.let {
      isArrive = it.getBoolean("IS_ARRIVE", false)
      isOneWay = it.getBoolean("IS_ONE_WAY", false)
      timeIntervalStep = it.getInt("timeIntervalStep", 1)
    }

    expandBottomSheetOnShow(fullHeight = false)
    // Keeps the composition alive until the view tree's lifecycle is destroyed, then disposes it.
    composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    composeView.setContent {
      val isCarMode = coreSearchViewModel.currentSearchItem is CarSearchPresenter
      val hasGbInventory =
        RailSettingsManager.getInstance(composeView.context).hasGbInventory()
      val viewModel = hiltViewModel<TimePickerViewModel>()
      // This call runs inside the composable content, so the view model is re-seeded from the
      // current search item on every recomposition of this block.
      viewModel.updateTimes(
        step = timeIntervalStep,
        isCar = isCarMode,
        isAtoc = hasGbInventory,
        isRoundTrip = isArrive,
        isOneWay = isOneWay,
        currentTime1 = coreSearchViewModel.currentSearchItem.departureField.rawDate,
        currentTime2 = coreSearchViewModel.currentSearchItem.dateField.rawDate,
        arriveDepartText1 = coreSearchViewModel.currentSearchItem.departureField.labelText,
        arriveDepartText2 = coreSearchViewModel.currentSearchItem.dateField.labelText,
        timeFormat = if (DateFormat.is24HourFormat(composeView.context))
          TimeFormat.HOUR_24
        else TimeFormat.AM_PM,
      )
      // Both callbacks close the sheet; only done writes the selection back to the search.
      TimePickerScreen(
        timePickerViewModel = viewModel,
        back = { dismiss() },
        done = { (selectedTime, isArrival) ->
          coreSearchViewModel.applySearchParams(selectedTime, isArrival)
          dismiss()
        },
      )
    }

    return composeView
  }
}
