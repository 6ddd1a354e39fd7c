/*
 * Turns bytes into URL-safe Base64 text as a stream. Each encode call takes a slice of input and
 * keeps up to two leftover bytes in the shared CodecContext. A call with a negative length flushes
 * those bytes with padding and ends the stream. In chunked mode a CRLF is written after every 76
 * characters.
 */
package com.utils.common.utils.commons.codec.binary;

/**
 * Base64 encoder over the URL- and file-name-safe alphabet ('-' and '_' for 62 and 63), so that
 * its output can name a file. Chunked output is broken into lines of 76 characters with CRLF.
 */
public class a extends BaseCodec {
    private static final byte[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".getBytes();
    private static final byte[] CRLF = {'\r', '\n'};

    /**
     * The same size goes to both line-size arguments: 76 when chunked, 0 otherwise.
     */
    public a(boolean chunked, byte padByte) {
        super(3, 4, chunked ? 76 : 0, chunked ? 76 : 0, padByte);
    }

    /**
     * Encodes the whole array; BaseCodec.decode runs the encoder to the end of the input.
     */
    public byte[] d(byte[] data) {
        return decode(data);
    }

    /**
     * Every three input bytes become four characters; for example 'M','a','n' packs into 0x4D616E,
     * which gives TWFu. Once the end of the stream is reached, later calls do nothing.
     */
    @Override
    void encode(byte[] in, int offset, int length, CodecContext context) {
        if (context.eof) {
            return;
        }
        if (length < 0) {
            context.eof = true;
            // With no leftover bytes and no lines to close, there is nothing to write.
            if (context.modulus == 0 && chunkSize == 0) {
                return;
            }
            byte[] buffer = ensureCapacity(4 + CRLF.length, context);
            int start = context.writePos;
            int bits = context.intWorkArea;
            // One leftover byte gives two characters and two pads, so 'M' gives TQ plus two pads.
            // Two leftover bytes, 'M' and 'a', give TWE plus one pad.
            if (context.modulus == 1) {
                buffer[context.writePos++] = ALPHABET[(bits >> 2) & 0x3f];
                buffer[context.writePos++] = ALPHABET[(bits << 4) & 0x3f];
                buffer[context.writePos++] = padByte;
                buffer[context.writePos++] = padByte;
            } else if (context.modulus == 2) {
                buffer[context.writePos++] = ALPHABET[(bits >> 10) & 0x3f];
                buffer[context.writePos++] = ALPHABET[(bits >> 4) & 0x3f];
                buffer[context.writePos++] = ALPHABET[(bits << 2) & 0x3f];
                buffer[context.writePos++] = padByte;
            }
            context.currentLinePos += context.writePos - start;
            // The last line is closed with CRLF only when it holds characters.
            if (chunkSize > 0 && context.currentLinePos > 0) {
                System.arraycopy(CRLF, 0, buffer, context.writePos, CRLF.length);
                context.writePos += CRLF.length;
            }
            return;
        }
        for (int i = 0; i < length; i++) {
            byte[] buffer = ensureCapacity(4 + CRLF.length, context);
            context.modulus = (context.modulus + 1) % 3;
            // The & 0xff stops bytes above 0x7F from sign-extending. Older bits are never cleared,
            // because the 0x3f masks read only the low 24 bits.
            context.intWorkArea = (context.intWorkArea << 8) + (in[offset + i] & 0xff);
            if (context.modulus == 0) {
                int bits = context.intWorkArea;
                buffer[context.writePos++] = ALPHABET[(bits >> 18) & 0x3f];
                buffer[context.writePos++] = ALPHABET[(bits >> 12) & 0x3f];
                buffer[context.writePos++] = ALPHABET[(bits >> 6) & 0x3f];
                buffer[context.writePos++] = ALPHABET[bits & 0x3f];
                context.currentLinePos += 4;
                // 76 characters make 19 groups; after them a CRLF is written and the line count
                // starts again.
                if (chunkSize > 0 && chunkSize <= context.currentLinePos) {
                    System.arraycopy(CRLF, 0, buffer, context.writePos, CRLF.length);
                    context.writePos += CRLF.length;
                    context.currentLinePos = 0;
                }
            }
        }
    }

    @Override
    protected boolean isInAlphabet(byte value) {
        // '+', '/' and the pad byte are not in this alphabet.
        return (value >= 'A' && value <= 'Z') || (value >= 'a' && value <= 'z')
                || (value >= '0' && value <= '9') || value == '-' || value == '_';
    }
}
