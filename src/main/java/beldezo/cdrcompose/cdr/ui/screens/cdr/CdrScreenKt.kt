/*
 * Builds the CDR entry screen in Compose. CdrScreen collects the view model's flows as state and
 * picks an account when the account list arrives. It lays out a top bar, a warning, a list built
 * by CdrLazyColumnContent, and a bottom button wired to CloseScreenAction. Selection lists open in
 * a bottom sheet whose content comes from the bottomSheet state holding a CdrScreenRoute;
 * openSheet and closeSheet set that state and move the sheet. SheetLayout hosts a SelectionScreen
 * and passes the picked Account or Values back to CdrViewModel, while the two field composables
 * turn press interactions into their onClick.
 */
package beldezo.cdrcompose.cdr.ui.screens.cdr

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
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
import beldezo.cdrcompose.cdr.ui.screens.selection.SelectionScreen
import beldezo.cdrcompose.cdr.ui.screens.selection.SelectionViewModel
import beldezo.cdrcompose.cdr.ui.view.AppTextField

import com.galletix.cwttogo.R
import com.utils.common.utils.download.happydownload.base.GenericUiState
import com.welderel.rail.ui.views.WarningMessage
import com.welderel.ui.themes_compose.ThemeColors
import com.welderel.ui.views_compose.BottomButton
import com.welderel.ui.views_compose.TopBar
import com.welderel.ui.views_compose.extensions.verticalFadingEdge

import kotlinx.coroutines.launch

