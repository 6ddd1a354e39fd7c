/*
 * Keeps per-keyId caches in SharedPreferences for the traveler profile, the traveler inventory
 * list and a synchronized profile id, plus one seat-preferences object shared by all keyIds. Saves
 * write Gson JSON. For profile and inventory they also write the current time under a matching
 * time key. getProfile and getInventory return an empty response once that time is older than the
 * caller's allowed age, and otherwise wrap the parsed value. readInventory is public and skips the
 * age check.
 */
package com.welderel.rail.data.local.rail_profile

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.utils.common.utils.log.AppLog
import com.welderel.rail.data.entities.profile.TravelerInfo
import com.welderel.rail.data.entities.profile.response.RailInventoryResponse
import com.welderel.rail.data.entities.profile.response.RailProfileResponse
import com.welderel.rail.data.entities.seat_preferences.UserSeatPreferences
import org.json.JSONException

class RailProfileLocalDataSource(private val preferences: SharedPreferences): RailProfileDao {

    private val inventoryKey: String = "inventoryDataKey"
    private val profileKey: String = "profileDataKey"
    private val timeInventoryKey: String = "timeInventoryKey"
    private val timeProfileKey: String = "timeProfileKey"
    private val profileIdKey: String = "isRailProfileSynchronizedProd"
    /**
     * This key has no keyId suffix, so one seat-preferences value serves every keyId.
     */
    private val seatPreferencesKey: String = "userSeatPreferences"

    override fun saveSeatPreferences(seatPrefs: UserSeatPreferences) {
        val seatPrefsJson = Gson().toJson(seatPrefs)
        preferences.edit().putString(seatPreferencesKey, seatPrefsJson).apply()
    }

    override fun getSeatPreferences(): UserSeatPreferences {
        val prefsJson = preferences.getString(seatPreferencesKey, null)
        // When nothing is saved, a default UserSeatPreferences is returned instead of null.
        return if (prefsJson != null) {
            Gson().fromJson(prefsJson, UserSeatPreferences::class.java)
        } else {
            UserSeatPreferences()
        }
    }

    override fun getInventory(time: Long, keyId: String): RailInventoryResponse {
        val timestamp = preferences.getLong(timeInventoryKey + keyId, 0)
        // A keyId that was never saved reads timestamp 0, so any allowed age smaller than the
        // current time makes it expired.
        return if (timestamp + time < System.currentTimeMillis()) {
            RailInventoryResponse()
        } else {
            RailInventoryResponse(readInventory(keyId))
        }
    }

    override fun clear() {
        // Clearing empties the whole preferences file, which removes seat preferences, every
        // keyId's caches and anything else kept in the same SharedPreferences.
        preferences.edit().clear().apply()
    }

    override fun getProfile(time: Long, keyId: String): RailProfileResponse {
        val timestamp = preferences.getLong(timeProfileKey + keyId, 0)
        return if (timestamp + time < System.currentTimeMillis()) {
            RailProfileResponse()
        } else {
            // A fresh timestamp does not promise a stored profile, because readProfile can still
            // return null, and that null is passed into RailProfileResponse.
            RailProfileResponse(readProfile(keyId))
        }
    }

    override fun saveTravelers(inventory: List<String>, keyId: String) {
        val list = Gson().toJson(inventory)
        val editor = preferences.edit()
        editor.putString(inventoryKey + keyId, list)
        // getInventory measures the cache age against the time written here.
        editor.putLong(timeInventoryKey + keyId, System.currentTimeMillis())
        editor.apply()
    }

    /**
     * This value has no timestamp, so it never expires. It changes only through saveCachedValue or
     * clear.
     */
    override fun getCachedValue(keyId: String): String? {
        return preferences.getString(profileIdKey + keyId, null)
    }

    override fun saveTraveler(travelerInfo: TravelerInfo, keyId: String) {
        val list = Gson().toJson(travelerInfo)
        val editor = preferences.edit()
        editor.putString(profileKey + keyId, list)
        editor.putLong(timeProfileKey + keyId, System.currentTimeMillis())
        editor.apply()
    }

    override fun saveCachedValue(profileId: String, keyId: String) {
        preferences.edit().putString(profileIdKey + keyId, profileId).apply()
    }
    private fun readProfile(keyId: String): TravelerInfo? {
        // A missing or empty entry gives null rather than an empty TravelerInfo.
        val profileJson = preferences.getString(profileKey + keyId, "") ?: return null
        return if (profileJson.isNotEmpty()) {
            try {
                Gson().fromJson(profileJson, TravelerInfo::class.java)
            } catch (e: JSONException) {
                AppLog.error("RailShoppingLocalDataSource:" + "getStoredProfile($profileKey)", "Error parsing JSON: $profileJson")
                null
            }
        } else {
            null
        }
    }

    fun readInventory(keyId: String): List<String> {
        val inventoryJson = preferences.getString(inventoryKey + keyId, "") ?: return listOf()
        return if (inventoryJson.isNotEmpty()) {
            try {
                // TypeToken keeps the List<String> element type available to Gson at runtime.
                val type = object : TypeToken<List<String>>() {}.type
                Gson().fromJson(inventoryJson, type)
            } catch (e: JSONException) {
                AppLog.error("RailShoppingLocalDataSource:" + "getStoredRailcardsList($inventoryKey)", "Error parsing JSON: $inventoryJson")
                listOf()
            }
        } else {
            listOf()
        }
    }
}
