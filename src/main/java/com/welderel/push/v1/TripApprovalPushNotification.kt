/*
 * Builds a trip approval push notification whose TripApproval item is read by Gson from JSON
 * stored in a companion field. create logs its inputs when debug logging is on, stores the item
 * JSON, and then calls parse, so setItemJson has to come first. parseTripApproval ignores the json
 * it is given and reads that field instead, which every instance shares.
 */
package com.welderel.push.v1

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.utils.common.utils.log.AppLog
import com.welderel.push.item.TripApproval
import org.json.JSONException
import org.json.JSONObject

open class TripApprovalPushNotification protected constructor() : ItineraryPushMessage(11) {

    override fun createItem(itemType: String, json: JSONObject?, timestamp: Long?): Any? {
        // The !! checks throw NullPointerException when json or timestamp is null, before any
        // parsing.
        return parseTripApproval(itemType, json!!, timestamp!!)
    }

    protected open fun parseTripApproval(currentItemType: String, jsonCurrentItem: JSONObject, timestamp: Long): TripApproval? {
        var item: TripApproval? = null
        try {
            // When itemJson is null, toString gives the text null and Gson returns null for it,
            // without an exception.
            item = GsonBuilder().create().fromJson(
                itemJson.toString(),
                TripApproval::class.java
            )
        } catch (e: Exception) {
            // Malformed JSON is printed and swallowed, so callers get null instead of an
            // exception.
            e.printStackTrace()
        }
        return item
    }

    companion object {

        // hack to allow item create object.
        private var itemJson: JSONObject? = null

        @JvmStatic
        fun setItemJson(itemJson: JSONObject?) {
            this.itemJson = itemJson
        }

        // The item JSON has to be set before parse() creates the item.
        @JvmStatic
        @Throws(JSONException::class)
        fun create(message: JSONObject?, item: JSONObject?, timestamp: Long?) : TripApprovalPushNotification? {
            // The Gson serialization for both messages runs only when debug logging is on.
            if (AppLog.isDebugEnabled()) {
                AppLog.debug(
                    "TripApprovalPushNotification fromJSON",
                    "Message: " + Gson().toJson(message)
                )
                AppLog.debug(
                    "TripApprovalPushNotification fromJSON",
                    "JSONObject: " + Gson().toJson(item)
                )
            }
            val notification: TripApprovalPushNotification = TripApprovalPushNotification()
            setItemJson(item)
            notification.parse(message, item, timestamp)
            return notification
        }
    }


}
