/*
 * Shows a two-page Filter and Sort screen, built with Compose inside a fragment. The factory packs
 * the sort options and the starting page into arguments, and onCreateView reads them back out. The
 * filter rows are copied from the activity-scoped TAViewModel into the fragment-scoped
 * TASortFilterViewModel. They are edited there as mutable rows and pushed back through
 * applyFilters, so the result count stays current. The chosen sort stays local until the bottom
 * button commits it, together with the rows, through applySortAndFilters. When accessibility is
 * on, the swipeable pager is replaced by content that shows only the current page.
 */
package com.welderel.telnetia.optimization.ui_update.screens.sortFilter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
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
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.asFlow
import androidx.transition.ChangeBounds

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.pagerTabIndicatorOffset
import com.google.accompanist.pager.rememberPagerState
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.utils.common.utils.AccessibilityUtils
import com.welderel.telnetia.optimization.ui_update.TAFilterRow
import com.welderel.telnetia.optimization.ui_update.TASortBy
import com.welderel.telnetia.optimization.ui_update.viewmodels.TAViewModel
import com.welderel.ui.fragments.RootFragment
import com.welderel.ui.themes_compose.ThemeColors
import com.welderel.ui.views_compose.TopBar
import com.welderel.ui.views_compose.extensions.customClickable
import unnamed.SolidButtonMaxWidth

import kotlinx.coroutines.launch

@OptIn(ExperimentalPagerApi::class)
class TASortFilterResultsFragment_Update : RootFragment() {

    /**
     * Set only from the arguments in onCreateView. While it is null or empty, nothing is composed
     * at all.
     */
    private var sortValues: ArrayList<TASortBy>? = null

    /**
     * Scoped to the activity, so the applied sort, the filters and the result count outlive this
     * fragment and are shared with whatever opened it.
     */
    private val viewModel: TAViewModel by activityViewModels()
    /**
     * Scoped to this fragment and holds the editable copy of the filter rows. A new fragment
     * instance starts from whatever the activity view model reports as selected.
     */
    private val filterViewModel: TASortFilterViewModel by viewModels()

    override fun getLayoutId(): Int {
        // The layout must contain the ComposeView with id compose_view that onCreateView looks up.
        // Without it, setContent is never reached and the screen stays blank.
        return R.layout.fragment_for_compose
    }

    override fun getOptionsMenuId() = 0

    override fun setupViews() {
        val changeBounds = ChangeBounds()
        changeBounds.setDuration(400L)
    }

    override fun initViews(rootView: View) {
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Removes any items already in the menu, so the toolbar shows none while this screen is
        // open.
        menu.clear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        // The announcement is the filter page title, a space, then the localized word for screen.
        // It is only spoken when accessibility is enabled.
        if (AccessibilityUtils.isAccessibilityEnabled()) {
            AccessibilityUtils.announce(
                requireContext(), AppContext.getString(R.string.traveler_arranger_filter_page_title) + " " + AppContext.getString(R.string.accessibility_screen)
            )
            AccessibilityUtils.updateDisableScrolling(baseActivity)
        }
        // The key must match the one written by newInstance.
        sortValues = arguments?.getParcelableArrayList("list_sort_values")
        rootView?.findViewById<ComposeView>(R.id.compose_view)?.setContent {
            if (!sortValues.isNullOrEmpty()) {
                val model = viewModel
                // Seeds the editable rows from the activity's current selection before TabLayout
                // collects them.
                filterViewModel.setFilterRows(model.getSelectedFilters())
                // A missing initial_index falls back to 0, which opens the Filter page. The
                // non-null assertion on sortValues is covered by the isNullOrEmpty check just
                // above.
                TabLayout(
                    arguments?.getInt("initial_index", 0) ?: 0, sortValues!!, model
                )
            }
        }
        return rootView
    }

