/*
 * Holds the state of a CDR entry screen: client accounts, the chosen account, the loaded CDR list,
 * per-field edit states and several warning and drive flags, all published as StateFlow or
 * LiveData. Data comes in through the repository's flows. cdrCallFlow searches accounts and then
 * observes the CDRs of the first one, reporting each stage as a FetchState. selectAccount reloads
 * the editable field states for another account. User edits pass through updateCdrText and
 * applyValue, setWarningFlag turns the fields into an editable flag, and saveCdrs persists them.
 * topId, subId and the in-flight request are read when each load starts, so they must be set
 * before it.
 */
package beldezo.cdrcompose.cdr.ui.screens.cdr

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import beldezo.cdrcompose.cdr.common.FetchState
import beldezo.cdrcompose.cdr.data.entities.Account
import beldezo.cdrcompose.cdr.data.entities.Cdr
import beldezo.cdrcompose.cdr.data.entities.CdrsInFlightRequest
import beldezo.cdrcompose.cdr.data.entities.PnrNsi
import beldezo.cdrcompose.cdr.data.entities.SaveData
import beldezo.cdrcompose.cdr.data.entities.SearchClientAccountRequest
import beldezo.cdrcompose.cdr.data.entities.Values
import beldezo.cdrcompose.cdr.data.repositories.BaseCdrRepository

import com.utils.common.utils.download.happydownload.base.DownloadResult.EmptyResult
import com.utils.common.utils.download.happydownload.base.DownloadResult.KeyedResult
import com.utils.common.utils.download.happydownload.base.DownloadResult.ValuedResult
import com.utils.common.utils.download.happydownload.base.GenericUiState

import flight.dorrovik.apigateway.DorroVikBundle
import flight.dorrovik.apigateway.airhub.Journey
import flight.dorrovik.ui.DorroVikHubUtils.buildTravelerInfo
import flight.dorrovik.ui.DorroVikHubUtils.cdrsToFlightBookings

import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.launch

