/*
 * Builds set-flag request bodies for air, car or hotel segments from the shared ReadyToBookHolder
 * and passes them to one TripApprovalFlagRepository. The result LiveData is the repository's own
 * instance, so observers of getFlagResult see whatever the repository posts. Air and car
 * submissions are launched in the caller's ViewModel scope. The hotel submission runs directly on
 * the calling thread. In every case the result arrives later through the LiveData, not as a return
 * value.
 */
package com.welderel.tripapproval.flag

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.welderel.tripapproval.detail.ReadyToBookHolder
import com.welderel.tripapproval.detail.model.approvedtripresponse.hotelsegmentdetail.HotelSegmentDetailsItem

import kotlinx.coroutines.launch

class TripApprovalFlagVM {
    private val flagResult: MutableLiveData<Any>
    private val repository: TripApprovalFlagRepository = TripApprovalFlagRepository()

    init {
        flagResult = repository.getFlagData()
    }

    fun getFlagResult(): MutableLiveData<Any> = flagResult

    /**
     * The passed ViewModel only supplies the coroutine scope, so the launch is tied to that
     * ViewModel's lifetime.
     */
    fun submitAirFlag(viewModel: ViewModel) {
        viewModel.viewModelScope.launch {
            repository.sendFlag(buildAirRequest())
        }
    }

    private fun buildAirRequest(): SetFlagRequest {
        // Segment details and type are nullable reads, so a missing air segment sends nulls
        // instead of throwing.
        return SetFlagRequest(true, ReadyToBookHolder.getInstance().readyToBookData.airSegment?.segmentDetails, ReadyToBookHolder.getInstance().readyToBookData.airSegment?.segmentType)
    }

    fun submitCarFlag(viewModel: ViewModel) {
        viewModel.viewModelScope.launch {
            repository.sendFlag(buildCarRequest())
        }
    }

    private fun buildCarRequest(): Any {
        // The car detail and both port fields must be non-null. The drop-off port is always
        // unwrapped, either in the first condition or, when pickup is empty, in the third. A null
        // in any of these throws NullPointerException.
        val carDetail = ReadyToBookHolder.getInstance().readyToBookData.carSegmentDetail!!
        // The request type depends on which travel ports the car segment has
        return if (carDetail.pickupTravelPort!!.length > 0 && carDetail.dropOffTravelPort!!.length > 0) {
            val segmentDetails = ArrayList<CarSegmentWithPorts>()
            val carSegmentDetails = CarSegmentWithPorts(carDetail.carType, carDetail.pickupDate ?: "",
                    carDetail.dropOffDate ?: "", carDetail.pickupCityCode ?: "", carDetail.pickupCountryCode ?: "",
                    carDetail.pickupTravelPort ?: "", carDetail.dropOffCityCode ?: "", carDetail.dropOffCountryCode ?: "",
                    carDetail.dropOffTravelPort ?: "")
            segmentDetails.add(carSegmentDetails)
            // Each branch wraps exactly one segment in a list and tags it with the type string
            // Car.
            SetFlagCarRequestWithPorts(true, segmentDetails, "Car")
        } else if (carDetail.pickupTravelPort!!.length > 0) {
            val segmentDetails = ArrayList<CarSegmentPickUpPort>()
            val carSegmentDetails = CarSegmentPickUpPort(carDetail.carType, carDetail.pickupDate ?: "",
                    carDetail.dropOffDate ?: "", carDetail.pickupCityCode ?: "", carDetail.pickupCountryCode ?: "",
                    carDetail.pickupTravelPort ?: "", carDetail.dropOffCityCode ?: "", carDetail.dropOffCountryCode ?: "")
            segmentDetails.add(carSegmentDetails)
            SetFlagCarRequestPickUpPort(true, segmentDetails, "Car")
        } else if (carDetail.dropOffTravelPort!!.length > 0) {
            val segmentDetails = ArrayList<CarSegmentDropOffPort>()
            val carSegmentDetails = CarSegmentDropOffPort(carDetail.carType, carDetail.pickupDate ?: "",
                    carDetail.dropOffDate ?: "", carDetail.pickupCityCode ?: "", carDetail.pickupCountryCode ?: "",
                    carDetail.dropOffCityCode ?: "", carDetail.dropOffCountryCode ?: "",
                    carDetail.dropOffTravelPort)
            segmentDetails.add(carSegmentDetails)
            SetFlagCarRequestDropOffPort(true, segmentDetails, "Car")
        } else {
            val segmentDetails = ArrayList<CarSegmentWithoutPorts>()
            val carSegmentDetails = CarSegmentWithoutPorts(carDetail.carType, carDetail.pickupDate ?: "",
                    carDetail.dropOffDate ?: "", carDetail.pickupCityCode ?: "", carDetail.pickupCountryCode ?: "",
                    carDetail.dropOffCityCode ?: "", carDetail.dropOffCountryCode ?: "")
            segmentDetails.add(carSegmentDetails)
            SetFlagCarRequestWithoutPorts(true, segmentDetails, "Car")
        }
    }

    /**
     * Unlike air and car, this calls the repository synchronously on the caller's thread.
     */
    fun submitHotelFlag() {
        repository.sendFlag(buildHotelRequest())
    }

    private fun buildHotelRequest(): SetFlagHotelRequest {
        val segmentDetails = ArrayList<HotelSegmentDetailsItem>()
        // This throws NullPointerException when the holder has no hotel segment. The type string
        // is lowercase hotel, while the car requests use Car.
        segmentDetails.add(ReadyToBookHolder.getInstance().readyToBookData.hotelSegmentDetailsItem!!)
        return SetFlagHotelRequest(true, segmentDetails, "hotel")
    }
}
