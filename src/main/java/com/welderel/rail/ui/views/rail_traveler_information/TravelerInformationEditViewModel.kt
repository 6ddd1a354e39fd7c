/*
 * Builds and edits the traveler-information form for a rail booking, and runs the bottom sheet
 * used to pick values for its fields. applyRequirements reads the booking's data requirements and
 * the booker's saved details, then creates or refills one TextFieldState per required attribute in
 * the items flow. Fields are found again by their localized label, so each label string acts as
 * the key for its field. The UI reads items, sheet state and the age-conflict flag as StateFlows,
 * writes input back through setItemValue, and calls isValid before it submits. openSheet and
 * closeSheet keep sheetData and sheetState changing together.
 */
package com.welderel.rail.ui.views.rail_traveler_information

import android.content.res.Resources
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.ui.text.capitalize
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.toLowerCase
import androidx.compose.ui.unit.Density
import androidx.lifecycle.ViewModel
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.utils.common.utils.variants.MainVariantProvider
import com.welderel.RailSettingsManager
import com.welderel.common.helpers.ResourceStrings
import com.welderel.rail.data.entities.seat_preferences.response.AllowedObject
import com.welderel.rail.data.entities.seat_preferences.response.Booker
import com.welderel.rail.data.entities.seat_preferences.response.DataRequirements
import com.welderel.rail.data.entities.seat_preferences.response.Option
import com.welderel.rail.data.entities.seat_preferences.response.ReservationRequirement
import com.welderel.rail.ui.views.rail_selection.IconMode
import com.welderel.rail.ui.views.rail_selection.RailDocumentItem
import com.welderel.rail.ui.views.rail_selection.RailSelectionItem
import com.welderel.rail.ui.views.rail_traveler_information.ui_data.TextFieldState
import com.welderel.rail.ui.views.rail_traveler_information.ui_data.TravelerInformationItem
import com.welderel.rail.ui.views.rail_traveler_information.ui_data.countryToFlagEmoji
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.util.Locale
import java.util.NoSuchElementException

/**
 * Holds the form state that the UI observes through StateFlows; the mutable flows stay private and
 * are only changed by the methods below.
 */
