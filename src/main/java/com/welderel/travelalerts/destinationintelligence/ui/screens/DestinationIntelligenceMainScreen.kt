package com.welderel.travelalerts.destinationintelligence.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.welderel.rail.ui.views.PickerComposable
import com.welderel.travelalerts.destinationintelligence.domain.DestinationItem
import com.welderel.travelalerts.destinationintelligence.ui.DestinationIntelligenceViewModel
import com.welderel.ui.themes_compose.ThemeColors

/**
 * A bottom sheet content that contains a country picker
 * @param items - The possible country list options
 * @param selected - The index of the initially selected country
 * @param onOk - The callback that will handle the selection of an item from the country list
 * @param onCancel -  The callback that will handle the cancel action of the country picker content
 */
@Composable
@OptIn(ExperimentalMaterialApi::class)
internal fun BottomSheetContent(
    items: Array<String>,
    selected: Int = 0,
    onOk: ((Int) -> Unit),
    onCancel: (() -> Unit)
) {
    // remember has no key, so selected only seeds the first value. If the caller later passes a
    // different selected index while the sheet stays composed, the picker keeps the user's current
    // choice.
    var selectedValue by remember {
        mutableStateOf(selected)
    }
    Column(
        modifier = Modifier
            .background(Color.White)
    ) {
        Text(
            text = "Select Country",
            modifier = Modifier.padding(20.dp),
            style = TextStyle(
                color = ThemeColors.getColor10(),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 10.sp
            )
        )
        PickerComposable(
            selected = selectedValue,
            items = items,
            modifier = Modifier.padding(horizontal = 42.dp),
            onItemChanged = {
                selectedValue = it
            },
            modifierPicker = Modifier.fillMaxWidth()
        )
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 2.dp),
            horizontalArrangement = Arrangement.End
        ) {
            Button(
                onClick = { onCancel() },
                modifier = Modifier.padding(end = 20.dp),
                content = cancelButtonLabel
            )
            Button(
                onClick = { onOk(selectedValue) },
                modifier = Modifier.padding(end = 20.dp),
                content = selectButtonLabel
            )
        }
    }
}

/**
 * Every country picker row that needs to be shown in the list as country picker row has a certain design that is represented by that composable
 * @param country - The country to be shown on screen
 * @param click - The callback that is invoked when the country picker row is clicked
 */
@Composable
internal fun CountryPickerRow(
    country: String,
    click: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(1f).height(59.dp).clickable {
            click.invoke()
        }
    ) {
        Text(
            text = "Country",
            modifier = Modifier.padding(start = 20.dp, top = 8.dp),
            style = TextStyle(
                color = ThemeColors.getColor10(),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 16.sp
            )
        )
        Row(
            modifier = Modifier.padding(
                start = 20.dp,
                top = 2.dp
            )
        ) {
            Text(
                text = country,
                color = Color(LocalContext.current.getColor(R.color.wtx03)),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 18.sp
            )
            Icon(
                painter = painterResource(id = R.drawable.ic_baseline_keyboard_arrow_down_24_0),
                contentDescription = AppContext.getString(R.string.accessibility_pick_country),
                modifier = Modifier.padding(
                    end = 28.dp
                ),
                tint = ThemeColors.getColor03()
            )
        }
        // The divider has no horizontal padding, so it runs the full row width, unlike the inset
        // divider in ItemRow.
        Divider(
            color = Color(LocalContext.current.getColor(R.color.wtc24)),
            thickness = 1.dp
        )
    }
}


/**
 * The row content that will be shown in the list, with an item in the list and a drill down arrow
 * @param name - The item name
 * @param itemRowBackground - The item row background in order to be set a proper color to the item row background
 * @param click - The callback that will perform an action on the corresponding item.
 */
