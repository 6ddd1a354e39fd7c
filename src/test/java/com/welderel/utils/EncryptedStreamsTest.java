package com.welderel.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/**
 * The itinerary store reads a file as plain data only when decryption refuses it at its first
 * bytes; a refusal after the header is an error.
 */
public class EncryptedStreamsTest {

    private static UnrecognizedFormatException refusal(byte[] data) throws Exception {
        try {
            EncryptedStreams.openDecryptingStream(new ByteArrayInputStream(data));
        } catch (UnrecognizedFormatException e) {
            return e;
        }
        fail("stream accepted");
        return null;
    }

    @Test
    public void plainOrEmptyDataIsRefusedAtOnce() throws Exception {
        assertTrue(refusal("<?xml version=\"1.0\"?>".getBytes("UTF-8")).isImmediateFailure());
        assertTrue(refusal(new byte[0]).isImmediateFailure());
    }

    @Test
    public void passwordFormatWithBrokenHeaderIsNotReadAsPlainData() throws Exception {
        // version 0x1d30 selects the password-derived cipher, whose header then asks for 3 bytes
        byte[] data = {0x1d, 0x30, 0x00, 0x03, 1, 2, 3};
        assertFalse(refusal(data).isImmediateFailure());
    }
}
