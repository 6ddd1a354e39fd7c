/*
 * Singleton for the trip-sharing feature: it parses the shared-trips JSON into trip cards, keeps
 * the parsed trips in memory for lookup, and issues the authenticated HTTP calls for sharing,
 * commenting, approving and managing collaborators. Each request is built with OkBodyRequest,
 * headers from createAuthHeaders and retry enabled. Results arrive through an ObjectCallback,
 * which each method adapts to its own callback or to collaboratorsLiveData. parseTrips fills the
 * static trips list that findTrip searches and clearCache empties. Calls that send a request body
 * parse the trip id as an integer first, so a non-numeric id stops the call before anything is
 * sent.
 */
package com.welderel.sharetrip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galletix.cwttogo.R;
import com.galletix.utils.AppConfig;
import com.galletix.utils.AppContext;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.BaseActivity;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.NetworkUtils;
import com.utils.common.utils.download.happydownload.base.HappyBaseError;
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper;
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest;
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback;
import com.welderel.ShareTripDB;
import com.welderel.config.LaunchDarklyFeatureFlagManager;
import com.welderel.sharetrip.newsharetrip.NewShareTripRootActivity;
import com.welderel.sharetrip.pojo.request.ApproveRequest;
import com.welderel.sharetrip.pojo.request.ShareRequest;
import com.welderel.sharetrip.pojo.response.CollaboratorResponse;
import com.welderel.sharetrip.pojo.response.ShareResponse;
import com.welderel.tripsapi.adaptor.ActionListAdaptor;
import com.welderel.tripsapi.adaptor.BaseSegmentAdaptor;
import com.welderel.tripsapi.adaptor.LocGmtDateAdaptor;
import com.welderel.tripsapi.adaptor.TripMessageAdaptor;
import com.welderel.tripsapi.scheme.ActionsList;
import com.welderel.tripsapi.scheme.BaseSegmentsList;
import com.welderel.tripsapi.scheme.LocGmtDate;
import com.welderel.tripsapi.scheme.MessagesList;
import com.welderel.tripsapi.scheme.Trip;
import com.welderel.tripsapi.uiadapters.TripsUiAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ssoauth.helpers.AuthStateManager;

