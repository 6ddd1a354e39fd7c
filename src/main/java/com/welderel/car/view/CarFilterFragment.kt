/*
 * Lets the user edit car search filters and sort order on two tabs and applies them to the shared
 * CarBookingViewModel only when the apply button is pressed. setupViews takes the filter from the
 * view model, builds the tabs with a CarFilterPagerAdapter over it, and registers this fragment as
 * that adapter's listener. The adapter's rows call back into onFilterBound and onFilterClick. Each
 * filter change and each reset refreshes the apply button's match count and the filter tab's
 * badge. setupViews relies on the views that initViews looks up, so initViews must run first.
 */
package com.welderel.car.view

import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import com.galletix.cwttogo.R
import com.utils.common.utils.StringUtils
import com.welderel.animations.ViewAnimations
import com.welderel.car.logic.CarBookingViewModel
import com.welderel.car.logic.filter.CarFilterPagerAdapter
import com.welderel.car.logic.filter.CarSearchResultFilter
import com.welderel.car.logic.filter.FilterViewListener
import com.welderel.car.model.FilterSortItemData
import com.welderel.car.model.FilterSortValueData
import com.welderel.ui.customviews.CustomTabHost
import com.welderel.ui.fragments.RootFragment
import java.util.Locale

class CarFilterFragment : RootFragment(),FilterViewListener {
    private lateinit var vm : CarBookingViewModel
    private lateinit var resetFilter : TextView
    private lateinit var customTabHost : CustomTabHost
    private lateinit var filterBtn : Button
    /**
     * The filter that every tab edits, that reset clears, and that onApplyClicked hands to
     * vm.applyFilter.
     */
    private lateinit var localFilter: CarSearchResultFilter

    override fun getOptionsMenuId(): Int {
        applyArguments()
        return 0
    }

    override fun getLayoutId(): Int {
        return R.layout.car_filter_fragment
    }

    override fun initViews(view: View?) {
        // The non-null assertions make a layout that lacks any of these views fail here with an
        // exception, not on first use.
        customTabHost = view!!.findViewById<CustomTabHost>(R.id.tabHost)!!
        filterBtn = view.findViewById<Button>(R.id.out_in_details_select_btn)!!
        resetFilter = view.findViewById<TextView>(R.id.reset_filter)!!

        resetFilter.text = StringUtils.capitalizeWords(getString(R.string.flight_booking_filter_reset).toString())
    }

