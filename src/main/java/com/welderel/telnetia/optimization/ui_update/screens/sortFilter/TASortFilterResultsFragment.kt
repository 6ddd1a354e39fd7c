/*
 * Renders the sort and filter option lists as Compose radio-button columns, defined inside a
 * Fragment so their LiveData observers can use its view lifecycle. SortScreen and FilterScreen
 * each keep a remembered selection. A DisposableEffect seeds that selection from the TAViewModel's
 * LiveData, and the screen passes it to every row. Each row shows itself as checked by comparing
 * titles while ignoring case. Tapping a row writes that item into the screen's local state, which
 * recomposes the list. HeaderSortFilter is a separate clickable section title.
 */
package com.welderel.telnetia.optimization.ui_update.screens.sortFilter

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.welderel.R
import com.welderel.telnetia.optimization.ui_update.TAFilterRow
import com.welderel.telnetia.optimization.ui_update.TASortBy
import com.welderel.telnetia.optimization.ui_update.viewmodels.TAViewModel

class TASortFilterResultsFragment : Fragment() {

    // ********************************************* Scroll Item group for sorting *****************************

    @Composable
    fun SortItemRow(
        text: TASortBy,
        isSelected: TASortBy,
        onclick: () -> Unit
    ) {
        // The whole padded row is the tap target. The radio button below passes onClick = null, so
        // it only draws state, and a tap anywhere in the row reaches onclick.
        Row(modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 14.dp, end = 14.dp, top = 5.dp,
                bottom = 5.dp
            )
            .clickable {
                onclick.invoke()
            }) {
            // Only titles are compared, ignoring case. "Price" and "price" both show as checked,
            // and fields such as isSortByAsc or selectionLevel play no part.
            RadioButton(
                selected = isSelected.title.equals(text.title, true),
                onClick = null,
                colors = RadioButtonDefaults.colors(
                    selectedColor = colorResource(R.color.black),
                    unselectedColor = colorResource(R.color.black),
                    disabledColor = colorResource(R.color.black)
                ),
                modifier = Modifier.wrapContentWidth(),

                )
            // weight(1f) gives the label the width left over after the radio button. Vertical
            // centering lines it up with the button.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(2.dp, 0.dp, 0.dp, 0.dp)
                    .align(alignment = Alignment.CenterVertically)
                    .weight(1f),
                text = text.title,

                )
        }
    }

    @Composable
    fun SortScreen(viewModel: TAViewModel?, sortList: ArrayList<TASortBy>) {

        // Holds the checked sort option for this screen. remember keeps it across recompositions
        // but drops it when SortScreen leaves composition. The placeholder stays until the
        // LiveData emits or a row is tapped.
        val sortTypeClicked = remember {
            mutableStateOf(
                TASortBy(
                    title = "",
                    selectionLevel = 0,
                    isSortByAsc = false,
                    hasSeparator = false
                )
            )
        }

        // keep the selected row in sync with the sort type held by the view model
        DisposableEffect(Unit) {
            // Runs once while this composable stays in composition. The observer is bound to
            // viewLifecycleOwner and removed when the composable leaves composition.
            // With a null viewModel, nothing is observed.
            val liveData = viewModel?.getSelectedSortType()
            val observer = Observer<TASortBy> {
                sortTypeClicked.value = it
            }
            // viewLifecycleOwner throws if the fragment has no view, so SortScreen must only be
            // composed while the view exists. If the LiveData already holds a value, the observer
            // receives it once the lifecycle is started, replacing the placeholder.
            liveData?.observe(viewLifecycleOwner, observer)
            onDispose { liveData?.removeObserver(observer) }
        }

        LazyColumn {
            // Rows have no explicit keys, so they are identified by position. Every row gets the
            // same current selection, so changing sortTypeClicked recomposes all visible rows. A
            // tap changes only this local state, and nothing is written to the view model here.
            items(sortList) { item ->
                SortItemRow(
                    text = item,
                    sortTypeClicked.value,
                    onclick = {
                        sortTypeClicked.value = item
                    }
                )
            }
        }

    }


    // ********************************************* Scroll Item group for filter *****************************

    @Composable
    fun HeaderSortFilter(title: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
        // clickable comes after the padding and fillMaxWidth, so the tap area covers the
        // full-width padded text. Weight 600 renders the title semi-bold.
        androidx.compose.material.Text(
            text = title,
            modifier = modifier
                .fillMaxWidth()
                .background(
                    shape = RoundedCornerShape(0.dp),
                    color = Color.Transparent
                )
                .padding(start = 10.dp, top = 5.dp, bottom = 5.dp, end = 0.dp)
                .wrapContentHeight()
                .clickable {
                    onClick.invoke()
                },
            fontWeight = FontWeight(value = 600)
        )
    }

    @Composable
    fun FilterItemRow(
        text: TAFilterRow, isSelected: TAFilterRow,
        onclick: () -> Unit
    ) {
        Row(modifier = Modifier
            .fillMaxWidth()
            .padding(start = 14.dp, end = 14.dp, top = 5.dp, bottom = 5.dp)
            .clickable {
                onclick.invoke()
            }) {
            // Unlike the sort row, this radio button has its own onClick. A tap on the button and
            // a tap elsewhere in the row both invoke the same callback.
            RadioButton(
                selected = isSelected.title.equals(text.title, true),
                onClick = {
                    onclick.invoke()
                },
                colors = RadioButtonDefaults.colors(
                    selectedColor = colorResource(R.color.black),
                    unselectedColor = colorResource(R.color.black),
                    disabledColor = colorResource(R.color.black)
                ),
                modifier = Modifier.wrapContentWidth(),

                )
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(2.dp, 0.dp, 0.dp, 0.dp)
                    .align(alignment = Alignment.CenterVertically)
                    .weight(1f),
                text = text.title,
                )
        }
    }

    @Composable
    fun FilterScreen(viewModel: TAViewModel?, filterItems: ArrayList<TAFilterRow>) {

        // Starts as an untitled FILTER_TYPE_NONE row until the view model's LiveData emits.
        // FilterItemRow matches on title only, so the filter type of this value does not affect
        // which row is checked.
        val filterTypeClicked = remember { mutableStateOf(TAFilterRow("", FilterBottomSheetV2.FILTER_TYPE_NONE)) }

        // keep the selected row in sync with the filter type held by the view model
        DisposableEffect(Unit) {
            // Same lifetime as the sort observer: removed when the composable leaves composition,
            // and skipped when viewModel is null.
            val liveData = viewModel?.getSelectedFilterType()
            val observer = Observer<TAFilterRow> {
                filterTypeClicked.value = it
            }
            // Same precondition as the sort screen: the fragment's view must exist when this
            // effect first runs, or viewLifecycleOwner throws.
            liveData?.observe(viewLifecycleOwner, observer)
            onDispose { liveData?.removeObserver(observer) }
        }

        LazyColumn {
            // A tap stores the item locally. Every row whose title equals it, ignoring case, then
            // recomposes as checked.
            items(filterItems) { item ->
                FilterItemRow(
                    text = item,
                    filterTypeClicked.value,
                    onclick = {
                        filterTypeClicked.value = item
                    }
                )
            }
        }
    }

}
