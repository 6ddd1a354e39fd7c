package com.utils.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Encoded file names use the file-name-safe Base64 alphabet and drop the padding. */
public class DataStreamsFileNameTest {

    @Test
    public void encodedNamesHoldNoSlashOrPadding() {
        assertEquals("-_8.dat", DataStreams.encodeBase64FileName(new byte[]{(byte) 0xfb, (byte) 0xff}, "dat"));
        assertEquals("YWJj", DataStreams.encodeBase64FileName("abc".getBytes(), null));
        assertEquals("YQ", DataStreams.encodeBase64FileName("a".getBytes(), ""));
    }
}
