/*
 * Collects the repository's trip detail flow in viewModelScope and posts every emission into one
 * LiveData that the UI observes.
 */
package com.welderel.tripapproval.detail.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.utils.common.utils.download.happydownload.base.DownloadResult
import com.welderel.tripapproval.detail.repository.TripDetailRepository

import kotlinx.coroutines.launch

class TripDetailsViewModel : ViewModel() {
    private val repository = TripDetailRepository()

    private val _tripDetails = MutableLiveData<DownloadResult<*>>()
    val tripDetails: LiveData<DownloadResult<*>> = _tripDetails

    /**
     * Each call starts another collector feeding the same LiveData, which is returned before any
     * result arrives.
     */
    fun loadTripDetails(id: String): LiveData<DownloadResult<*>> {
        viewModelScope.launch {
            repository.getTripDetail(id).collect { result ->
                _tripDetails.postValue(result)
            }
        }
        return tripDetails
    }
}
