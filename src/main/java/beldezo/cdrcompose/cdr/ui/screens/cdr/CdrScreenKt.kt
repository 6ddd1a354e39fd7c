package beldezo.cdrcompose.cdr.ui.screens.cdr

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons.Filled
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel

import beldezo.cdrcompose.cdr.common.CdrProductHolder
import beldezo.cdrcompose.cdr.data.entities.Account
import beldezo.cdrcompose.cdr.data.entities.Cdr
import beldezo.cdrcompose.cdr.data.entities.Values
import beldezo.cdrcompose.cdr.ui.screens.selection.SelectionViewModel
import beldezo.cdrcompose.cdr.ui.screens.selection.selectionScreen
import beldezo.cdrcompose.cdr.ui.view.AppTextField

import com.galletix.cwttogo.R
import com.utils.common.utils.download.happydownload.base.GenericUiState
import com.welderel.rail.ui.views.WarningMessage
import com.welderel.ui.themes_compose.ThemeColors
import com.welderel.ui.views_compose.BottomButton
import com.welderel.ui.views_compose.TopBar
import com.welderel.ui.views_compose.extensions.verticalFadingEdge

import java.util.Date

import kotlinx.coroutines.launch

/**
 * CDR entry screen: an account picker header, one field per CDR, and a bottom button that
 * validates and then saves or applies. disableCloseScreen selects the flow variant: a back icon, a
 * Continue label, saveChanges on success, and list sheets opened for accounts.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CdrScreen(
    viewModel: CdrViewModel,
    onDatePressed: ((CdrScreenRoute, Cdr) -> Unit)? = null,
    onClosePressed: () -> Unit,
    disableCloseScreen: Boolean = false,
) {

    val isEnableButton = viewModel.getEditableState().collectAsState()
    val uiState = viewModel.getCdrStateFlow().collectAsState()

    val selectAccount: State<Account?> = viewModel.getSelectionState().collectAsState()


    // bottom sheet state
    val coroutineScope = rememberCoroutineScope()
    // The confirmStateChange lambda always returns false, so the sheet refuses drag-driven
    // changes. Only the expand() and collapse() calls below move it.
    val bottomSheetState = rememberBottomSheetScaffoldState(
        bottomSheetState = rememberBottomSheetState(
            initialValue = BottomSheetValue.Collapsed
        ) { false }
    )

    val listState = rememberLazyListState()

    val allAccounts = viewModel.getAccountState().collectAsState()

    val allCdr = viewModel.getCdrsState().collectAsState()


    // current bottom sheet value
    val bottomSheet = remember { mutableStateOf<CdrScreenRoute?>(null) }

    // collapse() suspends until the animation ends and only then clears the route, so the sheet
    // content stays drawn while it slides away.
    val closeBottomSheet: () -> Unit = {
        coroutineScope.launch {
            bottomSheetState.bottomSheetState.collapse()
            bottomSheet.value = null
        }
    }
    // The route is set after expand() returns, so the sheet content is filled in once the sheet is
    // open.
    val openBottomSheet: (CdrScreenRoute) -> Unit = { screen: CdrScreenRoute ->
        coroutineScope.launch {
            bottomSheetState.bottomSheetState.expand()
            bottomSheet.value = screen
        }
    }


    // Keyed only on the account list, so this reruns when accounts change but not when only the
    // CDR list changes. Exactly one account is auto-selected. A null or empty list selects none.
    // Two or more leave the selection alone. Field states take label and value from each Cdr,
    // using "" for null, and data is null when the CDR list is null.
    LaunchedEffect(allAccounts.value) {
        allAccounts.value?.also {
            if (it.size == 1) {
                val firstAccount = it.firstOrNull()
                if (firstAccount != null)
                    viewModel.setAccountAndData(firstAccount, GenericUiState(allCdr.value?.map {
                        CdrFieldState(
                            label = it.label.orEmpty(),
                            cdr = it,
                            text = it.value.orEmpty()
                        )
                    }))
            }
        }

        if (allAccounts.value.isNullOrEmpty()) {
            viewModel.setAccountAndData(null, GenericUiState(allCdr.value?.map {
                CdrFieldState(
                    label = it.label.orEmpty(),
                    cdr = it,
                    text = it.value.orEmpty()
                )
            }))
        }
    }

    // System back behaves the same as the toolbar action.
    BackHandler(onBack = onClosePressed)

    BottomSheetScaffold(
        sheetContent = {
            bottomSheet.value?.also { screen ->
                SheetLayout(
                    currentScreen = screen,
                    onCloseBottomSheet = closeBottomSheet,
                    viewModel = viewModel,
                )
            }
        },
        sheetPeekHeight = 0.dp,
        scaffoldState = bottomSheetState,
    ) {

        Column(
            modifier = Modifier
                .fillMaxSize(),
        ) {
            TopBar(
                title = stringResource(R.string.flight_booking_cdr_flow_title),
                iconId = if (disableCloseScreen) R.drawable.action_bar_icon_back_primary_color else R.drawable.ic_toolbar_icon_close,
                onIconClicked = { onClosePressed() }
            )

            Divider(
                modifier = Modifier
                    .height(4.dp)
                    .fillMaxWidth(),
                color = colorResource(id = R.color.wpc02)
            )
            WarningMessage(
                backgroundColor = ThemeColors.color02,
                icon = R.drawable.ic_info_rail,
                text = stringResource(id = R.string.cdr_warning),
                fontWeight = FontWeight.Normal
            )

            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .verticalFadingEdge(),
                state = listState,
                contentPadding = PaddingValues(
                    top = 16.dp,
                    bottom = 20.dp
                ),
            ) {
                // header

                allAccounts.value?.also { accountList ->
                    if (accountList.isNotEmpty()) {
                        item {
                            // Display fallback only: when nothing is selected the first account is
                            // shown, but it is not stored as the selection.
                            val account = selectAccount.value ?: accountList.first()
                            EditTextFieldAccount(
                                item = account,
                                clickIcon = {
                                    if (!disableCloseScreen) {
                                        viewModel.selectAccount(account)
                                    } else {
                                        openBottomSheet(
                                            CdrScreenRoute.ListSelectionScreen(
                                                data = allAccounts.value ?: emptyList(),
                                                currentValue = account,
                                            )
                                        )
                                    }
                                },
                            )
                        }
                    }
                }

                // list of values
                uiState.value.data?.also { data ->
                    items(data) { item ->
                        EditTextFieldCdr(
                            disableCloseScreen = disableCloseScreen,
                            viewModel = viewModel,
                            item = item,
                            disabledStyle = disableCloseScreen && !CdrProductHolder.isFlight,
                            clickIcon = {
                                if (item.cdr.dateValue) {
                                    onDatePressed?.invoke(
                                        CdrScreenRoute.CalendarScreen(item.value as? Date),
                                        item.cdr
                                    )
                                } else if (item.cdr.possibleValues.isNullOrEmpty()) {
                                    viewModel.updateEditable(disableCloseScreen)
                                } else {
                                    // A non-null value on a list field must be a Values, because
                                    // the hard cast throws for any other type.
                                    if (item.value != null) { // value from spinner exists
                                        viewModel.applyValue(item.value as Values)
                                    } else {
                                        if (!disableCloseScreen) {
                                            openBottomSheet(
                                                CdrScreenRoute.ListSelectionScreen(
                                                    item.cdr.possibleValues.orEmpty().filterNotNull(),
                                                    (item.value as? Values) ?: item.cdr.possibleValues?.find { v -> v?.value == item.cdr.value },
                                                )
                                            )
                                        } else {
                                            viewModel.selectCdr(item.cdr)
                                        }
                                    }
                                }
                            },
                        )
                    }
                }
            }

            // Runs on every recomposition of this Column, keeping the editable flag in step with
            // the current field text.
            viewModel.updateEditable(disableCloseScreen)

            BottomButton(
                title = stringResource(
                    if (disableCloseScreen) R.string.flight_booking_continue else R.string.btn_done
                ),
                enable = isEnableButton.value,
                onClosePressed = {
                    if (isEnableButton.value) {
                        // With no fields there is nothing to validate, so the screen just closes.
                        if (uiState.value.data.isNullOrEmpty()) { // no data
                            onClosePressed()
                        } else { // check for filling required field
                            // A failed validation keeps the screen open. On success the screen
                            // closes before changes are saved or applied.
                            if (viewModel.validate()) {
                                onClosePressed()
                                if (disableCloseScreen) {
                                    viewModel.saveChanges()
                                } else {
                                    // The selected account may be null here, for example when no
                                    // accounts exist.
                                    viewModel.applyCdr(uiState.value.data, selectAccount.value)
                                }
                            }
                        }
                    }
                },
            )
        }
    }
}


/**
 * Read-only account row. Tapping the field or its icon calls clickIcon.
 */
