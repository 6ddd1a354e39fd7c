/*
 * Shows a full-screen list picker driven by RailSelectionViewModel. It collects the view model's
 * filtered items, selected item and title as Compose state, then draws a search header or a plain
 * top bar above a scrollable list. Tapping a row or its radio button passes the item to
 * viewModel.selectItem and also stores it in a locally remembered selection. When onClickSelection
 * is set, a row tap reports the item through done at once; otherwise a bottom Apply button commits
 * the choice. In the search header, every text change is sent to viewModel.filterItems.
 */
package com.welderel.rail.ui.views.rail_selection

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.galletix.cwttogo.R
import com.welderel.ui.themes_compose.ThemeColors
import com.welderel.ui.views_compose.BottomButton
import com.welderel.ui.views_compose.TopBar
import com.welderel.ui.views_compose.extensions.verticalFadingEdge

/**
 * Callers supply onClosePressed for leaving the screen and done for reporting a choice. The flags
 * pick the header (search or title bar) and the commit mode (row tap or Apply button).
 */
@Composable
fun RailSelectionScreen(
    viewModel: RailSelectionViewModel = hiltViewModel(),
    showAutoComplete: Boolean = false,
    onClickSelection: Boolean = false,
    onClosePressed: () -> Unit,
    done: (selectedItem: RailSelectionItem) -> Unit
) {
    // The collected list may be null, and so may its elements; the rendering below guards for
    // both.
    val list by viewModel.filteredItems.collectAsState()
    // Each radio button is marked checked by comparing this view-model selection with its item
    // using ==, not by comparing it with the local selection.
    val setSelectedItem by viewModel.selectedItem.collectAsState()
    val label by viewModel.title.collectAsState()
    // Placeholder until a radio button or row is tapped. Both update it along with the view
    // model selection.
    var currentlySelectedItem by remember { mutableStateOf(RailSelectionItem(label = "")) }

    // Always enabled, so system back goes to onClosePressed, the same path as the header's back
    // icon, and the caller decides how to leave.
    BackHandler(enabled = true) {
        onClosePressed()
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (showAutoComplete) {
            // The query text is remembered only inside this branch, so it resets if
            // showAutoComplete turns off and on again.
            val text = remember { mutableStateOf("") }
            AutoCompleteHeader(viewModel, label, text, onClosePressed)
        } else {
            TopBar(
                title = label,
                onIconClicked = onClosePressed
            )
        }
        Divider(
            thickness = 4.dp,
            color = ThemeColors.color22
        )
        // weight(1f) lets the list take the height left over after the header and divider, which
        // keeps the Apply button visible beneath it.
        LazyColumn(
            Modifier
                .selectableGroup()
                .weight(1f)
                .verticalFadingEdge()) {
            // A null list renders no rows; a null element still renders a row, with empty text and
            // no click handler.
            items(list ?: emptyList()) { item ->
                Row(
                    Modifier
                        .fillMaxWidth()
                        .then(
                            if (item != null && !item.isHeader) {
                                // Only non-null, non-header rows are clickable, so headers can
                                // never become the selection.
                                Modifier.clickable {
                                    viewModel.selectItem(item)
                                    currentlySelectedItem = item
                                    // In tap-to-select mode the tap both selects the item and
                                    // calls done, so no Apply step follows.
                                    if (onClickSelection) done(item)
                                }
                            } else Modifier
                        )
                        .padding(horizontal = 16.dp, vertical = 12.5.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // A null item falls back to None, so only Radio items draw a control; Check
                    // items draw nothing here.
                    when(item?.iconMode ?: IconMode.None) {
                        IconMode.Radio -> {
                            item?.let {
                                RadioButton(
                                    selected = setSelectedItem == it,
                                    onClick = {
                                        viewModel.selectItem(it)
                                        currentlySelectedItem = it
                                    },
                                    modifier = Modifier.size(20.dp),
                                    colors = RadioButtonDefaults.colors(selectedColor = ThemeColors.color22, unselectedColor = ThemeColors.color22)
                                )
                            }
                        }
                        IconMode.None, IconMode.Check -> {}
                    }
                    // A null item fails this check, so it gets no spacer and, below, is styled
                    // like a header.
                    if (item?.isHeader == false) {
                        Spacer(modifier = Modifier.width(8.dp))
                    }
                    // A RailDocumentItem in data supplies display text built from the app
                    // resources; otherwise the label is used, else an empty string.
                    Text(
                        text = (item?.data as? RailDocumentItem)?.getDisplayText(LocalContext.current.resources) ?: item?.label ?: "",
                        style = if (item?.isHeader == false) TextStyle(
                            color = ThemeColors.color06,
                            fontSize = 15.sp,
                        ) else TextStyle(
                            color = ThemeColors.color10,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal
                        )
                    )
                    // The weighted spacer pushes the subtitle to the row's right edge, followed by
                    // an 8dp trailing gap.
                    item?.subTitle?.let {
                        Spacer(modifier = Modifier.weight(1f))
                        Text(
                            text = it,
                            style = TextStyle(
                                color = ThemeColors.color06,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Medium
                            )
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                    }
                }
                // The divider is drawn only when showDivider is explicitly true; null items get
                // none.
                if (item?.showDivider == true) {
                    Divider(
                        color = ThemeColors.color15,
                        modifier = Modifier.padding(horizontal = 16.dp)
                    )
                }
            }
        }
        // The Apply button is shown only when a tap does not already commit the choice.
        if (!onClickSelection) {
            BottomButton(
                stringResource(R.string.apply).uppercase(),
                onClosePressed = {
                    if (currentlySelectedItem.data != null) {
                        // The local choice is passed to the view model again only when its data is
                        // non-null.
                        viewModel.selectItem(currentlySelectedItem)
                    }
                    setSelectedItem?.let { done(it) }
                }
            )
        }
    }
}

/**
 * Lays out a back icon, a query field and a clear icon in a 56dp row. The caller owns the text
 * state, so the query survives recomposition of this header.
 */
@Composable
fun AutoCompleteHeader(viewModel: RailSelectionViewModel, label: String?, text: MutableState<String>, dismiss: () -> Unit) {
    Row(
        modifier = Modifier
            .padding(start = 8.dp, end = 8.dp)
            .fillMaxWidth()
            .height(56.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // The circular clip bounds the click ripple, and the tap calls dismiss.
        Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.action_bar_icon_back_primary_color),
            contentDescription = "",
            modifier = Modifier
                .clip(CircleShape)
                .clickable(onClick = dismiss)
                .padding(8.dp))
        // Each edit first refilters the view model with the new query, then stores the query in
        // the shared text state.
        TextField(
            value = text.value,
            onValueChange = {
                viewModel.filterItems(it)
                text.value = it
            },
            label = { Text(text = label ?: "", color = ThemeColors.color06) },
            colors = TextFieldDefaults.textFieldColors(
                textColor = colorResource(id = R.color.color_text),
                cursorColor = colorResource(id = R.color.color_text),
                backgroundColor = Color.Transparent,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent,
            )
        )
        // The fixed 32dp box keeps the text field's width steady whether or not the clear icon is
        // shown.
        Box(
            modifier = Modifier.width(32.dp)
        ) {
            // The clear icon appears only while the query is non-empty.
            if (text.value.isNotEmpty()) {
                Image(
                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_toolbar_icon_close),
                    contentDescription = "",
                    modifier = Modifier
                        .clip(CircleShape)
                        .clickable {
                            // Clearing sends an empty query to the filter and then empties the
                            // field, so the list and the text stay in step.
                            viewModel.filterItems("")
                            text.value = ""
                        }
                )
            }
        }

    }
}
