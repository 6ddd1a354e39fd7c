/*
 * Models one age band as a title resource covering ages min until max, and maps picker offsets to
 * ages and to search data.
 */
package com.welderel.rail.ui.views.rail_age_picker

import com.google.gson.Gson
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.welderel.newsearch.model.AgeData

data class AgeItem(
    val title: Int,
    val min: Int,
    val max: Int,
    val exactAge: Int? = null
) {

    /**
     * This is the offset into the year labels: exactAge 40 in a band starting at 30 gives 10.
     * Without exactAge, youth starts at 25.
     */
    val offset: Int
        get() = exactAge?.minus(min)
            ?: if (title == R.string.rail_age_youth_not_atoc) 25 else 0

    fun ageAt(offset: Int) = min + offset

    fun getYearLabels(): Array<String> {
        val ret = mutableListOf<String>()
        val res = AppContext.getContext().resources
        for (i in min until max) {
            ret.add(res.getQuantityString(R.plurals.years, i, i))
        }
        return ret.toTypedArray()
    }

    fun toSearchItem() = AgeData(R.string.rail_add_age_range, title, exactAge)

    fun toJson() = Gson().toJson(this)
}