@Composable
fun EditTextFieldAccount(
    item: Account,
    clickIcon: () -> Unit,
) {
    val isFocused = remember {
        mutableStateOf(false)
    }
    val text = remember {
        mutableStateOf("")
    }

    Column(
        Modifier
            .padding(horizontal = 16.dp, vertical = 6.dp),
    ) {

        Text(
            text = stringResource(id = R.string.cdr_user_account),
            fontSize = 14.sp,
            color = ThemeColors.color06,
        )

        val interactionSource = remember { MutableInteractionSource() }

        // A press release anywhere on the text field counts as a tap on the icon, so the whole
        // field acts as the trigger.
        LaunchedEffect(key1 = interactionSource) {
            interactionSource.interactions.collect {
                when (it) {
                    is PressInteraction.Release -> {
                        clickIcon.invoke()
                    }
                }
            }
        }

        // The account name wins. Locally typed text is shown only when the name is null.
        AppTextField(
            modifier = Modifier.fillMaxWidth(),
            text = item.name ?: text.value,
            hint = stringResource(R.string.required),
            iconEnd = {
                Icon(Filled.KeyboardArrowRight, "contentDescription", modifier = Modifier.clickable(onClick = clickIcon))
            },
            onValueChanged = {
                text.value = it
            },
            hasIcon = true,
            isError = isFocused.value,
            interactionSource = interactionSource
        )
    }
}


