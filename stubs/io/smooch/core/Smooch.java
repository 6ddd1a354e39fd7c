// Stand-in for the Smooch (Sunshine Conversations) chat SDK core (io.smooch.core), which no
// registry here serves. It talks to no chat service and opens no conversation: it only keeps what
// the app hands it.
package io.smooch.core;

import android.app.Application;

public final class Smooch {

    private static volatile Application application;
    private static volatile String firebaseCloudMessagingProjectId;
    private static volatile String firebaseCloudMessagingToken;

    private Smooch() {
    }

    public static void init(Application app) {
        application = app;
    }

    /** No project is set up without the chat service, so this stays null. */
    public static String getFirebaseCloudMessagingProjectId() {
        return firebaseCloudMessagingProjectId;
    }

    public static void setFirebaseCloudMessagingToken(String token) {
        firebaseCloudMessagingToken = token;
    }
}
