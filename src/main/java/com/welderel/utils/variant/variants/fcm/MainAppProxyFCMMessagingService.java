/*
 * Adds BroadcastHandler, a push handler that forwards FCM registration tokens and incoming
 * messages to the rest of the app as broadcasts. Each intent is pinned to this app's package and
 * sent with a receiver permission built from the package name. Only receivers in this package that
 * hold that permission get it. Subclasses still supply createHandlers and decide whether to
 * register this handler.
 */
package com.welderel.utils.variant.variants.fcm;

import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.welderel.push.PushMessages;

import java.text.ParseException;

public abstract class MainAppProxyFCMMessagingService extends ProxyFCMMessagingServiceBase {
    class BroadcastHandler extends PushHandler {
        private final boolean enabled;

        /**
         * When enabled is false this handler neither sends the token broadcast nor the message
         * broadcast; both callbacks do nothing.
         */
        BroadcastHandler(String appName, int senderIdResource, boolean enabled) {
            super(appName, senderIdResource);
            this.enabled = enabled;
        }

        private Intent createIntent(String action) {
            Intent intent = new Intent(action);
            intent.setPackage(MainAppProxyFCMMessagingService.this.getPackageName());
            return intent;
        }

        private void sendRegistrationCallback(String token) {
            Intent createIntent = createIntent("com.welderel.push.common.registration_callback");
            // The sender id stored with the token comes from the handler's string resource, not
            // from the FirebaseApp name.
            PushMessages.setRegistrationId(createIntent, token, getSenderId());
            broadcastIntent(createIntent);
        }

        private void sendMessageReceived(RemoteMessage remoteMessage) throws ParseException {
            // The sender and the data map go to PushMessages.buildIntent. A ParseException it
            // throws passes up through onMessage to dispatchMessage, which logs it.
            broadcastIntent(PushMessages.buildIntent(createIntent("com.welderel.push.common.mesage_received"), remoteMessage.getFrom(), remoteMessage.getData()));
        }

        private void broadcastIntent(Intent intent) {
            MainAppProxyFCMMessagingService mainAppProxyFCMMessagingService = MainAppProxyFCMMessagingService.this;
            // The second argument is the receiver permission: a receiver gets the intent only if
            // it holds the package name followed by .permission.GENERAL_APP_PERMISSION.
            mainAppProxyFCMMessagingService.sendBroadcast(intent, mainAppProxyFCMMessagingService.getPackageName() + ".permission.GENERAL_APP_PERMISSION");
        }

        @Override
        void onToken(String token) {
            if (this.enabled) {
                sendRegistrationCallback(token);
            }
        }

        @Override
        void onMessage(RemoteMessage remoteMessage) throws ParseException {
            if (this.enabled) {
                sendMessageReceived(remoteMessage);
            }
        }
    }
}
