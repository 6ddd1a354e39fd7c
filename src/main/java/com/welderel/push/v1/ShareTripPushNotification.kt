/*
 * Builds a share-trip push notification whose ShareTripItem is read by Gson from JSON stored in a
 * companion field, not from the json handed to createItem. create stores the item JSON first and
 * only then calls parse, so that order has to hold. The stored field is shared by every instance.
 */
package com.welderel.push.v1

import com.google.gson.GsonBuilder
import com.welderel.push.item.ShareTripItem
import org.json.JSONException
import org.json.JSONObject

open class ShareTripPushNotification protected constructor() :
    ItineraryPushMessage(10) {


    protected open fun parseShareTripItem(
        currentItemType: String,
        jsonCurrentItem: JSONObject,
        timestamp: Long
    ): ShareTripItem? {
        var item: ShareTripItem? = null
        try {
            // A null itemJson becomes the text null, which Gson turns into null. Any parse error
            // is swallowed, so a failure also returns null.
            item = GsonBuilder().create().fromJson(
                itemJson.toString(),
                ShareTripItem::class.java
            )
        } catch (ignore: Exception) {
        }
        return item
    }

    override fun createItem(itemType: String, json: JSONObject?, timestamp: Long?): Any? {
        // Throws NullPointerException if json or timestamp is null.
        return parseShareTripItem(itemType, json!!, timestamp!!);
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
        fun create(message: JSONObject?, item: JSONObject?, timestamp: Long?): ShareTripPushNotification? {
            val notification = ShareTripPushNotification()
            setItemJson(item)
            notification.parse(message, item, timestamp)
            return notification
        }
    }


}
