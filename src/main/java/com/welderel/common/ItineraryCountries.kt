/*
 * Collects the CountryData that each itinerary item and then the itinerary itself append into one
 * shared set, keeps entries whose code or name is non-empty once spaces are removed, and sorts
 * them by trip date. A null itinerary gives an empty array. getFirstCountryCode returns the first
 * item's country code after the time-source date, lowercased.
 */
package com.welderel.common

import android.content.Context
import com.galletix.schemas.itinerary.CountryData
import com.galletix.schemas.itinerary.Itinerary
import com.utils.common.app.SettingsManager
import java.util.Locale

object ItineraryCountries {
    @JvmStatic
    fun getCountries(itinerary: Itinerary?): Array<CountryData> {
        val countries: MutableSet<CountryData> = HashSet()
        if (itinerary == null) return countries.toTypedArray()
        for (itineraryItem in itinerary.items) {
            itineraryItem.appendCountryCode(countries)
        }
        itinerary.appendCountryCode(countries)
        // filter countries with name or code
        val result = countries.toTypedArray().let { data ->
            val list = ArrayList<CountryData>()
            for (i in data) {
                // Spaces are stripped before the check, so a code of " " with a null name counts
                // as empty and the entry is dropped.
                val countryCode = i.countryCode?.replace(" ", "")
                val countryName = i.countryName?.replace(" ", "")

                if (!countryCode.isNullOrEmpty() || !countryName.isNullOrEmpty()) {
                    list.add(i)
                }
            }
            return@let list
        }
        // compareValues treats a null time as smallest, so undated entries come first.
        return result
            .sortedWith { o1, o2 -> compareValues(o1.dateOfTrip?.time, o2.dateOfTrip?.time) }
            .toTypedArray()
    }

    @JvmStatic
    fun getFirstCountryCode(context: Context, itinerary: Itinerary?): String? {
        if (itinerary == null) return null
        val currentDate = SettingsManager.getInstance(context).timeSource.date
        // map runs on every item before firstOrNull picks the earliest non-null code in item
        // order.
        return itinerary.items
            .map { it.getFirstCountryCodeAfterUTC(currentDate)?.lowercase(Locale.ROOT) }
            .firstOrNull {
                it != null
            }
    }
}
