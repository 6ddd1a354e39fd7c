package com.welderel.policyguidance.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galletix.model.ModelsHub
import com.utils.common.utils.download.happydownload.base.ReactiveResponseWrapper
import com.welderel.policyguidance.pojo.CompanyNew
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Holds the fetched company news and which of them the user has read. Read ids and the popup flag
 * live in the status tracker, so they survive restarts; the popup key is the one the About debug
 * menu removes.
 */
class PolicyGuidanceDB {

    private val companies = MutableLiveData<List<CompanyNew>>()
    private val unread = MutableLiveData(false)

    private val tracker get() = ModelsHub.getInstance().statusTracker

    private fun readIds(): Set<String> =
        tracker.getString(KEY_READ_IDS, "")!!.split(',').filter { it.isNotEmpty() }.toSet()

    private fun refreshUnread() = unread.postValue(hasUnread())

    /** Forgets read news and the shown popup, so everything counts as unread again. */
    fun clearPolicyGuidance() {
        tracker.remove(KEY_READ_IDS)
        tracker.remove(KEY_POPUP_SHOWN)
        refreshUnread()
    }

    /** Fetches the news once: the first finished answer replaces the list on success. */
    fun fetchUpdatePolicyGuidance() {
        CoroutineScope(Dispatchers.IO).launch {
            val result = PolicyGuidanceDataSource().getNewsAndResourcesUrl()
                .first { it.status != ReactiveResponseWrapper.STATUS.STARTED }
            if (result.status == ReactiveResponseWrapper.STATUS.FINISHED_SUCCESS) {
                companies.postValue(result.value?.companyNews.orEmpty())
                unread.postValue(result.value?.companyNews.orEmpty().any { isCompanyUnread(it) })
            }
        }
    }

    fun getCompaniesLive(): LiveData<List<CompanyNew>> = companies

    fun getUnreadLiveData(): LiveData<Boolean> = unread

    fun isIdUnread(id: String) = id !in readIds()

    fun isCompanyUnread(company: CompanyNew) = isIdUnread(company.id)

    fun isPopupShown() = tracker.getBoolean(KEY_POPUP_SHOWN, false)

    fun markPopupShown() = tracker.putBoolean(KEY_POPUP_SHOWN, true)

    fun hasUnread() = companies.value.orEmpty().any { isCompanyUnread(it) }

    /** Clears the company's unread mark, that is, records it as read. */
    fun markCompanyUnread(company: CompanyNew) {
        tracker.putString(KEY_READ_IDS, (readIds() + company.id).joinToString(","))
        refreshUnread()
    }

    private companion object {
        const val KEY_READ_IDS = "POLICY_GUIDANCE_READ_IDS"
        const val KEY_POPUP_SHOWN = "POLICY_GUIDANCE_POPUP_SHOWN"
    }
}
