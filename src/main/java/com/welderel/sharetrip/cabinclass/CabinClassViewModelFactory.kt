/*
 * Creates CabinClassVM with the application from AppContext and the given Air. A request for any
 * other ViewModel class throws IllegalArgumentException.
 */
package com.welderel.sharetrip.cabinclass

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.common.Air
import com.galletix.utils.AppContext

class CabinClassViewModelFactory(private val data: Air) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(CabinClassVM::class.java)) {
            return CabinClassVM(AppContext.getApplication(), data) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
