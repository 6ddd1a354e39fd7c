/*
 * Confirms an account choice as a () -> Unit: when invoked it reads both State values, gives the
 * view model the selected account plus each field's cdr (null when there is no result), then
 * closes the screen.
 */
package beldezo.cdrcompose.cdr.ui.screens.cdr

import androidx.compose.runtime.State
import beldezo.cdrcompose.cdr.data.entities.Account
import com.utils.common.utils.download.happydownload.base.GenericUiState

internal class AccountSelectionConfirm(
    private val viewModel: CdrViewModel,
    private val onClosePressed: () -> Unit,
    private val selectAccountDelegate: State<Account>,
    private val stateDelegate: State<GenericUiState<List<CdrFieldState>>>,
) : () -> Unit {
    override fun invoke() {
        viewModel.update(
            selectAccountDelegate.value,
            stateDelegate.value.result?.map { it.cdr },
        )
        onClosePressed()
    }
}
