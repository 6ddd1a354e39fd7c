/*
 * Models a travel document offered in the rail selection list, and builds its row text from its
 * flags. Equality and hashing use only type and number, so the same document with a different mask
 * or different flags still counts as equal.
 */
package com.welderel.rail.ui.views.rail_selection

import android.content.res.Resources
import com.galletix.cwttogo.R

data class RailDocumentItem(
    val type: String,
    val number: String? = null,
    val maskedNumber: String? = null,
    val isSavedDocument: Boolean = false,
    val isNewlyAddedDocument: Boolean = false
) {
    fun getDisplayText(res: Resources): String {
        // The masked number is preferred when it is non-empty; otherwise the raw number is shown.
        val numberDisplay = if (!maskedNumber.isNullOrEmpty()) maskedNumber else number
        // The saved flag is checked first, so an item flagged both saved and newly added shows as
        // saved, e.g. "Passport - ****12".
        return when {
            isSavedDocument -> "$type - $numberDisplay"
            isNewlyAddedDocument -> res.getString(R.string.dialog_button_add) + " $type - $numberDisplay"
            else -> type
        }
    }

    // Two items are the same document when type and number match
    override fun equals(other: Any?): Boolean {
        // A non-RailDocumentItem or null gives a null otherItem, so the type comparison fails
        // because type is non-null.
        val otherItem = other as? RailDocumentItem
        return type == otherItem?.type && number == otherItem?.number
    }

    override fun hashCode(): Int {
        // Hashes the same two fields that equals compares, so equal items hash alike in sets and
        // maps.
        var result = type.hashCode()
        result = 31 * result + (number?.hashCode() ?: 0)
        return result
    }

}
