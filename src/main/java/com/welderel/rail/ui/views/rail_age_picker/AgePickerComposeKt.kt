/*
 * Renders an age-selection screen from the state of AgePickerViewModel. AgeView collects eight
 * flows from the view model and recomposes whenever any of them emits. It shows a top bar, then
 * either a year picker or the radio list built by AgeListView, then a bottom button. List taps
 * call setSelectedIndex and picker changes call setAgeOffset. The bottom button passes control to
 * onAgeSelected, so the selection is read back from the view model rather than from this UI.
 */
package com.welderel.rail.ui.views.rail_age_picker

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.galletix.cwttogo.R
import com.welderel.newsearch.model.AgeData
import com.welderel.rail.ui.screens.rail_check_out.ui.DottedShape
import com.welderel.rail.ui.views.PickerComposable
import com.welderel.ui.themes_compose.ThemeColors
import com.welderel.ui.views_compose.BottomButton
import com.welderel.ui.views_compose.TopBar
import com.welderel.ui.views_compose.extensions.verticalFadingEdge

/**
 * cancel is called straight from the top bar icon. done is never called here directly; it runs
 * only if onAgeSelected invokes the callback it is given.
 */
@Composable
internal fun AgeView(
    viewModel: AgePickerViewModel = hiltViewModel(),
    cancel: () -> Unit,
    done: (ageData: AgeData) -> Unit
) {
    // collectAsState is called without an initial value, which compiles only for StateFlow, so
    // each value starts from the flow's current state. title and bottomTitle are string resource
    // IDs resolved later with stringResource.
    val list by viewModel.ageItems.collectAsState()
    val selected by viewModel.selectedIndex.collectAsState()
    val enableExactAge by viewModel.exactAgeEnabled.collectAsState()
    val state by viewModel.pendingFlag.collectAsState()
    val title by viewModel.titleResFlow.collectAsState()
    val bottomTitle by viewModel.buttonTextRes.collectAsState()
    val ages by viewModel.yearLabels.collectAsState()
    val selectedAge by viewModel.ageOffset.collectAsState()

    MaterialTheme {
        Column(
            modifier = Modifier.fillMaxWidth(),
        ) {
            // Closing through the icon skips the view model entirely, so nothing pending there is
            // committed.
            TopBar(
                title = stringResource(title),
                onIconClicked = {
                    cancel()
                }
            )
            Divider(
                color = ThemeColors.black,
                thickness = 4.dp
            )

            // While pendingFlag is true, the year picker replaces the radio list, and picker
            // changes go to setAgeOffset instead of setSelectedIndex.
            if (state) {
                PickerComposable(
                    items = ages,
                    selected = selectedAge,
                    onItemChanged = {
                        viewModel.setAgeOffset(it)
                    })
            } else {
                Column(
                    modifier = Modifier
                        .selectableGroup()
                        .fillMaxWidth()
                        .verticalFadingEdge()
                ) {
                    Spacer(modifier = Modifier.height(4.dp))
                    AgeListView(
                        list = list,
                        viewModel = viewModel,
                        selected = selected
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    // A 2dp dotted strip in sand155 closes off the radio list; it is drawn only in
                    // list mode, not under the year picker.
                    Box(
                        modifier = Modifier
                            .height(2.dp)
                            .fillMaxWidth()
                            .background(ThemeColors.sand155, DottedShape(step = 10.dp))
                    )
                }
            }

            // The lambda forwards whatever AgeData onAgeSelected produces to done.
            BottomButton(
                title = stringResource(bottomTitle),
                onClosePressed = { viewModel.onAgeSelected { done(it) } })
        }
    }
}


@Composable
private fun AgeListView(
    list: List<AgeItem>,
    viewModel: AgePickerViewModel,
    selected: Int,
) {
    // The semantics block is not a composable scope, so stringResource cannot be used inside it;
    // the context captured here supplies getString instead.
    val context = LocalContext.current

    // mapIndexed is used only to emit one row per AgeItem; the returned list is discarded. A row's
    // list position is its selection key, so selected = 2 marks the third row, and a value outside
    // the list range marks none.
    list.mapIndexed { index, strRes ->
        val isSelected = index == selected
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = {
                    viewModel.setSelectedIndex(index)
                })
                .height(54.dp)
                .semantics {
                    // The radio button and text clear their own semantics, so a screen reader
                    // announces each row as a single element. Its label is the item title followed
                    // by the selected or not_selected string, for example the title then the
                    // selected text when index equals selected.
                    contentDescription =
                        "${context.getString(strRes.title)} ${context.getString(if (isSelected) R.string.selected else R.string.not_selected)}"
                }
        ) {
            // The radio button handles its own taps, so its onClick repeats the row's setSelectedIndex
            // call; otherwise tapping the button itself would not change the selection.
            RadioButton(
                selected = isSelected,
                onClick = {
                    viewModel.setSelectedIndex(index)
                },
                modifier = Modifier.clearAndSetSemantics { },
                colors = RadioButtonDefaults.colors(ThemeColors.black, ThemeColors.black)
            )

            Text(
                text = stringResource(strRes.title),
                modifier = Modifier
                    .padding(start = 2.dp)
                    .clearAndSetSemantics { },
                style = TextStyle(color = ThemeColors.primaryText, fontSize = 15.sp)
            )
        }
    }
}
