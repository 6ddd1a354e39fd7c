package com.welderel.im.model;

import com.galletix.schemas.itinerary.JwtUser;

/**
 * The chat session: the app id and token of the chat service, and the signed-in user.
 */
interface SessionStore {

    void clearSession();

    StsJWT getStsToken();

    String getAppId();

    void saveToken(String integrationId, StsJWT token);

    JwtUser getUser();

    String getUuid();
}
