package com.welderel.car.logic.filter

import android.content.Context
import com.galletix.cwttogo.R
import com.welderel.car.model.FilterSortItemData
import com.welderel.car.model.FilterSortValueData
import com.welderel.car.model.search_response.CarOffer

/**
 * Filter and sort of the car search results. Each FILTER keeps the set of checked values; an offer
 * passes when, for every filter with checked values, its own value is one of them. The filter
 * page lists the values found in the offers given to setOffers.
 */
class CarSearchResultFilter {

    enum class FILTER(val title: String) {
        Type("Type"), Transmission("Transmission"), Category("Category"), Capacity("Capacity"),
        Policy("Policy"), EcoFriendly("EcoFriendly"), Mileage("Mileage"), Vendor("Vendor")
    }

    enum class SORT(val value: String) {
        DEFAULT("Recommended"), PRICE_ASCENDING("Price: low to high"),
        PRICE_DESCENDING("Price: high to low"), DISTANCE("Distance")
    }

    private val values = HashMap<FILTER, HashSet<String>>()
    private var sort = SORT.DEFAULT
    private var offers: List<CarOffer> = emptyList()

    fun setOffers(offers: List<CarOffer>?) {
        this.offers = offers ?: emptyList()
    }

    fun createCopy(): CarSearchResultFilter {
        val copy = CarSearchResultFilter()
        values.forEach { (k, v) -> copy.values[k] = HashSet(v) }
        copy.sort = sort
        copy.offers = offers
        return copy
    }

    fun getValues(): MutableMap<FILTER, HashSet<String>> = values

    @Suppress("UNCHECKED_CAST")
    fun setValues(newValues: Map<*, *>) {
        if (newValues === values) return
        values.clear()
        newValues.forEach { (k, v) -> values[k as FILTER] = HashSet(v as Set<String>) }
    }

    fun setFilterValue(filter: FILTER, value: String, checked: Boolean) {
        val set = values.getOrPut(filter) { HashSet() }
        if (checked) set.add(value) else set.remove(value)
        if (set.isEmpty()) values.remove(filter)
    }

    fun setSort(sort: SORT) {
        this.sort = sort
    }

    fun reset() {
        values.clear()
        sort = SORT.DEFAULT
    }

    fun isActive(): Boolean = values.isNotEmpty() || sort != SORT.DEFAULT

    /** The number of checked values, or null when none is checked. */
    fun getBadgeText(): String? {
        val count = values.values.sumOf { it.size }
        return if (count > 0) count.toString() else null
    }

    /** The offer's value for a filter; null when the offer has none. */
    private fun valueOf(offer: CarOffer, filter: FILTER): String? {
        val vehicle = offer.rentalRate?.vehicle
        return when (filter) {
            FILTER.Type -> vehicle?.doorType
            FILTER.Transmission -> vehicle?.transmission
            FILTER.Category -> vehicle?.category
            FILTER.Capacity -> vehicle?.seats?.toString()
            FILTER.Policy -> offer.preferences?.category
            FILTER.EcoFriendly -> vehicle?.acrissCode?.getOrNull(3)?.let { if (it in "HICE") "Eco friendly" else null }
            FILTER.Mileage -> offer.rentalRate?.let { if (it.isMileageUnlimited) "Unlimited" else "Limited" }
            FILTER.Vendor -> offer.vendorCode
        }
    }

    private fun passes(offer: CarOffer): Boolean =
        values.all { (filter, checked) -> checked.isEmpty() || valueOf(offer, filter) in checked }

    /** The offers that pass every filter, in the chosen order; DEFAULT keeps the given order. */
    fun filterOffers(offers: List<CarOffer>?): ArrayList<CarOffer> {
        val result = ArrayList((offers ?: emptyList()).filter { passes(it) })
        when (sort) {
            SORT.PRICE_ASCENDING -> result.sortWith(TotalPriceComparator())
            SORT.PRICE_DESCENDING -> result.sortWith(TotalPriceComparator().reversed())
            SORT.DISTANCE -> result.sortWith(PickUpDistanceComparator())
            SORT.DEFAULT -> {}
        }
        return result
    }

    /**
     * "filter": one group a FILTER, with each value found in the offers and how many offers have
     * it; "sort": the sort orders with the chosen one marked. Filter comes first, as the pager
     * shows it on page 0.
     */
    fun createFilterSortData(context: Context): HashMap<String, Any?> {
        val filterList = ArrayList<FilterSortItemData>()
        FILTER.values().forEach { filter ->
            val counts = LinkedHashMap<String, Int>()
            offers.forEach { offer -> valueOf(offer, filter)?.let { counts[it] = (counts[it] ?: 0) + 1 } }
            if (counts.isNotEmpty()) {
                val checked = values[filter] ?: emptySet<String>()
                filterList.add(FilterSortItemData(filter.title, filter.title,
                    counts.map { (v, n) -> FilterSortValueData(v, v, v in checked, n) }, -1))
            }
        }
        val sortValues = SORT.values().map { FilterSortValueData(it.name, it.value, it == sort, -1) }
        val sortList = arrayListOf(FilterSortItemData("sort", context.getString(R.string.sort), sortValues, sort.ordinal))
        val data = LinkedHashMap<String, Any?>()
        data["filter"] = filterList
        data["sort"] = sortList
        return data
    }

    fun getFilterSortData(context: Context): HashMap<String, Any?> = createFilterSortData(context)
}
