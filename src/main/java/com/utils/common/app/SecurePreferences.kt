/*
 * Keeps user identity, booking profile and last authentication error strings in an
 * EncryptedSharedPreferences file, each addressed by an IEncryptedPreferences.EncKeys entry. Every
 * getter and setter goes through getValue and putValue, so writing null removes the entry and an
 * absent entry reads back as null. Construction opens the store and copies values out of
 * LegacyEncryptedPreferences, but only when the backing file was not yet on disk. The
 * session-ending calls storeCredentials and commit go through clearSessionState, which may also
 * update a stop-services flag held by SettingsManager.
 */
package com.utils.common.app

import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.galletix.utils.AppContext
import com.utils.common.utils.log.AppLog
import com.utils.common.app.IEncryptedPreferences.EncKeys
import com.utils.common.app.IEncryptedPreferences.EncKeys.*
import com.welderel.common.utils.StringUtils
import java.io.File

class SecurePreferences : IEncryptedPreferences {

    private val prefs: SharedPreferences

    init {
        // getOrCreate returns the alias of an AES-256-GCM master key in the Android Keystore and
        // creates the key on first use; later launches reuse the same alias, so values written
        // earlier can still be decrypted.
        val masterKey = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)

        // The check runs before create, so it shows whether the store existed before this launch;
        // SharedPreferences named encrypted_prefs_v2 are kept in
        // shared_prefs/encrypted_prefs_v2.xml under the app data directory.
        val first = !File(File(AppContext.context.applicationInfo.dataDir, "shared_prefs"), "encrypted_prefs_v2.xml").exists()

        // Key names are encrypted with deterministic AES-SIV, so the same EncKeys name always maps
        // to the same stored key and lookups work; values are encrypted with AES-GCM.
        prefs = EncryptedSharedPreferences.create(
                "encrypted_prefs_v2",
                masterKey,
                AppContext.context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM)

