/*
 * Holds the state behind a rail card picker: the cards offered for the chosen inventories, the
 * traveler's saved cards and the current selection, each exposed as a state flow or Compose state.
 * Init starts a fetch whose valued results fill the offered and saved lists. Selections then go
 * through updateSavedRailCard, which may first raise a replace dialog through dialogState before
 * adding the card to the selection and the saved list. Only one GB-vendor card stays selected, and
 * saveSelection and restoreSelection snapshot and roll back the selection. saveCards sends the
 * offered and saved lists to the repository, while the delete dialogs, action lists, analytics
 * events and LoyaltyData conversion read the same shared state.
 */
package com.welderel.rail.ui.screens.rail_card.card_screen

import android.app.Activity
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galletix.cwttogo.R
import com.utils.common.app.BaseActivity
import com.utils.common.utils.download.happydownload.base.DownloadResult
import com.welderel.RailSettingsManager
import com.welderel.common.Inventory
import com.welderel.common.helpers.RailAnalyticsMapper
import com.welderel.common.helpers.ResourceStrings
import com.welderel.newsearch.model.LoyaltyData
import com.welderel.rail.data.entities.profile.toTravelerInfo
import com.welderel.rail.data.entities.rail_card.request.RailCardRequest
import com.welderel.rail.data.entities.rail_card.response.RailCardItem
import com.welderel.rail.data.entities.rail_card.response.RailCardResponse
import com.welderel.rail.data.repositories.rail_cards.RailCardsRepository
import com.welderel.rail.ui.screens.rail_card.card_actions_screen.ActionItem
import com.welderel.rail.ui.screens.rail_card.card_actions_screen.ActionType
import com.welderel.rail.ui.screens.rail_card.card_edit_screen.CardField
import com.welderel.rail.ui.screens.rail_card.card_edit_screen.TextStateType
import com.welderel.rail.ui.views.rail_age_picker.AgeItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The repository and settings manager are used as soon as the object exists, because init reads
 * settings and starts collecting the fetch; both are public, so callers can also reach them
 * directly.
 */
