package com.welderel.policyguidance.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.welderel.policyguidance.PolicyGuidanceUtils
import com.welderel.policyguidance.pojo.CompanyNew
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class PolicyGuidanceVM : ViewModel() {

    /**
     * Starts from the current unread value, or an empty list if the LiveData holds none yet.
     */
    private val companies = PolicyGuidanceUtils.getUnreadLiveData().value ?: emptyList()
    val companiesFlow = PolicyGuidanceUtils.getUnreadLiveData().asStateFlow(companies)
    fun <T> LiveData<T>.asStateFlow(initial: T): StateFlow<T> {
        val mutableStateFlow = MutableStateFlow(initial)
        // observeForever needs no lifecycle owner, so every later LiveData value is copied into
        // the flow.
        observeForever { mutableStateFlow.value = it }  // no reference to activity
        return mutableStateFlow
    }

    fun isCompanyEnabled(company: CompanyNew): Boolean {
        return PolicyGuidanceUtils.isRead(company.id)
    }
}
