package com.utils.common.app

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.galletix.utils.AppContext
import com.utils.common.app.IEncryptedPreferences.EncKeys
import com.utils.common.utils.log.AppLog
import com.welderel.utils.KeystoreCipher
import java.io.ByteArrayInputStream

/**
 * The store that came before SecurePreferences: the "encrypted_prefs" file, whose values are
 * Base64 text of what KeystoreCipher encrypted. SecurePreferences reads each key once from here
 * and removes it.
 */
class LegacyEncryptedPreferences {

    private val prefs: SharedPreferences =
        AppContext.context.getSharedPreferences("encrypted_prefs", Context.MODE_PRIVATE)

    /** The decrypted value of the key, or null when it is missing or can't be decrypted. */
    fun getEncrypted(key: EncKeys): String? {
        val stored = prefs.getString(key.key, null) ?: return null
        return try {
            val input = ByteArrayInputStream(Base64.decode(stored, Base64.NO_WRAP))
            KeystoreCipher.openDecryptingStream(input).use { String(it.readBytes(), Charsets.UTF_8) }
        } catch (e: Exception) {
            if (AppLog.isLoggingEnabled()) {
                AppLog.debug("@@@", "LegacyEncryptedPreferences can't read ${key.key}: $e")
            }
            null
        }
    }

    fun removeKey(key: EncKeys) {
        prefs.edit().remove(key.key).apply()
    }
}