@Composable
fun ItemRow(
    name: String?,
    itemRowBackground: Color = Color.White,
    click: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(Alignment.CenterVertically)
            .background(itemRowBackground)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(1f).height(77.dp).clickable {
                click()
            },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.padding(start = 20.dp, end = 20.dp),
                verticalArrangement = Arrangement.Center
            ) {
                // A null name leaves the text column empty, but the row stays clickable and still
                // shows its arrow.
                name?.let {
                    Text(
                        text = it,
                        color = Color(LocalContext.current.getColor(R.color.t93)),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            Icon(
                painter = painterResource(id = R.drawable.ic_arrow_right_orange),
                contentDescription = AppContext.getString(R.string.accessibility_drill_down),
                modifier = Modifier.padding(end = 28.dp),
                tint = ThemeColors.getColor15()
            )
        }
        Divider(
            modifier = Modifier.padding(start = 20.dp, top = 0.dp, end = 20.dp, bottom = 0.dp),
            color = Color(LocalContext.current.getColor(R.color.wtc24)),
            thickness = 1.dp
        )
    }
}

/**
 * A medical overview header row with an expand arrow, followed by a divider and the contentBody.
 * These are emitted straight into the caller's layout with no wrapping container. contentBody is
 * always composed, so the caller decides whether to show it.
 */
@Composable
internal fun MedicalOverviewRow(
    dataObject: DestinationItem,
    onClick: () -> Unit,
    isExpanded: Boolean,
    contentBody: @Composable () -> Unit
) {

    // The arrow points up while expanded and down while collapsed.
    val iconId = if (isExpanded) R.drawable.ic_arrow_up_orange else R.drawable.ic_baseline_keyboard_arrow_down_24_black

    Row(
        modifier = Modifier
            .fillMaxWidth(1f)
            .height(77.dp)
            .clickable {
                onClick()
            },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(0.8f)
                .padding(start = 20.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
            verticalArrangement = Arrangement.SpaceEvenly
        ) {
            // Each space-separated word gets an uppercase first character, and the rest of the
            // word is kept as is. For example, "yellow fever" becomes "Yellow Fever". Runs of
            // spaces give empty words, which joinToString keeps, so the spacing is preserved. A
            // null name shows no title.
            dataObject.name?.split(' ')?.joinToString(" ") { word ->
                word.replaceFirstChar { it.uppercase() }
            }?.let {
                Text(
                    text = it,
                    color = Color(LocalContext.current.getColor(R.color.wtx03)),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    lineHeight = 18.sp
                )
            }

            // Only these two keys show a risk pill, and the level is always read from
            // medicalRiskLevel.
            if (dataObject.key == "medical-view" || dataObject.key == "article") {
                RiskLevelWidget(dataObject.destinationRisk?.medicalRiskLevel)
            }
        }

        Icon(
            painter = painterResource(id = iconId),
            contentDescription = AppContext.getString(R.string.accessibility_pick_country),
            modifier = Modifier.padding(end = 20.dp),
            tint = ThemeColors.getColor13()
        )
    }
    Divider(
        color = Color(LocalContext.current.getColor(R.color.wtc24)),
        thickness = 1.dp
    )

    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        contentBody()
    }
}

/**
 * Shows a coloured pill and the risk text on one row. A null risk renders nothing.
 */
@Composable
private fun RiskLevelWidget(risk: String?) {
    if (risk == null) return
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_traffic_light_pill),
            contentDescription = "$risk risk",
            tint = when(risk) {
                "High" -> Color(LocalContext.current.getColor(R.color.wwc03))
                "Medium" -> Color(LocalContext.current.getColor(R.color.wsc01))
                else -> Color(LocalContext.current.getColor(R.color.wac01))
            }
        )
        Text(
            text = risk,
            modifier = Modifier.padding(start = 5.dp),
            style = TextStyle(
                color = Color(LocalContext.current.getColor(R.color.wtc04)),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 16.sp
            )
        )
    }
}

