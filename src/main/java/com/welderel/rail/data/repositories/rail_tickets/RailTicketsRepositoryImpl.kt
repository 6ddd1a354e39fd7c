package com.welderel.rail.data.repositories.rail_tickets

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import com.utils.common.utils.download.happydownload.base.DownloadResult
import com.welderel.rail.data.entities.tickets.RailTicketsRequest
import com.welderel.rail.data.entities.tickets.RailTicketsResponse
import com.welderel.rail.data.local.rail_tickets.RailTicketsLocalSource
import com.welderel.rail.data.remote.rail_tickets.RailTicketsApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

class RailTicketsRepositoryImpl(
    private val remote: RailTicketsApi,
    private val local: RailTicketsLocalSource
) : RailTicketsRepository {
    /**
     * Watches stored tickets for the record locator and fetches them when none are cached; the
     * LiveData is exposed as a Flow.
     */
    override fun fetchTickets(request: RailTicketsRequest) =
        liveData(Dispatchers.IO) {
            val result =
                local.getByRecordLocator(request.recordLocator).asLiveData()
                    .map {
                        if (it != null)
                            DownloadResult.ValuedResult(it)
                        else
                            DownloadResult.EmptyResult()
                    }

            // Each change to the stored row is re-emitted, either as the row itself or as
            // EmptyResult when there is none. Network answers are set on this source too, since
            // emit would detach it.
            val shown = MediatorLiveData<DownloadResult<RailTicketsResponse>>().apply { addSource(result) { value = it } }
            suspend fun show(value: DownloadResult<RailTicketsResponse>) = withContext(Dispatchers.Main) { shown.value = value }
            emitSource(shown)

            // Only go to the network when no cached tickets are available (read from the store
            // itself: the source above has not delivered yet)
            if (local.getByRecordLocator(request.recordLocator).first() == null) {
                remote.fetchTickets(request).collect { result ->
                    when (result) {
                        is DownloadResult.ValuedResult -> {
                            // A valued result with a null payload is skipped without emitting
                            // anything.
                            val payload = result.payload ?: return@collect
                            val response = payload as? RailTicketsResponse
                            // A ready response is stored rather than emitted directly; a response
                            // that is not ready is emitted but never stored.
                            if (response != null && response.ready) {
                                local.insert(response)
                            } else if (response == null) {
                                show(DownloadResult.KeyedResult(""))
                            } else {
                                show(DownloadResult.ValuedResult(response))
                            }
                        }
                        is DownloadResult.KeyedResult -> show(DownloadResult.KeyedResult(result.tag))
                        is DownloadResult.EmptyResult -> {}
                    }
                }
            }

        }.asFlow()
}
