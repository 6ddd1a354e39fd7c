/*
 * Caches the shared-trips response and exposes it both as raw JSON through LiveData and as a
 * parsed Trip list. refreshShares first loads the stored copy when nothing is in memory, then, if
 * online, issues a GET whose success callback hands the result to saveShare. saveShare serializes
 * the result with Gson and updates the in-memory JSON, the LiveData and the database entry under
 * "shareTrip". It then reparses trips. The shared fields shareJson and trips are written from IO
 * coroutines as well as from the caller's thread.
 */
package com.welderel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.galletix.utils.AppConfig
import com.galletix.utils.AppContext
import com.utils.common.utils.NetworkUtils
import com.utils.common.utils.download.happydownload.base.HappyBaseError
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper.RequestMethod
import com.utils.common.utils.download.happydownload.impl.ok.RequestOkImpl
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback
import com.utils.common.ServerEnvironments
import com.welderel.tripsapi.adaptor.ActionListAdaptor
import com.welderel.tripsapi.adaptor.BaseSegmentAdaptor
import com.welderel.tripsapi.adaptor.LocGmtDateAdaptor
import com.welderel.tripsapi.adaptor.TripMessageAdaptor
import com.welderel.tripsapi.scheme.ActionsList
import com.welderel.tripsapi.scheme.BaseSegmentsList
import com.welderel.tripsapi.scheme.LocGmtDate
import com.welderel.tripsapi.scheme.MessagesList
import com.welderel.tripsapi.scheme.Trip
import com.welderel.utils.KeyValueDatabase
import ssoauth.helpers.AuthStateManager

import java.nio.charset.StandardCharsets
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.ResponseBody

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object ShareTripDB {
    private val db = KeyValueDatabase.getInstance(AppContext.getContext())
    private val shareLiveData = MutableLiveData<String>()
    /**
     * Null means nothing has been loaded or saved yet in this process, which is the only case in
     * which fetchFromDb reads the database.
     */
    private var shareJson: String? = null
    var trips: ArrayList<Trip>? = null
        private set

    fun refreshShares() {
        // The cache is loaded before the network check, so observers get stored content even when
        // offline.
        fetchFromDb()
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) return
        buildRequest().setJsonCallback(ShareSaveCallback(), Any::class.java)
    }

    private fun fetchFromDb() {
        if (shareJson == null) {
            GlobalScope.launch(Dispatchers.IO) {
                db.getBytes("shareTrip")?.let {
                    // An empty stored byte array is treated like a missing entry, so nothing is
                    // posted.
                    if (it.isNotEmpty()) {
                        shareJson = String(it, StandardCharsets.UTF_8)
                        shareJson?.let { json -> shareLiveData.postValue(json) }
                    }
                }
            }
            // This runs on the calling thread right after the launch rather than inside the
            // coroutine, so it reads the database on its own.
            reloadTrips()
        }
    }

    private fun buildRequest(): RequestOkImpl<Any, Any> {
        return RequestOkImpl<Any, Any>().setUrl(ServerEnvironments.getInstance().shareTripsUrl).formParams(buildHeaders()).method(RequestMethod.GET).configure(true, null, null, null).build() as RequestOkImpl<Any, Any>
    }

    private fun buildHeaders() = hashMapOf(
        "Authorization" to "Bearer ${AuthStateManager.getInstance().authState.lastTokenResponse?.accessToken}",
        "cwt-token-type" to "pingFed",
        "cwt-client-id" to AppConfig.getAuthClientId()
    ) as HashMap<String, String>

    /**
     * Expects {"statusCode":200,"data":{...}}, where each value in data is a JSON array and each
     * element, read with getString, is parsed by Gson as one Trip. All arrays are flattened into
     * one list; for example, data {"a":[t1,t2],"b":[t3]} gives three trips. Any other status
     * yields an empty list, and a JSONException, including one raised for an empty string, returns
     * the trips collected so far.
     */
    private fun parseTrips(json: String): ArrayList<Trip> {
        val trips = ArrayList<Trip>()
        try {
            val jsonFile = JSONObject(json)
            if (jsonFile.getInt("statusCode") == 200) {
                val tripsDataString = jsonFile.get("data").toString()
                val tripsData = JSONObject(tripsDataString)

                val keys = tripsData.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val json1 = tripsData.getString(key)
                    val jsonArray = JSONArray(json1)
                    val reviewReservationJson = arrayOfNulls<String>(jsonArray.length())

                    for (i in reviewReservationJson.indices) {
                        reviewReservationJson[i] = jsonArray.getString(i)
                    }

                    for (json2 in reviewReservationJson) {
                        val trip = createGson().fromJson(json2, Trip::class.java)
                        trips.add(trip)
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return trips
    }

    /**
     * Makes those four types go through the custom adaptors instead of Gson's reflective default;
     * a new instance is built for every trip element.
     */
    private fun createGson(): Gson {
        val gsonBuilder = GsonBuilder()
        gsonBuilder.registerTypeAdapter(LocGmtDate::class.java, LocGmtDateAdaptor())
        gsonBuilder.registerTypeAdapter(MessagesList::class.java, TripMessageAdaptor())
        gsonBuilder.registerTypeAdapter(BaseSegmentsList::class.java, BaseSegmentAdaptor())
        gsonBuilder.registerTypeAdapter(ActionsList::class.java, ActionListAdaptor())
        return gsonBuilder.create()
    }

    fun clearCache() {
        // Clears the database instance rather than removing the shareTrip key alone. shareJson and
        // trips in memory are left unchanged.
        db.clear()
    }

    fun saveShare(response: Any?) {
        GlobalScope.launch(Dispatchers.IO) {
            // Whatever object the request callback produced is stored as Gson's rendering of it,
            // which parseTrips later has to read in its statusCode/data form.
            val json = Gson().toJson(response).toByteArray(StandardCharsets.UTF_8)
            shareJson = String(json, StandardCharsets.UTF_8)

            shareJson?.let { shareLiveData.postValue(it) }
            // The entry lives for 365 days, which is 31,536,000,000 ms.
            db.put("shareTrip", json, TimeUnit.DAYS.toMillis(365))
            // Reparsing after the put keeps trips in step with the stored JSON.
            reloadTrips()
        }
    }

    fun observeShare(): LiveData<String> {
        // Re-posting the current value lets a new observer receive it; postValue delivers it on
        // the main thread later.
        shareJson?.let { shareLiveData.postValue(it) }
        return shareLiveData
    }

    private fun readShareJson(): String {
        // Any exception while reading yields "", which parseTrips turns into an empty list.
        return try {
            String(db.getBytes("shareTrip"), StandardCharsets.UTF_8)
        } catch (e : Exception) {
            ""
        }
    }

    fun reloadTrips() {
        trips = parseTrips(readShareJson())
    }

    class ShareSaveCallback : ObjectCallback {
        /**
         * Errors are ignored, so the previously cached JSON and trips remain.
         */
        override fun onError(throwable: Throwable?, error: HappyBaseError?, message: String?, requestBody: ResponseBody?) {
        }

        override fun onObject(result: Any?) {
            saveShare(result)
        }
    }
}
