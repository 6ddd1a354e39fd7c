/*
 * Converts raw destination intelligence data into domain items and answers lookups over them.
 * Parcelled country records become a code-to-name map, raw items are mapped recursively into
 * DestinationItem and DestinationSubItem trees, and sortSubItems flattens those trees into one
 * list that later lookups walk.
 */
package com.welderel.travelalerts.destinationintelligence.data.usecase

import android.os.Parcelable
import com.galletix.schemas.itinerary.CountryData
import com.welderel.travelalerts.destinationintelligence.data.destint.DestinationIntelligenceItem
import com.welderel.travelalerts.destinationintelligence.domain.DestinationItem
import com.welderel.travelalerts.destinationintelligence.domain.DestinationRisk
import com.welderel.travelalerts.destinationintelligence.domain.DestinationSubItem
import com.welderel.travelalerts.destinationintelligence.domain.usecase.DestinationIntelligenceUseCase

class DestinationDataMapper : DestinationIntelligenceUseCase {

    companion object {}

    /**
     * Every element must be a CountryData or the cast throws; records missing a code or name are
     * dropped, and on duplicate lowercased codes the last record wins, so "US" and "us" become one
     * "us" entry.
     */
    override fun toSubItemMap(parcelable: Array<Parcelable>?): Map<String, CharSequence?> {
        val countryList = parcelable?.map { it as CountryData }
        val subItemList = mutableListOf<CountryData>()
        countryList?.forEach {
            if (!it.countryCode.isNullOrEmpty() && !it.countryName.isNullOrEmpty())
                subItemList.add(it)
        }
        val subItemMap = subItemList.associate { item -> item.countryCode.lowercase() to item.countryName }
        return subItemMap
    }

    /**
     * Nothing is removed: each raw item becomes one DestinationItem, and only the medical risk
     * level is carried over from its risk data.
     */
    override fun filterSubItems(rawList: List<DestinationIntelligenceItem>?): List<DestinationItem>? {
        return rawList?.map { item ->
           DestinationItem(
                    item.key,
                    item.name,
                    destinationRisk = DestinationRisk(medicalRiskLevel = item.riskLevel?.medicalRiskLevel),
                    items = item.items?.let { mapSubItems(it) }
                )
            }
    }

    // Recursively converts raw items into sub items, keeping every nesting level
    private fun mapSubItems(rawItems: List<DestinationIntelligenceItem>): List<DestinationSubItem> {
        return rawItems.map { subItem ->
            DestinationSubItem(
                subItem.key,
                subItem.type,
                subItem.name,
                subItem.items?.let { mapSubItems(it) },
                subItem.value
            )
        }
    }

    /**
     * Keeps input order without sorting: a sub item with no children is added as is, otherwise
     * flattenSubItems supplies its descendants in its place.
     */
    override fun sortSubItems(subItems: List<DestinationItem>?): List<DestinationSubItem> {
        val countryList = mutableListOf<DestinationSubItem>()
            subItems?.forEach {
                it.items?.forEach {item ->
                    if (item.items.isNullOrEmpty())
                        countryList.add(item)
                    else {
                        val flattenedItems = mutableListOf<DestinationSubItem>()
                        flattenedItems.addAll(flattenSubItems(item))
                        countryList.addAll(flattenedItems)
                    }
                }
            }
        return countryList
    }

    /**
     * Goes down two levels only: a childless child is added itself, while a child with children
     * contributes those grandchildren, which keep any deeper nesting.
     */
    private fun flattenSubItems(item: DestinationSubItem): List<DestinationSubItem> {
        return buildList {
            item.items?.forEach { childItem ->
                if (!childItem.items.isNullOrEmpty()) {
                    addAll(childItem.items)
                } else {
                    add(childItem)
                }
            }
        }
    }


    /**
     * Returns the code's position rather than a count, and 0 when absent, so absence and a
     * first-place match look alike.
     */
    override fun countMatchingSubItems(defaultCountryCode: String, countryList: Collection<CharSequence?>): Int {
        val index = countryList.indexOf(defaultCountryCode)
        return if (index < 0) 0 else index
    }

    /**
     * A null or missing current gives index -1, so the first element is returned; after the last
     * element the result is null.
     */
    override fun findNextSubItem(keyList: List<DestinationSubItem>, current: DestinationSubItem?): DestinationSubItem? {
        val index = keyList.indexOf(current)
        return keyList.getOrNull(index + 1)
    }
}
