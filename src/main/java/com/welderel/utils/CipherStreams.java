/*
 * Reads a stream that starts with a two-byte big-endian salt length, which must be 16. The salt
 * bytes follow, then AES/CBC/PKCS5Padding ciphertext, and the method returns a CipherInputStream
 * over the rest. The key is derived by PBE from a password built from the package name, the letter
 * z and DeviceIdUtils.getAndroidId, so a different package name or Android ID value gives a
 * different key. The salt also serves as the IV. The first two decrypted bytes must equal 7472,
 * and this check is what reports a wrong key or damaged data.
 */
package com.welderel.utils;

import android.content.Context;

import com.galletix.utils.AppContext;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.DeviceIdUtils;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class CipherStreams {
	/**
	 * The salt doubles as the CBC IV. AES needs a 16-byte IV, and openCipherInputStream guarantees
	 * one by accepting only 16-byte salts.
	 */
	private static Cipher createCipher(final int mode, final byte[] salt) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
		final String password = buildPassword(AppContext.getContext());
		final SecretKey key = deriveKey(password, salt);
		final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, key, new IvParameterSpec(salt));
		return cipher;
	}

	private static SecretKey deriveKey(final String password, final byte[] salt) throws NoSuchAlgorithmException, InvalidKeySpecException {
		final byte[] kalt = expandSalt(salt);
        // Uses 1011 iterations and a 256-bit key. The PBE key's encoded bytes are rewrapped as a
        // plain AES key so the AES cipher accepts it.
        final SecretKeyFactory factory = SecretKeyFactory.getInstance("PBEWITHSHAAND256BITAES-CBC-BC");
        final KeySpec keySpec = new PBEKeySpec(password.toCharArray(), kalt, 1011, 256);
        final SecretKey tmp = factory.generateSecret(keySpec);
        return new SecretKeySpec(tmp.getEncoded(), "AES");
	}

	private static String buildPassword(final Context context) {
		final String mysteryAnswer = DeviceIdUtils.getAndroidId(context);
		return context.getPackageName() + 'z' + mysteryAnswer;
	}

	/**
	 * Repeats the salt until 19 bytes are filled. Example: a 16-byte salt fills bytes 0 to 15, and
	 * the loop stops because 32 exceeds 19. The 3-byte trail then copies salt bytes 0 to 2 into
	 * positions 16 to 18. A salt of 19 bytes or more is cut to its first 19, and a null or empty
	 * salt throws IllegalArgumentException.
	 */
	private static byte[] expandSalt(final byte[] salt) {
		final byte[] expanded = new byte[19];
		if (salt == null || salt.length == 0) {
			throw new IllegalArgumentException();
		}
		if (expanded.length > salt.length) {
			// repeat the salt until the expanded buffer is full
			final int ssz = salt.length;
			int dstpos = 0;
			while ((dstpos + ssz) <= expanded.length) {
				System.arraycopy(salt, 0, expanded, dstpos, ssz);
				dstpos += ssz;
			}
			final int trail = expanded.length - dstpos;
			if (trail > 0) {
				System.arraycopy(salt, 0, expanded, dstpos,trail);
			}
		} else { // salt is equal to or longer than the expanded
			System.arraycopy(salt, 0, expanded, 0, expanded.length);
		}
		return expanded;
	}
	
	public static CipherInputStream openCipherInputStream(final InputStream source, final int mode) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
		final short ksz;
		try {
			ksz = DataStreams.readShortStreamBigEndian(source);
		} catch (final EOFException e) {
			// A stream too short for the length field is reported as a format error with code 2,
			// the same code as the size and sanity checks below.
			throw new UnrecognizedFormatException("unknown format", 2);
		}
		if (ksz != 16) {
			throw new UnrecognizedFormatException("invalid size: " + (int) ksz, 2);
		}
		final byte[] salt = new byte[ksz];
		DataStreams.readFully(source, salt, 0, salt.length);
		final Cipher cipher = createCipher(mode, salt);
		final CipherInputStream cis = new CipherInputStream(source, cipher);
		// now we can check that decryption yields the expected sanity magic
		final short expectedSanity = DataStreams.readShortStreamBigEndian(cis);
		if (expectedSanity != 7472) {
			throw new UnrecognizedFormatException("sanity check failed", 2);
		}
		return cis;
	}

}
