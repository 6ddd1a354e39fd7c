/*
 * Wraps streams in AES/GCM encryption and decryption using one key held in the Android keystore
 * under a fixed alias. ensureKey must have created that key before either stream is opened,
 * because both cipher factories fetch it by alias and cast it to SecretKey. The encrypting stream
 * writes a header of the IV length as a big-endian short followed by the IV. The decrypting stream
 * reads and checks that same header before handing the remaining bytes to the cipher, so the
 * header lets a later read rebuild the cipher with the IV chosen at encryption.
 */
package com.welderel.utils

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import com.utils.common.utils.DataStreams
import com.utils.common.utils.log.AppLog
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * Encrypts and decrypts streams with AES/GCM using a key kept in the Android keystore
 */
object KeystoreCipher {

    // Object to lock on
    private val lock = Any()

    // Keystore holding the encryption key
    private val keyStore : KeyStore = KeyStore.getInstance("AndroidKeyStore").apply {
        // load(null) initializes the keystore without an input stream; the Android keystore
        // provider needs this before aliases or keys can be queried.
        load(null)
    }

    /**
     * Expects the stream to start with the IV size as a short,
     * followed by the IV itself; the rest is decrypted.
     */
    @Throws(IOException::class, java.security.KeyStoreException::class, java.security.UnrecoverableKeyException::class,
            java.security.NoSuchAlgorithmException::class, javax.crypto.NoSuchPaddingException::class,
            java.security.InvalidKeyException::class, java.security.InvalidAlgorithmParameterException::class)
    fun openDecryptingStream(input: InputStream): CipherInputStream {
        val ivSize = DataStreams.readShortStreamBigEndian(input)
        // Only a 12-byte IV is accepted, matching the length openEncryptingStream writes; any
        // other header value raises an IOException before the key is touched.
        if (ivSize.toInt() != 12) {
            throw IOException("IV size mismatch $ivSize")
        }
        val iv = ByteArray(12)
        DataStreams.readFully(input, iv, 0, iv.size)

        if (AppLog.isLoggingEnabled()) {
            AppLog.debug("@@@IV_D", "initInputStream() IV=${iv.contentToString()}")
        }

        val cipher = createDecryptCipher(iv)
        // The returned stream reads the rest of input, which now starts right after the IV.
        return CipherInputStream(input, cipher)
    }


    @Throws(IOException::class, java.security.KeyStoreException::class, java.security.UnrecoverableKeyException::class,
            java.security.NoSuchAlgorithmException::class, javax.crypto.NoSuchPaddingException::class,
            java.security.InvalidKeyException::class)
    fun openEncryptingStream(out: OutputStream): CipherOutputStream {
        val cipher = createEncryptCipher()

        if (AppLog.isLoggingEnabled()) {
            AppLog.debug("@@@IV_D", "initOutputStream() IV=${cipher.iv.contentToString()}")
        }

        // The IV is picked by the cipher during init; checking its size keeps the written header
        // in step with the fixed length of 12 that the reader requires.
        val len = cipher.iv.size
        if (len != 12) {
            throw IOException("wrong iv size $len")
        }

        // The header must precede any ciphertext: the short 12, then the IV bytes, then whatever
        // is written through the returned stream.
        DataStreams.writeShortStreamBigEndian(out, 12)

        out.write(cipher.iv)

        return CipherOutputStream(out, cipher)
    }

    /**
     * Double-checked creation: the outer containsAlias check skips locking once the key exists,
     * and the inner one stops two threads from both generating it. The "created" log also appears
     * when another thread made the key first.
     */
    fun ensureKey() {
        if (!keyStore.containsAlias("CwtEncKey2")) {
            synchronized(lock) {
                if (!keyStore.containsAlias("CwtEncKey2")) {
                    val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
                    val keyGenParameterSpec = KeyGenParameterSpec.Builder("CwtEncKey2",
                            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                            .setRandomizedEncryptionRequired(true)
                            .build()
                    // Randomized encryption is required by the spec, so the keystore rejects
                    // caller-supplied IVs for encryption; this is why createEncryptCipher leaves
                    // IV choice to the cipher.
                    keyGenerator.init(keyGenParameterSpec)
                    keyGenerator.generateKey()

                }
            }

            if (AppLog.isLoggingEnabled()) {
                AppLog.debug("@@@IV_D", "initializeKey() created secure encryption key")
            }
        } else {
            if (AppLog.isLoggingEnabled()) {
                AppLog.debug("@@@IV_D", "initializeKey() secure encryption key exists")
            }
        }
    }

    private fun createEncryptCipher(): Cipher {
        val secretKey = keyStore.getKey("CwtEncKey2", null) as SecretKey
        val cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" +
                KeyProperties.BLOCK_MODE_GCM + "/" +
                KeyProperties.ENCRYPTION_PADDING_NONE)
        // No IV is passed, so the cipher generates a random one, which openEncryptingStream reads
        // back through cipher.iv.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey)
        return cipher
    }

    private fun createDecryptCipher(iv: ByteArray): Cipher {
        val secretKey = keyStore.getKey("CwtEncKey2", null) as SecretKey
        val cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" +
                KeyProperties.BLOCK_MODE_GCM + "/" +
                KeyProperties.ENCRYPTION_PADDING_NONE)
        // Uses a 128-bit authentication tag; the IV must be the exact bytes read from the stream
        // header.
        cipher.init(Cipher.DECRYPT_MODE, secretKey, GCMParameterSpec(128, iv))
        return cipher
    }

}
