/*
 * Receives JPush broadcast intents, logs their action and extras, and turns custom messages into a
 * broadcast inside the app. onReceive branches on the intent action, and only the custom-message
 * action goes further: handleCustomMessage parses the text as JSON and picks a builder by the
 * normalized pushSchemaVersion. buildV1Intent and buildV2Intent copy their schema's fields onto an
 * intent that createBroadcastIntent prepares with a fixed action, the package and the version
 * extra. The result is sent only to this package and only to receivers holding the app's general
 * permission. buildExtrasString serves only the first log line.
 */
package com.galletix.cwttogo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.utils.common.utils.log.AppLog;
import com.welderel.push.PushMessages;

import java.text.ParseException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception thrown here is caught and dropped by the empty catch, so nothing
        // propagates out of onReceive. This includes one from buildExtrasString or from reading
        // the bundle.
        try {
            Bundle bundle = intent.getExtras();
            AppLog.debug("JPushReceiver", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + buildExtrasString(bundle));
            String message;

            // Registration, notification-received, notification-opened and unknown actions only
            // build a message that is logged after the chain. Custom messages and connection
            // changes do their own handling and return early.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                message = "[MyReceiver] 接收Registration Id : " + regId;
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                AppLog.debug("JPushReceiver", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                // A missing message yields null, which handleCustomMessage ignores without
                // logging.
                handleCustomMessage(context, bundle.getString("cn.jpush.android.MESSAGE"));
                return;
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                AppLog.debug("JPushReceiver", "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                message = "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId;
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                message = "[MyReceiver] 用户点击打开了通知";
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                AppLog.warn("JPushReceiver", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
                return;
            } else {
                message = "[MyReceiver] Unhandled intent - " + intent.getAction();
            }

            AppLog.debug("JPushReceiver", message);

        } catch (Exception e) {
        }

    }

    /**
     * Renders each bundle entry as a "\nkey:..., value:..." line. The notification id and
     * connection flag are read with their typed getters. The extra JSON is expanded into one line
     * per JSON key, and every other key uses the untyped get.
     */
    private static String buildExtrasString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An absent or empty extra logs an info line and adds nothing for this key.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    AppLog.info("JPushReceiver", "This message has no Extra data");

                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        // For an extra of {"a":1} this appends "\nkey:cn.jpush.android.EXTRA,
                        // value: [a - 1]".
                        sb.append("\nkey:"
                                + key
                                + ", value: ["
                                + myKey
                                + " - "
                                + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // The exception comes from the constructor, so nothing is appended for this
                    // key and the loop goes on with the remaining keys.
                    AppLog.error("JPushReceiver", "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.get(key));
            }
        }

        return sb.toString();
    }

    /**
     * Null content does nothing. Bad JSON, a missing required field, or a version other than "1"
     * or "2" all end in the single error log below, and nothing is broadcast.
     */
    public static void handleCustomMessage(final Context context, final String messageContent) {
        if (messageContent != null) {
            try {
                final JSONObject root = new JSONObject(messageContent);
                // An absent field is passed on as null. If normalizeSchemaVersion returns null,
                // the String switch throws NullPointerException, which the same catch handles.
                final String version = PushMessages.normalizeSchemaVersion(root.optString("pushSchemaVersion", null));
                final String pkgName = context.getPackageName();

                Intent intent;

                switch (version) {
                    case "1":
                        intent = buildV1Intent(pkgName, root);
                        break;
                    case "2":
                        intent = buildV2Intent(pkgName, root);
                        break;
                    default:
                        intent = null;
                }

                if (intent == null) {
                    // Routes an unknown version into the same catch-and-log path as parse
                    // failures.
                    throw new ParseException("Invalid version: " + version, 0);
                } else {
                    // The intent is bound to this package and delivered only to receivers holding
                    // "<package>.permission.GENERAL_APP_PERMISSION".
                    context.sendBroadcast(intent, pkgName + ".permission.GENERAL_APP_PERMISSION");
                }

            } catch (Exception e) {
                AppLog.error("JPushReceiver", "failed to parse push message");
            }
        }
    }

    /**
     * Both schema builders start from this intent, so receivers can read pushSchemaVersion before
     * the schema-specific extras.
     */
    private static Intent createBroadcastIntent(final String pkgName, final String version) throws JSONException {
        final Intent intent = new Intent("com.welderel.push.common.mesage_received");
        intent.setPackage(pkgName);
        intent.putExtra("pushSchemaVersion", version);
        return intent;
    }

    private static Intent buildV1Intent(final String pkgName, final JSONObject root) throws JSONException {
        // getString throws JSONException when a key is missing, so a v1 message needs both
        // "message" and "content". handleCustomMessage catches and logs that failure.
        final String messageContent = root.getString("message");
        final String template = root.getString("content");

        final Intent intent;

        if (messageContent != null && template != null) {
            // The guard skips building the formatted string when debug logging is off.
            if (AppLog.isDebugEnabled()) {
                AppLog.debug("JPushReceiver", String.format("got notification v1: message = %s , content = %s", messageContent, template));
            }

            intent = createBroadcastIntent(pkgName, "1");
            intent.putExtra("message", messageContent);
            intent.putExtra("content", template);
        } else {
            intent = null;
        }

        return intent;
    }

    private static Intent buildV2Intent(final String pkgName, final JSONObject root) throws JSONException {
        // "metadata" and "data" are required in the same way, while "text" is optional: optString
        // turns an absent value into null, and that null is put as the "text" extra.
        final String metadata = root.getString("metadata");
        final String data = root.getString("data");

        final Intent intent;

        if (metadata != null && data != null) {
            final String fallbackMessageText = root.optString("text", null);
            if (AppLog.isDebugEnabled()) {
                AppLog.debug("JPushReceiver", String.format("got notification v2: metadata = %s, data = %s, text = %s", metadata, data, fallbackMessageText));
            }

            intent = createBroadcastIntent(pkgName, "2");
            intent.putExtra("metadata", metadata);
            intent.putExtra("data", data);
            intent.putExtra("text", fallbackMessageText);
        } else {
            intent = null;
        }

        return intent;
    }
}
