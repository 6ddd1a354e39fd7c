/*
 * Renders a Compose traveler search screen inside a fragment layout. Typed text is debounced for
 * 500 ms and then passed to TAViewModel.getTravelersByQuery. The view model's queryResults
 * LiveData is observed and drawn as a spinner, a no-travelers panel or a clickable list of
 * Arrangee rows. The view model is scoped to the hosting activity, so the stored result and the
 * chosen arrangee outlive this screen. Tapping a row logs its index, stores the arrangee, goes
 * back and then calls onArrangeeSelected. Results are cleared on every onResume and every
 * navigateBack, so a reopened screen starts from an empty result.
 */
package com.welderel.telnetia.optimization.ui_update.screens.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.transition.ChangeBounds

import com.galletix.cwttogo.R
import com.utils.common.utils.AccessibilityUtils
import com.utils.common.utils.commons.LocaleUtils
import com.utils.common.utils.download.happydownload.base.ReactiveResponseWrapper
import com.utils.common.utils.variants.MainVariantProvider
import com.welderel.telnetia.model.Arrangee
import com.welderel.telnetia.model.TAResponse
import com.welderel.telnetia.optimization.ui_update.viewmodels.TAViewModel
import com.welderel.ui.fragments.RootFragment
import com.welderel.ui.themes_compose.ThemeColors
import com.welderel.ui.views_compose.ErrorView
import com.welderel.ui.views_compose.SearchViewTopBar

import org.json.JSONException
import org.json.JSONObject

/**
 * Fragment whose view is the shared compose layout; everything visible is drawn by MainScreen into
 * its ComposeView.
 */
class TASearchResultsFragment : RootFragment() {

    /**
     * Latest text typed into the search bar, written on every change and read later by
     * searchRunnable when the debounce delay runs out.
     */
    private var searchText: String? = null
    /**
     * Scoped to the activity, so this screen and the screen that opened it share one instance and
     * one queryResults.
     */
    private val viewModel: TAViewModel by activityViewModels()
    /**
     * Set once in onCreate from LocaleUtils.isChineseLocale; when true, the minimum query length
     * in searchRunnable drops from 2 characters to 1.
     */
    private var isTablet: Boolean = false

    override fun usesLayoutListener(): Boolean {
        return true
    }

    /**
     * Zero means no options menu resource, and onCreateOptionsMenu also clears any items already
     * in the menu.
     */
    override fun getOptionsMenuId(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_for_compose
    }

    override fun initViews(currentView: View?) {

    }