        // Move values from the legacy store when the new preferences file did not exist yet
        if (first) {
            // Runs only after prefs is assigned, because the migration writes through putValue.
            upgradeEncryption2()
        }
    }

    /**
     * The two session entries are cleared whether or not the stop-services flag gets written.
     */
    private fun clearSessionState(stopServicesFlag: Int) {
        val sm = SettingsManager.getInstance(AppContext.context)
        // This parses as (stored and 0x8) == 0, so a set 0x8 bit protects the stored flag. For
        // example, a stored 9 gives 9 and 8 = 8 and nothing is written; a stored 3 gives 0 and the
        // new value is written.
        if (sm.prefs.getInt("stop-services-flag", 0) and STOP_SERVICES_FLAG_BIT == 0) {
            sm.setStopServicesFlag(stopServicesFlag)
        }

        putValue(EncKeys.PS_REF, null)
        putValue(IEncryptedPreferences.EncKeys.KEY_AUTH_IDENTIFIER, null)
    }

    /**
     * Only the last auth error message is removed; every other entry survives, unlike reset.
     */
    override fun clearAll() {
        setLastAuthErrorMessage(null)
    }

    override fun getValue(key: IEncryptedPreferences.EncKeys) : String? {
        return prefs.getString(key.key, null)
    }

    /**
     * A null value removes the key under the SharedPreferences.Editor contract; apply updates
     * memory at once and writes to disk asynchronously.
     */
    override fun putValue(key: IEncryptedPreferences.EncKeys, value: String?) {
        prefs.edit().putString(key.key, value).apply()
    }

    /**
     * Keys whose legacy value is null are skipped, so nothing in the new store is overwritten with
     * null. Each copied key is passed to removeKey only after the write, so the new value is in
     * place before the legacy one is dropped.
     */
    fun upgradeEncryption2() {
        val v1 = LegacyEncryptedPreferences()
        for (k in IEncryptedPreferences.EncKeys.values()) {
            val value = v1.getEncrypted(k)
            if (value != null) {
                putValue(k, value)
                if (AppLog.isLoggingEnabled()){
                    AppLog.debug("@@@", "upgradeEncryption() migrated ${k.key}")
                }
                v1.removeKey(k)
            }
        }
    }

    override fun setLastAuthErrorMessage(message: String?) {
        putValue(KEY_LAST_AUTH_ERROR_MESSAGE, message)
    }

    override fun getLastAuthErrorMessage(): String? {
        return getValue(KEY_LAST_AUTH_ERROR_MESSAGE)
    }

    override fun getLastAuthErrorActionUrl(): String? {
        return getValue(KEY_LAST_AUTH_ERROR_ACTION_URL)
    }

    override fun clearLastAuthError() {
        val sm = SettingsManager.getInstance(AppContext.context)
        sm.clearPasswordExpiry()
        setLastAuthErrorMessage(null)
    }

    override fun setPrimaryUserIdentifier(email: String?) {
        putValue(KEY_PRIMARY_USER_IDENTIFIER, email)
    }

    override fun setAuthIdentifier(identifier: String?) {
        putValue(KEY_AUTH_IDENTIFIER, identifier)
    }

    override fun setLastTypedIdentifier(email: String?) {
        putValue(KEY_LAST_TYPED_IDENTIFIER, email)
    }

    override fun setLastTypedEmail(email: String?) {
        putValue(IEncryptedPreferences.EncKeys.KEY_LAST_TYPED_EMAIL, email)
    }

    override fun setPrimaryUserEmail(identifier: String?) {
        putValue(IEncryptedPreferences.EncKeys.KEY_PRIMARY_USER_EMAIL, identifier)
    }

    override fun getPrimaryUserEmail(): String? {
        return getValue(KEY_PRIMARY_USER_EMAIL)
    }

    override fun getLastLoggedInPrimaryUserEmail(): String? {
        return getValue(IEncryptedPreferences.EncKeys.KEY_LAST_LOGGED_IN_PRIMARY_USER_EMAIL)
    }

    override fun getLastLoggedInPrimaryUserIdentifier(): String? {
        return getValue(KEY_LAST_LOGGED_IN_PRIMARY_USER_IDENTIFIER)
    }

    override fun getPrimaryUserIdentifier(): String? {
        return getValue(IEncryptedPreferences.EncKeys.KEY_PRIMARY_USER_IDENTIFIER)
    }

    override fun getLastTypedEmail(): String? {
        return getValue(IEncryptedPreferences.EncKeys.KEY_LAST_TYPED_EMAIL)
    }

    override fun getOldEmail(): String? {
        return getValue(IEncryptedPreferences.EncKeys.KEY_OLD_EMAIL)
    }

    override fun setBookingFirstName(firstName: String?) {
        putValue(KEY_ENCRYPTED_BOOKING_PROFILE_FIRSTNAME, firstName)
    }

    override fun getBookingFirstName(): String? {
        return getValue(KEY_ENCRYPTED_BOOKING_PROFILE_FIRSTNAME)
    }

    /**
     * When rememberMe is true, the auth identifier, PS_REF and primary user identifier are also
     * cleared; the last logged-in primary user identifier is cleared in both cases.
     */
    override fun setRememberMe(rememberMe: Boolean) {
        if (rememberMe) {
            putValue(IEncryptedPreferences.EncKeys.KEY_AUTH_IDENTIFIER, null)
            putValue(PS_REF, null)
            putValue(IEncryptedPreferences.EncKeys.KEY_PRIMARY_USER_IDENTIFIER, null)
        }
        putValue(IEncryptedPreferences.EncKeys.KEY_LAST_LOGGED_IN_PRIMARY_USER_IDENTIFIER, null)
    }

    override fun isRememberMe(): Boolean {
        // Returns true only when all three entries are non-empty according to StringUtils.isEmpty;
        // a missing booking first name alone makes it false.
        return !StringUtils.isEmpty(getLastLoggedInPrimaryUserEmail()) && !StringUtils.isEmpty(getBookingFirstName()) && !StringUtils.isEmpty(getPrimaryUserIdentifier())
    }

    override fun setBookingPhoneNumber(phoneNumber: String?) {
        putValue(KEY_ENCRYPTED_BOOKING_PROFILE_PHONE_NUMBER, phoneNumber)
    }

    override fun getBookingPhoneNumber(): String? {
        return getValue(KEY_ENCRYPTED_BOOKING_PROFILE_PHONE_NUMBER)
    }

    override fun getRememberMeEmail(): String? {
        return getValue(KEY_PRIMARY_USER_IDENTIFIER_REMEMBER_ME_EMAIL)
    }

    override fun setExternalGuid(externalGuid: String?) {
        putValue(KEY_EXTERNAL_GUID, externalGuid)
    }

    override fun storeCredentials(err: String, actionUrl: String, resetCredentials: Boolean) {
        putValue(IEncryptedPreferences.EncKeys.KEY_LAST_AUTH_ERROR_MESSAGE, err)
        putValue(IEncryptedPreferences.EncKeys.KEY_LAST_AUTH_ERROR_ACTION_URL, actionUrl)
        // Passes the flag value 16 when resetCredentials is true and 32 otherwise;
        // clearSessionState writes it only if bit 0x8 of the stored flag is clear, and clears the
        // session entries either way.
        clearSessionState(if (resetCredentials) 16 else 32)
    }

    override fun setBookingLastName(lastName: String?) {
        putValue(KEY_ENCRYPTED_BOOKING_PROFILE_LASTNAME, lastName)
    }

    /**
     * Reads the same key as getBookingFirstName, so both return the same value.
     */
    override fun getFirstName(): String? {
        return getValue(KEY_ENCRYPTED_BOOKING_PROFILE_FIRSTNAME)
    }

    override fun getLastName(): String? {
        return getValue(KEY_ENCRYPTED_BOOKING_PROFILE_LASTNAME)
    }

    override fun getAnonymisedSubId(): String? {
        return getValue(KEY_ENCRYPTED_ANONYMISED_SUBID)
    }

    override fun getAnonymisedTopId(): String? {
        return getValue(KEY_ENCRYPTED_ANONYMISED_TOPID)
    }

    override fun getAnonymisedUid(): String? {
        return getValue(KEY_ENCRYPTED_ANONYMISED_UID)
    }

    override fun getLastTypedIdentifier(): String? {
        return getValue(KEY_LAST_TYPED_IDENTIFIER)
    }

    override fun setLastLoggedInPrimaryUserEmail(email: String?) {
        putValue(KEY_LAST_LOGGED_IN_PRIMARY_USER_EMAIL, email)
    }

    override fun setBookingEmailPlaceholder(email: String?) {
        putValue(KEY_BOOKING_EMAIL_PLACEHOLDER, email)
    }

    /**
     * Each putValue(k, null) is a separate edit and apply, one for each enum entry.
     */
    override fun reset() {
        // Every stored value goes, the keys of the legacy store included.
        for (k in IEncryptedPreferences.EncKeys.values()) {
            putValue(k, null)
        }
    }

    override fun commit() {
        // Passes the flag value 1, subject to the same bit 0x8 check as storeCredentials.
        clearSessionState(1)
    }

    override fun putEncrypted(editor: SharedPreferences.Editor, email: String?) {
        putValue(IEncryptedPreferences.EncKeys.KEY_PRIMARY_USER_IDENTIFIER, email)
    }

    companion object {
        /**
         * clearSessionState never overwrites a stored stop-services flag that has this bit set.
         */
        private const val STOP_SERVICES_FLAG_BIT = 0x8
    }
}
