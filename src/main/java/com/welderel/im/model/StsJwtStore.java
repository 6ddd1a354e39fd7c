/*
 * Keeps the chat token and its app id in memory under this object's lock, while the user and uuid
 * are read from AuthStateManager on every call.
 */
package com.welderel.im.model;

import com.galletix.schemas.itinerary.JwtUser;

import ssoauth.helpers.AuthStateManager;

class StsJwtStore implements SessionStore {
    private StsJWT token;
    private String integrationId;

    @Override
    public void clearSession() {
        // Clearing stores an empty app id and a null token through the same locked setter.
        saveToken("", null);
    }

    @Override
    public synchronized StsJWT getStsToken() {
        return this.token;
    }

    @Override
    public synchronized String getAppId() {
        return this.integrationId;
    }

    @Override
    public synchronized void saveToken(String integrationId, StsJWT token) {
        this.integrationId = integrationId;
        this.token = token;
    }

    @Override
    public JwtUser getUser() {
        return AuthStateManager.getInstance().getJwtUser();
    }

    @Override
    public String getUuid() {
        return AuthStateManager.getInstance().getJwtUser().id;
    }

}
