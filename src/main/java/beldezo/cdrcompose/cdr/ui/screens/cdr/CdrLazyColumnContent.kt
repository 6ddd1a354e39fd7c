/*
 * Builds the screen's lazy list as a LazyListScope function object. An account-picker item always
 * comes first. One branch is then chosen from the current GenericUiState: a 300 dp loading box, a
 * 300 dp error box with a retry action, or one item per field state plus a closing spacer item.
 * Field taps go out through onDatePressed or openSheet.
 */
package beldezo.cdrcompose.cdr.ui.screens.cdr

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import beldezo.cdrcompose.cdr.data.entities.Account
import com.utils.common.utils.download.happydownload.base.GenericUiState
import beldezo.cdrcompose.cdr.data.entities.Cdr
import com.galletix.cwttogo.R
import com.welderel.ui.views_compose.ErrorView
import com.welderel.ui.views_compose.LoadingView

internal class CdrLazyColumnContent(
    private val viewModel: CdrViewModel,
    private val disableCloseScreen: Boolean,
    private val accountsDelegate: State<List<Account>?>,
    private val selectAccountDelegate: State<Account>,
    private val openSheet: (CdrScreenRoute.ListSelectionScreen) -> Unit,
    private val stateDelegate: State<GenericUiState<List<CdrFieldState>>>,
    private val onClosePressed: () -> Unit,
    private val dirty: Int,
    private val onDatePressed: ((CdrViewModel, Cdr) -> Unit)?,
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        with(scope) {
            // This item is added every time but emits the picker only for a non-null list of two
            // or more accounts, so with zero or one account it stays empty. Null keys identify
            // items by position.
            item(key = null, contentType = null) {
                accountsDelegate.value?.let { list ->
                    if (list.size > 1) {
                        viewModel.setWarningFlag(disableCloseScreen)
                        EditTextFieldAccount(
                            selectAccountDelegate.value,
                            onClick = { openSheet(CdrScreenRoute.ListSelectionScreen(data = list)) },
                        )
                    }
                }
            }
            // Loading is checked before error, so if both flags are set only the loading box
            // shows.
            if (stateDelegate.value.loading) {
                item(key = null, contentType = null) {
                    Box(
                        modifier = Modifier
                            .height(300.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        viewModel.setEditableFlag(disableCloseScreen)
                        LoadingView()
                    }
                }
            } else if (stateDelegate.value.error) {
                item(key = null, contentType = null) {
                    Box(
                        modifier = Modifier
                            .height(300.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        ErrorView(
                            titleText = stringResource(R.string.rail_generic_error_cdr_title),
                            subtitleText = stringResource(R.string.rail_generic_error_cdr_message),
                        ) {
                            // Retry selects the current account again when its accountId is
                            // non-empty; with an empty id there is nothing to reload, so the
                            // screen closes instead.
                            if (viewModel.getSelectionState().value.accountId.isNotEmpty()) {
                                viewModel.selectAccount(viewModel.getSelectionState().value)
                            } else {
                                onClosePressed()
                            }
                        }
                    }
                }
            } else {
                // A null result is treated as an empty list, which adds no field items but still
                // reaches the warning flag and the closing spacer below.
                val list = stateDelegate.value.result ?: listOf()
                items(list.size) { index ->
                    val fieldState = list[index]
                    // The field state is mutated while composing: a 191 field is always forced
                    // visible, and its placeholder becomes the cdr's value, or an empty string
                    // when that value is null.
                    if (fieldState.isCdr191()) {
                        fieldState.cdr.shouldShow = true
                        fieldState.placeHolder = fieldState.cdr.value ?: ""
                    }
                    // Only an explicit true for shouldShow shows the field; otherwise it is shown
                    // only when isCdr191Check holds.
                    if (fieldState.cdr.shouldShow == true || fieldState.isCdr191Check()) {
                        EditTextFieldCdr(
                            disableCloseScreen = disableCloseScreen,
                            viewModel = viewModel,
                            type = fieldState,
                            isOneStopSupported = fieldState.isCdr191Check(),
                            onClick = {
                                if (fieldState.isCdr190()) {
                                    // A 190 field goes to the date callback, and if onDatePressed
                                    // is null the tap does nothing.
                                    onDatePressed?.invoke(
                                        viewModel,
                                        fieldState.cdr
                                    )
                                } else {
                                    openSheet.invoke(
                                        CdrScreenRoute.ListSelectionScreen(
                                            fieldState.cdr,
                                            fieldState.text
                                        )
                                    )
                                }
                            },
                        )
                    }
                }
                // Called from the list builder, not inside an item, so it runs each time this
                // content is built with a result.
                viewModel.setWarningFlag(disableCloseScreen)
                item(key = null, contentType = null, content = ComposableSingletonsCdrScreen.spacerLambda)
            }
        }
    }
}
