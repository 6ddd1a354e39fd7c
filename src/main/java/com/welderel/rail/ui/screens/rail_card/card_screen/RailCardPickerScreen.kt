/*
 * Shows a searchable rail-card picker inside a bottom-sheet dialog, drawn by a ComposeView whose
 * content sets a back-key listener, fetches the activity-scoped view models and then renders the
 * screen. onCreateView records whether this is a fresh open, so setViewModels calls saveSelection
 * just once. The dialog back button and the top-bar close icon call restoreSelection before
 * pushing loyalty data to the search state, while card clicks and the Save button push the current
 * data without restoring. Card lists flow from the view model's state flows through
 * RailCardSearchFilter, keyed by the text held in a QueryHolder. A nested modal sheet, driven by
 * currentBottomSheet and modalBottomSheetState, hosts secondary screens such as the date picker
 * for age cards.
 */
package com.welderel.rail.ui.screens.rail_card.card_screen

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.welderel.newsearch.view.SearchViewModel
import com.welderel.rail.data.entities.rail_card.response.RailCardItem
import com.welderel.rail.ui.screens.rail_card.CardScreen
import com.welderel.rail.ui.screens.rail_card.CardSheetLayout
import com.welderel.rail.ui.screens.rail_card.NoResultsView
import com.welderel.rail.ui.screens.rail_card.logic.RailCardSearchFilter
import com.welderel.rail.ui.screens.rail_card.logic.RailCardSearchResult
import com.welderel.rail.ui.views.Tooltip
import com.welderel.rail.ui.views.auto_search.AutoSearchOutlinedTextField
import com.welderel.ui.themes_compose.CwtAppTheme
import com.welderel.ui.themes_compose.ThemeColors
import com.welderel.ui.views_compose.BottomButton
import com.welderel.ui.views_compose.LoadingView
import com.welderel.ui.views_compose.TopBar
import com.welderel.ui.views_compose.extensions.expandBottomSheetOnShow
import com.welderel.ui.views_compose.extensions.scrollbar

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.launch

/**
 * Bottom-sheet dialog for choosing rail cards. Picker state lives in activity-scoped view models
 * shared with the search screen, and every exit path pushes railCardViewModel.toLoyaltyData() into
 * viewModel.
 */
@OptIn(ExperimentalMaterialApi::class)
@AndroidEntryPoint
class RailCardPickerScreen : Hilt_RailCardPickerScreen() {

    /**
     * Assigned by setViewModels on each composition of the root content; because it is lateinit,
     * any read before the first composition throws.
     */
    private lateinit var viewModel: SearchViewModel
    internal lateinit var railCardViewModel: RailCardPickerScreenViewModel
    /**
     * Assigned in DialogScreen and read by the dialog's key listener, which only fires after
     * composition has run. With skipHalfExpanded set, the sheet is only ever Hidden or Expanded.
     */
    internal lateinit var modalBottomSheetState: ModalBottomSheetState
    /**
     * Holds the screen shown in the nested sheet, or null when none is shown. openSheet sets it
     * before show(), and closeSheet clears it before hide().
     */
    internal lateinit var currentBottomSheet: MutableState<CardScreen?>
    /**
     * True only for a fresh open with no saved instance state, so saveSelection is not called
     * again when the view is rebuilt from saved state.
     */
    private var saveSelectionPending = false

    /**
     * Wraps a Compose MutableState, so reading text during composition subscribes the reader.
     * Setting it recomposes RailcardsList and re-keys its LaunchedEffect. Content remembers one
     * instance, which survives recomposition but not recreation of the view.
     */
    class QueryHolder {
        private val textState = mutableStateOf("")

        var text: String
            get() = textState.value
            set(value) {
                textState.value = value
            }
    }

    @OptIn(ExperimentalMaterialApi::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView {
        // setViewModels clears this flag after its first use, so later recompositions skip
        // saveSelection.
        saveSelectionPending = savedInstanceState == null
        return ComposeView(requireContext()).apply {
            expandBottomSheetOnShow(false)
            // Ties the composition to the view tree's lifecycle, so it is torn down with the
            // fragment's view rather than on window detach.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // setViewModels must run before DialogScreen, because DialogScreen and everything
                // below it read railCardViewModel and viewModel.
                setupBackPressListener()
                setViewModels()
                DialogScreen()
            }
        }
    }

