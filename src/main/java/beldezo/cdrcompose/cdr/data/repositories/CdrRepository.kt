/*
 * Fetches a user's CDR list from the remote source and fills blank entries from locally saved
 * results. observeUserCdr maps each emitted DownloadResult, and only a ValuedResult has its CDRs
 * passed through filterSaveCdr. filterSaveCdr reads the DAO through getSavedResult, once per CDR
 * that is shown. Account search and autocomplete go straight to the remote source, and saving goes
 * straight to the DAO.
 */
package beldezo.cdrcompose.cdr.data.repositories

import beldezo.cdrcompose.cdr.data.entities.Account
import beldezo.cdrcompose.cdr.data.entities.Cdr
import beldezo.cdrcompose.cdr.data.entities.CdrMappedResponse
import beldezo.cdrcompose.cdr.data.entities.CdrsInFlightRequest
import beldezo.cdrcompose.cdr.data.entities.SaveData
import beldezo.cdrcompose.cdr.data.entities.SearchClientAccountRequest
import beldezo.cdrcompose.cdr.data.local.SavedResultDao
import beldezo.cdrcompose.cdr.data.remote.CdrRemoteDataSource
import com.utils.common.utils.download.happydownload.base.DownloadResult
import com.welderel.common.utils.StringUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

open class CdrRepository(
    private val remoteDataSource: CdrRemoteDataSource,
    private val localCdrResultsDaoSource: SavedResultDao
) : BaseCdrRepository {

    override fun searchClientAccounts(
        subGuid: String?,
        request: SearchClientAccountRequest?
    ) = remoteDataSource.getUserSeatAccounts(subGuid, request)

    override suspend fun saveResults(list: List<SaveData>?) {
        localCdrResultsDaoSource.insertAll(list)
    }

    override suspend fun getSavedResult(id: String?): SaveData? {
        return localCdrResultsDaoSource.findById(id)
    }

    override fun observeUserCdr(
        account: Account?,
        subGuid: String?,
        cdrType: String?,
        request: CdrsInFlightRequest?
    ): Flow<DownloadResult<CdrMappedResponse>> {
        // Non-valued results, such as empty or error results, are forwarded as they are. Only a
        // ValuedResult gets its CDRs filled in.
        return remoteDataSource.getUserCdr(account, subGuid, cdrType, request).map {
            if (it is DownloadResult.ValuedResult) {
                val response = it.payload
                // A null payload or a null cdrs list becomes an empty list, so filterSaveCdr
                // always receives a list.
                val filteredCdrs = filterSaveCdr(DownloadResult.ValuedResult(response?.cdrs ?: emptyList()))
                DownloadResult.ValuedResult(
                    CdrMappedResponse(
                        filteredCdrs,
                        pnrNsi = response?.pnrNsi
                    )
                )
            } else {
                it
            }
        }
    }

    /**
     * Changes shouldShow and value on the Cdr objects themselves and returns the same instances in
     * their original order.
     */
    private suspend fun filterSaveCdr(result: DownloadResult<List<Cdr>>): List<Cdr> {
        val cdrs = result.payload ?: return emptyList()

        return cdrs.map {
            // Only CDRs whose value is empty, as judged by StringUtils.isEmpty, are shown and
            // refilled. CDRs that already have a value are left untouched.
            it.shouldShow = StringUtils.isEmpty(it.value)

            if (it.shouldShow == true) {
                val savedCdr = getSavedResult(it.cdrId)?.value
                val options = it.possibleValues?.values
                if (!options.isNullOrEmpty()) {
                    // A saved value is kept only if it matches an option label. For example, with
                    // labels "A" and "B", a saved "C" becomes "".
                    it.value = if (options.any { optI -> optI.label == savedCdr }) savedCdr else ""
                } else {
                    // With no options, any saved value is used as it is, and a missing one becomes
                    // "".
                    it.value = savedCdr ?: ""
                }
            }

            it
        }
    }

    open fun searchCdr(id: String, query: String) = remoteDataSource.getAutoComplete(id, query)
}
