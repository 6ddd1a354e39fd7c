/*
 * Shows a Compose picker for how flight results are sorted. newInstance puts the SortBy options in
 * the arguments bundle, and onCreateView reads them back, gets the activity-scoped
 * FlightScheduleViewModel and hosts SortScreen in the layout's ComposeView. SortScreen keeps the
 * highlighted option in local Compose state, which is seeded from and kept in step with the view
 * model's sortTypeLiveData. Tapping a row only moves that highlight. The bottom button writes the
 * choice back to the shared view model and leaves the screen.
 */
package com.welderel.ui.fragments.flightschedules

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.toUpperCase
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import androidx.transition.ChangeBounds
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.utils.common.utils.ExtrasHelper
import com.welderel.flightmodify.SortBy
import com.welderel.ui.activities.multipane.FlightScheduleViewModel
import com.welderel.ui.fragments.RootFragment
import com.welderel.ui.themes_compose.ThemeColors
import com.welderel.ui.views_compose.extensions.customClickable
import java.util.ArrayList

/**
 * Both fields are null until onCreateView fills them, so the composables only run after that
 * point.
 */
class SortFlightResultsFragment : RootFragment() {
    companion object {
        /**
         * newInstance writes the option list under this bundle key and onCreateView reads it back,
         * so both sides must use the same key.
         */
        private const val LIST_SORT_VALUES = "list_sort_values"

        @JvmStatic
        fun newInstance(list: ArrayList<SortBy>): SortFlightResultsFragment {
            val args = Bundle()
            args.putString(
                "actionbar_title_key",
                AppContext.getString(R.string.sort_flights)
            )
            args.putString("actionbar_subtitle_key", "")
            args.putParcelableArrayList(LIST_SORT_VALUES, list)
            val fragment = SortFlightResultsFragment()
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * If the argument is absent or unreadable, this stays null and the ComposeView is given no
     * content at all.
     */
    private var sortItems: ArrayList<SortBy>? = null
    /**
     * It is scoped to the activity, so the selection posted here is seen by any other screen of
     * the same activity that uses this view model.
     */
    private var viewModel: FlightScheduleViewModel? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_for_compose
    }

    override fun initViews(view: View) {}
    override fun setupViews() {
        val transition = ChangeBounds()
        transition.apply {
            setDuration(400)
        }
    }

    override fun getOptionsMenuId(): Int {
        return 0
    }

    /**
     * Clearing the menu drops any items added earlier for this screen, so the sort page shows no
     * option items.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
    }

    @Composable
    fun SortScreen(
        sortItems: ArrayList<SortBy>,
        viewModel: FlightScheduleViewModel?
    ) {
        // The first highlight is the sort currently held by the view model. If that value is null,
        // no row is bold until the user taps one. remember keeps the value across recompositions
        // only.
        var sortTypeClicked by remember { mutableStateOf(viewModel?.sortTypeLiveData?.value) }

        // Keyed on viewModel, so the observer is added once for each view model instance. It is
        // bound to viewLifecycleOwner and goes away with the fragment's view. Any later LiveData
        // value, including the current one delivered when observing starts, replaces the local
        // highlight.
        LaunchedEffect(viewModel) {
            viewModel?.sortTypeLiveData?.observe(viewLifecycleOwner) { selectType ->
                sortTypeClicked = selectType
            }
        }

        MaterialTheme {

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top
            ) {
                headerSort()
                LazyColumn(
                    modifier = Modifier
                        .padding(top = 5.dp)
                        .fillMaxWidth()
                ) {

                    // The index is ignored. Every row reads the same sortTypeClicked, so tapping
                    // one row recomposes the list with only that row highlighted.
                    itemsIndexed(sortItems) { _, item ->
                        sortItemRow(
                            item,
                            sortTypeClicked,
                            onclick = {
                                sortTypeClicked = item
                            },
                        )
                    }
                }
            }

            // Drawn over the list, keeps the button at the bottom of the screen
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = 16.dp),
                verticalArrangement = Arrangement.Bottom
            ) {
                // The choice reaches the activity-scoped view model only here. postValue delivers
                // it later on the main thread, so navigateBack() runs before observers see it. If
                // nothing was ever selected, null is posted.
                SolidButtonMaxWidth(
                    Color.White,
                    getString(R.string.sort_flights),
                    null,
                    onclickFun = {
                        view
                        this@SortFlightResultsFragment.viewModel?.sortTypeLiveData?.postValue(sortTypeClicked)
                        navigateBack()
                    },
                    true
                )
            }
        }
    }

    /**
     * Draws a primary-coloured banner with the centred title, then a small triangle image aligned
     * to the right edge below it.
     */
    @Composable
    fun headerSort() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(ThemeColors.primaryColor)
            ) {
                Text(
                    getString(R.string.sort),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(12.dp),
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Normal
                    )
                )
            }
            Image(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_triangle_black),
                contentDescription = "flight",
                modifier = Modifier.align(Alignment.End),
            )
        }
    }

    @Composable
    fun sortItemRow(item: SortBy, clickedSortType: SortBy?, onclick: () -> Unit) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .customClickable(true) {
                    onclick()
                },
        ) {
            // These are the plain-row defaults. Only the selected row switches to the wpc04 colour
            // and bold weight.
            var textColor = ThemeColors.primaryColor
            var fontWeight = FontWeight.Normal
            if (clickedSortType == item) {
                textColor = colorResource(id = R.color.wpc04)
                fontWeight = FontWeight.Bold
            }
            Text(
                item.label,
                modifier = Modifier.padding(20.dp),
                textAlign = TextAlign.Start,
                style = TextStyle(
                    color = textColor,
                    fontSize = 18.sp,
                    fontWeight = fontWeight
                )
            )
            Divider(
                modifier = Modifier.height(0.5.dp),
                color = ThemeColors.color10
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The base class supplies the inflated view. If it is null, the calls on it below are
        // skipped and null is returned.
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // The custom action-bar view is hidden and the up arrow is shown, which gives the user a
        // way back without choosing a sort.
        actionBar.setDisplayShowCustomEnabled(false)
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.setHomeButtonEnabled(true)

        // The result is cast to a nullable list, so a missing argument leaves sortItems null
        // instead of throwing here.
        sortItems = ExtrasHelper.getParcelableArrayList(
            arguments,
            LIST_SORT_VALUES,
            SortBy::class.java
        ) as ArrayList<SortBy>?

        viewModel = ViewModelProvider(requireActivity())[FlightScheduleViewModel::class.java]

        // The content is only set when the layout has a ComposeView with id compose_view. The let
        // then skips SortScreen when sortItems is null.
        view?.findViewById<ComposeView>(R.id.compose_view)?.setContent {
            sortItems?.let {
                SortScreen(
                    it,
                    viewModel
                )
            }
        }

        return view
    }

    /**
     * This is a full-width button whose label is upper-cased with the current locale. For example,
     * "Sort flights" becomes "SORT FLIGHTS". The colour ThemeColors.color22 is applied both as a
     * background modifier and as the button's background colour.
     */
    @Composable
    fun SolidButtonMaxWidth(
        colorText: Color,
        text: String,
        imageVector: ImageVector?,
        onclickFun: () -> Unit,
        enable: Boolean
    ) {
        Button(
            onClick = { onclickFun() },
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp)
                .background(color = ThemeColors.color22),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = ThemeColors.color22
            ),
            enabled = enable,
            content = {
                // Spacer with 1 weight for left margin
                Spacer(modifier = Modifier.width(3.dp).weight(1f))

                // Button content (Icon and Text)
                if (imageVector != null) {
                    // The icon is drawn before the text only when imageVector is non-null. The
                    // caller in this class passes null, so its button shows text alone, centred by
                    // the two equal-weight spacers.
                    Image(
                        imageVector,
                        contentDescription = text
                    )
                }
                Text(
                    text = text.toUpperCase(LocaleList.current),
                    modifier = Modifier.padding(5.dp),
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        color = colorText,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                )

                // Spacer with 1 weight for right margin
                Spacer(modifier = Modifier.width(3.dp).weight(1f))
            }
        )
    }
}
