/*
 * Shows a full-screen single-choice list whose items, title, search visibility and current choice
 * all come from SelectionViewModel flows, collected as Compose state. Tapping a row or its radio
 * button sends that item to selectValue, and each radio recomputes its state by comparing its item
 * with the collected selection. When the expanded flow is true, a search field above the list
 * passes each typed string to filter, which changes the filtered values flow. The apply button
 * hands the current selection to done, while both system back and the top bar close action call
 * onClosePressed.
 */
package beldezo.cdrcompose.cdr.ui.screens.selection

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material.Divider
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import beldezo.cdrcompose.cdr.data.entities.Account
import beldezo.cdrcompose.cdr.data.entities.Values
import com.galletix.cwttogo.R
import com.welderel.rail.ui.views.auto_search.AutoSearchOutlinedTextField
import com.welderel.ui.themes_compose.ThemeColors
import com.welderel.ui.views_compose.BottomButton
import com.welderel.ui.views_compose.TopBar
import com.welderel.ui.views_compose.extensions.verticalFadingEdge

@Composable
fun SelectionScreen(
    viewModel: SelectionViewModel = hiltViewModel(),
    onClosePressed: () -> Unit,
    done: (model: Any) -> Unit) {

    // The filtered values flow may emit null, which is handled below by falling back to an empty
    // list.
    val values = viewModel.getFilteredValues().collectAsState()
    val expanded = viewModel.getExpanded().collectAsState()
    val selectedValue = viewModel.getSelectedValue().collectAsState()
    val mTitle = viewModel.getTitle().collectAsState()
    BackHandler {
        onClosePressed.invoke()
    }

    Column(Modifier.fillMaxSize()) {
        TopBar(title = mTitle.value) {
            onClosePressed.invoke()
        }
        Divider(thickness = 4.dp, color = ThemeColors.color22)

        if (expanded.value)
        {
            // The typed text is remembered only while this branch is in composition, so hiding the
            // search and showing it again starts with an empty field.
            val text = remember { mutableStateOf("") }

            NewAutoCompleteHeader(viewModel, mTitle.value, text)
        }

        // A null emission leaves this empty list, so the LazyColumn draws no rows instead of
        // failing on the null.
        var list: List<*> = ArrayList<Any>()

        if (values.value != null)
        {
            list = values.value!!
        }

        LazyColumn(Modifier
            .selectableGroup()
            .weight(1f)
            .verticalFadingEdge()
            ) {
            items(list, contentType = {null}) {

                // Uses equals, so a row is checked whenever its item equals the selection, and no
                // row is checked while the selection is null.
                fun isSelected(): Boolean
                {
                    if (selectedValue.value == it)
                    {
                        return true
                    }

                    return false
                }

                Row(
                    Modifier
                        .padding(start = 3.dp)
                        .fillMaxWidth()
                        .clickable {
                            viewModel.selectValue(it)
                        },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    RadioButton(
                        selected = isSelected(),
                        onClick = {
                            viewModel.selectValue(it)
                                  },
                        colors = RadioButtonDefaults.colors(
                            selectedColor = ThemeColors.color22,
                            unselectedColor = ThemeColors.color22
                        )
                    )

                    // Only Account and Values items get a label; any other item type, or a null
                    // name or label, shows an empty string next to its radio button.
                    var label = "";

                    if (it is Account)
                    {
                        label = (it as Account).name ?: ""
                    }
                    else if (it is Values)
                    {
                        label = (it as Values).label ?: ""
                    }
                    Text(
                        text = label,
                        modifier = Modifier.padding(start = 2.dp),
                        style = TextStyle(color = ThemeColors.color06, fontSize = 15.sp))
                }
            }

        }

        val s = stringResource(R.string.apply).uppercase()
        BottomButton(title = s) {
            val value = selectedValue.value

            // With nothing selected the button does nothing, so done is never called with null.
            if (value != null)
            {
                done(value)
            }
        }
    }
}

@Composable
fun NewAutoCompleteHeader(viewModel: SelectionViewModel, label: String?, text: MutableState<String>) {
    // On each keystroke the view model is filtered first and then the local text is updated, and a
    // null title becomes an empty search title.
    AutoSearchOutlinedTextField(searchTitle = label ?: "", searchText = text.value, searchTextSet = { t ->
        viewModel.filter(t)
        text.value = t
    })
}
