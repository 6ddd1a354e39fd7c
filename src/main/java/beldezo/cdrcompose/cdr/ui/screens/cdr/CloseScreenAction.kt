/*
 * Wraps the screen's confirm-and-close steps in a () -> Unit, so the action can be passed wherever
 * a plain callback is expected.
 */
package beldezo.cdrcompose.cdr.ui.screens.cdr

import androidx.compose.runtime.State
import beldezo.cdrcompose.cdr.data.entities.Account
import com.utils.common.utils.download.happydownload.base.GenericUiState

/**
 * Posts the drive-account flag, then saves the fields; the save callback closes the screen through
 * onClosePressed.
 */
internal class CloseScreenAction(
    private val viewModel: CdrViewModel,
    private val disableCloseScreen: Boolean,
    private val enableButton: State<Boolean>,
    private val onClosePressed: () -> Unit,
    private val selectAccount: State<Account>,
    private val state: State<GenericUiState<List<CdrFieldState>>>
) : () -> Unit {
    override fun invoke() {
        // The flag is true only when disableCloseScreen is set and the button state currently
        // reads true.
        viewModel.postDriveAccount(
            enableDriveAccount = disableCloseScreen && enableButton.value
        )
        // The confirm step keeps the State objects, so it reads the account and fields when the
        // save invokes it, not now.
        viewModel.saveCdrs(
            AccountSelectionConfirm(
                viewModel,
                onClosePressed,
                selectAccount,
                state
            )
        )
    }
}
