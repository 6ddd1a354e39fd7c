/*
 * Holds the seat-preference choices a screen edits as Compose state, and moves them between the
 * itinerary held by railManager, the user's saved preferences in the repository, and outgoing
 * request objects. loadPreferences fills the three single-choice pairs and the facility list from
 * the first seat preference group of the first leg of the first journey, matching against saved
 * descriptions. savePreferences then reads that same state to build an update request, a
 * label-keyed summary map and a UserSeatPreferences to store. getItineraryState derives the
 * screen's status from the itinerary's reservation options, independently of the selections.
 */
package com.welderel.rail.ui.screens.rail_seat_preferences

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.ViewModel
import com.welderel.RailSettingsManager
import com.welderel.rail.data.entities.booking.request.ReservationOptions
import com.welderel.rail.data.entities.seat_preferences.UserSeatPreferences
import com.welderel.rail.data.entities.seat_preferences.request.SeatPreferencesRequestInfo
import com.welderel.rail.data.entities.seat_preferences.request.UpdateSeatPreferencesRequest
import com.welderel.rail.data.entities.seat_preferences.response.ItineraryResponseNew
import com.welderel.rail.data.entities.seat_preferences.response.SeatSelection
import com.welderel.rail.data.repositories.rail_profile.RailProfileRepository
import com.welderel.ui.views_compose.extensions.nullIfEmpty