internal class RailCardPickerScreenViewModel(
    val repository: RailCardsRepository,
    val railSettingsManager: RailSettingsManager,
    private val resourcesProvider: ResourceStrings,
) : ViewModel() {
    /**
     * Null until the first valued fetch result arrives, and null again if a result carries a null
     * payload; saveCards does nothing while it is null.
     */
    private val _trainlineCards = MutableStateFlow<List<RailCardItem>?>(null)
    val trainlineCards: StateFlow<List<RailCardItem>?> get() = _trainlineCards
    /**
     * Public and writable, unlike the other lists; updateSavedRailCard and removeCard leave it
     * null when it is null, so cards join it only after the fetch has filled it.
     */
    val savedCards = MutableStateFlow<List<RailCardItem>?>(null)

    private val _selectedCards = MutableStateFlow<List<RailCardItem>>(listOf())
    val selectedCards: StateFlow<List<RailCardItem>> get() = _selectedCards
    /**
     * Snapshot of the selection, taken by saveSelection and removeCard and written back by
     * restoreSelection.
     */
    private var selectionBackup = MutableStateFlow<List<RailCardItem>>(listOf())
    private val _dialogState = MutableStateFlow<RailCardDialogData?>(null)
    val dialogState: StateFlow<RailCardDialogData?> get() = _dialogState

    /**
     * Set to a GB-vendor card's name whenever that card replaces another in the selection or the
     * saved list; a card with a null name leaves the previous value.
     */
    val lastEditedName = mutableStateOf("")

    /**
     * Zero size until the UI reports the measured size through setLayoutSize.
     */
    private val _layoutSize = MutableStateFlow(IntSize(0, 0))
    val layoutSize: StateFlow<IntSize> get() = _layoutSize

    val progressVisible = mutableStateOf(false)

    private val _tooltipOffset = MutableStateFlow(IntOffset(0, 0))
    val tooltipOffset: StateFlow<IntOffset> get() = _tooltipOffset

    /**
     * The one-card tooltip beside the search list's info icon; a tap on the icon shows or hides it.
     */
    var tooltipVisible by mutableStateOf(false)
        private set

    fun updateInfoIconPosition(offset: IntOffset) {
        _tooltipOffset.value = offset
    }

    /**
     * Flips the flag, so two calls in a row return the tooltip to its earlier state.
     */
    fun showWarning() {
        tooltipVisible = !tooltipVisible
    }

    private fun clearDialog() {
        _dialogState.value = null
    }

    /**
     * @return `true` if [card] is a UK rail card ([Inventory.GB]) and one is already present
     * in [selectedCards], `false` otherwise
     * */
    private fun hasGbCard(card: RailCardItem) = card.vendor == Inventory.GB.code &&
            selectedCards.value.any { it.vendor == Inventory.GB.code }

    /**
     * Once the replace dialog's confirm button sets this, confirmReplace skips the dialog for
     * every later card; nothing in this class sets it back to false.
     */
    val replaceConfirmed = mutableStateOf(false)

    /**
     * Asks for confirmation if the [card] would replace a UK rail card.
     * @param onConfirm Executed when the user confirms the replacement or we
     * do not need to ask under the current circumstances.
     * */
    private fun confirmReplace(
        card: RailCardItem,
        onConfirm: () -> Unit
    ) {
        // With no GB conflict the action runs at once and no dialog is shown; otherwise the action
        // waits for the confirm button, and dismissing the dialog drops it.
        if (replaceConfirmed.value || !hasGbCard(card)) return onConfirm()
        val dialogTitle = resourcesProvider.getString(R.string.rail_cards_only_one_railcard)
        val dialogMessage = resourcesProvider.getString(R.string.info_dialog_replace_text)
        val dialogPositive = resourcesProvider.getString(R.string.dialog_button_cancel)
        // The card's name becomes the dialog body; on confirm the flag is set before onConfirm
        // runs, and the dialog is cleared only after that action returns.
        _dialogState.value = RailCardDialogData(
            title = dialogTitle,
            text = card.name.orEmpty(),
            confirmButtonText = dialogMessage,
            dismissButtonText = dialogPositive,
            confirmButtonClick = {
                replaceConfirmed.value = true
                onConfirm()
                clearDialog()
            },
            dismissButtonClick = { clearDialog() },
        )
    }

    /**
     * Builds a new list and publishes it in one assignment, so collectors of selectedCards see a
     * single change.
     */
    private fun addToSelected(card: RailCardItem) {
        val selected = selectedCards.value.toMutableList()
        // A GB-vendor card takes the place of the selected GB card: with [GB A, FR B] selected,
        // adding GB C gives [FR B, GB C] and sets lastEditedName to C's name. A card of any other
        // vendor is appended only if an equal card is not already present.
        when (card.vendor) {
            Inventory.GB.code -> {
                val existing = selected.firstOrNull { it.vendor == Inventory.GB.code }
                if (existing != null) {
                    selected.remove(existing)
                    card.name?.let { lastEditedName.value = it }
                    selected.add(card)
                } else {
                    selected.add(card)
                }
            }

            else -> if (!selected.contains(card)) {
                selected.add(card)
            }
        }
        _selectedCards.value = selected
    }

    /**
     * Selects [card] and adds it to the saved cards, unless it would be a second UK card, which
     * only one may be.
     * @return `false` when the card is not selected
     * */
    fun isCardVisible(card: RailCardItem): Boolean {
        // Past this check hasGbCard is false, so updateSavedRailCard runs its action at once
        // without a dialog, and the null activity means no add event is tracked.
        if (hasGbCard(card)) return false
        // Selected and kept among the saved cards, which SAVE stores
        updateSavedRailCard(card, null)
        return true
    }

    /**
     * The date field that the picker sheet edits for an age card: its validity date.
     * */
    fun populateAgeRailCardData(card: RailCardItem): CardField = CardField(
        label = resourcesProvider.getString(R.string.reservation_room_card_exp_date_label),
        placeHolder = resourcesProvider.getString(R.string.date_placeholder),
        mask = "##/##",
        railCardItem = card,
        type = TextStateType.Date,
        inputText = card.validUntilString
    )

    /**
     * Keeps only the selected cards for which isAge(item) returns null; hasAge makes the same call
     * the other way round, so afterwards hasAge(item) is false.
     */
    fun removeByAge(item: AgeItem) {
        _selectedCards.value = selectedCards.value.filter { selected ->
            selected.isAge(item) == null
        }
    }

    /**
     * Matches by id in both lists and removes only the first match in each.
     */
    fun removeCard(railcard: RailCardItem) {
        // removing card from saved cards list
        val savedCardsList = savedCards.value?.toMutableList()
        savedCardsList?.firstOrNull {
            it.id == railcard.id
        }?.let {
            savedCardsList.remove(it)
        }
        // A null saved list stays null.
        savedCards.value = savedCardsList

        // removing card from the selected cards
        val selectedCardsList = selectedCards.value.toMutableList()
        selectedCardsList.firstOrNull {
            it.id == railcard.id
        }?.let {
            selectedCardsList.remove(it)
        }
        _selectedCards.value = selectedCardsList
        // Refreshing the backup here stops a later restoreSelection from bringing the deleted card
        // back.
        selectionBackup.value = selectedCards.value
    }

    /**
     * Compares each selected card's name with the id argument and removes the first match; unlike
     * removeCard, it leaves savedCards and the selection backup untouched.
     */
    fun removeByName(id: String) {
        val selectedCardsList = selectedCards.value.toMutableList()
        selectedCardsList.firstOrNull {
            it.name == id
        }?.let {
            selectedCardsList.remove(it)
        }
        _selectedCards.value = selectedCardsList
    }

    /**
     * The event is sent only when the passed activity is a BaseActivity; for any other activity
     * the properties are built but nothing is tracked.
     */
    fun trackLoyaltyClicked(activityContext: Activity) {
        val ageItem = railSettingsManager.resolveAgeItem()
        // The age item's title resource picks the fare label; any other title falls back to an
        // adult label chosen by hasGbInventory.
        val selectedFare = when (ageItem.title) {
            R.string.rail_age_youth_not_atoc -> "Youth fares (0 – 29 years)"
            R.string.rail_age_adult_not_atoc -> "Adult fares (30 – 59 years)"
            R.string.rail_age_senior_not_atoc -> "Senior fares (60+ years)"
            else -> if (railSettingsManager.hasGbInventory()) "Adult (16+)" else "Adult fares (30 – 59 years)"
        }

        // Only the first selected card's vendor is reported as the card name, and an empty
        // selection reports null.
        val props = RailAnalyticsMapper.buildSavedCardInfo(
            cardList = savedCards.value,
            ageRange = selectedFare,
            cardName = selectedCards.value.firstOrNull()?.vendor,
            railManager = railSettingsManager
        )

        (activityContext as? BaseActivity)?.trackEvent("Loyalty card screen clicked", props)
    }

    /**
     * Ensures backend data keeps track of the current [trainlineCards], [savedCards]
     * */
    fun saveCards() {
        val savedCardsCopy = savedCards.value
        // Nothing is sent until trainlineCards has loaded; a null saved list is sent as empty, and
        // a missing settings model gives an empty phone number.
        val cards = trainlineCards.value ?: return
        val cardItems = savedCardsCopy ?: emptyList()
        val phoneNumber = railSettingsManager.settingsModel?.phoneNumber.orEmpty()
        repository.saveRailCards(cards, cardItems, phoneNumber)
    }

    fun showDeleteDialog(item: RailCardItem) {
        val dialogTitle = resourcesProvider.getString(R.string.rail_delete_card)
        val subTitle = item.name.orEmpty()
        val dialogMessage = resourcesProvider.getString(R.string.info_dialog_delete_text)
        val dialogPositive = resourcesProvider.getString(R.string.dialog_button_cancel)
        // Confirm clears number and validUntil on the passed item object itself, then removes it
        // by id from the saved and selected lists; dismiss only closes the dialog.
        _dialogState.value = RailCardDialogData(
            title = dialogTitle,
            text = subTitle,
            confirmButtonText = dialogMessage,
            dismissButtonText = dialogPositive,
            confirmButtonClick = {
                item.number = null
                item.validUntil = null
                removeCard(item)
                clearDialog()
            },
            dismissButtonClick = { clearDialog() },
        )
    }

    fun showProgress() {
        progressVisible.value = true
    }

    /**
     * Call this before a change the user may cancel, so that restoreSelection can put this
     * snapshot back.
     */
    fun saveSelection() {
        selectionBackup.value = selectedCards.value
    }

    /**
     * Replaces the whole selection, dropping cards added after the last snapshot; the backup
     * itself is kept, so it can be restored again.
     */
    fun restoreSelection() {
        _selectedCards.value = selectionBackup.value
    }

    /**
     * Inside the confirmed action the steps run in order: the add event is tracked, the card joins
     * the selection, then it is appended to the saved list unless an equal card is already there.
     */
    fun updateSavedRailCard(railcard: RailCardItem, activity: Activity?) {
        confirmReplace(railcard) {
            trackAddLoyalty(railcard, activity)
            addToSelected(railcard)

            val cards = savedCards.value?.toMutableList()
            cards?.let {
                if (!it.contains(railcard)) {
                    //if it matches an already existing card, we don't want to re-add another instance of it
                    if (it.count { item -> item.vendor == Inventory.GB.code } == 5) {
                        // When exactly five GB-vendor cards are already saved, the first of them
                        // is removed, the new card is appended at the end, and its name goes to
                        // lastEditedName; with any other count the card is simply appended.
                        val matching = it.firstOrNull { item -> item.vendor == Inventory.GB.code }
                            ?: return@let
                        it.remove(matching)

                        //keeps track of the card being edited
                        railcard.name?.let { name -> lastEditedName.value = name }
                        it.add(railcard)
                    } else {
                        it.add(railcard)
                    }
                }
            }
            // Publishes a fresh list, or null again when no saved list had been loaded.
            savedCards.value = cards
        }
    }

    /**
     * Loading starts as soon as the ViewModel is created, and collection goes on in
     * viewModelScope, so every later valued emission overwrites both lists, including changes made
     * to savedCards in the meantime.
     */
    init {
        viewModelScope.launch {
            // Falls back to the FR inventory when no journeys are selected
            val selectedJourneys = railSettingsManager.selectedJourneys
                ?: listOf(Inventory.FR.code)
            val request = RailCardRequest(
                vendors = selectedJourneys,
                travelerInfo = railSettingsManager.settingsModel?.toTravelerInfo()
            )
            repository.fetchRailCards(request).collect { result ->
                // Only results carrying a value update the card lists
                if (result is DownloadResult.ValuedResult) {
                    // A null payload resets both lists to null.
                    val response = result.payload as RailCardResponse?
                    savedCards.value = response?.travelerSavedCards
                    _trainlineCards.value = response?.trainlineCards
                }
            }
        }
    }

    private fun trackAddLoyalty(
        railcard: RailCardItem,
        activity: Activity?,
    ) {
        // Missing flags are reported as false, and a missing name or vendor as an empty string.
        val hasExpirationDate = railcard.hasExpirationDate ?: false
        val isNumberRequired = railcard.isNumberRequired ?: false
        val isLoyaltyCard = railcard.isLoyaltyCard ?: false
        val name = railcard.name.orEmpty()
        val vendor = railcard.vendor.orEmpty()
        val cardInfo = RailAnalyticsMapper.buildCardInfo(
            showExpiryDate = hasExpirationDate,
            showLoyaltyNumber = isNumberRequired,
            isLoyaltyCard = isLoyaltyCard,
            cardName = name,
            inventory = vendor,
            railManager = railSettingsManager
        )
        // A null activity means no event is tracked, which is the case for calls that come through
        // isCardVisible.
        val baseActivity = activity as BaseActivity?
        baseActivity?.trackEvent("Add Loyalty to Saved Cards", cardInfo)
    }

    fun setLayoutSize(size: IntSize) {
        _layoutSize.value = size
    }

    /**
     * Builds a fresh list on each call.
     */
    fun actionsFor(data: RailCardItem): List<ActionItem> {
        return mutableListOf<ActionItem>().apply {
            // Edit is offered only when the card needs a number or has an expiry date; a card
            // whose two flags are both null or false gets only Delete.
            if (data.isNumberRequired == true || data.hasExpirationDate == true) add(
                ActionItem(
                    title = resourcesProvider.getString(R.string.edit),
                    icon = Icons.Outlined.Edit,
                    type = ActionType.Edit
                )
            )
            // Delete is always offered and always comes last.
            add(
                ActionItem(
                    resourcesProvider.getString(R.string.rail_delete_card),
                    Icons.Outlined.Delete,
                    ActionType.Delete
                )
            )
        }
    }

    /**
     * Converts the currently selected rail cards into [LoyaltyData].
     * */
    fun toLoyaltyData(): LoyaltyData = LoyaltyData(
        valueList = selectedCards.value.map { railcard ->
            LoyaltyData(value = railcard.name.orEmpty(),
                ref = railcard.href.orEmpty(),
                number = railcard.number?.let { (railcard.numberPrefix ?: "") + it } ?: "0",
                isSelected = true)
        }.toMutableList(),
        isSelected = true,
    )

    /**
     * True when at least one selected card returns a non-null value from isAge(item); an empty
     * selection gives false.
     */
    fun hasAge(item: AgeItem): Boolean =
        selectedCards.value.any { selected -> selected.isAge(item) != null }
}