/**
 * CDR entry screen: an account picker header, one field per CDR, and a bottom button that posts
 * the drive-account flag, saves the fields and closes. disableCloseScreen selects the flow variant:
 * a back icon, a Continue label, and a button that stays disabled until the shown fields are valid.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CdrScreen(
    viewModel: CdrViewModel,
    onDatePressed: ((CdrViewModel, Cdr) -> Unit)? = null,
    onClosePressed: () -> Unit,
    disableCloseScreen: Boolean = false,
) {

    // This one value both enables the bottom button and is handed to CloseScreenAction, so both
    // read the same editable state.
    val isEnableButton = viewModel.getEditableState().collectAsState()
    // The field states here are passed to both the list content and the close action, so each sees
    // the same snapshot on each recomposition.
    val uiState = viewModel.getCdrStateFlow().collectAsState()

    // The selected account is read by the list header and by CloseScreenAction.
    val selectAccount = viewModel.getSelectionState().collectAsState()


    // bottom sheet state
    val coroutineScope = rememberCoroutineScope()
    // BottomSheetConfirmValueChange refuses drag-driven changes. Only openSheet and closeSheet
    // move the sheet.
    val bottomSheetState = rememberBottomSheetScaffoldState(
        bottomSheetState = rememberBottomSheetState(
            initialValue = BottomSheetValue.Collapsed,
            confirmStateChange = BottomSheetConfirmValueChange
        )
    )

    // The list state is remembered, so the scroll position survives recomposition of this screen.
    val listState = rememberLazyListState()

    // The account list is the key of the LaunchedEffect below, so each new emission reruns the
    // auto-selection.
    val allAccounts = viewModel.getAccountState().collectAsState()

    val allCdr = viewModel.getCdrsState().collectAsState()

    // current bottom sheet value
    val bottomSheet = remember { mutableStateOf<CdrScreenRoute?>(null) }

    // closeSheet runs in coroutineScope, which belongs to this composition, so a close still in
    // progress is cancelled if the screen leaves composition.
    val closeBottomSheet: () -> Unit = {
        coroutineScope.launch {
            closeSheet(bottomSheetState, bottomSheet)
        }
    }
    // Only ListSelectionScreen routes can be opened from here. The lambda goes down to the list
    // content, which decides when a field or account row opens a picker.
    val openBottomSheet: (CdrScreenRoute.ListSelectionScreen) -> Unit = { screen ->
        coroutineScope.launch {
            openSheet(screen, bottomSheetState, bottomSheet)
        }
    }

    // Keyed only on the account list, so this reruns when accounts change but not when only the
    // CDR list changes. The first account, whose CDRs the view model loaded, is auto-selected. A
    // null or empty list selects none. Field states take label and value from each Cdr,
    // using "" for null, and data is null when the CDR list is null.
    LaunchedEffect(allAccounts.value) {
        // This block runs only for a non-null, non-empty list, and the block at the later
        // null-or-empty check runs only otherwise. Each run of the effect therefore makes exactly
        // one setAccountAndData call.
        allAccounts.value?.also {
            if (it.isNotEmpty()) {
                val firstAccount = it.firstOrNull()
                if (firstAccount != null)
                    // Example: with accounts [X, Y] and CDRs with labels "Dept" and null, X is
                    // selected and two field states labelled "Dept" and "" are set.
                    viewModel.setAccountAndData(firstAccount, GenericUiState(allCdr.value?.map {
                        CdrFieldState(
                            label = it.label.orEmpty(),
                            cdrIn = it,
                            initial = it.value.orEmpty()
                        )
                    }))
            }
        }

        // A null and an empty account list are handled the same way: no account is selected, but
        // the CDR fields are still built, so the form remains usable.
        if (allAccounts.value.isNullOrEmpty()) {
            viewModel.setAccountAndData(null, GenericUiState(allCdr.value?.map {
                CdrFieldState(
                    label = it.label.orEmpty(),
                    cdrIn = it,
                    initial = it.value.orEmpty()
                )
            }))
        }
    }

    // System back calls onClosePressed directly, the same as the top bar icon. It does not go
    // through CloseScreenAction, unlike the bottom button.
    BackHandler(onBack = onClosePressed)

    // A peek height of 0 hides the collapsed sheet completely. Its content is empty while
    // bottomSheet holds null.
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

        // The column fills the screen. The list's weight(1f) takes the height left between the
        // warning and the button, which keeps the button pinned at the bottom.
        Column(
            modifier = Modifier
                .fillMaxSize(),
        ) {
            // With disableCloseScreen the icon is a back arrow, otherwise a close icon. Both call
            // onClosePressed.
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
                color = ThemeColors.color02,
                icon = R.drawable.ic_info_rail,
                title = stringResource(id = R.string.cdr_warning),
                fontWeight = FontWeight.Normal
            )

            // The list's content builder gets the field states, the account state and the sheet
            // opener, so every row is rebuilt from current state on recomposition.
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .verticalFadingEdge(),
                state = listState,
                contentPadding = PaddingValues(
                    top = 16.dp,
                    bottom = 20.dp
                ),
                content = CdrLazyColumnContent(
                    viewModel,
                    disableCloseScreen,
                    allAccounts,
                    selectAccount,
                    openBottomSheet,
                    uiState,
                    onClosePressed,
                    0,
                    onDatePressed,
                ),
            )

            // The label is Continue in the flow variant and Done otherwise. The button stays
            // disabled while isEnableButton is false.
            BottomButton(
                title = stringResource(
                    if (disableCloseScreen) R.string.flight_booking_continue else R.string.btn_done
                ),
                enable = isEnableButton.value,
                onClosePressed = CloseScreenAction(
                    viewModel,
                    disableCloseScreen,
                    isEnableButton,
                    onClosePressed,
                    selectAccount,
                    uiState
                ),
            )
        }
    }
}


/**
 * Read-only account row. A press on the field or a tap on its icon calls onClick.
 */
@Composable
fun EditTextFieldAccount(
    account: Account,
    onClick: () -> Unit,
) {
    Column(
        Modifier
            .padding(horizontal = 16.dp, vertical = 6.dp),
    ) {

        Text(
            text = stringResource(id = R.string.cdr_user_account),
            fontSize = 14.sp,
            color = ThemeColors.color06,
        )

        // The interaction source is remembered, so it keeps one instance across recompositions.
        // The LaunchedEffect keyed on it therefore starts a single collector for the composable's
        // lifetime.
        val interactionSource = remember { MutableInteractionSource() }

        // A press anywhere on the text field counts as a tap on the icon, so the whole field acts
        // as the trigger.
        LaunchedEffect(key1 = interactionSource) {
            interactionSource.interactions.collect(PressInteractionCollector(onClick))
        }

        // A null name becomes "", so the Required placeholder shows instead of text. readOnly
        // blocks typing, so a press or icon tap is the only way to interact.
        AppTextField(
            modifier = Modifier.fillMaxWidth(),
            text = account.name ?: "",
            placeholder = stringResource(R.string.required),
            trailingIcon = {
                Icon(Filled.KeyboardArrowRight, "contentDescription", modifier = Modifier.clickable(onClick = ClickIconAction(onClick)))
            },
            readOnly = true,
            interactionSource = interactionSource
        )
    }
}


