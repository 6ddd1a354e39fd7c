/*
 * Declares a byte sink that is also a WritableByteChannel and an x, with a buffer of type c
 * reachable through c(). Most write methods return d so that calls can be chained, and h0 takes a
 * whole source z and returns a long.
 */
package okio;

import java.io.IOException;
import java.nio.channels.WritableByteChannel;

/**
 * A sink that keeps a buffer internally.
 */
public interface d extends x, WritableByteChannel {
    /** Returns this sink's internal buffer. */
    public c c();
    
    public d F0(ByteString byteString);
    
    public d D0(byte[] source);
    
    public d b0(byte[] source, int offset, int byteCount);
    
    public long h0(z source);
    
    public d V(String string);
    
    public d g0(String string, int beginIndex, int endIndex);
    
    public d E(int value);
    
    public d s(int value);
    
    public d u(int value);
    
    public d i0(long value);
    
    public d S0(long value);
    
    public d L();
    
    public d r();
    
    @Override public void flush() throws IOException;
}
