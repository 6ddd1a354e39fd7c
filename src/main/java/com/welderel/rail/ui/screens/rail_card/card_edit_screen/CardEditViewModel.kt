/*
 * Backs the card add/edit screen. loadCardItem turns a RailCardItem into a title, an uppercase
 * button label, a card name and a list of CardField inputs, each published through a StateFlow.
 * openSheet and closeSheet drive the bottom sheet by replacing the selected CardScreen and the
 * sheet state in two flows. loadCardItem also stores the item that trackNewCardAdded reports, so
 * tracking does nothing until a card has been loaded.
 */
package com.welderel.rail.ui.screens.rail_card.card_edit_screen

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.ui.unit.Density
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.utils.common.app.BaseActivity
import com.welderel.RailSettingsManager
import com.welderel.common.helpers.RailAnalyticsMapper
import com.welderel.common.helpers.ResourceStrings
import com.welderel.rail.data.entities.rail_card.response.RailCardItem
import com.welderel.rail.ui.screens.rail_card.CardScreen
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class CardEditViewModel(
    private val resourceProvider: ResourceStrings,
    private val settingsManager: RailSettingsManager?,
) : ViewModel() {

    /**
     * The sheet state is never changed in place. Each open or close swaps in a new
     * ModalBottomSheetState, built with a Density from the application context, and the first one
     * is Hidden.
     */
    private val _sheetStateFlow: MutableStateFlow<ModalBottomSheetState> =
        MutableStateFlow(ModalBottomSheetState(ModalBottomSheetValue.Hidden, Density(AppContext.getContext())))
    val sheetStateFlow: StateFlow<ModalBottomSheetState> = _sheetStateFlow

    private val _buttonText: MutableStateFlow<String> = MutableStateFlow("")
    val buttonText: StateFlow<String> = _buttonText

    /**
     * Set only at the end of loadCardItem, and null before the first load.
     */
    private var currentItem: RailCardItem? = null
    /**
     * Each call launches a coroutine and returns its Job. The coroutine hides the sheet before
     * clearing the item. _sheetItem is declared below, but it is only read once the coroutine
     * runs, after construction.
     */
    val closeSheet = {
        viewModelScope.launch {
            _sheetStateFlow.value =
                ModalBottomSheetState(ModalBottomSheetValue.Hidden, Density(AppContext.getContext()))
            _sheetItem.value = null
        }
    }

    private val _sheetItem: MutableStateFlow<CardScreen?> = MutableStateFlow(null)
    val sheetItem: StateFlow<CardScreen?> = _sheetItem

    private val fields: MutableStateFlow<List<CardField>> = MutableStateFlow(listOf())
    fun getFields(): StateFlow<List<CardField>> = fields

    val openSheet: (CardScreen) -> Unit = { item ->
        viewModelScope.launch {
            // Nothing is published for 200 ms; after that, the item is set before the Expanded
            // state.
            delay(200)
            _sheetItem.value = item
            _sheetStateFlow.value =
                ModalBottomSheetState(
                    ModalBottomSheetValue.Expanded,
                    Density(AppContext.getContext()),
                )
        }
    }

    private val _cardName = MutableStateFlow("")
    val cardName: StateFlow<String> = _cardName

    private val title: MutableStateFlow<String> = MutableStateFlow("")
    fun getTitle(): StateFlow<String> = title


    fun trackNewCardAdded(activityContext: BaseActivity) {
        // Runs only when both the manager and a loaded item exist. Null flags are sent as false,
        // and a null name or vendor is sent as empty text.
        settingsManager?.let { manager ->
            currentItem?.let { item ->
                activityContext.trackEvent(
                    "Add Loyalty New Card",
                    RailAnalyticsMapper.buildCardInfo(item.hasExpirationDate ?: false, item.isNumberRequired ?: false, item.isLoyaltyCard ?: false, item.name ?: "", item.vendor ?: "", manager)
                )
            }
        }
    }

    fun loadCardItem(cardItem: RailCardItem) {
        // Elvis binds tighter than ||, so either a non-empty number or a set validUntil marks the
        // card as being edited.
        val isEditing = cardItem.number?.isNotEmpty()
            ?: false || cardItem.validUntil != null
        title.value = if (isEditing) "${resourceProvider.getString(R.string.edit)} ${
            resourceProvider.getString(R.string.reservation_room_card_label)
        }" else resourceProvider.getString(R.string.booking_credit_card_add_new_card)

        // When isAge() is null, the label joins three strings with spaces and lowercases the last
        // one. Otherwise it is the save string alone. In both cases the label is uppercased below.
        var buttonText: String = if (cardItem.isAge() == null) {
            resourceProvider.getString(R.string.save) + " " + resourceProvider.getString(R.string.rail_checkout_conditions_3) + " " + resourceProvider.getString(
                R.string.select
            ).lowercase()
        } else resourceProvider.getString(R.string.save)

        buttonText = buttonText.uppercase()
        _buttonText.value = buttonText
        _cardName.value = cardItem.name.orEmpty()


        // The list is rebuilt on every load, so earlier CardField objects and their typed text are
        // dropped. The Number field comes before the Date field.
        val cardFields = mutableListOf<CardField>()
        val isNumberRequired = cardItem.isNumberRequired == true
        if (isNumberRequired) {
            // This is the count of typed digits without the prefix. For example, numberLength 19
            // with prefix "1234" gives 15, so the mask is fifteen '#' characters and the
            // placeholder is fifteen spaces. If the count is zero or less, the fallback is
            // numberLength, then the regex text length, then 18.
            val numberLen = (cardItem.numberLength ?: 0) - (cardItem.numberPrefix?.length ?: 0)
            val cardNumberLen =
                if (numberLen > 0) numberLen else cardItem.numberLength ?: (cardItem.cardNumberValidationRegex?.length
                    ?: 18)

            val mask = "#".repeat(cardNumberLen)
            val placeHolderLen =
                if (numberLen > 0) numberLen else cardItem.numberLength ?: (cardItem.cardNumberValidationRegex?.length
                    ?: 18)
            val placeHolder = " ".repeat(placeHolderLen)

            cardFields.add(
                CardField(
                    label = resourceProvider.getString(R.string.new_card_card_number),
                    placeHolder = placeHolder,
                    mask = mask, railCardItem = cardItem,
                    type = TextStateType.Number, inputText = cardItem.number.orEmpty(),
                    numberPrefix = cardItem.numberPrefix
                )
            )
        }
        if (cardItem.hasExpirationDate == true)
            cardFields.add(
                CardField(
                    label = resourceProvider.getString(R.string.reservation_room_card_exp_date_label),
                    placeHolder = resourceProvider.getString(R.string.date_placeholder),
                    mask = "##/##",
                    railCardItem = cardItem,
                    type = TextStateType.Date,
                    inputText = cardItem.validUntilString
                )
            )

        fields.value = cardFields
        currentItem = cardItem
    }

}