class RailSeatPreferencesViewModel(
    private val repository: RailProfileRepository,
    private val railManager: RailSettingsManager
) : ViewModel() {

    /**
     * The default result is an empty itinerary with an empty reservability string and no journeys,
     * so the error and not-available states still carry a non-null result.
     */
    data class ItineraryState(
        val result: ItineraryResponseNew = ItineraryResponseNew(
            reservationOptions = ReservationOptions("", false),
            journeys = emptyList()
        ),
        val loading: Boolean = false,
        val notAvailable: Boolean = false,
        val error: Boolean = false,
        val isMandatoryReservation: Boolean = false,
        val switcher: Boolean = false
    )

    val saveOnPrefEnabled: MutableState<Boolean> = mutableStateOf(false)

    val rememberEnabled: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Each selection pair holds an option id first and its description second, and starts as two
     * empty strings until loadPreferences runs.
     */
    val seatPositionSelection: MutableState<Pair<String?, String?>> =
        mutableStateOf(Pair("", ""))

    val directionSelection: MutableState<Pair<String?, String?>> = mutableStateOf(Pair("", ""))

    val carriageTypeSelection: MutableState<Pair<String?, String?>> = mutableStateOf(Pair("", ""))

    /**
     * Chosen facilities as (id, description) pairs, cleared and refilled on each load.
     */
    val selectedFacilities = mutableStateListOf<Pair<String, String>>()

    fun loadPreferences() {
        val response = railManager.itineraryResponse
        /**
         * Only the first group of the first leg of the first journey is read. A null link or empty
         * list anywhere in the chain leaves this null, so every selection becomes Pair(null, null)
         * and the facility list ends up empty.
         */
        val seatPreference = response?.journeys?.firstOrNull()?.legs?.firstOrNull()?.seatPreferenceItems?.firstOrNull()?.withOnPref
        val userPrefs = repository.getSeatPreferences()

        saveOnPrefEnabled.value = railManager.flexibleDates
        rememberEnabled.value = railManager.onlyDirect

        // Prefer the saved choice; otherwise fall back to the first offered option
        seatPositionSelection.value = Pair(
            (seatPreference?.position?.find { it.description == userPrefs.position} ?: seatPreference?.position?.firstOrNull())?.id,
            (seatPreference?.position?.find { it.description == userPrefs.position} ?: seatPreference?.position?.firstOrNull())?.description)
        /**
         * Matching is by description, not id, and the same lookup runs for both halves so id and
         * description come from one option. For example, a saved value "B" with offered options
         * [A, B] yields B's id and description, while an unmatched saved value yields option A.
         */
        directionSelection.value = Pair(
            (seatPreference?.direction?.find { it.description == userPrefs.direction} ?: seatPreference?.direction?.firstOrNull())?.id,
            (seatPreference?.direction?.find { it.description == userPrefs.direction} ?: seatPreference?.direction?.firstOrNull())?.description
        )
        carriageTypeSelection.value = Pair((seatPreference?.carriageType?.find { it.description == userPrefs.carriageType} ?: seatPreference?.carriageType?.firstOrNull())?.id,
            (seatPreference?.carriageType?.find { it.description == userPrefs.carriageType} ?: seatPreference?.carriageType?.firstOrNull())?.description)

        val savedAmenitiesDescriptions = userPrefs.amenities ?: emptyList()

        /**
         * A saved amenity is restored only if an offered facility still has its description; saved
         * amenities no longer offered are dropped.
         */
        val preloadedFacilities: List<SeatSelection>? = seatPreference?.facilities?.filter { savedAmenitiesDescriptions.contains(it.description) }

        selectedFacilities.clear()
        /**
         * A null id or description is stored as an empty string.
         */
        preloadedFacilities?.forEach { item ->
            selectedFacilities.add(Pair((item.id ?: ""), (item.description ?: "")))
        }
    }

    fun savePreferences() {
        // Without an itinerary nothing is written, not even the two flags or the repository copy.
        val itineraryResponse = railManager.itineraryResponse ?: return

        railManager.flexibleDates = saveOnPrefEnabled.value
        railManager.onlyDirect = rememberEnabled.value

        railManager.seatPreferencesRequest = buildUpdateRequest(itineraryResponse)
        railManager.seatPreferences = buildSeatPreferencesString()

        repository.saveSeatPreferences(buildSeatPreferencesSelection())
    }

    fun buildUpdateRequest(itinerary: ItineraryResponseNew): UpdateSeatPreferencesRequest {
        val itineraryId = safeItineraryId(itinerary)
        // The request's switcher is true when either toggle is on.
        val rememberPref = rememberEnabled.value || saveOnPrefEnabled.value
        // Falls back to an empty string when any link in the chain is missing.
        val seatPreferenceId = itinerary.journeys?.firstOrNull()
            ?.legs?.firstOrNull()
            ?.seatPreferenceItems?.firstOrNull()
            ?.id ?: ""

        val seatPositionId = seatPositionSelection.value.first.nullIfEmpty()
        val directionId = directionSelection.value.first.nullIfEmpty()
        val carriageTypeId = carriageTypeSelection.value.first.nullIfEmpty()
        // An empty facility list sends null instead of an empty list. Otherwise toMutableStateList
        // copies the pairs into a new list, so later edits to selectedFacilities do not change the
        // built request.
        val amenityIds = selectedFacilities.takeIf { it.isNotEmpty() }?.toMutableStateList()

        val request = SeatPreferencesRequestInfo(
            seatPreferenceGroup = seatPreferenceId,
            position = seatPositionId,
            direction = directionId,
            carriageType = carriageTypeId,
            facilities = amenityIds
        )

        return UpdateSeatPreferencesRequest(
            itineraryId = itineraryId,
            preferences = request,
            switcher = rememberPref
        )
    }

    /**
     * Only a null description is replaced by the fallback text; the empty strings of the initial
     * state pass through unchanged. Amenities are joined with the default ", " separator, so
     * facilities "X" and "Y" give "X, Y".
     */
    fun buildSeatPreferencesString(): Map<String, String> = mutableMapOf<String, String>().apply {
        put("Seat positon", seatPositionSelection.value.second ?: "No preference")
        put("Direction", directionSelection.value.second ?: "No preference")
        put("Zone", carriageTypeSelection.value.second ?: "Standard")
        put(
            "Amenities",
            selectedFacilities.takeIf { it.isNotEmpty() }
                ?.joinToString { it.second } ?: "No preference"
        )
    }

    /**
     * Writes the flags back but clears only the summary map; seatPreferencesRequest and the
     * repository copy keep their values.
     */
    fun clearSavedPreferences() {
        railManager.flexibleDates = saveOnPrefEnabled.value
        railManager.onlyDirect = rememberEnabled.value

        railManager.seatPreferences = null
    }

    fun buildSeatPreferencesSelection(): UserSeatPreferences {

        val seatPositionStr = seatPositionSelection.value.second.nullIfEmpty()
        val directionStr = directionSelection.value.second.nullIfEmpty()
        val carriageTypeStr = carriageTypeSelection.value.second.nullIfEmpty()
        // Only descriptions are stored, which is what loadPreferences matches on when it restores
        // them.
        val amenitiesList: List<String>? = selectedFacilities.takeIf { it.isNotEmpty() }?.map { it.second }

        return UserSeatPreferences(
            position = seatPositionStr,
            direction = directionStr,
            carriageType = carriageTypeStr,
            amenities = amenitiesList
        )
    }

    fun getItineraryState(): ItineraryState {
        // A missing itinerary is reported as an error, and reservability "none" is reported as not
        // available with the default result.
        val itinerary = railManager.itineraryResponse ?: return ItineraryState(error = true)
        if (itinerary.reservationOptions.reservability == "none") {
            return ItineraryState(notAvailable = true)
        }
        // isMandatoryReservation is true only for the exact string "mandatory"; any other value is
        // treated as optional.
        return ItineraryState(
            result = itinerary,
            isMandatoryReservation = itinerary.reservationOptions.reservability == "mandatory",
            switcher = itinerary.reservationOptions.switcher
        )
    }

    /**
     * Returns an empty string when the itinerary has no id.
     */
    fun safeItineraryId(data: ItineraryResponseNew): String = data.itineraryId ?: ""
}