class CdrViewModel(
    private val cdrRepository: BaseCdrRepository
) : ViewModel() {

    /**
     * Every repository call reads these; searchDrivenAccounts and cdrCallFlow overwrite them, so
     * the most recent caller's ids are used by later loads.
     */
    private var topId: String? = null
    private var subId: String? = null
    private val _editableState = MutableStateFlow(true)
    private val _selectedAccountState = MutableStateFlow<Account?>(null)
    private val _accountsState = MutableStateFlow<List<Account>?>(null)
    private val _cdrsState      = MutableStateFlow<List<Cdr>?>(null)
    private val _warningState      = MutableStateFlow<Boolean>(false)
    private val _driveDisabledState      = MutableStateFlow<Boolean>(false)
    /**
     * Starts as a default Account rather than null; setWarningFlag treats an empty accountId here
     * as no account picked yet.
     */
    private val _accountSelectionState      = MutableStateFlow<Account>(Account())
    /**
     * Starts with an empty result list rather than null, so counts over it give 0 before any load.
     */
    private val _cdrState      = MutableStateFlow(GenericUiState<List<CdrFieldState>>(result = emptyList()))
    private var pnrNsi        : PnrNsi ? = null
    private val _inFlightRequestState = MutableStateFlow<CdrsInFlightRequest?>(null)
    fun getCdrsState(): StateFlow<List<Cdr>?>            = _cdrsState
    fun getDriveDisabledState(): StateFlow<Boolean?>            = _driveDisabledState
    fun getDriveAccountLiveData(): LiveData<Boolean?>            = _driveAccountLiveData
    private val driveFlag       = MutableLiveData(false)
    private val _driveAccountLiveData       = MutableLiveData<Boolean?>(null)
    fun getInFlightRequestState(): StateFlow<CdrsInFlightRequest?> = _inFlightRequestState
    fun getWarningFlag(): StateFlow<Boolean?> = _warningState
    fun getPnrNsi(): PnrNsi? = pnrNsi
    fun getDriveFlag(): LiveData<Boolean> = driveFlag
    fun getSubId(): String? = subId
    fun getCdrStateFlow(): StateFlow<GenericUiState<List<CdrFieldState>>> = _cdrState
    fun getEditableState(): StateFlow<Boolean> = _editableState
    fun getSelectionState(): StateFlow<Account> = _accountSelectionState
    fun getSelectedAccountState(): StateFlow<Account?> = _selectedAccountState
    fun getAccountState(): StateFlow<List<Account>?> = _accountsState
    fun getTopId(): String? = topId
    /**
     * Stores the choice, then restarts CDR observation for it; the observation of any earlier
     * account is cancelled.
     */
    fun selectAccount(account: Account) {
        _accountSelectionState.value = account
        getCdrForSelectedAccount(account)
    }
    fun setEditableFlag(b: Boolean) {
        // Stores the inverse, so passing true makes the fields non-editable.
        _editableState.value = !b
    }
    fun setWarningFlag(flag: Boolean) {
        // A field whose shouldShow is null counts as hidden.
        val shownCount = getCdrStateFlow().value.result?.count {
            it.cdr.shouldShow == true
        } ?: 0
        // No account picked although accounts are available
        if (flag && getSelectionState().value.accountId.isEmpty() && !_accountsState.value.isNullOrEmpty()) {
            _editableState.value = false
            return
        }
        // When the flag is false the state stays true whatever the fields contain.
        _editableState.value = true
        if (flag && shownCount > 0) {
            // Shown fields that are empty or failed validation
            val missingCount = getCdrStateFlow().value.result
                ?.filter { it.cdr.shouldShow == true }
                ?.count {
                    it.cdr.shouldShow == true &&
                        (it.text.isNullOrEmpty() || it.errorState.first == true)
                } ?: 0
            // Example: three shown fields, one with empty text, gives missingCount 1, so the state
            // becomes false.
            _editableState.value = missingCount == 0
        }
    }
    /**
     * A null account keeps the current selection, but the field state is always replaced.
     */
    fun setAccountAndData(account: Account?, data: GenericUiState<List<CdrFieldState>>){
        account?.let {
            _accountSelectionState.value = account
        }
        _cdrState.value = data
    }
    fun setPnrNsi(pnrNsi: PnrNsi?) {
        this.pnrNsi = pnrNsi
    }
    fun postDriveAccount(enableDriveAccount: Boolean) {
        _driveAccountLiveData.postValue(enableDriveAccount)
    }
    fun setDriveFlag(b: Boolean) {
        driveFlag.postValue(b)
    }
    fun setSubId(subId: String?) {
        this.subId = subId
    }
    fun setTopId(topId: String?) {
        this.topId = topId
    }

    /**
     * Finds the first field whose possible values contain the given Values and feeds its label and
     * value, with null turned into "", to that field's validation. Fields are mutated in place,
     * and the list is then wrapped in a new GenericUiState that carries only the result.
     */
    fun applyValue(values: Values){
        val cdr = _cdrState.value.result?.map {
            it.cdr
        }?.firstOrNull() {
            it.possibleValues?.values?.contains(values) == true
        }
        val list = _cdrState.value.result?.map{
            if (it.cdr == cdr){
                val label = values.label?:""
                val value = values.value?:""
                it.updateValidation(label,value)
            }
            it
        }
        _cdrState.value = GenericUiState(result = list)
    }

    /**
     * Every field whose cdr equals currentCdr gets the new text validated. The list is then
     * republished as a new state holding only the result.
     */
    fun updateCdrText(text: String, currentCdr: Cdr) {
        val stateFlow = _cdrState
        val list = stateFlow.value.result?.map{
            if (it.cdr == currentCdr){
                it.updateValidation(text)
            }
            it
        }
        stateFlow.value = GenericUiState(result = list)
    }

    // Drops the texts of fields that failed validation
    private fun clearUnsavedTexts() {
        val stateFlow = _cdrState
        val list = stateFlow.value.result?.map{
            // A field in error gets its error cleared and its text blanked; fields without an
            // error keep their text.
            val text = if (it.errorState.first == true){
                it.errorState = Pair(false, null)
                ""
            } else {
                it.text
            }
            it.text = text
            it
        }
        // Assigns the list on the current state object instead of setting a new value, so no new
        // state is emitted; saveCdrs reads this result right after.
        stateFlow.value.result = list
    }

    /**
     * Because invalid texts are blanked first, a field that failed validation is saved as "". With
     * no field list the callback runs at once. Otherwise it runs after saveResults returns, inside
     * viewModelScope, and does not run if that scope is cancelled first.
     */
    fun saveCdrs(saved: () -> Unit){
        clearUnsavedTexts()
        val cdrStateFlow = _cdrState
        val textState = cdrStateFlow.value.result
        if (textState == null) {
            saved()
        } else {
            viewModelScope.launch {
                val saveDatas = textState.map {
                    SaveData(it.cdr.cdrId, it.text)
                }
                cdrRepository.saveResults(saveDatas)
                saved()
            }
        }
    }
    /**
     * Holds the running CDR observation so that picking another account can stop the previous one.
     */
    private var cdrJob: Job? = null

    /**
     * Maps each download to a UI state: KeyedResult gives error and EmptyResult gives loading.
     * ValuedResult also stores pnrNsi and the raw CDRs, and builds one field per CDR with its
     * label and initial value, "" when null. A null payload or list gives an empty list.
     */
    private fun getCdrForSelectedAccount(account: Account) {
        cdrJob?.cancel()
        cdrJob = viewModelScope.launch {
            cdrRepository.observeUserCdr(
                account,
                getTopId(),
                getSubId(),
                getInFlightRequestState().value
            ).collect { downloaded ->
                _cdrState.value = when (downloaded) {
                    is KeyedResult -> GenericUiState(error = true)
                    is EmptyResult -> GenericUiState(loading = true)
                    is ValuedResult -> {
                        setPnrNsi(downloaded.payload?.pnrNsi)
                        _cdrsState.value = downloaded.payload?.cdrs
                        GenericUiState(
                            result = downloaded.payload?.cdrs?.map {
                                CdrFieldState(
                                    it.label?:"",
                                    it,
                                    initial = it.value?: ""
                                )
                            } ?: listOf()
                        )
                    }
                }
            }
        }
    }

    fun update(account: Account?, cdrs: List<Cdr>?) {
        viewModelScope.launch {
            _selectedAccountState.value = account
            _cdrsState.value = cdrs?.map {
                // Overwrites each CDR's value with its saved result, or "" when nothing is saved.
                // This mutates the Cdr objects that were passed in.
                it.value = cdrRepository.getSavedResult(it.cdrId)?.value ?: ""
                it
            }


            // Reads the values written above. Example: a CDR whose saved value is missing becomes
            // "", so the warning turns true.
            _warningState.value =
                cdrs?.map {
                    it.value
                }?.any {
                    it != null && it.isEmpty()
                } == true

            // The drive-disabled flag is toggled on every update
            val toggledDriveDisabled = !_driveDisabledState.value

            // When any CDR drives the account, the account search posts the drive LiveData from
            // its own collector; otherwise the toggled value is posted here.
            if (hasDrivingCdr()) {
                searchDrivenAccounts(
                    getTopId(),
                    getSubId(),
                    SearchClientAccountRequest(
                        cdrsToFlightBookings(
                            _cdrsState.value
                        ), getSubId()
                    )
                )
            } else {
                _driveAccountLiveData.postValue(toggledDriveDisabled)

            }
            _driveDisabledState.value = toggledDriveDisabled
        }
    }

    /**
     * False when the list is null or no CDR has shouldDriveAccount set to true.
     */
    fun hasDrivingCdr() = _cdrsState.value?.any{
        it.shouldDriveAccount == true
    } == true

    /**
     * On success, stores the accounts and selects the first one in both the selected and selection
     * states; an empty list leaves the selection as it was. A success or a KeyedResult posts the
     * inverse of the drive-disabled flag; EmptyResult posts nothing.
     */
    fun searchDrivenAccounts(topId: String?, subId: String?, searchClientAccountRequest: SearchClientAccountRequest) {
        setTopId(topId)
        setSubId(subId)
        viewModelScope.launch {
            cdrRepository.searchClientAccounts(
                getSubId(),
                searchClientAccountRequest
            ).collect {
                if (it is ValuedResult) {
                    _accountsState.value = it.payload?.accounts
                    it.payload?.accounts?.firstOrNull()?.let { account ->
                        _selectedAccountState.value = account
                        _accountSelectionState.value = account
                    }
                    _driveAccountLiveData.postValue(!_driveDisabledState.value)
                } else if (it is KeyedResult) {
                    _driveAccountLiveData.postValue(!_driveDisabledState.value)
                }
            }
        }

    }

    fun setInFlightRequest(
        flightRequest: DorroVikBundle?,
        correlationId: String?,
        journeys: ArrayList<Journey>?
    ) {
        // With no bundle, contentType and supplierName become empty and isSecuredByTSA defaults to
        // true. Later observeUserCdr calls read this request when they start.
        _inFlightRequestState.value = CdrsInFlightRequest(
            contentType = flightRequest?.contentType.orEmpty(),
            supplierName = flightRequest?.supplierName.orEmpty(),
            isSecuredByTSA = flightRequest?.isSecuredByTSA ?: true,
            travelerInfo = buildTravelerInfo(),
            conversationId = correlationId,
            journeys = journeys
        )
    }

    /**
     * Runs as nested collects: the CDR flow is collected inside the account collector, so a later
     * account emission waits until that CDR flow completes. A null account list clears the CDRs
     * and reports AccountSuccess. A non-null but empty list passes a null account to
     * observeUserCdr. This path fills _cdrsState and pnrNsi but never the editable field state,
     * which selectAccount builds.
     */
    fun cdrCallFlow(
        top: String? = null,
        sub: String? = null,
        conversationId: String? = null
    ): Flow<FetchState> = callbackFlow {
        setTopId(top)
        setSubId(sub)

        // Search client accounts first
        cdrRepository.searchClientAccounts(
            getSubId(),
            SearchClientAccountRequest(
                clientSubUnitGuid = getSubId(),
                travelerInfo = buildTravelerInfo(),
                conversationId = conversationId
            )
        ).collect { accounts ->

            when (accounts) {
                is KeyedResult -> trySendBlocking(FetchState.AccountError)

                is EmptyResult -> trySendBlocking(FetchState.AccountLoading)

                is ValuedResult -> {
                    _accountsState.value = accounts.payload?.accounts

                    if (accounts.payload?.accounts == null) {
                        _cdrsState.value = null
                        trySendBlocking(FetchState.AccountSuccess)
                    } else {
                        // Then load the CDRs of the first account
                        val account = accounts.payload?.accounts?.firstOrNull()
                        _selectedAccountState.value = account

                        cdrRepository.observeUserCdr(
                            account,
                            getTopId(),
                            getSubId(),
                            getInFlightRequestState().value
                        ).collect { cdr ->
                            when (cdr) {
                                is KeyedResult -> trySendBlocking(FetchState.CdrError)

                                is EmptyResult -> trySendBlocking(FetchState.CdrLoading)

                                is ValuedResult -> {
                                    _cdrsState.value = cdr.payload?.cdrs
                                    setPnrNsi(cdr.payload?.pnrNsi)
                                    trySendBlocking(FetchState.CdrSuccess)
                                }
                            }
                        }
                    }
                }
            }
        }

        // Keep the flow open until the collector is cancelled
        awaitClose { cancel() }
    }


    /**
     * Each call builds a new flow and LiveData, so every caller runs its own account search and
     * CDR load.
     */
    fun cdrLiveDataFor(
        topId: String?,
        subId: String?,
        correlationId: String?
    ): LiveData<FetchState> {
        return cdrCallFlow(topId, subId, correlationId).asLiveData()
    }

    fun cdrLiveData(
        topId: String?,
        subId: String?
    ): LiveData<FetchState> {
        return cdrCallFlow(topId, subId).asLiveData()
    }

    /**
     * Example: two accounts with none selected gives true, as does any CDR with an empty value.
     * The warning state is only ever set to true here, never cleared.
     */
    fun updateWarningFlag(): Boolean {
        val accountEmpty = _accountsState.value
        val size = (accountEmpty?.size?:0) > 1
        val noAccountSelected = _selectedAccountState.value == null
        val hasEmpty = hasEmptyValue()
        val shouldShow = (size == true && noAccountSelected == true) || hasEmpty == true

        if (shouldShow == true){
            _warningState.value = true
        }
        return shouldShow == true
    }

    fun hasEmptyValue(): Boolean{
        // Null and empty values both count as empty; a null CDR list gives false.
        return _cdrsState.value?.any{
            it.value.isNullOrEmpty()
        } == true
    }

    /**
     * With nulls, update clears the selected account and the CDRs and sets the warning to false.
     * It takes the non-driving branch, so the toggled drive value is posted directly.
     */
    fun refreshAll() {
        update(null, null)
    }

    fun buildCdrSummary(): HashMap<String, Any> {
        val cdrs = _cdrsState.value
        val nonEmptyCdrs = cdrs?.takeIf { it.isNotEmpty() }
        // Example: four CDRs with one whose shouldShow is false gives "ok", 1 and 4; an empty list
        // gives "no cdrs", 0 and 0. A null shouldShow is not counted as preset.
        return hashMapOf(
            "CDRs status" to if (nonEmptyCdrs != null) "ok" else "no cdrs",
            "CDRs preset" to (nonEmptyCdrs?.count { it.shouldShow == false } ?: 0),
            "CDRs total" to (cdrs?.size ?: 0)
        )
    }

    /** True if there is at most one account and none of the loaded CDRs is marked to be shown */
    fun canShowCdrs(): Boolean {
        val noAccounts = _accountsState.value.isNullOrEmpty() || _accountsState.value?.size == 1
        // A null CDR list makes this false; an empty list makes it true.
        val hasVisibleCdr = _cdrsState.value?.none { it.shouldShow == true } == true
        return noAccounts && hasVisibleCdr
    }
}
