/*
 * Holds a rail loyalty card whose equality and hash use only its code, so cards that differ in any
 * other field still match.
 */
package com.welderel.rail.data.entities.search

import androidx.annotation.Keep

@Keep
data class RailLoyaltyCard(
    val id: String = "",
    val code: String = "",
    val name: String = "",
    val description: String = "",
    val href: String = ""
) {
    override fun equals(other: Any?) = other is RailLoyaltyCard && code == other.code

    override fun hashCode() = code.hashCode()
}
