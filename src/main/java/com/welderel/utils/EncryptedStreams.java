/*
 * Picks the decryption scheme from a two-byte big-endian version header, and writes that header
 * for new data. openDecryptingStream reads the header and validates it with checkFormatVersion. It
 * then hands the rest of the stream to CipherStreams for the password-derived format, or to
 * KeystoreCipher for the keystore format, wrapping checked crypto exceptions in IOException.
 * openEncryptingStream always writes the keystore version, so new data is read back through
 * KeystoreCipher, and the password-derived format is only ever read.
 */
package com.welderel.utils;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.log.AppLog;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

public abstract class EncryptedStreams {

    /**
     * The header must be read before dispatch, because each decoder expects the source positioned
     * just after it. An empty stream gives UnrecognizedFormatException with code 0, as does an
     * unknown version rejected by checkFormatVersion.
     */
    public static InputStream openDecryptingStream(final InputStream source) throws IOException, KeyStoreException, UnrecoverableKeyException {
        try {
        	final int version;
        	try {
        		version = checkFormatVersion(DataStreams.readShortStreamBigEndian(source));
        		if (AppLog.isLoggingEnabled())
        			AppLog.debug("@@@IV", "initInputStream() - message version is " + version);
        	} catch (final EOFException e) {
            	throw new UnrecognizedFormatException("unknown format", 0);
            }
        	
            switch (version) {
            case OBFUSCATED_STREAM_VERSION:
            	return CipherStreams.openCipherInputStream(source, Cipher.DECRYPT_MODE);
            case KEYSTORE_STREAM_VERSION:
                return KeystoreCipher.INSTANCE.openDecryptingStream(source);
            default:
                throw new UnrecognizedFormatException("unknown version " + version, 1);
            }
        } catch (final IOException e) {
            throw e;
        } catch (final InvalidAlgorithmParameterException e) {
            throw new IOException(e);
        } catch (final NoSuchPaddingException e) {
            throw new IOException(e);
        } catch (final InvalidKeySpecException e) {
            throw new IOException(e);
        } catch (final NoSuchAlgorithmException e) {
            throw new IOException(e);
        } catch (final InvalidKeyException e) {
            throw new IOException(e);
        }
    }   

    public static OutputStream openEncryptingStream(final OutputStream target) throws IOException, KeyStoreException, UnrecoverableKeyException {
            try {
                if (false) {
                    throw new InvalidKeySpecException();
                }
                if (false) {
                    throw new InvalidAlgorithmParameterException();
                }	
                // The header is written before the cipher stream is opened, so it stays
                // unencrypted and openDecryptingStream can read it first.
                DataStreams.writeShortStreamBigEndian(target, KEYSTORE_STREAM_VERSION);
                return KeystoreCipher.INSTANCE.openEncryptingStream(target);
            } catch (final IOException e) {
                throw new IOException(e);
            } catch (final InvalidKeyException e) {
                throw new IOException(e);
            } catch (final NoSuchAlgorithmException e) {
                throw new IOException(e);
            } catch (final InvalidKeySpecException e) {
                throw new IOException(e);
            } catch (final NoSuchPaddingException e) {
                throw new IOException(e);
            } catch (final InvalidAlgorithmParameterException e) {
                throw new IOException(e);
            }
    }
    
    /**
     * 
     * @param version detected format version
     * @return normalized value
     * @throws UnrecognizedFormatException
     */
    static int checkFormatVersion(final short version) throws UnrecognizedFormatException {
    	// Returns the version unchanged only for the two known values; anything else throws with
    	// code 0, and the switch in openDecryptingStream relies on this filtering.
    	switch (version) {
    	case OBFUSCATED_STREAM_VERSION:
    	case KEYSTORE_STREAM_VERSION:
    		return version;
    	default:
    		throw new UnrecognizedFormatException("unknown format (version number " + (int) version + ")", 0);
    	}    	
    }
    
    /**
     * Version number for data encrypted through CipherStreams with a password-derived AES key.
     */
    private static final short OBFUSCATED_STREAM_VERSION = 0x1d30;

    /**
     * Version number for data written through KeystoreCipher.
     */
    private static final short KEYSTORE_STREAM_VERSION = 0x1d31;
}
