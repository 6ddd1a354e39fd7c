/*
 * Two-way string transform where decrypt reports unreadable input with ValidationException.
 */
package com.utils.common.utils.security;

public interface StringCipher {

    String encrypt(String value);

    String decrypt(String encrypted) throws ValidationException;
}