    companion object Factory {

        /**
         * The initial_index and list_sort_values keys are the ones onCreateView reads. The
         * action-bar title and empty subtitle keys are not read in this class.
         */
        fun newInstance(initialIndex: Int, listSort: ArrayList<TASortBy>): TASortFilterResultsFragment_Update {
            val bundle = Bundle()
            bundle.putString("actionbar_title_key", AppContext.getString(R.string.traveler_arranger_filter_page_title))
            bundle.putInt("initial_index", initialIndex)
            bundle.putString("actionbar_subtitle_key", "")
            bundle.putParcelableArrayList("list_sort_values", listSort)
            return TASortFilterResultsFragment_Update().also {
                it.arguments = bundle
            }
        }
    }

    @Composable
    fun TabLayout(initialPage: Int, sortItems: ArrayList<TASortBy>, viewModel: TAViewModel) {
        // The pager's count of 2 in TabsContent must match the two entries in Tabs and its two
        // branches.
        val pagerState = rememberPagerState(
            initialPage = initialPage
        )

        // remember captures the LiveData value only once, on first composition. Later changes to
        // filterLive do not reach this holder.
        val filterTypeClicked = remember { mutableStateOf(viewModel.filterLive.value) }
        // Starts from the stored sort. SortScreen keeps it updated from sortByLiveData, and row
        // taps overwrite it without committing anything.
        val sortTypeClicked = remember { mutableStateOf(viewModel.sortByLiveData.value) }

        // Recomposes TabLayout when the row list itself is replaced. Toggling a row changes only
        // that row's isSelected flow, so FilterScreen pushes those changes itself.
        val filterItems by filterViewModel.getFilterRows().collectAsState()

        // keep the activity's view model in sync with the rows shown here
        this.viewModel.applyFilters(filterViewModel.toFilterRows(filterItems))
        // Follows the activity view model's count, which the applyFilters calls keep in step with
        // the rows. It feeds the button label.
        val resultsCount by viewModel.filterCountFlowState.collectAsState()

        MaterialTheme {
            Column(modifier = Modifier.fillMaxSize().background(Color.White)) {
                // Page 0 is Filter; every other page shows the sort title.
                val title = stringResource(
                    if (pagerState.currentPage == 0) R.string.traveler_arranger_filter_page_title else R.string.traveler_arranger_sort_button
                )
                // Back leaves without applying the clicked sort type.
                TopBar(
                    title,
                    modifier = Modifier.focusable(false).semantics { contentDescription = title; traversalIndex = -1f },
                    onIconClicked = { navigateBack() }
                )
                // A 4dp strip in wpc02 separating the top bar from the tabs.
                Divider(Modifier.height(4.dp).fillMaxWidth(), color = colorResource(R.color.wpc02))
                Tabs(pagerState)
                // With accessibility on, only the current page is composed, with no pager. Pages
                // then change only through the tab headers, not by swiping.
                if (AccessibilityUtils.isAccessibilityEnabled()) {
                    AccessibleTabsContent(
                        filterTypeClicked,
                        sortTypeClicked,
                        pagerState,
                        sortItems,
                        filterItems,
                        viewModel
                    )
                } else {
                    TabsContent(
                        filterTypeClicked,
                        sortTypeClicked,
                        pagerState,
                        sortItems,
                        filterItems,
                        viewModel
                    )
                }
            }
            // A second full-size column drawn over the first. Arrangement.Bottom pins the button
            // 16dp above the bottom edge, on top of the lists.
            Column(
                modifier = Modifier.fillMaxSize().padding(bottom = 16.dp),
                verticalArrangement = Arrangement.Bottom
            ) {
                // The button names the result count of the rows shown; it applies the clicked sort
                // type with those rows, then navigates back.
                SolidButtonMaxWidth(
                    Color.White,
                    getString(R.string.traveler_arranger_show_travelers_button, resultsCount),
                    null,
                    {
                        viewModel.applySortAndFilters(sortTypeClicked.value, filterViewModel.toFilterRows(filterItems))
                        navigateBack()
                    },
                    true
                )
            }
        }
    }

