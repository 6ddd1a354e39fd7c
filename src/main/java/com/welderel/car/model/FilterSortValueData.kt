/*
 * One value within a filter or sort option, with a selected flag and an item count.
 */
package com.welderel.car.model

data class FilterSortValueData(
    val key: String,
    val value: String,
    val isSelected: Boolean,
    val itemsCount: Int
)
