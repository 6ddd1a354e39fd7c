/*
 * Concrete messaging service that registers three push handlers: an app broadcast for the default
 * FirebaseApp, Smooch and Mixpanel. Each incoming message is offered to all three, and each acts
 * only on messages it finds relevant to its own sender id resource. On a new token, each handler
 * fetches a token from the FirebaseApp it names and passes it to its own service.
 */
package com.welderel.utils.variant.variants.fcm;

import com.google.firebase.messaging.RemoteMessage;
import com.mixpanel.android.mpmetrics.MixpanelFCMMessagingService;
import com.galletix.cwttogo.R;
import com.utils.common.utils.log.AppLog;
import com.welderel.common.utils.StringUtils;

import io.smooch.core.FcmService;
import io.smooch.core.Smooch;

import java.util.ArrayList;

public class ProxyFCMMessagingService extends MainAppProxyFCMMessagingService {

    @Override
    protected void createHandlers(ArrayList arrayList) {
        // List order is dispatch order. The broadcast handler's enabled flag comes from a boolean
        // resource, so turning it off still leaves Smooch and Mixpanel active.
        arrayList.add(new BroadcastHandler("[DEFAULT]", R.string.cwttogo_gcm_defaultSenderId, getResources().getBoolean(R.bool.cwttogo_gcm_isEnabled)));
        arrayList.add(new SmoochHandler());
        arrayList.add(new MixpanelHandler());
    }

    class SmoochHandler extends PushHandler {
        SmoochHandler() {
            // A FirebaseApp named "smooch" must already be initialized. Otherwise
            // FirebaseApp.getInstance throws during the token fetch, and handleNewToken only logs
            // it.
            super("smooch", R.string.smooch_gcm_defaultSenderId);
        }

        @Override
        void onToken(final String token) {
            // The token is forwarded only when Smooch reports a non-empty FCM project id. The call
            // is posted to the main thread and needs its own catch, because it runs outside
            // handleNewToken's try.
            if (!StringUtils.isEmpty(Smooch.getFirebaseCloudMessagingProjectId())) {
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Smooch.setFirebaseCloudMessagingToken(token);
                        } catch (Exception e) {
                            AppLog.warnWithThrowable("com.galletix", "Failed on updating Smooch token", e);
                        }
                    }
                });
            }
        }

        @Override
        void onMessage(RemoteMessage remoteMessage) {
            FcmService.triggerSmoochNotification(remoteMessage.getData(), ProxyFCMMessagingService.this);
        }
    }

    class MixpanelHandler extends PushHandler {
        MixpanelHandler() {
            super("mixpanel", R.string.mixpanel_gcm_defaultSenderId);
        }

        @Override
        void onToken(String token) {
            // Runs on the token listener's thread, unlike the Smooch path, which posts to the main
            // handler.
            MixpanelFCMMessagingService.addToken(token);
        }

        @Override
        void onMessage(RemoteMessage remoteMessage) {
            MixpanelFCMMessagingService.showPushNotification(ProxyFCMMessagingService.this, remoteMessage.toIntent());
        }
    }
}
