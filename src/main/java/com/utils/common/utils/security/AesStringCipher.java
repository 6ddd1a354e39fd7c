/*
 * Encrypts strings with AES/CBC/PKCS5Padding under a key derived by PBE from a prefix+suffix
 * password and a salt. The output is "?0003|" plus Base64 of the IV, the salt and the ciphertext.
 * Decryption reads the header: "?0003|" payloads carry their own salt, which keyForSalt matches
 * against two cached keys before deriving a new one. "?0002|" payloads carry no salt and use the
 * key for the constructor salt. Each plaintext is wrapped in a version marker that is checked
 * after decryption, so a wrong key or altered data ends as ValidationException. The key caches are
 * guarded by the instance monitor, and each Cipher by its own lock.
 */
package com.utils.common.utils.security;

import android.util.Base64;

import com.utils.common.utils.DataStreams;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.SecureRandom;
import java.security.spec.KeySpec;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AesStringCipher implements StringCipher {

    /**
     * First character of every encrypted value. decrypt matches it as part of the literal "?0003|"
     * and "?0002|" headers, so changing it alone stops older values from being read.
     */
    private static final char[] HACKER_ALTERATION_PREFIX = "?".toCharArray();
    private static final String PASSWORD_FORMAT = "%s%s";
    /**
     * PBE algorithm name passed to SecretKeyFactory. Only the encoded bytes of the generated
     * secret are kept, rewrapped as a plain AES key.
     */
    private static final String DIGEST_ALGORITHM = "PBEWITHSHAAND256BITAES-CBC-BC";

    private static final String CYPHER_ALGORITHM = "AES/CBC/PKCS5Padding";
    private static final String ALGORITHM = "AES";
    /**
     * Version tag written after the prefix. decrypt recognises it inline as "?0003|", not through
     * this constant.
     */
    private static final String VALUE_ENC_SCHEME_V3 = "0003";

    /**
     * Copy of the constructor salt, used only through currentKey for the v2 format, which stores
     * no salt.
     */
    private final byte[] salt;

    /**
     * primaryKey holds the key most recently derived in keyForSalt. fallbackKey, once set, is the
     * key every later encryption uses.
     */
    private CachedKey primaryKey;
    private CachedKey fallbackKey;

    private final SecureRandom random;
    private final String passwordPrefix;
    private final String passwordSuffix;
    /**
     * Used only through iterationsFor, and also stored in each CachedKey so that a cached key
     * matches only the same count.
     */
    private final int iterationCount;

    /**
     * A Cipher carries state between init and doFinal, so every use of encryptCipher or
     * decryptCipher stays inside its own lock.
     */
    private final Object encryptLock;
    private final Cipher encryptCipher;
    private final Object decryptLock;
    private final Cipher decryptCipher;

    public AesStringCipher(
            final int iterationCount,
            final byte[] salt,
            final String passwordPrefix,
            final String passwordSuffix
    ) {
        super();

        try {
            this.iterationCount = iterationCount;
            // Cloned so that later changes to the caller's array do not reach currentKey. A null
            // salt stays null.
            this.salt = salt == null ? null : salt.clone();
            this.passwordPrefix = passwordPrefix;
            this.passwordSuffix = passwordSuffix;

            this.random = new SecureRandom();
            this.encryptLock = new Object();
            // Both Cipher instances are created up front. A missing provider becomes a
            // RuntimeException, so construction either fully succeeds or throws.
            this.encryptCipher = Cipher.getInstance(CYPHER_ALGORITHM);
            this.decryptLock = new Object();
            this.decryptCipher = Cipher.getInstance(CYPHER_ALGORITHM);

        } catch (GeneralSecurityException ex) {
            throw new RuntimeException("Invalid environment", ex);
        }

    }

    /**
     * Joins prefix and suffix with "%s%s", so a null part becomes the text "null". It derives a
     * 256-bit secret from that password and a clone of the salt, then rewraps the encoded bytes as
     * an AES key. Any failure is rethrown unchecked.
     */
    private static SecretKeySpec deriveKey(
            final int iterationCount,
            final byte[] salt,
            final String passwordPrefix,
            final String passwordSuffix) {
        try {
            final String password = String.format(PASSWORD_FORMAT, passwordPrefix, passwordSuffix);
            final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DIGEST_ALGORITHM);
            //noinspection ConstantConditions
            final KeySpec keySpec = new PBEKeySpec(password.toCharArray(), salt.clone(), iterationsFor(iterationCount), 256);
            final Key secretKey = keyFactory.generateSecret(keySpec);
            return new SecretKeySpec(secretKey.getEncoded(), ALGORITHM);

        } catch (GeneralSecurityException ex) {
            throw new RuntimeException("Invalid environment", ex);
        }
    }

    /**
     * Single entry point for encryption, which always writes the v3 format.
     */
    private String encryptValue(final String rawValue) throws
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            BadPaddingException,
            IllegalBlockSizeException {

        return this.encryptV3(rawValue);
    }

    private String encryptV3(final String rawValue) throws
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            BadPaddingException,
            IllegalBlockSizeException {

        // A fresh random 16-byte IV per call, so encrypting the same text twice gives different
        // output.
        final byte[] iv = new byte[16];
        this.random.nextBytes(iv);

        // The marker lets decryptV3 tell a correct decryption apart from wrong bytes that happen
        // to carry valid padding.
        final String internalValue = "com.example.ov3|" + rawValue;
        final byte[] internalBytes = internalValue.getBytes(StandardCharsets.UTF_8);
        // Fixes or creates the instance's encryption key. The salt written below is the one this
        // key was derived from, so decryptV3 can derive the same key again.
        final CachedKey currentKey = this.encryptionKey();
        final SecretKeySpec skeySpec = currentKey.getKey();
        final byte[] currentSalt = currentKey.getSalt();
        // The length fits a short because encryptionKey only hands out keys whose salt is 16 to 32
        // bytes.
        final short saltSize = (short) currentSalt.length;

        final byte[] encrypted;
        synchronized (this.encryptLock) {
            this.encryptCipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv));
            encrypted = this.encryptCipher.doFinal(internalBytes);
        }

        // Layout: iv size, iv, salt size, salt, encrypted data
        final int targetSize = iv.length + encrypted.length + saltSize + 2 + 2;
        // Example: a 16-byte IV, a 16-byte salt and a 10-character ASCII value give 16 marker
        // bytes + 10 = 26 bytes, padded to 32. That makes 2+16+2+16+32 = 68 bytes before Base64.
        final byte[] joined = new byte[targetSize];
        int i = 0;
        DataStreams.writeShortBigEndian(joined, i, (short) iv.length);
        i += 2;
        System.arraycopy(iv, 0, joined, i, iv.length);
        i += iv.length;
        DataStreams.writeShortBigEndian(joined, i, saltSize);
        i += 2;
        System.arraycopy(currentSalt, 0, joined, i, saltSize);
        i += (int) saltSize;
        System.arraycopy(encrypted, 0, joined, i, encrypted.length);

        // NO_WRAP keeps the text on one line, matching the NO_WRAP decode on the way back.
        final String encryptedValue = Base64.encodeToString(joined, Base64.NO_WRAP);
        return new StringBuilder()
                .append(HACKER_ALTERATION_PREFIX)
                .append(VALUE_ENC_SCHEME_V3)
                .append('|')
                .append(encryptedValue).toString();
    }


    private String decryptV3Payload(final String payload) throws
            ValidationException,
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            BadPaddingException,
            IllegalBlockSizeException {

        return decryptV3(payload);
    }

    /**
     * Reads the older layout, which has no salt: a 2-byte IV size that must be 16, the IV, then
     * ciphertext from offset 18. It decrypts with the key for the constructor salt and checks the
     * v2 marker.
     */
    private String decryptV2(final String payload) throws
            ValidationException,
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            BadPaddingException,
            IllegalBlockSizeException {

        final byte[] allBytes = Base64.decode(payload, Base64.NO_WRAP);
        // The input needs at least the size field and a full IV before any offsets are read.
        if (allBytes.length < (2 + 16)) {
            throw new ValidationException("Invalid data format:" + payload);
        }

        final short actualIvSize = DataStreams.readShortBigEndian(allBytes, 0);

        if (actualIvSize != 16) {
            throw new ValidationException("Invalid iv size:" + actualIvSize + ", " + payload);
        }

        final CachedKey currentKey = this.currentKey();
        final SecretKeySpec skeySpec = currentKey.getKey();

        // The ciphertext is everything after the 2-byte size field and the 16-byte IV.
        final int emLength = allBytes.length - (2 + 16);
        final byte[] decrypted;
        synchronized (this.decryptLock) {
            this.decryptCipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(allBytes, 2, 16));
            decrypted = this.decryptCipher.doFinal(allBytes, 18, emLength);
        }

        final String decryptedString = new String(decrypted, StandardCharsets.UTF_8);

        final String validationPrefix = "com.example.ov2|";
        if (!decryptedString.startsWith(validationPrefix)) {
            throw new ValidationException("Corrupt(v2):" + payload);
        }

        // Strips the marker so callers get back exactly the string that was encrypted.
        return decryptedString.substring(validationPrefix.length());
    }

    /**
     * Parses the layout written by encryptV3, checking each length before use. It then decrypts
     * with the key for the embedded salt and checks the v3 marker.
     */
    private String decryptV3(final String payload) throws
            ValidationException,
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            BadPaddingException,
            IllegalBlockSizeException {

        final byte[] allBytes = Base64.decode(payload, Base64.NO_WRAP);
        // 20 bytes covers the IV size field, the IV and the salt size field. The salt and
        // ciphertext lengths are checked once the salt size is known.
        if (allBytes.length < (2 + 16 + 2)) {
            throw new ValidationException("Invalid data format:" + payload);
        }

        final short actualIvSize = DataStreams.readShortBigEndian(allBytes, 0);

        if (actualIvSize != 16) {
            throw new ValidationException("Invalid iv size:" + actualIvSize + ", " + payload);
        }

        final short actualSaltSize = DataStreams.readShortBigEndian(allBytes, 2 + 16);

        // Rejects salt sizes outside 16..32, including negative values read from a short with its
        // high bit set.
        if (!CachedKey.isValidSaltLength(actualSaltSize)) {
            throw new ValidationException("Invalid salt size:" + actualSaltSize + ", " + payload);
        }

        // For example, a 16-byte salt puts the ciphertext at 20 + 16 = 36. A buffer shorter than
        // that gives a negative length and is rejected.
        final int emOffset = (2 + 16 + 2) + actualSaltSize;
        final int emLength = allBytes.length - emOffset;
        if (emLength < 0) {
            throw new ValidationException("Invalid data format:" + payload);
        }

        final byte[] actualSalt = new byte[actualSaltSize];
        System.arraycopy(allBytes, (2 + 16 + 2), actualSalt, 0, actualSalt.length);

        // When the salt belongs to neither cached key, this runs a full PBE derivation and caches
        // the result.
        final CachedKey currentKey = this.keyForSalt(actualSalt);
        final SecretKeySpec skeySpec = currentKey.getKey();

        final byte[] decrypted;
        synchronized (this.decryptLock) {
            this.decryptCipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(allBytes, 2, 16));
            decrypted = this.decryptCipher.doFinal(allBytes, emOffset, emLength);
        }

        final String decryptedString = new String(decrypted, StandardCharsets.UTF_8);

        final String validationPrefix = "com.example.ov3|";
        if (!decryptedString.startsWith(validationPrefix)) {
            throw new ValidationException("Corrupt(v3):" + payload);
        }

        return decryptedString.substring(validationPrefix.length());
    }

    /**
     * Maps the configured count to a PBE iteration count: 1 gives 1011, and any other value gives
     * 2048.
     */
    private static int iterationsFor(final int count) {
        return count == 1 ? 1011 : 2048;
    }

    /**
     * Returns a cached key whose salt bytes and iteration count match, checking primaryKey before
     * fallbackKey. Otherwise it derives a key and replaces primaryKey, so at most two derived keys
     * are held.
     */
    private synchronized CachedKey keyForSalt(byte[] existingSalt) {

        if (this.primaryKey != null &&
                this.primaryKey.matches(existingSalt, this.iterationCount)) {

            return this.primaryKey;
        }

        if (this.fallbackKey != null &&
                this.fallbackKey.matches(existingSalt, this.iterationCount)) {

            return this.fallbackKey;
        }

        final SecretKeySpec derived = deriveKey(
                this.iterationCount,
                existingSalt,
                this.passwordPrefix,
                this.passwordSuffix
        );
        this.primaryKey = new CachedKey(derived, existingSalt, this.iterationCount);
        return this.primaryKey;
    }

    /**
     * Key for the constructor salt, used only by decryptV2.
     */
    private synchronized CachedKey currentKey() {

        return this.keyForSalt(this.salt);
    }

    /**
     * Chooses the key for encryption and keeps it in fallbackKey from then on. An existing
     * fallbackKey wins; otherwise a primaryKey with a 16-to-32-byte salt is promoted; otherwise a
     * random 16-byte salt is made and a key is derived for it. Which branch runs depends on
     * whether a decrypt happened first.
     */
    private synchronized CachedKey encryptionKey() {

        if (this.fallbackKey != null) {
            return this.fallbackKey;
        }

        if (this.primaryKey != null && this.primaryKey.hasValidSalt()) {
            this.fallbackKey = this.primaryKey;
            return this.fallbackKey;
        }

        final byte[] freshSalt = CachedKey.generateSalt(this.random);
        final SecretKeySpec derived = deriveKey(
                this.iterationCount,
                freshSalt,
                this.passwordPrefix,
                this.passwordSuffix
        );

        this.fallbackKey = new CachedKey(derived, freshSalt, this.iterationCount);
        return this.fallbackKey;
    }

    /**
     * Pairs a derived key with the salt and iteration count it came from, so keyForSalt can reuse
     * it.
     */
    static class CachedKey {
        private final SecretKeySpec key;
        private final byte[] salt;
        private final int iterations;

        CachedKey(SecretKeySpec key, byte[] salt, int iterations) {

            this.key = key;
            this.salt = salt;
            this.iterations = iterations;

        }

        static byte[] generateSalt(SecureRandom random) {
            final byte[] freshSalt = new byte[16];
            random.nextBytes(freshSalt);
            return freshSalt;
        }

        /**
         * Bounds shared by the salt size check in decryptV3 and by hasValidSalt.
         */
        static boolean isValidSaltLength(int saltLength) {
            return saltLength >= 16 && saltLength <= 32;
        }

        boolean hasValidSalt() {

            return isValidSaltLength(this.salt.length);
        }

        public SecretKeySpec getKey() {
            return this.key;
        }

        public byte[] getSalt() {
            return this.salt;
        }

        /**
         * Requires the same iteration count and the same salt content. Two different arrays
         * holding the same bytes match.
         */
        boolean matches(byte[] otherSalt, final int otherCount) {

            if (this.iterations != otherCount) {
                return false;
            }

            return Arrays.equals(this.salt, otherSalt);
        }
    }

    @Override
    public String encrypt(final String rawValue) {
        // Null maps to null, and decrypt maps null back to null.
        if (rawValue == null) {
            return null;
        }
        try {
            return this.encryptValue(rawValue);
        } catch (GeneralSecurityException e) {
            throw new RuntimeException("Invalid environment", e);
        }
    }

    @Override
    public String decrypt(final String encryptedValue) throws ValidationException {
        if (encryptedValue == null) {
            return null;
        }
        // ValidationException extends Exception, not GeneralSecurityException, so the ones thrown
        // by the decrypt helpers pass through the catches below unchanged.
        try {
            // The "?0003|" header is tried first, then "?0002|". Anything else, including a value
            // without the leading "?", is rejected.
            if (encryptedValue.startsWith("?0003|")) {
                final String payload = encryptedValue.substring("?0003|".length());
                return this.decryptV3Payload(payload);
            }
            if (!encryptedValue.startsWith("?0002|")) {
                throw new ValidationException("Invalid header:" + encryptedValue);
            }

            final String payload = encryptedValue.substring("?0002|".length());
            return this.decryptV2(payload);

        } catch (IllegalBlockSizeException | BadPaddingException ex) {
            // Padding and block-size errors, the usual sign of a wrong key or altered ciphertext,
            // become ValidationException with the input attached.
            throw new ValidationException(ex.getMessage() + ':' + encryptedValue);

        } catch (IllegalArgumentException ex) {
            // Android's Base64.decode throws IllegalArgumentException on malformed input.
            throw new ValidationException("Invalid data format:" + encryptedValue);

        } catch (GeneralSecurityException ex) {
            // Other checked crypto errors, such as a rejected key or IV parameter, are reported
            // the same way.
            throw new ValidationException("Unexpected security exception: " + ex.getMessage() + ':' + encryptedValue);
        }
    }

}
