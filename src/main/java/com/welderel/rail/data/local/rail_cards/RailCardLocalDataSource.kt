/*
 * Caches a RailCardResponse per keyId in SharedPreferences as Gson JSON and stores the write time
 * under a second key. getRailCard checks that time against the caller's allowed age before
 * reading, while getRailCardByKey reads whatever is stored, whatever its age. Each miss gives an
 * empty RailCardResponse rather than null.
 */
package com.welderel.rail.data.local.rail_cards

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.utils.common.utils.log.AppLog
import com.welderel.rail.data.entities.rail_card.response.RailCardResponse
import org.json.JSONException

class RailCardLocalDataSource(private val preferences: SharedPreferences): RailCardDao {
    /**
     * Each key gets keyId appended, so data saved under one keyId is never read back under
     * another.
     */
    private val cardsDataKey: String = "cachedRailCardsData"
    private val cardsTimeKey: String = "cachedRailCardsDataTime"
    private val loyaltyDataKey: String = "cachedRailLoyaltyData"
    private val loyaltyTimeKey: String = "cachedRailLoyaltyDataTime"
    private val recentRailcardsKey: String = "recentRailcards"

    override fun saveRailCard(data: RailCardResponse, keyId: String) {
        val list = Gson().toJson(data).toString()
        val editor = preferences.edit()
        editor.putString(cardsDataKey + keyId, list)
        editor.putLong(cardsTimeKey + keyId, System.currentTimeMillis())
        editor.apply()
    }

    override fun getRailCard(time: Long, keyId: String): RailCardResponse {
        val timestamp = preferences.getLong(cardsTimeKey + keyId, 0)
        // The entry is stale once its saved time plus the allowed age is before now. For example,
        // data saved at 1,000,000 ms with time 60,000 is stale at 1,070,000. A keyId that was
        // never saved reads timestamp 0, so it counts as expired.
        return if (timestamp + time < System.currentTimeMillis()) {
            RailCardResponse()
        } else {
            getRailCardByKey(keyId)
        }
    }

    override fun getRailCardByKey(keyId: String): RailCardResponse {
        return readRailCards(keyId)
    }

    private fun readRailCards(keyId: String): RailCardResponse {
        val cardsJson = preferences.getString(cardsDataKey + keyId, "") ?: return RailCardResponse()
        return if (cardsJson.isNotEmpty()) {
            try {
                val type = object : TypeToken<RailCardResponse>() {}.type
                Gson().fromJson(cardsJson, type)
            } catch (e: JSONException) {
                AppLog.error("RailShoppingLocalDataSource:" + "getStoredRailcardsList($cardsDataKey$keyId)", "Error parsing JSON: $cardsJson")
                RailCardResponse()
            }
        } else {
            return RailCardResponse()
        }
    }
}
