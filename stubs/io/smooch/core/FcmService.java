// Stand-in for the Smooch (Sunshine Conversations) chat SDK core (io.smooch.core), which no
// registry here serves: with no chat service there is no conversation to notify of, so a chat push
// is dropped.
package io.smooch.core;

import android.content.Context;

import java.util.Map;

public final class FcmService {

    private FcmService() {
    }

    public static void triggerSmoochNotification(Map<String, String> data, Context context) {
    }
}
