/*
 * Declares a byte source that is also a ReadableByteChannel and a z, with a buffer of type c
 * reachable through c(). Its methods read fixed-size numbers, byte strings, arrays and text, some
 * bounded by a byte count or decoded with a charset. Others search for byte strings, match options
 * of type q, or expose the data as an InputStream. Methods that declare EOFException can fail when
 * the stream ends before enough bytes are available.
 */
package okio;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

/**
 * A source that keeps a buffer internally.
 */
public interface e extends z, ReadableByteChannel {
    /** Returns the buffer attached to this source. */
    public c c();
    
    public boolean D();
    
    public c n();
    
    public void f(long byteCount) throws EOFException;
    
    public boolean p0(long byteCount);
    
    public byte readByte();
    
    public short readShort() throws EOFException;
    
    public int readInt();
    
    public long readLong() throws EOFException;
    
    public ByteString o(long byteCount) throws EOFException;
    
    public ByteString k0() throws EOFException;
    
    public byte[] A();
    
    public String Z(Charset charset);
    
    public String x0() throws EOFException;
    
    public String N(long byteCount) throws EOFException;
    
    public long M() throws EOFException;
    
    public long T0() throws EOFException;
    
    public int V0(q options);
    
    public byte[] y0(long byteCount);
    
    public void readFully(byte[] sink) throws EOFException;
    
    public void H(c sink, long byteCount) throws EOFException;
    
    /**
     * Takes a whole sink x and returns a long, the reverse of h0 on d.
     */
    public long L0(x sink);
    
    public void R0(long byteCount);
    
    public e O0();
    
    public boolean Y(long offset, ByteString bytes);
    
    public long C(ByteString bytes);
    
    public long J(ByteString targetBytes);
    
    public InputStream U0();
}
