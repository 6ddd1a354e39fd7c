/*
 * Resolves string resource IDs through the Context given at construction.
 */
package com.welderel.common.helpers

import android.content.Context
import androidx.annotation.StringRes

class ResourceStrings(private val context: Context) {
    fun getString(@StringRes stringResId: Int): String {
        return context.getString(stringResId)
    }
}
