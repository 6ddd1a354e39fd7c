/*
 * Stores string preferences through a StringCipher. Writes put the encrypted text under the key's
 * string name. Reads decrypt that text and fall back to the default when the entry is missing or
 * cannot be decrypted.
 */
package com.utils.common.utils.security;

import android.content.SharedPreferences;

import com.utils.common.app.IEncryptedPreferences;
import com.utils.common.utils.log.AppLog;

public class ObfuscatedPreferences {

	private final StringCipher cipher;

	public ObfuscatedPreferences(StringCipher cipher) {

		if (cipher == null) {
			throw new IllegalArgumentException();
		}

		this.cipher = cipher;
	}

	public String readEncrypted(SharedPreferences pref, IEncryptedPreferences.EncKeys key, String defaultValue) {

		String encrypted = pref.getString(key.getKey(), null);
		if (encrypted == null) {
			return defaultValue;
		}
		try {

			return cipher.decrypt(encrypted);

		} catch (Exception e) {
			// Any decryption failure, checked or not, is logged by key only and swallowed. A
			// damaged entry therefore reads as the default instead of throwing.
			if (AppLog.isLoggingEnabled()) {
				AppLog.warn("PreferenceObfuscator", "Validation error while reading preference: " + key);
			}
		}

		return defaultValue;
	}

	public void writeEncrypted(SharedPreferences.Editor edit, IEncryptedPreferences.EncKeys key, String value) {
		String encrypted = cipher.encrypt(value);
		edit.putString(key.getKey(), encrypted);
	}
}
