/*
 * Shows the rail seat preference groups held by RailSeatPrefViewModel and sends every tap or text
 * edit back to it. The composables only read state and never change it themselves. Each group's
 * title picks its control: radio buttons for a single choice, checkboxes for "facilities", and
 * checkboxes for "seatSelection" that open carriage and seat text fields when ticked. The save
 * button calls submitSelection, and only its callback passes the result to onSave and closes the
 * screen. Flows collected with collectAsState redraw the rows whenever the view model publishes
 * new lists, text or errors.
 */
package com.welderel.rail.ui.screens.rail_seat_selection.rail_seat_pref

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Divider
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.toUpperCase
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import beldezo.cdrcompose.cdr.ui.view.AppTextField
import com.galletix.cwttogo.R
import com.welderel.rail.data.entities.seat_preferences.response.SeatSelection
import com.welderel.rail.data.entities.seat_preferences.response.SeatSelectionItem
import com.welderel.ui.themes_compose.ThemeColors
import com.welderel.ui.views_compose.BottomButton
import com.welderel.ui.views_compose.TopBar
import com.welderel.ui.views_compose.extensions.verticalFadingEdge

@Composable
fun RailSeatPrefScreen(
	viewModel: RailSeatPrefViewModel = hiltViewModel(),
	onClosePressed: () -> Unit,
	onSave: (List<SeatSelectionItem>) -> Unit
) {
	// The system back gesture is always taken over here and sent to the same close callback as the
	// top bar icon, so leaving the screen has one exit path.
	BackHandler(true) { onClosePressed() }

	// Collecting the flow as state makes the whole list recompose each time the view model
	// replaces the seat items, for example after a toggle.
	val seatList by viewModel.seatItems.collectAsState()
	Column(modifier = Modifier
		.background(Color.White)
		.fillMaxSize()) {
		TopBar(
			stringResource(R.string.rail_seat_preferences),
			onIconClicked = onClosePressed
		)
		Divider(
			color = colorResource(id = R.color.wpc02),
			modifier = Modifier
				.height(4.dp)
				.fillMaxWidth()
		)
		LazyColumn(
			Modifier
				.selectableGroup()
				.weight(1f)
				.verticalFadingEdge()
				.padding(vertical = 16.dp)) {
			// Check-style sections ("facilities", "seatSelection") are listed last
			val sortedList = seatList.sortedBy { it.title == "facilities" || it.title == "seatSelection" }
			// sortedBy on a Boolean puts false before true and keeps the original order within
			// each group. sortedList has as many items as seatList, so comparing with
			// seatList.lastIndex still leaves only the last row without a divider.
			itemsIndexed(sortedList) { index, item ->
				SeatPrefItemView(item, viewModel, index != seatList.lastIndex)
			}
			// Adds 80dp of blank space after the last section at the end of the scrollable list.
			item { Spacer(Modifier.height(80.dp)) }
		}
		BottomButton(
			stringResource(R.string.save).toUpperCase(LocaleList.current),
			"Rail.SeatPreferences.Done"
		) {
			// Results reach the caller through onSave before onClosePressed runs. Both happen only
			// if submitSelection invokes this callback.
			viewModel.submitSelection {
				onSave.invoke(it)
				onClosePressed.invoke()
			}
		}
	}
}

/**
 * Draws one section: the title, one control per option, and, when withSpacer is true, a 1dp
 * divider line below it.
 */
@Composable
private fun SeatPrefItemView(seatItem: SeatSelectionItem, viewModel: RailSeatPrefViewModel, withSpacer: Boolean = true) {
	Column(Modifier.fillMaxWidth()) {
		Text(
			getTitle(seatItem),
			modifier = Modifier
				.fillMaxWidth()
				.padding(horizontal = 16.dp),
			style = TextStyle(color = ThemeColors.color10, fontSize = 14.sp, fontWeight = FontWeight.Bold)
		)
		Spacer(modifier = Modifier.height(10.dp))
		// map is used only to emit composables. Its result is ignored, and only the title decides
		// which control each option gets.
		seatItem.options.map { channelItem ->
			when (seatItem.title) {
				"facilities" -> Check(channelItem, seatItem, viewModel)
				"seatSelection" -> ExpandableCheck(channelItem, seatItem, viewModel)
				else -> Radio(channelItem, seatItem, viewModel)
			}
		}
		Spacer(modifier = Modifier.height(7.dp))
		if (withSpacer) {
			Spacer(
				modifier = Modifier
					.height(1.dp)
					.fillMaxWidth()
					.background(ThemeColors.color17)
			)
		}
		Spacer(modifier = Modifier.height(16.dp))
	}
}

/**
 * Known title keys map to localized strings. Any other key is shown as it is, uppercased with the
 * invariant locale: "berth" becomes "BERTH". The save label instead uppercases with the current
 * locale.
 */
