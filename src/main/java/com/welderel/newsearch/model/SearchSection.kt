/*
 * Declares a section's shape: an Int title and icon, a label and an options list.
 */
package com.welderel.newsearch.model

interface SearchSection {
    val title: Int
    /**
     * The list may be null and its elements are untyped, so readers must cast each one.
     */
    val options: List<*>?
    val label: String
    val icon: Int
}
