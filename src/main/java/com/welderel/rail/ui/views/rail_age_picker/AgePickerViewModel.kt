/*
 * Keeps the age picker's state in StateFlows and drives a two-step choice. For youth or senior,
 * the first done switches to a year list, and the second turns the chosen year offset into an
 * exact age. The adult band finishes at once with no exact age. The starting band and exact-age
 * flag come from RailSettingsManager, and saveSelection writes the band back with its computed
 * age.
 */
package com.welderel.rail.ui.views.rail_age_picker

import androidx.lifecycle.ViewModel
import com.galletix.cwttogo.R
import com.welderel.RailSettingsManager
import com.welderel.newsearch.model.AgeData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@HiltViewModel
class AgePickerViewModel @Inject constructor(
    private val railSettings: RailSettingsManager
) : ViewModel() {

    /**
     * The ranges are half-open (0 until 30, 30 until 60, 60 until 111), which gives 30, 30 and 51
     * year labels.
     */
    val ageItems: StateFlow<List<AgeItem>> = MutableStateFlow(
        listOf(
            AgeItem(R.string.rail_age_youth_not_atoc, 0, 30),
            AgeItem(R.string.rail_age_adult_not_atoc, 30, 60),
            AgeItem(R.string.rail_age_senior_not_atoc, 60, 111)
        )
    )

    // Falls back to the first item when the stored selection is not in the list
    private val initialIndex = ageItems.value
        .indexOfFirst { it.title == railSettings.resolveAgeItem().title }
        .let { if (it == -1) 0 else it }

    private val _selectedIndex = MutableStateFlow(initialIndex)
    val selectedIndex: StateFlow<Int> get() = _selectedIndex
    /**
     * This is true when ageConfirmed is true or null, and false only when it is explicitly false.
     */
    private val _exactAgeEnabled = MutableStateFlow(railSettings.ageConfirmed != false)
    val exactAgeEnabled: StateFlow<Boolean> get() = _exactAgeEnabled
    /**
     * The first onAgeSelected on a non-adult band sets this. Nothing in this class clears it, so
     * every later call takes the exact-age branch.
     */
    private val _pendingFlag = MutableStateFlow(false)
    val pendingFlag: StateFlow<Boolean> get() = _pendingFlag
    private val _titleResFlow = MutableStateFlow(R.string.rail_age_range)
    val titleResFlow: StateFlow<Int> get() = _titleResFlow
    private val _buttonTextRes = MutableStateFlow(R.string.dialog_button_ok)
    val buttonTextRes: StateFlow<Int> get() = _buttonTextRes
    private val _yearLabels = MutableStateFlow(arrayOf<String>())
    val yearLabels: StateFlow<Array<String>> get() = _yearLabels
    private val _ageOffset = MutableStateFlow(0)
    val ageOffset: StateFlow<Int> get() = _ageOffset
    private val _dialogShown = MutableStateFlow(false)
    val dialogShown: StateFlow<Boolean> get() = _dialogShown

    fun setDialogShown(shown: Boolean) {
        _dialogShown.value = shown
    }

    fun setSelectedIndex(index: Int) {
        _selectedIndex.value = index
    }

    fun setAgeOffset(offset: Int) {
        _ageOffset.value = offset
    }

    fun saveSelection() {
        val selection = getSelectedItem()
        railSettings.saveAge(_exactAgeEnabled.value, selection, selection.title)
    }

    fun onAgeSelected(done: (AgeData) -> Unit) {
        val selection = ageItems.value[_selectedIndex.value]
        if (selection.title == R.string.rail_age_adult_not_atoc) {
            done(selection.toSearchItem())
        } else if (!_pendingFlag.value) {
            _pendingFlag.value = true
            _titleResFlow.value = selection.title
            val oldAgeData = railSettings.resolveAgeItem()
            // The stored offset is reused only when the same band is picked again. For example, a
            // stored senior age of 70 gives 70 - 60 = 10. Otherwise the band default applies: 25
            // for youth, 0 for others.
            _ageOffset.value = if (selection.title == oldAgeData.title) {
                oldAgeData.offset
            } else {
                selection.offset
            }
            _buttonTextRes.value = R.string.dialog_button_add
            _yearLabels.value = selection.getYearLabels()
        } else {
            // Offset 10 in the senior band gives an exact age of 60 + 10 = 70.
            val calcedOffset = selection.ageAt(_ageOffset.value)
            val withOffset = selection.copy(exactAge = calcedOffset)
            done(withOffset.toSearchItem())
        }
    }

    /**
     * Used both for saving and for the conflict check. Non-adult bands get exactAge = min +
     * ageOffset, so youth at offset 18 gives 18.
     */
    fun getSelectedItem(): AgeItem {
        val selection = ageItems.value[_selectedIndex.value]
        return if (selection.title != R.string.rail_age_adult_not_atoc) {
            val calcedOffset = selection.ageAt(_ageOffset.value)
            selection.copy(exactAge = calcedOffset)
        } else {
            selection
        }
    }
}