    override fun setupViews() {
        vm = ViewModelProvider(requireActivity()).get(CarBookingViewModel::class.java)

        resetFilter.setOnClickListener {
            onResetClicked(it)
        }

        filterBtn.setOnClickListener {
            onApplyClicked(it)
        }
        // Row edits go to this object, and the view model receives it only through vm.applyFilter.
        localFilter = vm.getSearchFilter().createCopy()
        //
        // Filter and sort tabs
        //
        val pagerAdapter = CarFilterPagerAdapter(localFilter,this,requireContext())
        // Tab 0 is the filter tab and carries the badge; tab 1 is the sort tab and has none. The
        // setBadgeText(0, ...) calls depend on this order.
        val tabItems = arrayOf(
            CustomTabHost.TabItem(getString(R.string.flight_booking_filter_filter),
                if(vm.isFilterActive()) ContextCompat.getDrawable(requireContext(), R.drawable.ic_toolbar_icon_flight_filter) else ContextCompat.getDrawable(
                    requireContext(), R.drawable.ic_toolbar_icon_flight_filter
                ),
                ContextCompat.getDrawable(requireContext(),
                    if (vm.isFilterActive()) R.drawable.ic_toolbar_icon_flight_filter_black else R.drawable.ic_toolbar_icon_flight_filter_black),
                getString(R.string.flight_booking_filter_filter),
                localFilter.getBadgeText()),
            CustomTabHost.TabItem(getString(R.string.flight_booking_filter_sort),
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_toolbar_icon_flight_sort),
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_toolbar_icon_flight_sort_black),
                getString(R.string.flight_booking_filter_sort),
                null)
        )
        // With no SELECTED_TAB argument, the filter tab at index 0 opens.
        val selectedTab = requireArguments().getInt("SELECTED_TAB",0)
        customTabHost.setUpPager(CustomTabHost.TabConfig(tabItems, selectedTab, pagerAdapter))
        filterBtn.text = buildFilterLabel()

    }

    /**
     * Reruns filterOffers over the full offer list on every call. For example, a "Show cars"
     * string with 12 offers passing gives "SHOW CARS (12)". Sort changes do not rebuild it, since
     * they do not change the count.
     */
    private fun buildFilterLabel() =
            StringBuilder()
                .append(getString(R.string.show_cars).uppercase(Locale.ROOT))
                .append(" (")
                .append(localFilter.filterOffers(vm.carSearchResponse.carSearchRS.carOffers).size)
                .append(')')
                .toString()

    /**
     * Reset only changes the model and the checkboxes. It finds each category group by its title
     * tag and each row by its value key tag. The safe calls skip groups or rows that are not
     * currently in the view tree.
     */
    private fun onResetClicked(item : View) {
        localFilter.reset()
        val categories = localFilter.getFilterSortData(requireContext())
        @Suppress("UNCHECKED_CAST")
        var filterSortItemDatas = categories["filter"]!! as ArrayList<FilterSortItemData>
        for (filterSortItemData in filterSortItemDatas) {
            val view = customTabHost.findViewWithTag<ViewGroup>(filterSortItemData.title)
            for (valueData in filterSortItemData.values)  {
                val v = view?.findViewWithTag<ViewGroup>(valueData.key)
                val checkBox = v?.findViewById<CheckBox>(R.id.checkbox)
                checkBox?.isChecked = false
            }
        }
        filterBtn.text = buildFilterLabel()
        customTabHost.setBadgeText(0,localFilter.getBadgeText())
    }

    private fun onApplyClicked(item: View) {
        vm.applyFilter(localFilter)
        navigateBack()
    }

    /**
     * For sort rows, it shows the tick image on the sibling whose value matches and hides it on
     * the others. For filter rows, it toggles the checkbox and the matching filter value.
     */
    override fun onFilterBound(view : View?, type: String, title: String, value: String) {
        if(type == "sort") {
            // Every sibling must carry a FilterSortValueData tag, or the cast in the loop throws.
            val parent = view?.parent as ViewGroup
            for (v in parent.children) {
                val fsViewData = v.tag as FilterSortValueData
                if(fsViewData.value == value)
                    v.findViewById<ImageView>(R.id.v_image)?.visibility = View.VISIBLE
                else
                    v.findViewById<ImageView>(R.id.v_image)?.visibility = View.GONE
            }
            // Values that match no sort order fall back to descending price
            localFilter.setSort(
                when (value) {
                    CarSearchResultFilter.SORT.DEFAULT.value -> {
                        CarSearchResultFilter.SORT.DEFAULT
                    }
                    CarSearchResultFilter.SORT.PRICE_ASCENDING.value -> {
                        CarSearchResultFilter.SORT.PRICE_ASCENDING
                    }
                    CarSearchResultFilter.SORT.PRICE_DESCENDING.value -> {
                        CarSearchResultFilter.SORT.PRICE_DESCENDING
                    }
                    CarSearchResultFilter.SORT.DISTANCE.value -> {
                        CarSearchResultFilter.SORT.DISTANCE
                    }
                    else -> CarSearchResultFilter.SORT.PRICE_DESCENDING
                })

        } else {
            // The checkbox is toggled here, not by the tap itself. If no checkbox is found, the
            // state becomes !true, which is false, so the value is turned off.
            val checkBox = view?.findViewById<CheckBox>(R.id.checkbox)
            val logicalCheckState = !(checkBox?.isChecked ?: true)
            checkBox?.isChecked = logicalCheckState
            // Type, Transmission, Category and Vendor take their key from the row's String tag;
            // the others use the passed value. An unmatched type leaves the filter unchanged, but
            // the label and badge are still refreshed.
            when(type) {
                "Type" -> localFilter.setFilterValue(CarSearchResultFilter.FILTER.Type, view?.tag as String, logicalCheckState)
                "Transmission" -> localFilter.setFilterValue(CarSearchResultFilter.FILTER.Transmission, view?.tag as String, logicalCheckState)
                "Category" -> localFilter.setFilterValue(CarSearchResultFilter.FILTER.Category, view?.tag as String, logicalCheckState)
                "Capacity" -> localFilter.setFilterValue(CarSearchResultFilter.FILTER.Capacity, value, logicalCheckState)
                "Policy" -> localFilter.setFilterValue(
                    CarSearchResultFilter.FILTER.Policy, value, logicalCheckState)
                "EcoFriendly" -> localFilter.setFilterValue(
                    CarSearchResultFilter.FILTER.EcoFriendly, value, logicalCheckState)
                "Mileage" -> localFilter.setFilterValue(CarSearchResultFilter.FILTER.Mileage, value, logicalCheckState)
                "Vendor" -> localFilter.setFilterValue(CarSearchResultFilter.FILTER.Vendor, view?.tag as String, logicalCheckState)
            }
            filterBtn.text = buildFilterLabel()
            customTabHost.setBadgeText(0,localFilter.getBadgeText())
        }
    }

    /**
     * The container's current visibility chooses the direction. A visible container collapses and
     * the arrow rotates from 90 to 0 degrees; otherwise it expands and the arrow rotates from 0 to
     * 90 degrees. Both run over 200 ms.
     */
    override fun onFilterClick(item : View?) {
        if((item?.findViewById<View>(R.id.filter_values_container) as ViewGroup).visibility == View.VISIBLE) {
            ViewAnimations.collapseWithDuration(item.findViewById<ViewGroup>(R.id.filter_values_container),200)
            ObjectAnimator.ofFloat(item.findViewById<View>(R.id.btn_expand), "rotation", 90f, 0f).setDuration(200).start()
        }
        else {
            ViewAnimations.expandWithDuration(item.findViewById<ViewGroup>(R.id.filter_values_container),200)
            ObjectAnimator.ofFloat(item.findViewById<View>(R.id.btn_expand), "rotation", 0f, 90f).setDuration(200).start()
        }
    }

    companion object {
        /**
         * Holds the simple class name, "CarFilterFragment", which is returned by getTag.
         */
        private val TAG: String = CarFilterFragment::class.java.simpleName
        fun getTag() : String {
            return TAG
        }
    }

}