public class ShareTripManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile ShareTripManager instance;
    /**
     * Static and shared by all callers; it holds the trips from the last parseTrips and is what
     * findTrip searches.
     */
    private static final ArrayList<Trip> trips = new ArrayList<>();

    public final MutableLiveData tripsLiveData = new MutableLiveData();
    public final MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    public MutableLiveData<CollaboratorResponse> collaboratorsLiveData = new MutableLiveData<>();
    /**
     * Static, but created only in the constructor, so it exists only after the first getInstance
     * call.
     */
    private static List tripListCache;

    private final Context context;

    private ShareTripManager(Context context) {
        this.context = context;
        tripListCache = new ArrayList();
    }


    private static Gson createGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();

        gsonBuilder.registerTypeAdapter(LocGmtDate.class, new LocGmtDateAdaptor());
        gsonBuilder.registerTypeAdapter(MessagesList.class, new TripMessageAdaptor());
        gsonBuilder.registerTypeAdapter(BaseSegmentsList.class, new BaseSegmentAdaptor());
        gsonBuilder.registerTypeAdapter(ActionsList.class, new ActionListAdaptor());

        return gsonBuilder.create();
    }

    private static HashMap<String, String> createAuthHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        // The access token is read when the headers are built, so each request uses whatever token
        // AuthStateManager holds at that moment.
        headers.put("Authorization", "Bearer " + AuthStateManager.getInstance().getAuthState().getAccessToken());
        headers.put("cwt-token-type", "pingFed");
        headers.put("cwt-client-id", AppConfig.getOauthClientName());
        return headers;
    }

    public static ShareTripManager getInstance() {
        ShareTripManager instance = ShareTripManager.instance;
        // The context is checked before locking; getInstance throws IllegalStateException until
        // AppContext has one.
        if (instance == null) {
            Context context = AppContext.getContext();
            if (context == null) {
                throw new IllegalStateException("Application context has not been initialized yet.");
            }
            synchronized (ShareTripManager.class) {
                // Re-read under the lock, so two threads that both pass the first check still
                // create only one instance.
                instance = ShareTripManager.instance;
                if (instance == null) {
                    instance = new ShareTripManager(context);
                    ShareTripManager.instance = instance;
                }
            }
        }
        return instance;
    }

    public static List parseTrips(String jsonString) {
        List tripUIModels = new ArrayList();
        // Null input returns an empty list without touching the cached trips.
        if (jsonString == null) {
            return tripUIModels;
        }
        try {
            // Cached trips are dropped up front, so a response whose statusCode is not 200 leaves
            // findTrip with nothing to find.
            trips.clear();
            tripListCache.clear();
            JSONObject response = new JSONObject(jsonString.toString());
            if (response.getInt("statusCode") == 200) {
                // data is an object whose values are each a JSON array of trips, and the key names
                // are ignored; for example {"statusCode":200,"data":{"a":[t1,t2],"b":[t3]}} yields
                // three trips.
                JSONObject tripsObject = new JSONObject(String.valueOf(response.get("data")));
                Iterator<String> keys = tripsObject.keys();
                while (keys.hasNext()) {
                    String current = keys.next();
                    String draftItineraries = tripsObject.getString(current);
                    JSONArray tripsArray = new JSONArray(draftItineraries);
                    for (int i = 0; i < tripsArray.length(); i++) {
                        // Each element is re-read as a string and decoded by a Gson carrying the
                        // trip adaptors registered in createGson.
                        Trip trip = createGson().fromJson(tripsArray.getString(i), Trip.class);

                        trips.add(trip);
                    }
                }
            }
        } catch (JSONException e) {
            // On a JSON error an empty list is returned, but any trips added before the failure
            // stay cached.
            e.printStackTrace();
            return tripUIModels;
        }
        // Cards are built from the cached trips, passing the current time from the settings time
        // source.
        return TripsUiAdapter.getPastTripCards(getInstance().context, trips, SettingsManager.getInstance(getInstance().context).getTimeSource().getCurrentTime());
    }

    /**
     * Returns the id unchanged; every request routes its trip id through here.
     */
    private String normalizeId(String id) {
        return id;
    }

    public void approveTrip(String tripId) {
        try {
            ApproveRequest request = new ApproveRequest();
            // A non-numeric id throws NumberFormatException here; the catch below swallows it, so
            // no request is sent.
            request.setTripId(Integer.parseInt(normalizeId(tripId)));
            new OkBodyRequest()
                    .setUrl(ServerEnvironments.getInstance().getApprovedSharesUrl())
                    .formParams(createAuthHeaders())
                    .body(request)
                    .retry(true)
                    .method(HappyDownloadHelper.RequestMethod.POST)
                    .build().setJsonCallback(new ObjectCallback() {
                @Override
                public void onError(Throwable e, HappyBaseError type, String message, ResponseBody body) {

                }

                @Override
                public void onObject(Object object) {

                }
            }, Object.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties both the static trip list and the list cache, so findTrip returns null until
     * parseTrips runs again.
     */
    public void clearCache() {
        if (tripListCache != null) {
            tripListCache.clear();
        }
        if (trips != null) {
            trips.clear();
        }
    }

    /**
     * Sends a DELETE to the self-share URL and forwards either the error or the
     * CollaboratorResponse to callback, which must be non-null because both paths call it without
     * a check.
     */
    public void removeCollaborators(String tripId, ObjectCallback callback, List ids) {
        try {
            ApproveRequest request = new ApproveRequest();
            request.setTripId(Integer.parseInt(normalizeId(tripId)));
            // With null ids, the account list in the request body stays unset.
            if (ids != null) {
                request.setAccountIds(ids);
            }
            new OkBodyRequest()
                    .setUrl(ServerEnvironments.getInstance().getSelfShareUrl())
                    .formParams(createAuthHeaders())
                    .body(request)
                    .retry(true)
                    .method(HappyDownloadHelper.RequestMethod.DELETE)
                    .build().setJsonCallback(new ObjectCallback() {

                @Override
                public void onError(Throwable e, HappyBaseError type, String message, ResponseBody body) {
                    callback.onError(e, type, message, body);
                }

                @Override
                public void onObject(Object object) {
                    notifyCallback((CollaboratorResponse) object);
                }

                public void notifyCallback(CollaboratorResponse collaboratorResponse) {
                    callback.onObject(collaboratorResponse);
                }
            }, CollaboratorResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * callback is typed Object and used only when it is an ObjectCallback; null or any other type
     * receives nothing, and the trip id is appended to the base URL as is.
     */
    public void fetchCollaborators(Object callback, String tripId) {
        new OkBodyRequest()
                .setUrl(ServerEnvironments.getInstance().getShareCollaboratorsBase() + normalizeId(tripId))
                .formParams(createAuthHeaders())
                .retry(true)
                .method(HappyDownloadHelper.RequestMethod.GET)
                .build().setJsonCallback(new ObjectCallback() {

            @Override
            public void onError(Throwable e, HappyBaseError type, String message, ResponseBody body) {
                if (callback == null || !(callback instanceof ObjectCallback)) {
                    return;
                }
                ((ObjectCallback) callback).onError(e, type, message, body);
            }

            @Override
            public void onObject(Object object) {
                notifyCallback((CollaboratorResponse) object);
            }

            public void notifyCallback(CollaboratorResponse collaboratorResponse) {
                if (callback != null && callback instanceof ObjectCallback) {
                    ((ObjectCallback) callback).onObject(collaboratorResponse);
                }
                // Success is posted to collaboratorsLiveData whether or not a callback was
                // supplied. postValue may be called off the main thread, and observers see only
                // the latest of several quick posts. Errors leave the LiveData untouched.
                collaboratorsLiveData.postValue(collaboratorResponse);
            }

        }, CollaboratorResponse.class);
    }

    public interface ShareCallback {
        void onResponse(ShareResponse shareResponse);
    }

    /**
     * Linear, case-insensitive match over the trips from the last parseTrips; returns null when
     * none matches or after clearCache.
     */
    public Trip findTrip(String id) {
        for (Trip trip : trips) {
            if (trip.tripId.equalsIgnoreCase(id)) {
                return trip;
            }
        }
        return null;
    }

    /**
     * Does nothing when offline; otherwise fetches with no callback, so the result reaches only
     * collaboratorsLiveData.
     */
    public void refreshCollaborators(String tripId) {
        if (!NetworkUtils.ensureNetworkConnected()) {
            return;
        }
        fetchCollaborators(null, tripId);
    }


    public LiveData getShareTripLiveData() {
        return ShareTripDB.INSTANCE.observeShare();
    }

    /**
     * false is passed as the fallback value for the android-share-trip flag.
     */
    public boolean isShareTripEnabled() {
        return LaunchDarklyFeatureFlagManager.getInstance().boolVariation("android-share-trip", false);
    }

    /**
     * The itinerary key reaches NewShareTripRootActivity as the ITINERARY_ID_KEY extra.
     */
    public void openShareTripActivity(BaseActivity activity, String itineraryKey) {
        Bundle bundle = new Bundle();
        bundle.putString("ITINERARY_ID_KEY", itineraryKey);
        Intent intent = new Intent(activity, NewShareTripRootActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * POSTs the share request to the self-share URL. For each request sent, the callback gets one
     * response: the server's ShareResponse, or on error a synthetic one with status 400 and a
     * generic message.
     */
    public void shareTrip(String comment, ArrayList emails, Boolean viaApp, Boolean viaEmail, String itineraryKey, ShareCallback callback) {
        try {
            ShareRequest request = new ShareRequest();
            request.setTripId(Integer.parseInt(normalizeId(itineraryKey)));
            request.setComment(comment);
            request.setEmails(emails);
            request.setShareViaApp(viaApp);
            request.setShareViaEmail(viaEmail);
            new OkBodyRequest()
                    .setUrl(ServerEnvironments.getInstance().getSelfShareUrl())
                    .formParams(createAuthHeaders())
                    .body(request)
                    .retry(true)
                    .method(HappyDownloadHelper.RequestMethod.POST)
                    .build().setJsonCallback(new ObjectCallback() {

                // The error details are discarded; callers see only status 400 and the generic
                // message.
                @Override
                public void onError(Throwable e, HappyBaseError type, String message, ResponseBody body) {
                    ShareResponse response = new ShareResponse();
                    response.setStatusCode(400);
                    response.setMessage(context.getString(R.string.error_something_went_wrong));
                    callback.onResponse(response);
                }

                @Override
                public void onObject(Object object) {
                    notifyCallback((ShareResponse) object);
                }

                public void notifyCallback(ShareResponse share) {
                    callback.onResponse(share);
                }

            }, ShareResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same contract as shareTrip, but it posts only the comment to the self-share URL.
     */
    public void sendComment(String comment, String itineraryKey, ShareCallback callback) {
        try {
            // Only the trip id and comment are set, so the emails and the via-app and via-email
            // flags stay unset; the request goes to the getSelfUrl endpoint.
            ShareRequest request = new ShareRequest();
            request.setTripId(Integer.parseInt(normalizeId(itineraryKey)));
            request.setComment(comment);

            new OkBodyRequest()
                    .setUrl(ServerEnvironments.getInstance().getSelfUrl())
                    .formParams(createAuthHeaders())
                    .body(request)
                    .retry(true)
                    .method(HappyDownloadHelper.RequestMethod.POST)
                    .build().setJsonCallback(new ObjectCallback() {

                // Errors map to the same synthetic 400 response as in shareTrip.
                @Override
                public void onError(Throwable e, HappyBaseError type, String message, ResponseBody body) {
                    ShareResponse response = new ShareResponse();
                    response.setStatusCode(400);
                    response.setMessage(context.getString(R.string.error_something_went_wrong));
                    callback.onResponse(response);

                }

                @Override
                public void onObject(Object object) {
                    notifyCallback((ShareResponse) object);
                }

                public void notifyCallback(ShareResponse share) {
                    callback.onResponse(share);
                }

            }, ShareResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