    override fun setupViews() {
        val changeBounds = ChangeBounds()
        changeBounds.setDuration(400)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.run {
            isTablet = LocaleUtils.isChineseLocale(this)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
    }

    /**
     * The base class inflates fragment_for_compose, and its compose_view is then given MainScreen;
     * if either is missing, the root is returned with no content set.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        rootView?.apply {
            findViewById<ComposeView>(R.id.compose_view)?.apply {
                setContent {
                    MainScreen()
                }
            }
        }
        return rootView
    }

    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun MainScreen() {
        // textState drives the search bar and chooses between the hint, a blank area and results;
        // spinnerState is written by TravelersCardList and read here to show the progress
        // indicator.
        val textState = remember { mutableStateOf(TextFieldValue("")) }
        val spinnerState = remember { mutableStateOf(false) }
        val showKeyboard = remember { mutableStateOf(true) }
        val requester = remember { FocusRequester() }
        // Runs once for this requester, putting focus in the search field when the screen first
        // composes.
        LaunchedEffect(requester) {
            requester.requestFocus()
            showKeyboard.value = true
        }
        MaterialTheme {
            Column(verticalArrangement = Arrangement.Top, modifier = Modifier
                .fillMaxSize()) {
                // The wrapper is hidden from accessibility services; the search bar and the hint
                // below carry their own descriptions.
                Box(modifier = Modifier
                    .fillMaxWidth()
                    .semantics {
                        invisibleToUser()
                        contentDescription = getString(R.string.traveler_search_text)
                    }) {
                    // Each change stores the text and restarts a 500 ms timer, so typing "ann"
                    // quickly sends one query for "ann" instead of three.
                    SearchViewTopBar(
                        requester = requester,
                        state = textState, iconLeading = ImageVector.vectorResource(id = R.drawable.action_bar_icon_back_primary_color), onValueChange = {
                            searchText = it.text
                            // Debounce: search only once typing pauses
                            getHandler2().removeCallbacks(searchRunnable)
                            getHandler2().postDelayed(searchRunnable, 500)
                        },
                        onclickLeading = {
                            navigateBack()
                        }
                    )
                    // Overlays the right end of the search bar while the current request is in
                    // STARTED state.
                    if (spinnerState.value) {
                        CircularProgressIndicator(
                            color = ThemeColors.orangeTintColor,
                            modifier = Modifier
                                .requiredSize(80.dp)
                                .zIndex(1f)
                                .padding(top = 15.dp, end = 50.dp)
                                .align(Alignment.CenterEnd)
                        )
                    }
                    // Placeholder shown only while the field is empty; clearAndSetSemantics
                    // replaces its inherited semantics, so a screen reader hears "edit box"
                    // followed by the search text string.
                    if (textState.value.text.isEmpty()) {
                        SearchHint(modifier = Modifier
                                .align(alignment = Alignment.CenterStart)
                                .zIndex(1f)
                                .padding(horizontal = 60.dp)
                                .padding(bottom = 4.dp)
                                .clearAndSetSemantics {
                                    contentDescription = "edit box ${context?.getString(R.string.traveler_search_text)
                                        ?: "Search by name or email"}"
                                },
                            LocalContext.current.getString(R.string.autocomplete_search))
                    }

                }
                // Draws the results area below the bar and reports loading back through the shared
                // spinner state.
                TravelersCardList(textState, spinnerState)
            }
        }
    }

    @Composable
    fun TravelersCardList(
        state: MutableState<TextFieldValue>,
        spinnersState: MutableState<Boolean>
    ) {
        // Seeded with the current LiveData value so a result already present draws on first
        // composition; after that it is kept in step by the observer below.
        val searchedCards = remember {
            mutableStateOf(viewModel.queryResults.value)
        }

        // Keyed on viewModel, so the observer is added once rather than on every recomposition;
        // tying it to viewLifecycleOwner removes it when the fragment's view is destroyed.
        LaunchedEffect(viewModel) {
            viewModel.queryResults.observe(viewLifecycleOwner, Observer { result -> searchedCards.value = result })
        }

        // Empty text shows a blank white area whatever result is stored, and hides the spinner.
        if (state.value.text.isEmpty())
        {
            spinnersState.value = false
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = Color.White)
            )

        }
        else {
            val value = searchedCards.value
            // A null LiveData value draws nothing in the results area.
            if (value != null) {
                when (value.status) {
                    ReactiveResponseWrapper.STATUS.STARTED -> {
                        spinnersState.value = true
                    }
                    ReactiveResponseWrapper.STATUS.FINISHED_SUCCESS -> {
                        spinnersState.value = false
                        // A null response, a null arrangee list and an empty list all count as
                        // zero and show the no-travelers panel.
                        if (((value.value as TAResponse?)?.getArrangees()?.size ?: 0) == 0) {
                            ErrorViewSearch()
                        } else {
                            LazyColumn(
                                verticalArrangement = Arrangement.spacedBy(0.5.dp),
                                modifier = Modifier.fillMaxWidth()
                            ) {
                                // Reached only when the count above is nonzero, so the list is
                                // present here.
                                val result = (value.value as TAResponse?)?.getArrangees() as List<Arrangee>
                                itemsIndexed(
                                    result
                                ) { index, item ->
                                    TravelerSearchedItem(item, {
                                        // The reporting payload holds the tapped row's zero-based
                                        // index; a JSON failure is printed, and tracking still
                                        // runs with whatever the map holds.
                                        val map = JSONObject()
                                        try {
                                            map.put("Auto-complete panel - Click on traveler (result) row", index)
                                        } catch (e: JSONException) {
                                            e.printStackTrace()
                                        }
                                        MainVariantProvider.getMainVariant().getThirdPartyReportingManager(context).track("Arrangees Search Screen Displayed",map)

                                        // The arrangee is stored before navigateBack leaves the
                                        // screen and posts an empty result, so it is already in
                                        // place when onArrangeeSelected runs.
                                        viewModel.setCardItemOnArrangeeUpdate(item)
                                        navigateBack()
                                        viewModel.onArrangeeSelected()
                                    })
                                    Divider(
                                        color = ThemeColors.divider
                                    )
                                }
                            }
                        }
                    }
                    // A failed request shows the same no-travelers panel as an empty result.
                    ReactiveResponseWrapper.STATUS.FINISHED_ERROR -> {
                        spinnersState.value = false
                        ErrorViewSearch()
                    }
                    else -> {
                        // Any other status draws a blank white area and hides the spinner.
                        spinnersState.value = false
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(color = Color.White)
                        )
                    }
                }
            }
        }
    }

    @Composable
    fun TravelerSearchedItem(arrangee: Arrangee, onItemClick: (Arrangee) -> Unit) {
        // The whole row is the click target, and the callback receives this row's arrangee.
        Row(
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier
                .clickable(onClick = { onItemClick(arrangee) })
                .background(color = Color.White)
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 16.dp)
        )
        {
            // weight(1f) gives the text column the width left after the arrow icon, so long names
            // do not push the icon off the row.
            Column(modifier = Modifier
                .background(color = Color.White)
                .fillMaxWidth()
                .align(Alignment.CenterVertically)
                .weight(1.0f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start) {
                // A missing name or email is drawn as an empty string rather than skipped.
                Text(modifier = Modifier,
                    text = arrangee.fullName ?: "",
                    fontSize = 16.sp,
                    color = ThemeColors.black,
                    fontWeight = FontWeight.Bold
                )
                Text(modifier = Modifier,
                    text = arrangee.email ?: "",
                    fontSize = 14.sp,
                    color = ThemeColors.gray,
                    fontWeight = FontWeight.Normal
                )
            }
            Icon(
                painter = painterResource(id = R.drawable.ic_arrow_right_orange),
                contentDescription = "",
                modifier = Modifier.align(Alignment.CenterVertically),
                tint = ThemeColors.orangeTintColor
            )
        }
    }

    @Composable
    fun ErrorViewSearch() {
        // Fills the space under the search bar with the shared ErrorView; used both for zero
        // results and for FINISHED_ERROR.
        Box(modifier = Modifier
                .background(color = Color.White)
                .fillMaxSize()
                .padding(top = 40.dp)) {
            ErrorView(
                Alignment.TopCenter,
                verticalArrangement = Arrangement.Top,
                showActionButton = false,
                iconResId = R.drawable.ic_no_travelers_found,
                titleText = stringResource(R.string.traveler_arranger_no_travelers_were_found),
                subtitleText = stringResource(R.string.traveler_arranger_travelers_must_add_you)
            )
        }
    }

    @Composable
    private fun SearchHint(modifier: Modifier = Modifier, text: String) {
        // The caller's modifier is applied after fillMaxWidth, so the alignment and padding passed
        // in act on a full-width row.
        Row(verticalAlignment = Alignment.Top, modifier = Modifier.fillMaxWidth().then(modifier)) {
            Text(modifier = Modifier.align(Alignment.CenterVertically),
                text = text,
                fontSize = 18.sp,
                color = ThemeColors.black,
                fontWeight = FontWeight.Normal
            )
        }
    }

    /**
     * Both the back arrow and a row tap exit through here, which asks the activity to go back and
     * then clears the shared results.
     */
    override fun navigateBack() {
        requireActivity().onBackPressed()
        resetSearchResults()
    }

    private fun resetSearchResults() {
        // postValue delivers on the main thread later, so observers that are still active may see
        // the old value once more before the empty wrapper arrives.
        viewModel.queryResults.postValue(ReactiveResponseWrapper<Any>())
    }

    /**
     * Runs on getHandler2 after the debounce delay and reads searchText as it is at that moment,
     * not as it was when posted.
     */
    private val searchRunnable = Runnable {
        // With isTablet false, "a" sends nothing and "an" sends a query; with it true, one
        // character is enough. Shorter text leaves the previous result in place.
        if (null != searchText && searchText!!.length >= if (isTablet) 1 else 2) {
            viewModel.getTravelersByQuery(searchText!!)
        }
    }

    override fun onResume() {
        super.onResume()

        // Clears results on each return to this screen, so the initial state in TravelersCardList
        // does not pick up an earlier query's result.
        resetSearchResults()

        // Announces the screen title to accessibility services; skipped when the fragment has no
        // context.
        context?.let {
            AccessibilityUtils.announce(
                it,
                getString(R.string.autocomplete_search) + " " + getString(R.string.accessibility_screen)
            )
        }
    }

    companion object {
        /**
         * The arguments bundle is empty and nothing in this class reads it.
         */
        fun newInstance(): TASearchResultsFragment {
            val args = Bundle()
            val fragment = TASearchResultsFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
