/*
 * Holds one mutable filter row, with its selection state in a MutableStateFlow so collectors see
 * each change.
 */
package com.welderel.telnetia.optimization.ui_update.screens.sortFilter

import androidx.annotation.Keep

import com.welderel.telnetia.optimization.ui_update.TAFilterBy

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * All fields are var, so equals and hashCode change after mutation; a stored instance can get lost
 * in hashed collections.
 */
@Keep
data class TAFilterRowMutable(
    var type: TAFilterBy? = null,
    var name: String? = null,
    var size: Int? = null,
    var enable: Boolean = true,
    var isSelected: MutableStateFlow<Boolean> = MutableStateFlow(false)
)