/**
 * One CDR field. Edits go through the view model into the CdrFieldState, and the error text and
 * instructional text appear under it when present. Fields with possible values open their list on
 * a press. In the booking flow (disableCloseScreen) only flight fields can be edited.
 */
@Composable
fun EditTextFieldCdr(
    disableCloseScreen: Boolean,
    viewModel: CdrViewModel,
    type: CdrFieldState,
    isOneStopSupported: Boolean = false,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 6.dp),
    ) {
        Text(
            text = type.label,
            fontSize = 14.sp,
            color = ThemeColors.color06,
        )

        // Same pattern as the account row: one remembered source, and one collector started for
        // it.
        val interactionSource = remember { MutableInteractionSource() }

        LaunchedEffect(key1 = interactionSource) {
            // The collector gets the field state as well as onClick, so it can decide per field
            // whether a press should open the list.
            interactionSource.interactions.collect(CdrPressInteractionCollector(type, onClick))
        }

        // Fields with possible values are read-only, which leaves the picker list as their only
        // input. Other fields send each keystroke to updateCdrText, then setWarningFlag. Example
        // of isEnabled: in the booking flow a non-flight product gives false, while any other case
        // gives true.
        AppTextField(
            modifier = Modifier.fillMaxWidth(),
            text = type.text,
            placeholder = type.placeHolder,
            trailingIcon = {
                if (type.hasPossibleValues()) Icon(
                    imageVector = Filled.KeyboardArrowRight, contentDescription = "contentDescription"
                )
            },
            onChange = {
                viewModel.updateCdrText(it, type.cdr)
                viewModel.setWarningFlag(disableCloseScreen)
            },
            keyboardType = KeyboardType.Text,
            isEnabled = !(disableCloseScreen && !CdrProductHolder.isFlight),
            readOnly = type.hasPossibleValues(),
            isError = type.errorState.first,
            interactionSource = interactionSource,
        )

        // errorState.first controls whether the error shows. For flight products the message is
        // errorState.second, falling back to the generic validation string when it is null. For
        // other products the generic string is always shown.
        if (type.errorState.first) {
            Text(
                text = if (CdrProductHolder.isFlight) type.errorState.second ?: stringResource(
                    id = R.string.cdr_cdr_validation_message
                ) else stringResource(id = R.string.cdr_cdr_validation_message),
                fontSize = 14.sp,
                color = ThemeColors.color31,
            )
        }
        // The instructional text is shown only when the Cdr provides one.
        type.cdr.instructionalText?.also { text ->
            Text(
                text = text,
                fontSize = 12.sp,
                color = ThemeColors.color12,
            )
        }
    }
}


/**
 * Chooses the sheet content from the route. Because the when covers a single route type, adding a
 * route type means adding a branch here.
 */
@Composable
fun SheetLayout(
    currentScreen: CdrScreenRoute,
    onCloseBottomSheet: () -> Unit,
    viewModel: CdrViewModel,
) {
    when (currentScreen) {
        is CdrScreenRoute.ListSelectionScreen -> {
            // hiltViewModel returns the instance scoped to the current ViewModelStoreOwner.
            // setSource runs on every recomposition of this branch, loading the route's data and
            // current value into it again.
            val model = hiltViewModel<SelectionViewModel>()
            model.setSource(currentScreen.data, currentScreen.currentValue)
            // done closes the sheet first, then sends the picked item by its type. An Account
            // selects the account, a Values applies a value, and any other type is ignored.
            SelectionScreen(viewModel = model,
                onClosePressed = onCloseBottomSheet,
                done = {
                    onCloseBottomSheet.invoke()
                    when (it) {
                        is Account -> viewModel.selectAccount(it)
                        is Values -> viewModel.applyValue(it)
                    }
                })
        }
    }
}
