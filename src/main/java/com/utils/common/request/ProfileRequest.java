/*
 * Request base that takes credentials from the app's SettingsManager. Nothing is filled at
 * construction: reload() or applyProfile must run. By default applyProfile calls fillUserFields,
 * which copies user id, external guid and email only when auto-fill is on.
 */
package com.utils.common.request;

import android.content.Context;

import com.utils.common.app.SettingsManager;

public abstract class ProfileRequest extends CredentialsRequest {

    private final SettingsManager profile;
    private final boolean autoFillUser;

    public ProfileRequest(Context context, boolean autoFillUser) {
        // Uses the SettingsManager instance obtained from the Context.
        this(SettingsManager.getInstance(context), autoFillUser);
    }

    protected ProfileRequest(SettingsManager profile, boolean autoFillEmail) {
        this.profile = profile;
        this.autoFillUser = autoFillEmail;
    }

    /**
     * Does nothing when auto-fill is off, so previously set credentials stay. The password field
     * receives the profile's external guid.
     */
    protected void fillUserFields(SettingsManager profile) {
        if (autoFillUser) {
            setUsername(profile.getPrimaryUserIdentifier());
            setPassword(profile.getExternalGuid());
            setPrimaryEmail(profile.getPrimaryEmail());
        }
    }

    protected final SettingsManager getProfile() {
        return profile;
    }

    /**
     * Re-reads the stored profile. An applyProfile override that skips super leaves credentials
     * unfilled.
     */
    protected final void reload() {
        applyProfile(getProfile());
    }

    protected void applyProfile(SettingsManager profile) {
        fillUserFields(profile);
    }
}