    /**
     * Both pages stay attached to the pager. Each receives whether the Filter page is current, so
     * the page that is not shown can be cleared from semantics.
     */
    @Composable
    fun TabsContent(
        filterTypeClicked: MutableState<TAFilterRow?>,
        sortTypeClicked: MutableState<TASortBy?>,
        pagerState: PagerState,
        sortItems: ArrayList<TASortBy>,
        filterItems: List<TAFilterRowMutable>,
        viewModel: TAViewModel
    ) {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            HorizontalPager(
                count = 2,
                state = pagerState,
                verticalAlignment = Alignment.Top
            )
            { page ->
                when (page) {
                    0 -> FilterScreen(filterTypeClicked, filterItems, viewModel, pagerState.currentPage == 0)
                    1 -> SortScreen(sortTypeClicked, sortItems, viewModel, pagerState.currentPage == 0)
                }
            }
        }
    }

    /**
     * Both branches pass the value that leaves their screen's semantics intact. Since only one
     * screen is composed at a time, nothing hidden needs clearing.
     */
    @Composable
    fun AccessibleTabsContent(
        filterTypeClicked: MutableState<TAFilterRow?>,
        sortTypeClicked: MutableState<TASortBy?>,
        pagerState: PagerState,
        sortItems: ArrayList<TASortBy>,
        filterItems: List<TAFilterRowMutable>,
        viewModel: TAViewModel
    ) {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            when (pagerState.currentPage) {
                0 -> FilterScreen(filterTypeClicked, filterItems, viewModel, true)
                1 -> SortScreen(sortTypeClicked, sortItems, viewModel, false)
            }
        }
    }

    @Composable
    fun Tabs(pagerState: PagerState, modifier: Modifier = Modifier) {
        // The order of these pairs fixes the page indexes: index 0 is Filter and index 1 is Sort,
        // matching the when branches in both content functions.
        val tabsDrawables = listOf(
            getString(R.string.filter) to ImageVector.vectorResource(id = R.drawable.ic_toolbar_icon_flight_filter_black),
            getString(R.string.sort) to ImageVector.vectorResource(id = R.drawable.ic_toolbar_icon_flight_sort_black)
        )
        val coroutineScope = rememberCoroutineScope()

        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            // The selected tab follows pagerState.currentPage, so a swipe and a tap end in the
            // same highlighted header.
            TabRow(
                selectedTabIndex = pagerState.currentPage,
                modifier = Modifier.height(65.dp).fillMaxWidth(),
                backgroundColor = Color.White,
                contentColor = Color.White,
                indicator = { tabPositions ->
                    TabRowDefaults.Indicator(
                        modifier = Modifier.pagerTabIndicatorOffset(pagerState, tabPositions),
                        color = ThemeColors.getColor06()
                    )
                }
            ) {
                tabsDrawables.forEachIndexed { index, drawablePair ->
                    HeaderSortFilter(
                        textHeader = drawablePair.first,
                        icon = drawablePair.second,
                        selected = pagerState.currentPage == index,
                        onClick = {
                            coroutineScope.launch {
                                // animateScrollToPage suspends, so it runs in the scope remembered
                                // for this composable rather than directly in the click handler.
                                pagerState.animateScrollToPage(index)
                            }
                        },
                        modifier = modifier
                    )
                }
            }
        }
    }

    @Composable
    fun SortScreen(sortTypeClicked: MutableState<TASortBy?>, sortItems: ArrayList<TASortBy>, viewModel: TAViewModel?, filterTabSelected: Boolean) {
        // Keyed on viewModel, so collection starts when this screen enters composition. LiveData's
        // asFlow then delivers the current value, if one is set, which replaces any sort tapped
        // earlier. Later emissions keep overwriting the local choice.
        LaunchedEffect(viewModel) {
            viewModel?.sortByLiveData?.asFlow()?.collect { sortTypeClicked.value = it }
        }
        // Here the flag means the Filter tab is current, so true hides every sort row from
        // accessibility services.
        val modifier = if (filterTabSelected) Modifier.clearAndSetSemantics { } else Modifier.semantics { }
        Column(
            modifier = modifier.fillMaxSize()
        ) {
            LazyColumn(
                Modifier.padding(top = 5.dp).fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
            ) {
                items(sortItems) { item ->
                    SortItemRow(item, sortTypeClicked.value) {
                        // Only changes the local choice. The view model sees it once the bottom
                        // button calls applySortAndFilters.
                        sortTypeClicked.value = item
                    }
                }
            }
        }
    }

    @Composable
    fun FilterScreen(filterTypeClicked: MutableState<TAFilterRow?>, filterItems: List<TAFilterRowMutable>, viewModel: TAViewModel, filterTabSelected: Boolean) {
        // The opposite test from SortScreen: the filter rows are hidden from accessibility only
        // when the Filter page is not current.
        val modifier = if (!filterTabSelected) Modifier.clearAndSetSemantics { } else Modifier.semantics { }
        Column(
            modifier = modifier.fillMaxSize()
        ) {
            LazyColumn(
                Modifier
                    .semantics { }
                    .padding(top = 5.dp)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
            ) {
                itemsIndexed(filterItems) { index, item ->
                    FilterItemRow(item, index, filterTypeClicked.value) {
                        // isSelected is the row's own state flow, so flipping it recomposes just
                        // that row through collectAsState.
                        item.isSelected.value = !item.isSelected.value
                        // The list reference does not change when a row is toggled, so the rows
                        // are pushed to the activity view model here. Otherwise the result count
                        // would wait for the next recomposition of TabLayout.
                        viewModel.applyFilters(filterViewModel.toFilterRows(filterItems))
                    }
                }
            }
        }
    }

    @Composable
    fun HeaderSortFilter(
        textHeader: String,
        icon: ImageVector,
        selected: Boolean,
        onClick: () -> Unit,
        modifier: Modifier = Modifier
    ) {
        // The whole header column is the click target, including the triangle shown under the
        // selected tab.
        Column(
            modifier = modifier.fillMaxWidth()
                .clickable { onClick() }
        ) {
            Row(
                horizontalArrangement = Arrangement.Center,
                modifier = Modifier.fillMaxWidth().height(50.dp)
                    .shadow(3.dp)
                    .background(if (selected) ThemeColors.getColor06() else Color.White)
                    .align(Alignment.CenterHorizontally)
            ) {
                Icon(
                    imageVector = icon,
                    contentDescription = textHeader,
                    modifier = Modifier.align(Alignment.CenterVertically),
                    tint = if (selected) Color.White else ThemeColors.getColor06()
                )
                // The fontWeight argument takes precedence over the Normal weight in the style, so
                // the selected header text is Medium.
                Text(
                    text = textHeader,
                    modifier = Modifier.align(Alignment.CenterVertically).padding(4.dp),
                    textAlign = TextAlign.Center,
                    fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal,
                    style = TextStyle(
                        color = if (selected) Color.White else ThemeColors.getColor06(),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Normal
                    )
                )
            }
            if (selected) {
                // The triangle marks the selected tab visually. Its description gives screen
                // readers the localized selected state.
                Image(
                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_triangle_black),
                    contentDescription = AppContext.getString(R.string.accessibility_selected),
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                )
            }
        }
    }

    @Composable
    fun SortItemRow(
        item: TASortBy, clickedSortType: TASortBy?, onclick: () -> Unit
    ) {
        // customClickable wraps the whole row, text and divider included, so any tap on it reports
        // that sort option.
        Column(
            modifier = Modifier.fillMaxSize()
                .customClickable(enabled = true) {
                    onclick()
                }
        ) {
            var textColor = ThemeColors.getColor06()
            var textWeight = FontWeight.Normal
            // Uses equality, so a TASortBy equal to the clicked value is highlighted in wpc04
            // semibold even when it is a different instance.
            if (clickedSortType == item) {
                textColor = colorResource(id = R.color.wpc04)
                textWeight = FontWeight.SemiBold
            }
            Text(
                text = item.label,
                modifier = Modifier.padding(20.dp),
                textAlign = TextAlign.Start,
                style = TextStyle(color = textColor, fontSize = 18.sp, fontWeight = textWeight)
            )
            Divider(
                modifier = Modifier.height(0.5.dp),
                color = ThemeColors.getColor15()
            )
        }
    }

    @Composable
    fun FilterItemRow(
        item: TAFilterRowMutable,
        index: Int,
        clickedFilter: TAFilterRow?,
        onclick: () -> Unit,
    ) {
        // Collected here so that only this row recomposes when its selection flips.
        var checked = item.isSelected.collectAsState()
        Column(
            modifier = Modifier.fillMaxSize()
                .customClickable(enabled = item.enable) { onclick() }
                .semantics {
                    contentDescription = item.name ?: ""
                    stateDescription = if (checked.value) getString(R.string.accessibility_selected) else ""
                }
        ) {
            Row(
                modifier = Modifier.clickable(enabled = item.enable) { onclick() }
            ) {
                CustomCheckbox(
                    isChecked = checked.value,
                    onCheckedChange = { onclick() },
                    enabled = item.enable,
                    itemName = item.name ?: "",
                    index = index
                )
                var textColor = ThemeColors.getColor06()
                var textWeight = FontWeight.Normal
                // A disabled row blocks every click handler through item.enable and is drawn in
                // color12 medium so it reads as unavailable.
                if (!item.enable) {
                    textColor = ThemeColors.getColor12()
                    textWeight = FontWeight.Medium
                }
                Text(
                    text = item.name ?: "",
                    modifier = Modifier.padding(top = 20.dp, bottom = 20.dp).clearAndSetSemantics { },
                    textAlign = TextAlign.Start,
                    style = TextStyle(color = textColor, fontSize = 18.sp, fontWeight = textWeight)
                )
            }
            Divider(
                modifier = Modifier.height(0.5.dp),
                color = ThemeColors.getColor15()
            )
        }
    }

    @Composable
    fun CustomCheckbox(
        isChecked: Boolean,
        onCheckedChange: (Boolean) -> Unit,
        enabled: Boolean,
        itemName: String,
        index: Int
    ) {
        // Clearing the box's semantics removes the checkbox and icon from the accessibility tree,
        // leaving the row's column as the only announced element.
        Box(
            modifier = Modifier.padding(20.dp).clearAndSetSemantics { },
            contentAlignment = Alignment.Center
        ) {
            // The Material checkbox is drawn fully transparent in every state. It still handles
            // taps over the icon's area and carries the row index as a test tag. The Boolean it
            // passes is ignored by FilterItemRow, which toggles on its own.
            Checkbox(
                checked = isChecked,
                onCheckedChange = onCheckedChange,
                colors = CheckboxDefaults.colors(
                    checkedColor = Color.Transparent,
                    uncheckedColor = Color.Transparent,
                    checkmarkColor = Color.Transparent,
                    disabledColor = Color.Transparent
                ),
                modifier = Modifier.matchParentSize().semantics {
                    contentDescription = itemName
                    testTag = index.toString()
                },
                enabled = enabled
            )
            // The visible check state comes from these two drawables, chosen by isChecked, not
            // from the transparent checkbox underneath.
            val checkIcon = if (isChecked) {
                ImageVector.vectorResource(id = R.drawable.ic_selected_check)
            } else {
                ImageVector.vectorResource(id = R.drawable.ic_unselected_check)
            }
            Image(
                imageVector = checkIcon,
                contentDescription = "",
                modifier = Modifier.clearAndSetSemantics { },
            )
        }
    }
}
