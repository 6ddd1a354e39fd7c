package okio;

import java.io.Closeable;

/**
 * Supplies a stream of bytes.
 */
public interface z extends Closeable {
    /**
     * Reads up to {@code byteCount} bytes from this source into {@code sink} and returns the
     * number of bytes read.
     */
    public long read(c sink, long byteCount);
    
    /** Returns the timeout for this source. */
    public a0 timeout();
    
    /**
     * Overrides Closeable.close without declaring IOException, unlike the inherited signature.
     */
    @Override public void close();
}
