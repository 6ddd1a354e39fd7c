package com.welderel.travelalerts.destinationintelligence.data.destint

import com.utils.common.utils.download.happydownload.base.DownloadResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DestIntRepository(
    private val remoteDataSource: DestIntRemoteDataSource
) {
    /**
     * Loading and error results pass through unchanged. A response whose statusCode is not 200 is
     * replaced by a KeyedResult carrying its message. A null statusCode also counts as not 200, so
     * 404 and null both become errors.
     */
    fun getDestinationIntelligence(countryCode: String): Flow<DownloadResult<*>> {
        // 1. Fetch from the remote data source
        val originalFlow = remoteDataSource.fetchDestinationIntelligence(countryCode)

        // 2. Return a flow that decides whether to pass the result on or replace it with an error
        return flow {
            originalFlow.collect { result ->

                // Check if the result is a successful API response
                if (result is DownloadResult.ValuedResult<*>) {
                    // A payload that is non-null but of another type would throw
                    // ClassCastException here.
                    val response = result.payload as DestIntResponse?

                    if (response != null) {
                        val code = response.statusCode
                        // Check if the internal status code is 200
                        val isSuccess = code == 200

                        if (isSuccess) {
                            emit(result)
                        } else {
                            // Replace the result with an error carrying the response message
                            emit(
                                DownloadResult.KeyedResult<DestIntResponse>(
                                    response.message
                                )
                            )
                        }
                    } else {
                        // Response was null, emit as is
                        emit(result)
                    }
                } else {
                    // Other results pass through unchanged
                    emit(result)
                }
            }
        }
    }
}