/**
 * This composable is the one that contains all elements: from the bottom sheet content to the list where are shown country picker rows or medical information rows
 * @param sheetState - The state of the bottom sheet.
 * @param dataList - The list of elements to be shown
 * @param selectedCountryIndex - The country index that was selected
 * @param countryList - the countries that can be picked
 * @param onOpenBottomSheet - the callback that is responsible for opening the bottom sheet when the country picker row is clicked
 * @param onCloseBottomSheet - the callback that will close the sheet when the cancel action is performed
 * @param onCountryPicked - The callback that will handle the click of the OK button after the country is selected
 * @param onTrackEvents - The callback that will be responsible to track events in the screen
 * @param onItemRowClicked - The callback that will be invoked when the user clicks an item in the list
 * @param onContainsSublist - The callback that handles items that contain a sub list
 */
@Composable
@OptIn(ExperimentalMaterialApi::class)
fun DestinationIntelligenceMainScreen(
    viewModel: DestinationIntelligenceViewModel = hiltViewModel(),
    navController: NavController,
    sheetState: ModalBottomSheetState,
    dataList: List<DestinationItem>?,
    selectedCountryIndex: Int,
    countryList: Array<String>,
    onOpenBottomSheet: () -> Unit,
    onCloseBottomSheet: () -> Unit,
    onCountryPicked: (index: Int) -> Unit,
    onTrackEvents: (String) -> Unit,
    onItemRowClicked: (String?) -> Unit,
    onContainsSublist: (String?) -> Unit,
) {
    // The scroll state is created outside the sheet layout, so the list position survives the
    // sheet opening and closing.
    val listScrollState = rememberLazyListState()

    MaterialTheme {
        ModalBottomSheetLayout(
            sheetContent = {
                ModalSheetContent(countryList, selectedCountryIndex, onCountryPicked, onCloseBottomSheet)
            },
            modifier = Modifier.fillMaxSize().height(220.dp),
            sheetState = sheetState,
        ) {
            // remember has no keys, so the helper is built once and keeps the navController and
            // callbacks from the first composition. Later arguments passed to this screen do not
            // reach it.
            val medicalOverviewHelper = remember {
                MedicalOverviewHelper(
                    viewModel = viewModel,
                    navController = navController,
                    onTrackEvents = onTrackEvents,
                    onContainsSublist = onContainsSublist,
                    onItemRowClicked = onItemRowClicked
                )
            }

            LazyColumn(
                state = listScrollState,
            ) {
                item {
                    // An index outside countryList, including -1 for no selection or an empty
                    // countryList, shows an empty country name.
                    CountryPickerRow(
                        country = countryList.getOrNull(selectedCountryIndex).orEmpty(),
                        click = {
                            onOpenBottomSheet()
                        }
                    )
                }

                // Data rows are shown for the selected country, the first one included.
                if (selectedCountryIndex != -1) {
                    // A null dataList is treated as an empty list.
                    itemsIndexed(dataList.orEmpty()) { _, item ->
                        when(item.key) {
                            "medical-view",
                            "entry-requirements",
                            "safety-view" -> {
                                // with brings the helper into scope as receiver, so its member
                                // composables can be called here. Keys that share a branch are
                                // rendered by the same container.
                                with(medicalOverviewHelper) {
                                    MedicalOverViewCardContainer(item = item)
                                }
                            }

                            "vaccine-view",
                            "under-vaccinated" -> {
                                with(medicalOverviewHelper) {
                                    VaccineOverViewCardContainer(item = item)
                                }
                            }

                            "article" -> {
                                with(medicalOverviewHelper) {
                                    ArticlesOverviewCardContainer(item = item)
                                }
                            }
                            else -> {
                                // Any key not matched above falls back to a plain drill-down row.
                                // Only "best_rated" gets the highlighted background.
                                ItemRow(
                                    name = item.name,
                                    itemRowBackground = if (item.key == "best_rated")
                                        colorResource(id = R.color.wsc03) else Color.White,
                                    click = {
                                        onItemRowClicked(item.name)
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
