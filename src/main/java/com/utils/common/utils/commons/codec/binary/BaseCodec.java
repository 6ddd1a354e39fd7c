/*
 * Defines the shared machinery for block-based byte codecs, where a subclass supplies the unit
 * conversion through encode and isInAlphabet. The conversion output goes into a growable byte
 * buffer held in a per-call CodecContext, with writePos marking how far output has been written
 * and readPos how far it has been read back out. decode drives the conversion in two steps: it
 * passes the whole input, then makes a second call with a negative length to mark the end. It then
 * drains every pending byte through readResults.
 */
package com.utils.common.utils.commons.codec.binary;

import java.util.Arrays;

public abstract class BaseCodec {
    private final int unitBytes;
    private final int unitSize;
    private final int lineLength;
    protected final int chunkSize;
    protected final byte padByte;

    protected BaseCodec(int unitBytes, int unitSize, int chunkSize, int lineLength, byte padByte) {
        super();
        this.unitBytes = unitBytes;
        this.unitSize = unitSize;
        // chunkSize is rounded down to a whole number of units, and it is zero unless both
        // chunkSize and lineLength are positive. For example, chunkSize 78 with unitSize 4 gives
        // 76.
        this.chunkSize = chunkSize > 0 && lineLength > 0 ? chunkSize/unitSize*unitSize : 0;
        this.lineLength = lineLength;
        this.padByte = padByte;
    }

    /**
     * Tab, line feed, carriage return and space are the only bytes that count as whitespace here.
     */
    protected static boolean isWhitespace(byte b) {
        return b == 9 || b == 10 || b == 13 || b == 32;
    }

    /**
     * The first call allocates the default size and resets both positions. Later calls double the
     * length and copy all existing bytes, so the positions stay valid.
     */
    private byte[] growBuffer(CodecContext context) {
        byte[] buffer = context.buffer;
        if (buffer == null) {
            context.buffer = new byte[this.getDefaultBufferSize()];
            context.writePos = 0;
            context.readPos = 0;
        } else {
            byte[] target = new byte[buffer.length*2];
            System.arraycopy(buffer, 0, target, 0, buffer.length);
            context.buffer = target;
        }
        return context.buffer;
    }

    int available(CodecContext context) {
        return context.buffer != null?context.writePos-context.readPos:0;
    }

    /**
     * Returns true as soon as any byte is the pad byte or belongs to the alphabet. Returns false
     * for null or for an array with no such byte.
     */
    protected boolean containsValidData(byte[] data) {
        if (data == null) {
            return false;
        }
        for (byte value: data) {
            if (this.padByte == value || this.isInAlphabet(value)) {
                return true;
            }
        }
        return false;
    }

    abstract void encode(byte[] bytes, int offset, int length, CodecContext bytesContext);

    /**
     * Null or empty input is returned as is, without creating a context.
     */
    public byte[] decode(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return bytes;
        }
        CodecContext bytesContext = new CodecContext();
        this.encode(bytes, 0, bytes.length, bytesContext);
        // a negative length signals end of input
        this.encode(bytes, 0, -1, bytesContext);
        // Everything written but not yet read is the full result, so the output array is sized to
        // exactly that count.
        int intContext = bytesContext.writePos-bytesContext.readPos;
        bytes = new byte[intContext];
        this.readResults(bytes, 0, intContext, bytesContext);
        return bytes;
    }

    /**
     * The buffer grows at most once per call: it is allocated when absent, or doubled when
     * writePos plus minCapacity exceeds its length.
     */
    protected byte[] ensureCapacity(int minCapacity, CodecContext context) {
        byte[] buffer = context.buffer;
        if (buffer == null || buffer.length < context.writePos+minCapacity) {
            buffer = this.growBuffer(context);
        }
        return buffer;
    }

    protected int getDefaultBufferSize() {
        return 8192;
    }

    protected abstract boolean isInAlphabet(byte value);

    /**
     * With no buffer, returns -1 once eof is set and 0 otherwise. Otherwise it copies up to bAvail
     * pending bytes and returns the count. When the buffer is fully drained it is released, so the
     * next growBuffer call allocates fresh and resets the positions.
     */
    int readResults(byte[] b, int bPos, int bAvail, CodecContext context) {
        if (context.buffer == null) {
            return context.eof ? -1 : 0;
        }
        int len = Math.min(this.available(context), bAvail);
        System.arraycopy(context.buffer, context.readPos, b, bPos, len);
        context.readPos += len;
        if (context.readPos >= context.writePos) {
            context.buffer = null;
        }
        return len;
    }

    /**
     * Holds the mutable state of one conversion, so a codec instance keeps no per-call state in
     * its own fields.
     */
    static class CodecContext {
        int intWorkArea;
        long longWorkArea;
        byte[] buffer;
        int writePos;
        int readPos;
        boolean eof;
        int currentLinePos;
        int modulus;

        CodecContext() {
            super();
        }

        public String toString() {
            Object[] lngVal = new Object[9];
            lngVal[0] = this.getClass().getSimpleName();
            lngVal[1] = Arrays.toString(this.buffer);
            lngVal[2] = Integer.valueOf(this.currentLinePos);
            lngVal[3]=Boolean.valueOf(this.eof);
            lngVal[4]=Integer.valueOf(this.intWorkArea);
            lngVal[5]=Long.valueOf(this.longWorkArea);
            lngVal[6]=Integer.valueOf(this.modulus);
            lngVal[7]=Integer.valueOf(this.writePos);
            lngVal[8]=Integer.valueOf(this.readPos);
            return String.format("%s[buffer=%s, currentLinePos=%s, eof=%s, ibitWorkArea=%s, lbitWorkArea=%s, modulus=%s, pos=%s, readPos=%s]", lngVal);
        }
    }

}
