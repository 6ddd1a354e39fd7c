/*
 * Finds an image's type, or an integer header result, by asking each ImageHeaderParser in a list,
 * in list order, until one gives a definite answer. Each public method takes one kind of source: a
 * ParcelFileDescriptorRewinder, an InputStream or a ByteBuffer. It wraps the per-parser call in a
 * callback of type g (int) or h (ImageType) and hands it to d or h, which stop at the first result
 * other than -1 or UNKNOWN. Every callback runs its cleanup in a finally block, so cleanup follows
 * each parser even when that parser throws, and the exception then ends the search.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public abstract class b {
    /**
     * Builds a new RecyclableBufferedInputStream over a fresh FileInputStream for each parser,
     * taking the descriptor from rewinder.a() each time, so no stream object is shared between
     * parsers.
     */
    public static int a(final List list, final ParcelFileDescriptorRewinder rewinder, final com.bumptech.glide.load.engine.bitmap_recycle.b pool) throws IOException {
        return d(list, new g() {
            @Override
            public int a(final ImageHeaderParser imageHeaderParser) throws IOException {
                RecyclableBufferedInputStream inputstream = null;
                try {
                    inputstream = new RecyclableBufferedInputStream(new FileInputStream(rewinder.a().getFileDescriptor()), pool);
                    return imageHeaderParser.d(inputstream, pool);
                } finally {
                    if (inputstream != null) {
                        inputstream.g();
                    }
                    // rewind so the next parser starts at the beginning
                    rewinder.a();
                }
            }
        });
    }

    /**
     * A null stream yields -1 at once, without any parser being called.
     */
    public static int b(final List list, InputStream inputStream, final com.bumptech.glide.load.engine.bitmap_recycle.b pool) throws IOException {
        if (inputStream == null) {
            return -1;
        }
        // Every parser must start reading from the same position, which needs mark and reset; a
        // stream that cannot mark is wrapped in a RecyclableBufferedInputStream built with pool.
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, pool);
        }
        // 5 MiB read limit so every parser can reset to the start
        inputStream.mark(5242880);
        // The parameter is reassigned above, so this final copy is what the anonymous callback
        // captures.
        final InputStream markedStream = inputStream;
        return d(list, new g() {
            @Override
            public int a(final ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.d(markedStream, pool);
                } finally {
                    // Moves the stream back to the mark after each parser, whether it returned or
                    // threw; by the InputStream contract, reset may fail if a parser read past the
                    // mark limit.
                    markedStream.reset();
                }
            }
        });
    }

    /**
     * A null buffer gives -1 with no parser called; otherwise every parser gets the same
     * ByteBuffer instance, and the finally call runs after each one.
     */
    public static int c(final List list, final ByteBuffer byteBuffer, final com.bumptech.glide.load.engine.bitmap_recycle.b pool) throws IOException {
        if (byteBuffer == null) {
            return -1;
        }
        return d(list, new g() {
            @Override
            public int a(final ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.b(byteBuffer, pool);
                } finally {
                    com.bumptech.glide.util.a.d(byteBuffer);
                }
            }
        });
    }

    // Returns the first result other than -1 from the parsers in order.
    private static int d(final List list, final g intCallback) throws IOException {
        // The size is read once before the loop, and elements are cast to ImageHeaderParser, so an
        // element of another type throws ClassCastException. With parsers answering -1, 90 and
        // 180, the loop returns 90 and never calls the third; an empty list returns -1.
        for (int size = list.size(), i = 0; i < size; ++i) {
            final int parse = intCallback.a((ImageHeaderParser) list.get(i));
            if (parse != -1) {
                return parse;
            }
        }
        return -1;
    }

    public static ImageHeaderParser.ImageType e(final List list, final ParcelFileDescriptorRewinder rewinder, final com.bumptech.glide.load.engine.bitmap_recycle.b pool) throws IOException {
        return h(list, new h() {
            @Override
            public ImageHeaderParser.ImageType a(final ImageHeaderParser imageHeaderParser) throws IOException {
                RecyclableBufferedInputStream inputstream = null;
                try {
                    inputstream = new RecyclableBufferedInputStream(new FileInputStream(rewinder.a().getFileDescriptor()), pool);
                    return imageHeaderParser.c(inputstream);
                } finally {
                    if (inputstream != null) {
                        inputstream.g();
                    }
                    // rewind so the next parser starts at the beginning
                    rewinder.a();
                }
            }
        });
    }

    /**
     * Same flow as b but with ImageType results: null input gives UNKNOWN, and the mark lets each
     * parser start from the same position.
     */
    public static ImageHeaderParser.ImageType f(final List list, InputStream inputStream, final com.bumptech.glide.load.engine.bitmap_recycle.b pool) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, pool);
        }
        // 5 MiB read limit so every parser can reset to the start
        inputStream.mark(5242880);
        final InputStream markedStream = inputStream;
        return h(list, new h() {
            @Override
            public ImageHeaderParser.ImageType a(final ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.c(markedStream);
                } finally {
                    markedStream.reset();
                }
            }
        });
    }

    /**
     * Unlike c, this takes no pool, because the parser call receives only the buffer.
     */
    public static ImageHeaderParser.ImageType g(final List list, final ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        return h(list, new h() {
            @Override
            public ImageHeaderParser.ImageType a(final ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.a(byteBuffer);
                } finally {
                    com.bumptech.glide.util.a.d(byteBuffer);
                }
            }
        });
    }

    // Returns the first type other than UNKNOWN from the parsers in order.
    private static ImageHeaderParser.ImageType h(final List list, final h imageTypeCallback) throws IOException {
        // An empty list, or one where every parser answers UNKNOWN, yields UNKNOWN; an exception
        // from a parser propagates and stops the search.
        for (int size = list.size(), i = 0; i < size; ++i) {
            final ImageHeaderParser.ImageType parse = imageTypeCallback.a((ImageHeaderParser) list.get(i));
            if (parse != ImageHeaderParser.ImageType.UNKNOWN) {
                return parse;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Callback that runs one parser on the current source for the ImageType searches e, f and g;
     * it can share the name h with the loop method because Java keeps types and methods apart.
     */
    private interface h
    {
        ImageHeaderParser.ImageType a(ImageHeaderParser p0) throws IOException;
    }

    /**
     * Callback for the integer searches a, b and c, consumed by d.
     */
    private interface g
    {
        int a(ImageHeaderParser p0) throws IOException;
    }
}
