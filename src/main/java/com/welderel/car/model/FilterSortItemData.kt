/*
 * Describes one filter or sort option: its key, title, values and a selected index.
 */
package com.welderel.car.model

data class FilterSortItemData(
    val key: String,
    val title: String,
    val values: List<FilterSortValueData>,
    val selectedIndex: Int
)
