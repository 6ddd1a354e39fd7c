/*
 * Fetches account lists and CDR lists from a remote source and keeps saved results in a local DAO.
 * searchClientAccounts reshapes the remote account results into ValuedResult or EmptyResult.
 * observeUserCdr first copies the account's identifiers into the request and then fetches the
 * CDRs. filterCdrResponse sets shouldShow only from fields already on each CDR. Unlike the other
 * repository, it does not fill any values from saved results.
 */
package beldezo.cdrcompose.cdr.data.repositories

import beldezo.cdrcompose.cdr.data.entities.Account
import beldezo.cdrcompose.cdr.data.entities.AccountsResponse
import beldezo.cdrcompose.cdr.data.entities.CdrMappedResponse
import beldezo.cdrcompose.cdr.data.entities.CdrsInFlightRequest
import beldezo.cdrcompose.cdr.data.entities.SaveData
import beldezo.cdrcompose.cdr.data.entities.SearchClientAccountRequest
import beldezo.cdrcompose.cdr.data.local.SavedResultDao
import beldezo.cdrcompose.cdr.data.remote.CdrRemoteDataSourceAIRHUB
import com.utils.common.utils.download.happydownload.base.DownloadResult
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.map

class CdrRepositoryAIRHUB(
    private val remoteDataSource: CdrRemoteDataSourceAIRHUB,
    private val localCdrResultsDaoSource: SavedResultDao
) : BaseCdrRepository {
    override fun searchClientAccounts(
        subGuid: String?,
        request: SearchClientAccountRequest?
    ): Flow<DownloadResult<AccountsResponse>> {
        return channelFlow {
            remoteDataSource.getUserSeatAccounts(
                subGuid,
                request
            ).collect {
                // A KeyedResult and a ValuedResult are both re-emitted as a ValuedResult, and an
                // EmptyResult is re-emitted as a new EmptyResult. Any other result kind is
                // dropped, so collectors never see it.
                when(it) {
                    is DownloadResult.KeyedResult -> {
                        trySendBlocking(
                            DownloadResult.ValuedResult(
                                it.payload as AccountsResponse? ?: AccountsResponse(
                                    accounts = emptyList()
                                )
                            )
                        )
                    }
                    is DownloadResult.ValuedResult -> {
                        trySendBlocking(
                            DownloadResult.ValuedResult(
                                it.payload as AccountsResponse? ?: AccountsResponse(
                                    accounts = emptyList()
                                )
                            )
                        )
                    }
                    is DownloadResult.EmptyResult -> {
                        trySendBlocking(
                            DownloadResult.EmptyResult()
                        )
                    }
                    else -> {

                    }
                }
            }
        }
    }

    /**
     * Stores the given list through the DAO's insertAll.
     */
    override suspend fun saveResults(list: List<SaveData>?) {
        localCdrResultsDaoSource.insertAll(list)
    }

    /**
     * Looks up one saved result by id through the DAO.
     */
    override suspend fun getSavedResult(id: String?): SaveData? {
        return localCdrResultsDaoSource.findById(id)
    }

    override fun observeUserCdr(
        account: Account?,
        subGuid: String?,
        cdrType: String?,
        request: CdrsInFlightRequest?
    ): Flow<DownloadResult<CdrMappedResponse>> {
        // Changes the caller's request object in place before the remote call. If account is null,
        // both fields are set to null.
        request?.apply {
            clientAccountId = account?.accountId
            sourceSystemCode = account?.sourceSystemCode
        }
        return remoteDataSource.getUserCdr(
            account, subGuid, cdrType, request
        ).map {
            // Non-valued results pass through. A null payload is replaced with an empty response,
            // so filterCdrResponse always gets a non-null object.
            if (it is DownloadResult.ValuedResult) {
                val response = it.payload
                DownloadResult.ValuedResult(
                    filterCdrResponse(
                        response ?: CdrMappedResponse(emptyList(), null)
                    )
                )
            } else {
                it
            }
        }
    }

    /**
     * Only side effects are used here: the list built by map is discarded, and the same response
     * object is returned.
     */
    fun filterCdrResponse(
        response: CdrMappedResponse
    ) : CdrMappedResponse {
        response.cdrs.map {
            // A CDR is shown only when both fields are null or empty. For example, value "" with
            // valuePopulatedFrom null is shown, but value "X" is hidden.
            it.shouldShow = it.valuePopulatedFrom.isNullOrEmpty() && it.value.isNullOrEmpty()
        }
        return response
    }
}
