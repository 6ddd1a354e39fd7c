/*
 * Renders a full-screen picker made of a top bar, a search field and a list of options drawn from
 * the view model. The typed text lives in local state, and every edit or clear passes it to
 * updateSearchTerm. The list redraws whenever filteredItems emits. Tapping a row first reports the
 * option through onOptionSelected and then calls onCloseBottomSheet. The top bar icon only calls
 * onCloseBottomSheet and selects nothing.
 */
package com.welderel.rail.ui.views.rail_traveler_information

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.galletix.cwttogo.R
import com.welderel.ui.themes_compose.ThemeColors
import com.welderel.ui.views_compose.TopBar

/**
 * Simple list selection screen with a search field and a list of options.
 * 
 * @param viewModel The ViewModel containing the options data
 * @param onCloseBottomSheet Callback when screen is closed
 */
@Composable
internal fun SimpleListSelectionScreen(
    viewModel: SimpleListSelectionScreenViewModel,
    onCloseBottomSheet: () -> Unit
) {
    // The field shows this remembered local value rather than one read back from the view model,
    // so the view model only receives the term and never drives the field's text.
    var text by remember { mutableStateOf("") }
    // collectAsState is called without an initial value, so filteredItems is a StateFlow and its
    // current value is shown on the first frame; each later emission recomposes the list.
    val itemsList by viewModel.filteredItems.collectAsState()

    // The background-coloured Surface fills the whole sheet, so nothing behind it shows through
    // gaps in the Column.
    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Column {
            val isFocused = remember { mutableStateOf(true) }
            val focusRequester = remember { FocusRequester() }

            // Top bar with close button
            TopBar(
                title = viewModel.screenTitle,
                onIconClicked = { onCloseBottomSheet() }
            )

            // Divider under top bar
            Divider(color = ThemeColors.Gray22, thickness = 4.dp)

            // Search field
            OutlinedTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester),
                value = text,
                onValueChange = {
                    text = it
                    viewModel.updateSearchTerm(text)
                },
                placeholder = { Text(viewModel.placeholder) },
                trailingIcon = {
                    if (text.isNotEmpty()) {
                        // The clear button appears only while there is text. It resets both the
                        // local text and the view model's term, so the list shows whatever
                        // filteredItems yields for an empty term.
                        IconButton(
                            onClick = {
                                text = ""
                                viewModel.updateSearchTerm(text)
                            },
                            content = { Icon(painterResource(id = R.drawable.cancel_with_background), contentDescription = "Cancel") }
                        )
                    }
                },
                keyboardOptions = KeyboardOptions(
                    autoCorrect = false,
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Done,
                )
            )

            // List of options
            LazyColumn {
                // Each option becomes its own item with no key, so rows are matched by position;
                // for example, narrowing five results to two reuses the first two slots.
                itemsList.forEach { option ->
                    item {
                        // Because clickable comes after padding(10.dp), the 10 dp margin around
                        // the text does not respond to taps. A 16 sp font with a 2.5 em line
                        // height gives a 40 sp line, and the text is centred within it.
                        Text(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(10.dp)
                                .clickable {
                                    // The option is recorded before the sheet is told to close, so
                                    // the view model already holds the choice when closing runs.
                                    viewModel.onOptionSelected(option)
                                    onCloseBottomSheet()
                                },
                            text = option.title,
                            style = LocalTextStyle.current.merge(
                                TextStyle(
                                    fontSize = 16.sp,
                                    lineHeight = 2.5.em,
                                    platformStyle = PlatformTextStyle(includeFontPadding = false),
                                    lineHeightStyle = LineHeightStyle(
                                        alignment = LineHeightStyle.Alignment.Center,
                                        trim = LineHeightStyle.Trim.None,
                                    ),
                                )
                            )
                        )
                        // The divider sits inside the same item as the text, so every row,
                        // including the last, is followed by a divider.
                        HorizontalDivider()
                    }
                }
            }
        }
    }
}
