/*
 * Repository contract over accounts and saved results. Account search and Cdr observation return
 * Flows of DownloadResult wrappers. Saving and reading back SaveData are suspending calls that
 * complete through their Continuation, matching SavedResultDao's insertAll and findById in shape.
 */
package beldezo.cdrcompose.cdr.data.repositories;

import beldezo.cdrcompose.cdr.data.entities.Account;
import beldezo.cdrcompose.cdr.data.entities.AccountsResponse;
import beldezo.cdrcompose.cdr.data.entities.CdrMappedResponse;
import beldezo.cdrcompose.cdr.data.entities.CdrsInFlightRequest;
import beldezo.cdrcompose.cdr.data.entities.SaveData;
import beldezo.cdrcompose.cdr.data.entities.SearchClientAccountRequest;

import com.utils.common.utils.download.happydownload.base.DownloadResult;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface BaseCdrRepository {
    Flow<DownloadResult<AccountsResponse>> searchClientAccounts(String tenantId, SearchClientAccountRequest searchClientAccountRequest);

    Flow<DownloadResult<CdrMappedResponse>> observeUserCdr(Account account, String product, String gdsLocatorCode, CdrsInFlightRequest taskInfo);

    Object saveResults(List<SaveData> results, Continuation<? super Unit> continuation);

    Object getSavedResult(String id, Continuation<? super SaveData> continuation);
}
