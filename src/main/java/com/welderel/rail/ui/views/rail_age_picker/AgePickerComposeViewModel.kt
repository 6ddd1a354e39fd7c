package com.welderel.rail.ui.views.rail_age_picker

import androidx.lifecycle.ViewModel
import com.galletix.cwttogo.R
import com.welderel.RailSettingsManager
import com.welderel.newsearch.model.PassengerSearchCriteria
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class AgePickerComposeViewModel(
    private val railSettingsManager: RailSettingsManager
) : ViewModel() {

    /**
     * Neighbouring ranges share a boundary: 30 is youth's maxAge and adult's minAge, and 60 is
     * shared by adult and senior.
     */
    private val _options = MutableStateFlow(
        listOf(
            AgeOption(
                titleRes = R.string.rail_age_youth_not_atoc,
                minAge = 0,
                maxAge = 30
            ),
            AgeOption(
                titleRes = R.string.rail_age_adult_not_atoc,
                minAge = 30,
                maxAge = 60
            ),
            AgeOption(
                titleRes = R.string.rail_age_senior_not_atoc,
                minAge = 60,
                maxAge = 111
            )
        )
    )

    /**
     * The saved option is matched by title resource. No match gives -1, which falls back to index
     * 0.
     */
    private val initialIndex = _options.value.indexOfFirst { option ->
        option.titleRes == railSettingsManager.savedAgeOption().titleRes
    }
    private val _selectedIndex = MutableStateFlow(if (initialIndex == -1) 0 else initialIndex)
    /**
     * A null setting counts as enabled.
     */
    private val _saveEnabled = MutableStateFlow(railSettingsManager.shouldSaveAge() ?: true)
    private val _addMode = MutableStateFlow(false)
    private val _titleRes = MutableStateFlow(R.string.rail_age_range)
    private val _buttonTextRes = MutableStateFlow(R.string.dialog_button_ok)
    private val _descriptions = MutableStateFlow<Array<String>>(emptyArray())
    private val _count = MutableStateFlow(0)
    private val _pickerVisible = MutableStateFlow(false)

    /** Flow of current picker options. */
    val options: StateFlow<List<AgeOption>> = _options

    /** Flow of currently selected option index. */
    val selectedIndex: StateFlow<Int> = _selectedIndex

    /** Flow of whether saving the selection is enabled. */
    val saveEnabled: StateFlow<Boolean> = _saveEnabled

    /** Flow of whether the picker is in add mode. */
    val addMode: StateFlow<Boolean> = _addMode

    /** Flow of selected count for add mode. */
    val count: StateFlow<Int> = _count

    /** Flow of descriptions for the selected option. */
    val descriptions: StateFlow<Array<String>> = _descriptions

    /** Flow of button label resource. */
    val buttonTextRes: StateFlow<Int> = _buttonTextRes

    /** Flow of dialog title resource. */
    val titleRes: StateFlow<Int> = _titleRes

    /** Flow indicating whether the picker modal is visible. */
    val pickerVisible: StateFlow<Boolean> = _pickerVisible

    /** Updates whether the picker modal should be shown. */
    fun setPickerVisible(visible: Boolean) {
        _pickerVisible.value = visible
    }

    /** Updates the selected option index. */
    fun setSelectedIndex(index: Int) {
        // No bounds check here. confirmAge and getSelectedOption index the options list directly,
        // so the index must stay within 0 to 2.
        _selectedIndex.value = index
    }

    /** Updates the selected count for add mode. */
    fun setCount(value: Int) {
        _count.value = value
    }

    /** Persists the current selection into [RailSettingsManager]. */
    fun saveAgeSelection() {
        val option = getSelectedOption()
        railSettingsManager.storeAgeOption(
            _saveEnabled.value,
            option,
            option.titleRes
        )
    }

    /** Confirms the current selection; non-adult options switch into add mode before the first confirmation. */
    fun confirmAge(done: (PassengerSearchCriteria?) -> Unit) {
        // Adult completes on every confirmation, without a count. Any other option first switches
        // to add mode and fills in title, count, button and descriptions, and the next
        // confirmation completes with the coerced count. Add mode is never cleared in this class,
        // so every later confirmation completes at once.
        val selectedOption = _options.value[_selectedIndex.value]
        when {
            selectedOption.titleRes == R.string.rail_age_adult_not_atoc -> {
                done(selectedOption.toPassengerSearchCriteria())
            }

            _addMode.value -> {
                done(
                    selectedOption.copy(
                        count = selectedOption.coerceCount(_count.value)
                    ).toPassengerSearchCriteria()
                )
            }

            else -> {
                _addMode.value = true
                _titleRes.value = selectedOption.titleRes
                val default = railSettingsManager.savedAgeOption()
                // When the chosen option is the saved one, the saved option's defaultCount is used
                // instead of the list entry's.
                _count.value = when (selectedOption.titleRes) {
                    default.titleRes -> default.defaultCount
                    else -> selectedOption.defaultCount
                }
                _buttonTextRes.value = R.string.dialog_button_add
                _descriptions.value = selectedOption.descriptions
            }
        }
    }

    /** Selected option, with the count coerced for non-adult options. */
    fun getSelectedOption(): AgeOption {
        val selected = _options.value[_selectedIndex.value]
        // Adult keeps its own count. Other options take the current count, coerced.
        return if (selected.titleRes == R.string.rail_age_adult_not_atoc) {
            selected
        } else {
            selected.copy(count = selected.coerceCount(_count.value))
        }
    }
}