/**
 * One CDR field. Edits go straight into the CdrFieldState, and the error text and instructional
 * text appear under it when present.
 */
@Composable
fun EditTextFieldCdr(
    disableCloseScreen: Boolean,
    viewModel: CdrViewModel,
    item: CdrFieldState,
    disabledStyle: Boolean = false,
    clickIcon: () -> Unit,
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 6.dp),
    ) {
        Text(
            text = item.label,
            fontSize = 14.sp,
            color = ThemeColors.color06,
        )

        val interactionSource = remember { MutableInteractionSource() }

        LaunchedEffect(key1 = interactionSource) {
            interactionSource.interactions.collect {
                when (it) {
                    is PressInteraction.Release -> {
                        // Only fields that show an icon react to taps.
                        if (item.hasIcon) clickIcon.invoke()
                    }
                }
            }
        }

        AppTextField(
            modifier = Modifier.fillMaxWidth(),
            text = item.text,
            hint = item.hint,
            iconEnd = {
                if (item.hasIcon) Icon(
                    imageVector = Filled.KeyboardArrowRight, contentDescription = "contentDescription"
                )
            },
            onValueChanged = {
                item.setText(it)
                viewModel.updateEditable(disableCloseScreen)
            },
            keyboardType = KeyboardType.Text,
            enabled = !disabledStyle,
            hasIcon = item.hasIcon,
            isError = item.errorState.first,
            interactionSource = interactionSource,
        )

        // Flight products show the field's own message when it has one, otherwise the generic
        // validation text. Other products always show the generic text.
        if (item.errorState.first) {
            Text(
                text = if (CdrProductHolder.isFlight) item.errorState.second ?: stringResource(
                    id = R.string.cdr_cdr_validation_message
                ) else stringResource(id = R.string.cdr_cdr_validation_message),
                fontSize = 14.sp,
                color = ThemeColors.color31,
            )
        }
        item.cdr.instructionalText?.also { text ->
            Text(
                text = text,
                fontSize = 12.sp,
                color = ThemeColors.color12,
            )
        }
    }
}


/**
 * Bottom sheet body for the current route. A picked item closes the sheet and is handed to the CDR
 * view model.
 */
@Composable
fun SheetLayout(
    currentScreen: CdrScreenRoute,
    onCloseBottomSheet: () -> Unit,
    viewModel: CdrViewModel,
) {
    when (currentScreen) {
        is CdrScreenRoute.ListSelectionScreen -> {
            // setSource is called again on each recomposition with the current route's data and
            // selection.
            val model = hiltViewModel<SelectionViewModel>()
            model.setSource(data = currentScreen.data, currentValue = currentScreen.currentValue)
            selectionScreen(viewModel = model,
                onBackCallback = onCloseBottomSheet,
                onItemSelectedCallback = {
                    onCloseBottomSheet.invoke()
                    when (it) {
                        is Account -> viewModel.selectAccount(it)
                        is Values -> viewModel.applyValue(it)
                    }
                })
        }
    }
}
