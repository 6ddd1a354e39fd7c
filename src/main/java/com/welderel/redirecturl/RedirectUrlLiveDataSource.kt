/*
 * Wraps the redirect flow as LiveData, so observers receive the resolved URL, or the original one
 * on failure.
 */
package com.welderel.redirecturl

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData

class RedirectUrlLiveDataSource(private val dataSource: RedirectUrlDataSource) {

    fun getRedirectUrlLiveData(url: String): LiveData<String> {
        return dataSource.getUrlRedirect(url).asLiveData()
    }
}
