/*
 * Posts a client-config request carrying a lowercased sub-id and a fixed list of policy ids, then
 * rewrites the stored client configuration from the reply. fetchClientConfig builds the body,
 * attaches a deserializer for ArrayList<ClientSetup> and registers a callback. On success each
 * typed setup value is staged on one ClientConfigSettingsManager editor, then committed with a
 * timestamp and pushed to ModelsHub. The UrlCallback gets "SUCCESS" or "ERROR" as its first
 * argument rather than a URL.
 */
package com.galletix.model.provider;

import android.content.SharedPreferences;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.galletix.model.ModelsHub;
import com.galletix.utils.AppContext;
import com.utils.common.utils.download.happydownload.base.HappyBaseError;
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper;
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest;
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback;
import com.utils.common.utils.Pair2;
import com.utils.common.utils.log.AppLog;

import java.util.ArrayList;

import okhttp3.ResponseBody;

public class ClientConfigFetcher {

    private static final String TAG = "a";

    /**
     * Every request sends all of these ids, in this order.
     */
    private static final int[] POLICY_IDS = {
            1153, 1149, 1202, 1265, 1184, 1191
    };

    /**
     * Pairs the ArrayList<ClientSetup> type with a ClientSetupDeserializer; each request gets a
     * new array and deserializer through setNetworkInterceptors.
     */
    private static Pair2[] createDeserializers() {
        ClientSetupDeserializer deserializer = new ClientSetupDeserializer();
        return new Pair2[]{
                new Pair2(new TypeToken<ArrayList<ClientSetup>>() {
                }.getType(), deserializer),
        };
    }

    public void fetchClientConfig(final UrlCallback callback, String url, String subId) {
        // Captured by the callback; only onObject writes through it.
        final ClientConfigSettingsManager settings = new ClientConfigSettingsManager(AppContext.getContext());

        final ClientConfigRequestBody requestBody = new ClientConfigRequestBody();
        // A null sub-id passes through as null instead of reaching toLowerCase; "ABC" is sent as
        // "abc".
        requestBody.setSubId(subId != null ? subId.toLowerCase() : subId);
        for (int policyId : POLICY_IDS) {
            requestBody.addPoliciesId(policyId);
        }

        OkBodyRequest builder = new OkBodyRequest().setUrl(url).method(HappyDownloadHelper.RequestMethod.POST).body(requestBody);
        OkBodyRequest request = builder.build();
        request.setNetworkInterceptors(createDeserializers());
        request.setJsonCallback(new ObjectCallback() {

            @Override
            public void onError(Throwable error, HappyBaseError errorCode, String details, ResponseBody rawData) {
                if (AppLog.isLoggingEnabled()) {
                    AppLog.info(TAG, "@@##1 in fetchClientConfig : onError:" + details);
                }
                // No settings are touched on error, so the previously stored configuration stays
                // in place.
                callback.onUrlResult("ERROR", details);
            }

            @Override
            public void onObject(Object object) {
                // The cast relies on ClientConfigMobileResponse.class being passed as the target
                // type below.
                final ClientConfigMobileResponse response = (ClientConfigMobileResponse) object;
                SharedPreferences.Editor editor = settings.getEditor();
                // Clearing first drops every key from the last fetch, including entries for ids
                // the new reply no longer lists. The editor writes nothing until commit, so an
                // exception before that leaves the stored data as it was.
                editor.clear();
                settings.putClientDialedNumber(editor, response.getFirstClientDialedNumber());
                ArrayList<ClientSetup> clientSetup = response.getClientSetup();
                if (clientSetup != null) {
                    for (final ClientSetup element : clientSetup) {
                        JsonElement jsonElement = element.getValue();
                        // An element without a value is skipped entirely, so its extras are not
                        // stored either.
                        if (jsonElement == null) {
                            continue;
                        }
                        // Only the exact type strings "String", "Integer" and "Boolean" store a
                        // value under the element's id. Any other type stores nothing here but
                        // still reaches the extras check.
                        switch (element.getType()) {
                            case "String":
                                String s_value = jsonElement.getAsString();
                                if (AppLog.isLoggingEnabled()) {
                                    AppLog.info(TAG, "@@ got client config string  value " + element.getId() + ": " + s_value + " (" + element.getDescription() + ")");
                                }
                                settings.putString(editor, element.getId(), s_value);
                                break;
                            case "Integer":
                                int i_value = jsonElement.getAsInt();
                                if (AppLog.isLoggingEnabled()) {
                                    AppLog.info(TAG, "@@ got client config integer value " + element.getId() + ": " + i_value + " (" + element.getDescription() + ")");
                                }
                                settings.putInt(editor, element.getId(), i_value);
                                break;
                            case "Boolean":
                                boolean b_value = jsonElement.getAsBoolean();
                                if (AppLog.isLoggingEnabled()) {
                                    AppLog.info(TAG, "@@ got client config boolean value " + element.getId() + ": " + b_value + " (" + element.getDescription() + ")");
                                }
                                settings.putBoolean(editor, element.getId(), b_value);

                                break;
                        }
                        // With extras, the whole element is also saved as JSON beside its plain
                        // value; id 42 yields keys "42" and "42_element".
                        if (element.hasExtras()) {
                            if (AppLog.isLoggingEnabled()) {
                                AppLog.info(TAG, "@@ client config " + element.getId() + " has extras");
                            }
                            settings.putClientSetup(editor, element);
                        }
                    }
                }
                // Written after the clear, so the stored timestamp marks this successful fetch.
                settings.putLong(editor, "timestamp", System.currentTimeMillis());
                // Synchronous, so ModelsHub reads the new values on the next line.
                settings.commit(editor);
                ModelsHub.getInstance().updateClientConfig(settings);
                if (AppLog.isLoggingEnabled()) {
                    AppLog.info(TAG, "@@ onValidResponse client config completed successfully");
                }
                // The second argument is the response's toString output.
                callback.onUrlResult("SUCCESS", String.valueOf(response));
            }
        }, ClientConfigMobileResponse.class);
    }
}