@Composable
private fun getTitle(
	item: SeatSelectionItem
) = when (item.title) {
	"seatType" -> stringResource(R.string.rail_seat_type).uppercase()
	"carriageType" -> stringResource(R.string.rail_seat_carriage_type).uppercase()
	"position" -> stringResource(R.string.rail_seat_position).uppercase()
	"facilities" -> stringResource(R.string.rail_amenities).uppercase()
	"deck" -> stringResource(R.string.rail_deck).uppercase()
	"seatSelection" -> stringResource(R.string.rail_other).uppercase()
	else -> item.title.uppercase()
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun Radio(seatPrefItem: SeatSelection, seatItem: SeatSelectionItem, viewModel: RailSeatPrefViewModel) {
	// The row and the radio both call selectSeatPreference, so tapping anywhere on the line picks
	// the option.
	Row(Modifier
		.clickable { viewModel.selectSeatPreference(seatItem, seatPrefItem) }
		.fillMaxWidth()
		.padding(horizontal = 16.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
		// An option counts as chosen when it equals the section's single selected value, so at
		// most one radio per section is on.
		val selected = seatPrefItem == seatItem.selected
		RadioButton(
			selected = selected,
			onClick = { viewModel.selectSeatPreference(seatItem, seatPrefItem) },
			modifier = Modifier
				.size(20.dp)
				.semantics { testTagsAsResourceId = true }, colors = RadioButtonDefaults.colors(
				selectedColor = ThemeColors.color22,
				unselectedColor = ThemeColors.color22
			)
		)
		Spacer(Modifier.width(8.dp))
		Text(seatPrefItem.description ?: "", style = TextStyle(color = ThemeColors.color06, fontSize = 15.sp))
	}
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun Check(seatPrefItem: SeatSelection, seatItem: SeatSelectionItem, viewModel: RailSeatPrefViewModel) {
	// The row and the checkbox both call toggleSeatPreference, so each tap flips membership in
	// selectedList.
	Row(Modifier
		.clickable { viewModel.toggleSeatPreference(seatItem, seatPrefItem) }
		.fillMaxWidth()
		.padding(horizontal = 16.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
		// Checked state comes only from selectedList, so several options in one section can be on
		// at once.
		val selected = seatItem.selectedList.contains(seatPrefItem)
		Checkbox(
			checked = selected,
			onCheckedChange = { viewModel.toggleSeatPreference(seatItem, seatPrefItem) },
			modifier = Modifier
				.size(20.dp)
				.semantics { testTagsAsResourceId = true },
			colors = CheckboxDefaults.colors(
				checkedColor = ThemeColors.color22,
				uncheckedColor = ThemeColors.color22
			)
		)
		Spacer(Modifier.width(8.dp))
		Text(seatPrefItem.description ?: "", style = TextStyle(color = ThemeColors.color06, fontSize = 15.sp))
	}
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun ExpandableCheck(seatPrefItem: SeatSelection, seatItem: SeatSelectionItem, viewModel: RailSeatPrefViewModel) {
	// Carriage and seat text and their errors live once in the view model. Every ExpandableCheck
	// in the section therefore shows and edits the same two values.
	val carriageText by viewModel.carriage.collectAsState()
	val seatText by viewModel.seat.collectAsState()
	val carriageError by viewModel.carriageError.collectAsState()
	val seatError by viewModel.seatError.collectAsState()
	Column(Modifier) {
		Row(Modifier
			.clickable { viewModel.toggleSeatPreference(seatItem, seatPrefItem) }
			.padding(horizontal = 16.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
			val selected = seatItem.selectedList.contains(seatPrefItem)
			Checkbox(
				checked = selected,
				onCheckedChange = { viewModel.toggleSeatPreference(seatItem, seatPrefItem) },
				modifier = Modifier
					.size(20.dp)
					.semantics { testTagsAsResourceId = true },
				colors = CheckboxDefaults.colors(
					checkedColor = ThemeColors.color22,
					uncheckedColor = ThemeColors.color22
				)
			)
			Spacer(Modifier.width(8.dp))
			Text(seatPrefItem.description ?: "", style = TextStyle(color = ThemeColors.color06, fontSize = 15.sp))
		}
		// The text fields animate in only while this option is in selectedList, and they hide
		// again when it is unticked. The typed values stay in the view model.
		AnimatedVisibility(seatItem.selectedList.contains(seatPrefItem)) {
			Row(Modifier
				.fillMaxWidth()
				.padding(horizontal = 16.dp, vertical = 10.dp)) {
				// In a Row the first field takes half the width and the second, with
				// fillMaxWidth(1f), takes what is left. On a 328dp row each gets 164dp, and the
				// padding is applied inside each share.
				EditTextWithTitle(
					stringResource(R.string.rail_carriage),
					onChange = { viewModel.updateCarriage(it) },
					text = carriageText,
					errorMessage = carriageError,
					modifier = Modifier
						.fillMaxWidth(0.5f)
						.padding(end = 6.dp)
				)
				EditTextWithTitle(
					stringResource(R.string.rail_seat),
					onChange = { viewModel.updateSeat(it) },
					text = seatText,
					errorMessage = seatError,
					modifier = Modifier
						.fillMaxWidth(1f)
						.padding(start = 6.dp)
				)
			}
		}
	}
}

/**
 * Places a title above an AppTextField and an optional error line below it. The caller owns the
 * text and receives every change through onChange.
 */
@Composable
fun EditTextWithTitle(
	title: String,
	onChange: (String) -> Unit,
	text: String,
	errorMessage: String? = null,
	modifier: Modifier
){
	Column(modifier) {
		Text(title, color = ThemeColors.color06, fontSize = 14.sp)
		// The remembered interaction source keeps one instance for this field across
		// recompositions.
		AppTextField(
			Modifier.fillMaxWidth(),
			text = text,
			placeholder = "",
			leadingIcon = null,
			onChange = onChange,
			readOnly = false,
			isError = !errorMessage.isNullOrEmpty(),
			interactionSource = remember { MutableInteractionSource() }
		)
		// Any non-null message adds a line, even an empty one. The field's error styling needs a
		// non-empty message.
		if(errorMessage!=null)
			Text(errorMessage, color = ThemeColors.errorColor, fontSize = 14.sp)
	}
}