    /**
     * Lets back close the nested sheet first. When that sheet is Expanded, the listener hides it
     * and returns true to consume the key. Otherwise it returns false, so the dialog's own
     * onBackPressed runs and reverts the selection.
     */
    @Composable
    private fun setupBackPressListener() {
        val coroutineScope = rememberCoroutineScope()
        
        // This replaces the dialog's key listener on every composition of the root content, so
        // only the latest coroutine scope is used.
        requireDialog().setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK &&
                modalBottomSheetState.currentValue == ModalBottomSheetValue.Expanded) {
                coroutineScope.launch {
                    modalBottomSheetState.hide()
                }
                true
            } else {
                false
            }
        }
    }

    @Composable
    private fun setViewModels() {
        // Both models come from the activity's ViewModelProvider, so each composition gets the
        // same instances. Their state outlives this dialog's view.
        viewModel =
            ViewModelProvider(requireActivity())[SearchViewModel::class.java]
        
        railCardViewModel =
            ViewModelProvider(requireActivity())[RailCardPickerScreenViewModel::class.java]
        // Clearing the flag before the call means a recomposition triggered during saveSelection
        // cannot call it a second time.
        if (saveSelectionPending) {
            saveSelectionPending = false
            railCardViewModel.saveSelection()
        }
        // trackLoyaltyClicked runs on every composition of the root content, not only on the
        // first.
        railCardViewModel.trackLoyaltyClicked(requireActivity())
    }

    /**
     * Supplies a BottomSheetDialog. When the fragment has no context, it falls back to the
     * application context from AppContext.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : BottomSheetDialog(context ?: AppContext.getContext()) {
            /**
             * Back with no nested sheet open discards the edits. restoreSelection must come before
             * toLoyaltyData, or the unreverted cards would be pushed into the search state. super
             * then closes the dialog.
             */
            override fun onBackPressed() {
                railCardViewModel.restoreSelection()
                viewModel.applySearchState(railCardViewModel.toLoyaltyData())
                super.onBackPressed()
            }
        }
    }

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun DialogScreen() {
        // Remembered, so the chosen sheet screen survives recomposition. The field is reassigned
        // to the same state object on each pass.
        currentBottomSheet = remember { mutableStateOf<CardScreen?>(null) }

        modalBottomSheetState =
            rememberModalBottomSheetState(
                initialValue = ModalBottomSheetValue.Hidden,
                skipHalfExpanded = true
            )

        val coroutineScope = rememberCoroutineScope()

        // Acts only when the sheet is actually showing. Clearing currentBottomSheet first removes
        // CardSheetLayout before the hide animation runs.
        val closeSheet: () -> Unit = {
            coroutineScope.launch {
                if (modalBottomSheetState.isVisible && modalBottomSheetState.currentValue != ModalBottomSheetValue.Hidden) {
                    currentBottomSheet.value = null
                    modalBottomSheetState.hide()
                }
            }
        }

        // Ignored while a sheet is visible, so a second tap cannot swap the content of a sheet
        // that is already open.
        val openSheet: (CardScreen) -> Unit = { newValue ->
            coroutineScope.launch {
                if (!modalBottomSheetState.isVisible) {
                    currentBottomSheet.value = newValue
                    modalBottomSheetState.show()
                }
            }
        }

        // Content(openSheet) returns a composable lambda, which is used directly as the layout's
        // main content. The 1dp Spacer keeps the sheet content from having zero height while
        // currentBottomSheet is null.
        ModalBottomSheetLayout(
            modifier = Modifier.fillMaxSize(),
            sheetState = modalBottomSheetState,
            content = Content(openSheet),
            sheetContent = {
                Spacer(
                    Modifier
                        .height(1.dp)
                )
                currentBottomSheet.value?.let { CardSheetLayout(it) { closeSheet() } }
            },
        )
    }

    @Composable
    fun Content(openSheet: (CardScreen) -> Unit) = @Composable {
        MaterialTheme {
            Scaffold(
                topBar = @Composable {
                    Header()
                },
                backgroundColor = ThemeColors.color00,
                content = {
                    val query = remember { QueryHolder() }
                    val tooltipOffset by railCardViewModel.tooltipOffset.collectAsState()
                    Column {
                        // The position provider ignores anchorBounds and uses the info-icon offset
                        // stored by ListHeader, moved down in y. For example, an icon at (300, 40)
                        // puts the popup at (300, 62).
                        Tooltip(
                            railCardViewModel.tooltipVisible,
                            stringResource(R.string.rail_only_one_card_selected_tool_tip),
                            positionProvider = object : PopupPositionProvider {
                                // 22px below the info icon's position
                                override fun calculatePosition(
                                    anchorBounds: IntRect,
                                    windowSize: IntSize,
                                    layoutDirection: LayoutDirection,
                                    popupContentSize: IntSize,
                                ): IntOffset = tooltipOffset.copy(y = tooltipOffset.y + 22)
                            }
                        )
                        // Every edit writes query.text, which re-filters both lists in
                        // RailcardsList and scrolls back to the top.
                        AutoSearchOutlinedTextField(
                            stringResource(R.string.rail_find_railcard),
                            query.text,
                            { text -> query.text = text }
                        )
                        RailcardsList(query = query, openSheet = openSheet)
                    }
                },
            )
        }
    }

    @Composable
    fun Header() {
        TopBar(
            title = stringResource(id = R.string.rail_find_railcard),
            titleFontSize = 18,
            onIconClicked = {
                dismiss()
                railCardViewModel.restoreSelection()
                viewModel.applySearchState(railCardViewModel.toLoyaltyData())
            },
        )
    }

    @Composable
    fun RailcardsList(query: QueryHolder, openSheet: (CardScreen) -> Unit) {
        val railCardsState: State<List<RailCardItem>?> =
            railCardViewModel.trainlineCards.collectAsState()
        val savedCardsState: State<List<RailCardItem>?> =
            railCardViewModel.savedCards.collectAsState()
        val selectedCardsState: State<List<RailCardItem>> =
            railCardViewModel.selectedCards.collectAsState()

        val listState = rememberLazyListState()

        val coroutineScope = rememberCoroutineScope()

        if (railCardsState.value == null) {
            LoadingView()
        } else {
            // Both lists are filtered by the same query, and a null saved list becomes empty. Only
            // the search list decides which branch is shown: if it has no matches but saved cards
            // do, NoResultsView appears and the saved matches are hidden.
            val railCards = RailCardSearchFilter(allLoyaltyData = railCardsState.value.orEmpty())
                .filter(query.text)
            val savedCards = RailCardSearchFilter(allLoyaltyData = savedCardsState.value.orEmpty())
                .filter(query.text)
            if (railCards.isNotEmpty()) {
                ListView(
                    selectedCardsState.value,
                    savedCards,
                    railCards,
                    openSheet,
                    listState,
                    LocalContext.current
                )
                // Scrolls back to the first item whenever the query text changes.
                LaunchedEffect(query.text) {
                    listState.scrollToItem(0)
                }
            } else {
                NoResultsView()
            }
        }
    }

    @Composable
    private fun ListView(
        selectedCards: List<RailCardItem>,
        savedCards: List<RailCardSearchResult>,
        railCards: List<RailCardSearchResult>,
        openSheet: (CardScreen) -> Unit,
        listState: LazyListState,
        context: Context
    ) {
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            LazyColumn(
                state = listState,
                modifier = Modifier
                    .fillMaxWidth()
                    .selectableGroup()
                    .weight(1f)
                    .scrollbar(listState)
            ) {
                // The saved section and its header appear only when at least one saved card
                // matches the query.
                if (savedCards.isNotEmpty()) {
                    item {
                        ListHeader(
                            modifier = Modifier.fillMaxWidth(),
                            textValue = stringResource(R.string.rail_saved_railcards).uppercase(),
                            iconStart = CwtAppTheme.icAccount.value,
                            iconEnd = CwtAppTheme.icMoreOptions.value,
                        )
                    }

                    // Saved rows are clickable only when they are not age cards, and their pen
                    // icon opens the delete dialog. If isCardVisible returns false, the dialog
                    // stays open and a max_card_note toast is shown.
                    items(savedCards.size) { railCard ->
                        RailcardListItem(savedCards[railCard],
                            isClickable = (savedCards[railCard].item as RailCardItem).isAge().isNullOrEmpty(),
                            editIcon = true,
                            onIconClick = { railCardViewModel.showDeleteDialog(it) },
                        ){ railCardItem ->
                            if(railCardViewModel.isCardVisible(railCardItem)) {
                                viewModel.applySearchState(railCardViewModel.toLoyaltyData())
                                dismiss()
                            } else {
                                Toast.makeText(
                                    context,
                                    context.getString(R.string.max_card_note),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                }

                // The search header is always shown. Its info icon records the tooltip position
                // and shows the warning.
                item {
                    ListHeader(
                        modifier = Modifier,
                        textValue = stringResource(R.string.rail_card_search).uppercase(),
                        iconStart = CwtAppTheme.icWatchList.value,
                        iconEnd = CwtAppTheme.icInfo.value
                    )
                }

                // For example, with no selected cards, any() is false, so only non-age rows are
                // clickable. Selecting one non-age card makes every row clickable. editIcon shows
                // the pen on every search row once any selected card is an age card.
                items(railCards.size) { railCard ->
                    val isAge = (railCards[railCard].item as RailCardItem).isAge()
                    // A row counts as clickable when any selected card has no age text or the row
                    // itself has none.
                    RailcardListItem(railCards[railCard],
                        isClickable = selectedCards.any {
                            it.isAge().isNullOrEmpty()
                        } || isAge.isNullOrEmpty(),
                        editIcon = selectedCards.any {
                            !it.isAge().isNullOrEmpty()
                        }) { railCardItem ->
                        if(!isAge.isNullOrEmpty()) {
                            // The date picker sheet edits the age card's validity date.
                            openSheet(CardScreen.DatePicker(railCardViewModel.populateAgeRailCardData(railCardItem)) { date ->
                                railCardItem.updateValidUntil(date as String)
                            })
                        } else if (railCardViewModel.isCardVisible(railCardItem)) {
                            // A card that isCardVisible accepts is pushed to the search state at
                            // once, and the picker closes without calling saveCards.
                            viewModel.applySearchState(railCardViewModel.toLoyaltyData())
                            dismiss()
                        } else {
                            // Show a toast if the card can't be added
                            Toast.makeText(
                                context,
                                context.getString(R.string.max_card_note),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }

            // The snapshot is applied to the search state before saveCards runs, and
            // the dialog closes last.
            BottomButton(
                title = stringResource(R.string.save).uppercase(),
                onClosePressed = {
                    viewModel.applySearchState(railCardViewModel.toLoyaltyData())
                    railCardViewModel.saveCards()
                    dismiss()
                }
            )
        }
    }

    @Composable
    fun ListHeader(
        modifier: Modifier,
        textValue: String,
        iconStart: Painter? = null,
        iconEnd: Painter? = null,
    ) {
        Row(
            modifier = modifier
                .background(Color.White)
                .height(32.dp)
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .background(ThemeColors.color10, RoundedCornerShape(4.dp))
                    .padding(horizontal = 8.dp)
                    .fillMaxSize(),
                contentAlignment = Alignment.CenterStart,
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    if (iconStart != null) {
                        Icon(
                            painter = iconStart,
                            contentDescription = "",
                            tint = ThemeColors.color06
                        )
                        Spacer(modifier = Modifier.size(8.dp))
                    }
                    Text(
                        text = textValue,
                        color = ThemeColors.color06,
                        fontSize = (12).sp,
                        fontWeight = FontWeight.Bold
                    )
                    if (iconEnd != null) {
                        Spacer(Modifier.size(8.dp))

                        Icon(
                            iconEnd,
                            "",
                            modifier = Modifier
                                .onGloballyPositioned { coordinates ->
                                    // remember where the icon sits so the warning can be shown next to it
                                    railCardViewModel.updateInfoIconPosition(
                                        IntOffset(
                                            coordinates.positionInParent().x.toInt(),
                                            coordinates.positionInParent().y.toInt()
                                        )
                                    )
                                }
                                .clickable {
                                    railCardViewModel.showWarning()
                                },
                            tint = ThemeColors.color06
                        )
                    }
                }
            }
        }
    }

    @Composable
    fun HeaderDivider() {
        TabRowDefaults.Divider(
            thickness = 4.dp,
            color = colorResource(R.color.wpc07)
        )
    }

    @Composable
    fun RailcardListItem(
        itemData: RailCardSearchResult,
        showDiv: Boolean = true,
        editIcon: Boolean = false,
        isClickable: Boolean = true,
        textColor: Color = ThemeColors.color06,
        fontWeight: FontWeight = FontWeight.Normal,
        onIconClick: ((RailCardItem) -> Unit)? = null,
        modifier: Modifier = Modifier,
        onItemClick: (RailCardItem) -> Unit
    ) {
        val railCard = itemData.item
        // A non-null, non-empty isAge() result marks an age card. That text is shown under the
        // name and colours the plain segments vwarn.
        val ageText = (railCard as RailCardItem).isAge()

        Column(
            modifier = modifier
        ) {
            Row(
                modifier = Modifier
                    .clickable(enabled = isClickable) {
                        // Hides the soft keyboard from the search field before handling the click.
                        // When the view has no window token, the hide is skipped.
                        val inputMethodManager = requireActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        val windowToken = requireView().windowToken
                        if (windowToken != null) {
                            inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
                        }
                        onItemClick(railCard)
                    }
                    .height(50.dp)
                    .fillMaxWidth()
                    .padding(PaddingValues(horizontal = 24.dp)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column {
                    // Builds the name from highlight segments. Matched parts are bold in wpc07,
                    // and the other parts use textColor, or vwarn for age cards. For example, a
                    // highlighted segment followed by a plain one renders bold, then normal.
                    val cardText = buildAnnotatedString {
                        itemData.highlights.forEach {
                            if (it.isHighlight) {
                                withStyle(
                                    style = SpanStyle(
                                        color = colorResource(R.color.wpc07),
                                        fontSize = 15.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                ) {
                                    append(it.text)
                                }
                            } else {
                                withStyle(
                                    style = SpanStyle(
                                        color = if(!ageText.isNullOrEmpty()) ThemeColors.vwarn else textColor,
                                        fontSize = 15.sp,
                                        fontWeight = fontWeight
                                    )
                                ) {
                                    append(it.text)
                                }
                            }
                        }
                    }
                    // Limited to 75% width and one line with an ellipsis, which leaves room for
                    // the pen icon on the right.
                    Text(
                        text = cardText,
                        modifier = Modifier
                            .fillMaxWidth(0.75f),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )

                    if(!ageText.isNullOrEmpty()) {
                        Text(
                            text = ageText,
                            color = ThemeColors.vwarn,
                            fontSize = (12).sp
                        )
                    }

                    // Adds an expired label in perr when isValidDate() returns false. It can
                    // appear together with the age text.
                    if(!(railCard as RailCardItem).isValidDate()) {
                        Text(
                            text = stringResource(id = R.string.rail_card_expired),
                            color = ThemeColors.perr,
                            fontSize = (12).sp
                        )
                    }
                }

                // A weighted spacer pushes the optional pen icon to the row's right edge.
                Spacer(Modifier
                    .weight(1f)
                )

                // The button is disabled when no onIconClick is given, so search rows that show
                // the pen render it but cannot be tapped.
                if(editIcon) {
                    IconButton(
                        enabled = onIconClick != null,
                        onClick = { onIconClick?.invoke(itemData.item as RailCardItem) },
                        content = @Composable {
                            Icon(
                                painter = CwtAppTheme.icPen.value,
                                contentDescription = ""
                            )
                        }
                    )
                }
            }

            // The divider is inset 16dp on each side, while the row content uses 24dp padding.
            if (showDiv) {
                TabRowDefaults.Divider(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    thickness = 1.dp,
                    color = colorResource(R.color.wtc24)
                )
            }
        }
    }

}
