/*
 * Contract for a key-value store of user identifiers, credentials, the last auth error and booking
 * profile entries, addressed through EncKeys. Most methods are named getters and setters for
 * single entries. getValue and putValue reach any key by constant, while clearAll, reset and
 * commit act on the store as a whole.
 */
package com.utils.common.app;

import android.content.SharedPreferences;

public interface IEncryptedPreferences {

    /**
     * Each constant maps to the string used as the stored key, and several differ from the
     * constant name: KEY_AUTH_IDENTIFIER stores under "AUTH_IDENTIFIER" and KEY_OLD_EMAIL under
     * "email". Changing a string means values already stored under the old key are no longer
     * found.
     */
    enum EncKeys {
        KEY_PRIMARY_USER_IDENTIFIER_REMEMBER_ME_EMAIL("KEY_PRIMARY_USER_IDENTIFIER_REMEMBER_ME_EMAIL"),
        KEY_PRIMARY_USER_IDENTIFIER("KEY_PRIMARY_USER_IDENTIFIER"),
        KEY_AUTH_IDENTIFIER("AUTH_IDENTIFIER"),
        PS_REF("ps_ref"),
        KEY_LAST_TYPED_IDENTIFIER("KEY_LAST_TYPED_IDENTIFIER"),
        KEY_LAST_AUTH_ERROR_MESSAGE("LAST_AUTH_ERROR_MESSAGE"),
        KEY_LAST_AUTH_ERROR_ACTION_URL("LAST_AUTH_ERROR_ACTION_URL"),
        KEY_LAST_TYPED_EMAIL("LAST_TYPED_EMAIL"),
        KEY_LAST_LOGGED_IN_PRIMARY_USER_IDENTIFIER("LAST_LOGGED_IN_PRIMARY_USER_IDENTIFIER"),
        KEY_OLD_EMAIL("email"),
        KEY_PRIMARY_USER_EMAIL("KEY_PRIMARY_USER_EMAIL"),
        KEY_LAST_LOGGED_IN_PRIMARY_USER_EMAIL("LAST_LOGGED_IN_PRIMARY_USER_EMAIL"),
        KEY_ENCRYPTED_BOOKING_PROFILE_FIRSTNAME("KEY_ENCRYPTED_BOOKING_PROFILE_FIRSTNAME"),
        KEY_ENCRYPTED_BOOKING_PROFILE_LASTNAME("KEY_ENCRYPTED_BOOKING_PROFILE_LASTNAME"),
        KEY_ENCRYPTED_BOOKING_PROFILE_PHONE_NUMBER("KEY_ENCRYPTED_BOOKING_PROFILE_PHONE_NUMBER"),
        KEY_ENCRYPTED_ANONYMISED_SUBID("KEY_ENCRYPTED_ANONYMISED_SUBID"),
        KEY_ENCRYPTED_ANONYMISED_TOPID("KEY_ENCRYPTED_ANONYMISED_TOPID"),
        KEY_ENCRYPTED_ANONYMISED_UID("KEY_ENCRYPTED_ANONYMISED_UID"),
        KEY_EXTERNAL_GUID("KEY_EXTERNAL_GUID"),
        KEY_TOP_GUID("KEY_TOP_GUID"),
        KEY_BOOKING_EMAIL_PLACEHOLDER("KEY_BOOKING_EMAIL_PLACEHOLDER");

        private final String key;

        EncKeys(String key) {
            this.key = key;
        }

        public final String getKey() {
            return key;
        }
    }

    void clearAll();

    void commit();

    void storeCredentials(String email, String password, boolean rememberMe);

    String getRememberMeEmail();

    void clearLastAuthError();

    void setPrimaryUserIdentifier(String userId);

    String getPrimaryUserIdentifier();

    void setAuthIdentifier(String authId);

    void setLastTypedIdentifier(String lastTypedId);

    void setLastAuthErrorMessage(String emergencyMessage);

    String getLastAuthErrorMessage();

    String getLastAuthErrorActionUrl();

    String getLastTypedEmail();

    String getLastLoggedInPrimaryUserIdentifier();

    String getOldEmail();

    void putEncrypted(SharedPreferences.Editor edit, String key);


    void setPrimaryUserEmail(String email);

    String getPrimaryUserEmail();

    String getLastLoggedInPrimaryUserEmail();

    void setBookingFirstName(String firstName);

    void setBookingLastName(String lastName);

    String getBookingFirstName();

    void setBookingPhoneNumber(String phoneNumber);

    boolean isRememberMe();

    void setRememberMe(boolean enabled);

    String getBookingPhoneNumber();

    void setExternalGuid(String value);

    void setLastTypedEmail(String email);

    String getFirstName();

    String getLastName();

    String getAnonymisedSubId();

    String getAnonymisedTopId();

    String getAnonymisedUid();

    String getLastTypedIdentifier();

    void setLastLoggedInPrimaryUserEmail(String email);

    void setBookingEmailPlaceholder(String email);

    void reset();

    /**
     * Reads any entry by its EncKeys constant; putValue below is the matching write.
     */
    String getValue(EncKeys key);

    void putValue(EncKeys key, String value);

}