class TravelerInformationEditViewModel(
    private val railSettingsManager: RailSettingsManager,
    private val resourcesProvider: ResourceStrings
) : ViewModel() {

    /**
     * There is one sheet state object for the whole lifetime of the view model, and openSheet and
     * closeSheet call show and hide on it rather than replacing it; it starts Hidden and skips the
     * half-expanded stop.
     */
    private val sheetState = MutableStateFlow(ModalBottomSheetState(ModalBottomSheetValue.Hidden, Density(AppContext.getContext()), isSkipHalfExpanded = true))
    /**
     * The option lists are replaced only when a required rule carries non-null options, so they
     * stay empty until then and keep earlier options if a later rule has none.
     */
    private var nationalities: List<Option> = listOf()
    private var issuingCountries: List<Option> = listOf()
    private var genders: List<Option> = listOf()

    /**
     * Null means the sheet has nothing to show; openSheet sets it before showing and closeSheet
     * clears it after hiding.
     */
    private val sheetData = MutableStateFlow<TravelerInformationItem?>(null)
    /**
     * Fields are matched by comparing their label with a resource string, so if two fields share a
     * label, every lookup finds the first one.
     */
    private val items = MutableStateFlow<List<TextFieldState>>(listOf())
    private val loading = MutableStateFlow(false)
    /**
     * isDateOfBirthValid raises this flag, and applyRequirements and showAgeRangeConflict lower
     * it; a successful validation does not lower it.
     */
    private val ageRangeConflict = MutableStateFlow(false)

    /**
     * Returns null when no field carries the label, but throws when the field exists and its text
     * matches no option label, for example a gender field whose text is "" while no option has an
     * empty label.
     */
    private fun findOption(list: List<Option>, label: String): Option? {
        val item = items.value.find { it.label == label } ?: return null
        return list.find { it.label == item.text }
            ?: throw NoSuchElementException("Collection contains no element matching the predicate.")
    }

    /**
     * Produces one entry per region that libphonenumber supports, sorted by the country name in
     * the default locale; each entry's data pairs the region code with its calling code as a
     * string, and the result is empty if the util cannot be created.
     */
    private fun loadCountryOptions(): List<RailSelectionItem> {
        val phoneNumberUtil = PhoneNumberUtil.createInstance(AppContext.application) ?: return listOf()
        val countryCodes = phoneNumberUtil.supportedRegions.sortedWith(CountryNameComparator())
        return countryCodes.mapIndexed { idx, it ->
            RailSelectionItem(
                label = "${countryToFlagEmoji(it)} ${Locale("", it).displayCountry}",
                subTitle = "+${phoneNumberUtil.getCountryCodeForRegion(it)}",
                iconMode = IconMode.None,
                showDivider = idx != phoneNumberUtil.supportedRegions.size - 1,
                data = Pair(it, phoneNumberUtil.getCountryCodeForRegion(it).toString())
            )
        }
    }

    /**
     * Only the first relationship rule is read, and identifiers are lowercased before the
     * comparison, so "Passport" and "NationalId" match as well.
     */
    private fun buildDocumentOptions(requirement: ReservationRequirement, list: List<TextFieldState>): List<RailSelectionItem>? {
        val passport: AllowedObject? = requirement.relationshipRules?.firstOrNull()?.allowedObjects?.find { it.identifier?.lowercase() == "passport" }
        val nationalId: AllowedObject? = requirement.relationshipRules?.firstOrNull()?.allowedObjects?.find { it.identifier?.lowercase() == "nationalid" }

        // Saved passports are offered only when the rule allows passports. The last passport gets
        // a divider only when no national IDs are saved, so the divider always follows the last
        // saved document.
        val passportOptions: MutableList<RailSelectionItem>? = if (passport != null) {
            railSettingsManager.travelerInfo?.travelDocuments?.passports?.mapIndexed { index: Int, p ->
                RailSelectionItem(
                    label = "",
                    iconMode = IconMode.Radio,
                    showDivider = if (railSettingsManager.travelerInfo?.travelDocuments?.nationalIds.isNullOrEmpty())
                        index == (railSettingsManager.travelerInfo?.travelDocuments?.passports?.size ?: 0) - 1
                    else false,
                    data = RailDocumentItem(
                        type = resourcesProvider.getString(R.string.rail_passport),
                        number = p.number,
                        maskedNumber = Booker(documentNumber = p.number).maskedDocumentNumber(),
                        isSavedDocument = true,
                    )
                )
            }?.toMutableList()
        } else null

        // The last saved national ID always gets a divider because national IDs are listed after
        // passports.
        val nationalIdOptions: MutableList<RailSelectionItem>? = if (nationalId != null) {
            railSettingsManager.travelerInfo?.travelDocuments?.nationalIds?.mapIndexed { index, nid ->
                RailSelectionItem(
                    label = "",
                    iconMode = IconMode.Radio,
                    showDivider = index == (railSettingsManager.travelerInfo?.travelDocuments?.nationalIds?.size ?: 0) - 1,
                    data = RailDocumentItem(
                        type = resourcesProvider.getString(R.string.rail_national_id),
                        number = nid.number,
                        maskedNumber = Booker(documentNumber = nid.number).maskedDocumentNumber(),
                        isSavedDocument = true,
                    )
                )
            }?.toMutableList()
        } else null

        // Adds one empty "new document" entry per allowed object. Its type comes from the first
        // localization's description, or "" if there is none. The empty number and isSavedDocument
        // = false let applyRequirements tell these entries apart from saved ones.
        val addNewOptions: MutableList<RailSelectionItem>? = requirement.relationshipRules?.firstOrNull()?.allowedObjects?.map {
            RailSelectionItem(
                label = "",
                iconMode = IconMode.Radio,
                data = RailDocumentItem(
                    type = it.localizations?.firstOrNull()?.description ?: "",
                    number = "",
                    isSavedDocument = false,
                )
            )
        }?.toMutableList()

        // Null is returned only when all three lists are null; empty but non-null lists still
        // reach the builder below.
        if (passportOptions == null && nationalIdOptions == null && addNewOptions == null) {
            return null
        }

        // The order is: a saved-documents header, then passports, then national IDs, then an
        // add-new header followed by one entry per allowed type; the headers carry no data.
        return mutableListOf<RailSelectionItem>().apply {
            if (!nationalIdOptions.isNullOrEmpty() || !passportOptions.isNullOrEmpty()) {
                add(RailSelectionItem(
                    label = resourcesProvider.getString(R.string.rail_saved_documents).uppercase(),
                    iconMode = IconMode.None,
                    data = null,
                    isHeader = true
                ))
                passportOptions?.let { addAll(it) }
                nationalIdOptions?.let { addAll(it) }
            }
            if (addNewOptions != null) {
                add(RailSelectionItem(
                    label = resourcesProvider.getString(R.string.rail_add_new_document).uppercase(),
                    iconMode = IconMode.None,
                    data = null,
                    isHeader = true
                ))
                addAll(addNewOptions)
            }
        }
    }

    /**
     * Returns true when there is no date-of-birth field. Otherwise the field checks itself against
     * the age item from the settings manager, and a failure sets the conflict flag for the UI.
     */
    private fun isDateOfBirthValid(): Boolean {
        val ageResponse = railSettingsManager.resolveAgeItem()
        val item = items.value.find { it.label ==
                resourcesProvider.getString(R.string.date_of_birth)} as TextFieldState.Date?
        if (item != null && !item.isAgeValid(ageResponse)) {
            ageRangeConflict.value = true
            return false
        }
        return true
    }

    /**
     * This and the next two getters pass on findOption's behavior, including its exception when
     * the field's text matches no option.
     */
    fun getGenderOption(): Option? {
        return findOption(genders, resourcesProvider.getString(R.string.gender))
    }

    fun getIssuingCountryOption(): Option? {
        return findOption(issuingCountries, resourcesProvider.getString(R.string.issuing_country))
    }

    fun getNationalityOption(): Option? {
        return findOption(nationalities, resourcesProvider.getString(R.string.nationality))
    }

    fun getString(resId: Int): String {
        return resourcesProvider.getString(resId)
    }

    /**
     * index indexes the current items list and must be in range. Text is set first, then the value
     * pair, then the selection.
     */
    fun setItemValue(index: Int, value: String, pair: Pair<String, String>? = null, item: RailSelectionItem? = null) {
        items.value[index].onTextChanged(value)
        if (pair != null) items.value[index].onValueChanged(pair)
        if (item != null) items.value[index].applySelection(item)
    }

    /**
     * The date of birth is checked first and stops validation on failure; after that, find stops
     * at the first field that fails, so fields after it are not validated.
     */
    fun isValid(res: Resources): Boolean {
        if (!isDateOfBirthValid()) return false
        val item = items.value.find { !it.validate(res) }
        return item == null
    }

    /**
     * The sheet is hidden before the data is cleared, so its content stays in place while the hide
     * animation runs.
     */
    suspend fun closeSheet() {
        sheetState.value.hide()
        sheetData.value = null
    }

    fun getSheetState(): StateFlow<ModalBottomSheetState> {
        return sheetState
    }

    fun getSheetData(): StateFlow<TravelerInformationItem?> {
        return sheetData
    }

    /**
     * Maps the localized passport and national ID labels back to the same identifiers
     * buildDocumentOptions looks for. Any other label, such as an add-new localization
     * description, is returned unchanged, and "" means there is no document field or it has no
     * text.
     */
    fun getDocumentType(): String {
        val label = items.value.find { it.label == getString(R.string.document) }?.text
        return when (label) {
            getString(R.string.rail_passport) -> "passport"
            getString(R.string.rail_national_id) -> "nationalid"
            null -> ""
            else -> label
        }
    }

    fun getAgeRangeConflict(): StateFlow<Boolean> {
        return ageRangeConflict
    }

    fun getItems(): StateFlow<List<TextFieldState>> {
        return items
    }

    /**
     * Can run more than once: each field is looked up by label and refilled if found, otherwise
     * created and appended, so fields are not duplicated. Only the first "passenger" and the first
     * "identificationDocument" requirement are read, and rules not marked required are skipped.
     */
    fun applyRequirements(requirements: DataRequirements?, booker: Booker?) {
        ageRangeConflict.value = false

        requirements?.reservationRequirements?.find { it.type == "passenger" }?.attributeRules?.let { attributeRules ->
            attributeRules.forEach { rule ->
                if (rule.required == true) {
                    when (rule.attribute) {
                        "gender" -> {
                            // Edits go to a copy that is then reassigned, so the flow emits a new
                            // list; refilled existing fields are still the same objects, changed
                            // in place.
                            val itemsTemp = items.value.toMutableList()
                            if (rule.options != null) genders = rule.options!!
                            val label = resourcesProvider.getString(R.string.gender)
                            val item: TextFieldState = itemsTemp.find {
                                it.label == label
                            } ?: TextFieldState.Options(
                                label = label,
                                hint = label,
                                optionsToSelect = genders,
                                defaultError = resourcesProvider.getString(R.string.required)
                            ).also { itemsTemp.add(it) }
                            // With no booker or no saved gender, the field is reset to empty text.
                            item.text = booker?.gender?.label ?: ""
                            items.value = itemsTemp
                        }
                        "dateOfBirth" -> {
                            val itemsTemp = items.value.toMutableList()
                            val item = itemsTemp.find {
                                it.label == resourcesProvider.getString(R.string.date_of_birth)
                            }
                            // A new date field gets its age limits from the settings manager; an
                            // existing one keeps the age it was created with and only has its
                            // text, mask and error reset.
                            if (item == null) {
                                val ageResponse = railSettingsManager.resolveAgeItem()
                                TextFieldState.Date(
                                    label = resourcesProvider.getString(R.string.date_of_birth),
                                    age = ageResponse
                                ).also {
                                    it.text = booker?.dateOfBirth ?: ""
                                    it.maskedText = booker?.maskedDateOfBirth() ?: ""
                                    itemsTemp.add(it)
                                }
                            } else {
                                item.text = booker?.dateOfBirth ?: ""
                                item.maskedText = booker?.maskedDateOfBirth() ?: ""
                                item.error = null
                            }
                            items.value = itemsTemp
                        }
                        "phoneNumber" -> {
                            val itemsTemp = items.value.toMutableList()
                            val item = itemsTemp.find {
                                it.label == resourcesProvider.getString(R.string.phone_number)
                            }

                            // Falls back to the calling code of the booking region, the country
                            // that the booking currency's code begins with
                            val code = booker?.obtainPhoneCode(AppContext.application)
                                ?: PhoneNumberUtil.createInstance(AppContext.application)?.getCountryCodeForRegion(MainVariantProvider.getMainVariant().getBookingCurrencyService().resolveBookingCurrency().take(2))

                            // A new phone field combines a country-code part 120 dp wide with a
                            // phone-number part, uses the supported-region list as its options,
                            // and takes its validation rule from the requirements.
                            if (item == null) {
                                TextFieldState.CountryCode(
                                    label = resourcesProvider.getString(R.string.phone_number),
                                    readOnly = false,
                                    options = loadCountryOptions(),
                                    combinedState = TextFieldState.CombinedTextState(
                                        widthDp = 120,
                                        nextTextState = TextFieldState.PhoneNumber(
                                            label = "",
                                            hint = resourcesProvider.getString(R.string.phone_number)
                                        ).also {
                                            it.text = booker?.obtainPhoneNumber() ?: ""
                                        }
                                    ),
                                    attributeRule = requirements.getAttribute(attribute = "phoneNumber")
                                ).also {
                                    // The displayed code comes from the booker-or-currency lookup
                                    // above, while the stored number comes only from the booker's
                                    // phone code with its own default.
                                    it.text = "+${code}"
                                    // Without a booker phone country, the flag and region code
                                    // default to "GB".
                                    it.formattedValue = countryToFlagEmoji(booker?.obtainPhoneCountry() ?: "GB")
                                    it.number = booker?.obtainPhoneCode(AppContext.context)?.toString() ?: "44"
                                    it.code = booker?.obtainPhoneCountry() ?: "GB"
                                    it.error = null
                                    itemsTemp.add(it)
                                }
                            } else {
                                (item as TextFieldState.CountryCode).also {
                                    // On refill the "+" is added only if the code string does not
                                    // already start with it, so a code that already has one is not
                                    // given a second.
                                    val codeStr = code.toString()
                                    it.text = "${if (codeStr.startsWith("+")) codeStr else "+$codeStr"}"
                                    it.formattedValue = countryToFlagEmoji(booker?.obtainPhoneCountry() ?: "GB")
                                    it.code = booker?.obtainPhoneCountry() ?: "GB"
                                    it.number = booker?.obtainPhoneCode(AppContext.context)?.toString() ?: "44"
                                    it.combinedState?.nextTextState?.text = booker?.obtainPhoneNumber() ?: ""
                                    it.error = null
                                }
                            }
                            items.value = itemsTemp
                        }
                    }
                }
            }
        }

        // The document section collects all its changes in one copy of the list and publishes it
        // once at the end.
        requirements?.reservationRequirements?.find { it.type == "identificationDocument" }?.let { requirement ->
            val itemsTemp = items.value.toMutableList()
            val item = itemsTemp.find { it.label == resourcesProvider.getString(R.string.document) }
            val options = buildDocumentOptions(requirement = requirement, list = itemsTemp)
            var railDocument: RailDocumentItem? = null
            // First the saved or new entries are searched for one whose number equals the booker's
            // document number, comparing the number alone; this runs only when the booker has a
            // document number.
            if (!booker?.documentNumber.isNullOrEmpty()) {
                railDocument = options?.find {
                    (it.data as RailDocumentItem?)?.number == booker?.documentNumber
                }?.data as RailDocumentItem?
            }
            if (item == null) {
                // A new document field has a type selector 140 dp wide combined with a number
                // input that gets its rule from the requirements.
                TextFieldState.DocumentType(
                    label = resourcesProvider.getString(R.string.document),
                    hint = resourcesProvider.getString(R.string.select)
                        .toLowerCase(LocaleList.current)
                        .capitalize(LocaleList.current),
                    readOnly = false,
                    options = options,
                    combinedState = TextFieldState.CombinedTextState(
                        widthDp = 140,
                        nextTextState = TextFieldState.DocumentNumber(
                            label = "",
                            hint = resourcesProvider.getString(R.string.document_number),
                            attributeRule = requirements.getAttribute(
                                "identificationDocument",
                                "number"
                            ),
                        ).also {
                            it.text = booker?.documentNumber ?: ""
                            it.maskedText = booker?.maskedDocumentNumber() ?: ""
                        }
                    )
                ).also {
                    it.text = railDocument?.type ?: ""
                    // This replaces the booker number set on the number input just above, so when
                    // no option matches, the input's text ends empty while its masked text keeps
                    // the booker's mask.
                    it.combinedState?.nextTextState?.text = railDocument?.number ?: ""
                    // The matched document, or null, is stored on the shared settings manager as
                    // the current selection.
                    railSettingsManager.selectionItem = railDocument
                    itemsTemp.add(it)
                }
            } else {
                // An existing field takes the booker's document type and number directly, even
                // when no option matches them, and its errors are cleared.
                item.text = booker?.documentType ?: ""
                item.combinedState?.nextTextState?.text = booker?.documentNumber ?: ""
                item.combinedState?.nextTextState?.maskedText = booker?.maskedDocumentNumber() ?: ""
                item.error = null
                item.combinedState?.nextTextState?.error = null

                // If matching by number alone found nothing, a match on type and number is tried.
                // After that comes the add-new entry whose type equals the booker's type, since
                // those entries have empty numbers.
                if (railDocument == null) {
                    if (!booker?.documentNumber.isNullOrEmpty()) {
                        railDocument = options?.find {
                            (it.data as RailDocumentItem?)?.type == booker?.documentType &&
                                    (it.data as RailDocumentItem?)?.number == booker?.documentNumber
                        }?.data as RailDocumentItem?
                        if (railDocument == null) {
                            railDocument = options?.find {
                                (it.data as RailDocumentItem?)?.type == booker?.documentType &&
                                        (it.data as RailDocumentItem?)?.number?.isEmpty() ?: false
                            }?.data as RailDocumentItem?
                        }
                    }
                }
                // The selection is overwritten on every call, so it becomes null when no option
                // matches.
                railSettingsManager.selectionItem = railDocument
            }

            // The document's required attributes add their fields to the same copy, after the
            // document field.
            requirement.attributeRules?.let { attributeRules ->
                attributeRules.forEach { rule ->
                    if (rule.required == true) {
                        when (rule.attribute) {
                            "nationality" -> {
                                // Nationality and issuing country both use the country hint, but
                                // each has its own option list and label.
                                if (rule.options != null) nationalities = rule.options!!
                                val label = resourcesProvider.getString(R.string.nationality)
                                val item: TextFieldState = itemsTemp.find {
                                    it.label == label
                                } ?: TextFieldState.Options(
                                    label = label,
                                    hint = resourcesProvider.getString(R.string.country),
                                    optionsToSelect = nationalities,
                                    defaultError = resourcesProvider.getString(R.string.required)
                                ).also { itemsTemp.add(it) }
                                // The label of the booker's saved nationality becomes the field
                                // text; getNationalityOption later maps that text back to an
                                // Option.
                                item.text = booker?.nationality?.label ?: ""
                            }
                            "issuingCountry" -> {
                                if (rule.options != null) issuingCountries = rule.options!!
                                val label = resourcesProvider.getString(R.string.issuing_country)
                                val item: TextFieldState = itemsTemp.find {
                                    it.label == label
                                } ?: TextFieldState.Options(
                                    label = label,
                                    hint = resourcesProvider.getString(R.string.country),
                                    optionsToSelect = issuingCountries,
                                    defaultError = resourcesProvider.getString(R.string.required)
                                ).also { itemsTemp.add(it) }
                                item.text = booker?.issuingCountry?.label ?: ""
                            }
                            "expiryDate" -> {
                                // The expiry field uses the date text exactly as stored on the
                                // booker.
                                val label = resourcesProvider.getString(R.string.rail_cards_expiration_date)
                                val item: TextFieldState = itemsTemp.find {
                                    it.label == label
                                } ?: TextFieldState.ExpDate(
                                    label = label,
                                    hint = resourcesProvider.getString(R.string.new_card_exp_date),
                                ).also { itemsTemp.add(it) }
                                item.text = booker?.documentExpDate ?: ""
                            }
                        }
                    }
                }
            }

            items.value = itemsTemp
        }
    }

    /**
     * Puts the conflict message on the date-of-birth field and lowers the flag, so the message is
     * shown once for each failed validation.
     */
    fun showAgeRangeConflict() {
        items.value.find { it.label ==
                resourcesProvider.getString(R.string.date_of_birth)}?.error =
            getString(R.string.rail_age_range_conflict)
        ageRangeConflict.value = false
    }

    /**
     * Writes through onTextChanged, the same path setItemValue uses, rather than setting text
     * directly.
     */
    fun setCountryLabel(country: Option, data: TextFieldState) {
        data.onTextChanged(country.label)
    }

    /**
     * The data is set before the sheet is shown, so its content is present when the sheet appears.
     */
    suspend fun openSheet(data: TravelerInformationItem) {
        delay(200)
        sheetData.value = data
        sheetState.value.show()
    }

    // Orders region codes by their displayed country name
    class CountryNameComparator : Comparator<String> {
        /**
         * Names are resolved in the default locale, and compareValues orders them by plain string
         * comparison, not locale collation.
         */
        override fun compare(isoCode1: String?, isoCode2: String?): Int {
            val c1 = Locale("", isoCode1).displayCountry
            val c2 = Locale("", isoCode2).displayCountry
            return compareValues(c1, c2)
        }

    }
}
