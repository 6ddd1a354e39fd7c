package okio;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

/**
 * Receives a stream of bytes.
 */
public interface x extends Closeable, Flushable {
    /**
     * Writes {@code byteCount} bytes taken from {@code source} to this sink.
     */
    public void write(c source, long byteCount);
    
    @Override public void flush() throws IOException;
    
    /** Returns the timeout for this sink. */
    public a0 timeout();
    
    /**
     * Overrides Closeable.close without a checked IOException, so callers need no catch for it.
     */
    @Override public void close();
}
