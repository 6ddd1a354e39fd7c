/*
 * Holds mutable seat choices for one preference group. areApplied reports whether any real choice
 * is set, and toStringList joins the group and every non-null field into comma-separated text.
 */
package com.welderel.rail.data.entities.seat_preferences.request

import androidx.annotation.Keep
import androidx.compose.runtime.snapshots.SnapshotStateList

@Keep
data class SeatPreferencesRequestInfo(
    var seatPreferenceGroup: String = "",
    var position: String? = null,
    var direction: String? = null,
    var carriageType: String? = null,
    var facilities: SnapshotStateList<out Any?>? = null,
    var seatType: String? = null,
    var deck: String? = null,
) {
    /**
     * Deck and group never count here. Because && binds tighter than ||, a carriageType of
     * "StandardID" with nothing else set returns false.
     */
    fun areApplied(): Boolean {
        return position?.isNotEmpty() == true
                || direction?.isNotEmpty() == true
                || carriageType?.isNotEmpty() == true && carriageType != "StandardID"
                || facilities?.isNotEmpty() == true
                || seatType?.isNotEmpty() == true
    }

    /**
     * Each null field is skipped: group "A" with just position "Window" gives
     * "A, Window".
     */
    fun toStringList(): String {
        val sb = StringBuilder()
        sb.append(seatPreferenceGroup)
        sb.append(position?.let { ", $it" } ?: "")
        sb.append(direction?.let { ", $it" } ?: "")
        sb.append(carriageType?.let { ", $it" } ?: "")
        // A non-null but empty list or string still adds ", ", so group "A" with an empty
        // facilities list gives "A, ".
        sb.append(facilities?.joinToString(", ")?.let { ", $it" } ?: "")
        sb.append(seatType?.let { ", $it" } ?: "")
        sb.append(deck?.let { ", $it" } ?: "")
        return sb.toString()
    }
}
