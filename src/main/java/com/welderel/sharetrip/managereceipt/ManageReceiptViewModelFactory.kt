/*
 * Builds ManageReceiptViewModel with the application context from AppContext.
 */
package com.welderel.sharetrip.managereceipt

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.galletix.utils.AppContext

public class ManageReceiptViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ManageReceiptViewModel::class.java)) {
            return ManageReceiptViewModel(AppContext.get()) as T
        }
        // Any class other than ManageReceiptViewModel or its supertypes is rejected.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
