/*
 * Builds the two pages of a filter/sort pager from the map that filter.createFilterSortData
 * returns. Position 0 shows every "filter" group inside a ScrollView, and any other position shows
 * the choices of the first "sort" item. Each page is built on first request, cached in a field and
 * returned again on later instantiateItem calls, so selection marks are drawn only at build time.
 * Taps on a value row go to clickListener.onFilterBound with the group key, title and value. Taps
 * on a filter group view go to onFilterClick.
 */
package com.welderel.car.logic.filter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.galletix.cwttogo.R
import com.welderel.car.model.FilterSortItemData
import com.welderel.car.model.FilterSortValueData

class CarFilterPagerAdapter(
    private val filter: CarSearchResultFilter,
    private val clickListener: FilterViewListener,
    context: Context
) : PagerAdapter() {

    /**
     * Built once per adapter. Its key count is the page count and its key order gives the page
     * titles.
     */
    private val data: HashMap<String, Any?> = filter.createFilterSortData(context)

    /**
     * Caches the built page. destroyItem only detaches the view, so a later instantiateItem
     * re-adds this same instance with its state intact.
     */
    private var sortView: View? = null
    private var filterView: View? = null

    private fun createSortView(context: Context): View {
        if (sortView == null) {
            val v = LinearLayout(context)
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            v.orientation = LinearLayout.VERTICAL
            v.layoutParams = params
            // Only the first sort item is shown. An empty list throws here.
            val sortList = data["sort"] as ArrayList<FilterSortItemData>
            val filterData = sortList[0]
            filterData.values.forEach { sortValue: FilterSortValueData ->
                val itemV = LayoutInflater.from(context).inflate(R.layout.car_sort_item, null, false) as ViewGroup
                itemV.tag = sortValue
                itemV.findViewById<TextView>(R.id.text)!!.text = sortValue.value
                // Every check mark starts hidden so that only the selected row shows one below.
                itemV.findViewById<ImageView>(R.id.v_image)!!.visibility = View.GONE
                itemV.setOnClickListener {
                    clickListener.onFilterBound(
                        it,
                        filterData.key,
                        filterData.title,
                        sortValue.value
                    )
                }
                v.addView(itemV)
            }
            // A selectedIndex of 2 marks the third row and -1 marks none. An index past the last
            // row makes getChildAt return null, and the safe calls then skip it.
            if (filterData.selectedIndex > -1) {
                v.getChildAt(filterData.selectedIndex)?.findViewById<ImageView>(R.id.v_image)?.visibility = View.VISIBLE
            }
            v.tag = filterData.key
            sortView = v
        }
        return sortView!!
    }

    private fun createFilterView(context: Context): View {
        if (filterView == null) {
            val v = LinearLayout(context)
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            v.orientation = LinearLayout.VERTICAL
            v.layoutParams = params
            val filterList = data["filter"] as ArrayList<FilterSortItemData>
            filterList.forEach {
                v.addView(createFilterGroupView(it, context))
            }
            // Wraps the column so that many filter groups can scroll.
            filterView = ScrollView(context).apply {
                layoutParams = params
                addView(v)
            }
        }
        return filterView!!
    }

    private fun createFilterGroupView(filterData: FilterSortItemData, context: Context): View {
        val v = LayoutInflater.from(context).inflate(R.layout.car_filter_layout, null, false) as ViewGroup
        v.findViewById<TextView>(R.id.title)!!.text = filterData.title
        filterData.values.forEach { filterItem ->
            val itemV = LayoutInflater.from(context).inflate(R.layout.car_filter_item, null, false) as ViewGroup
            itemV.tag = filterItem.key
            itemV.setOnClickListener { clickListener.onFilterBound(it, filterData.key, filterData.title, filterItem.value) }
            // A value "Automatic" with itemsCount 12 shows "Automatic (12)". With itemsCount -1 it
            // shows "Automatic".
            itemV.findViewById<TextView>(R.id.text)!!.text = filterItem.value + (if (filterItem.itemsCount > -1) " (${filterItem.itemsCount})" else "")
            itemV.findViewById<CheckBox>(R.id.checkbox)!!.apply{
                // The checkbox is display only, so a tap reaches the row's listener and not the
                // checkbox. Its state comes from isSelected when the row is built.
                isClickable = false
                isFocusable = false
                isChecked = filterItem.isSelected
            }
            v.findViewById<LinearLayout>(R.id.filter_values_container)!!.addView(itemV)
            // Runs inside the loop, so a group with no values gets no group click listener.
            v.setOnClickListener { clickListener.onFilterClick(it) }
        }
        // Values start collapsed. The footer is added after all value rows.
        v.findViewById<LinearLayout>(R.id.filter_values_container)!!.visibility = View.GONE
        v.findViewById<LinearLayout>(R.id.filter_values_container)!!.addView(LayoutInflater.from(context).inflate(R.layout.car_filter_footer, null, false) as ViewGroup)
        v.tag = filterData.title
        return v
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int = data.keys.size

    override fun getPageTitle(position: Int): CharSequence? = data.keys.toList()[position]

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Position 0 is the filter page. Every other position returns the single cached sort page.
        return if (position == 0) {
            createFilterView(container.context)
        } else {
            createSortView(container.context)
        }.also {
            // Index 0 places the page first among the container's children.
            container.addView(it, 0)
        }
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`
}
