package okio;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Holds static entry points only; every method forwards to o or p, so behavior lives there.
 */
public abstract class n {
    
    /** Returns a sink that writes to {@code receiver}. */
    public static final x h(Socket receiver) throws IOException {
        // Socket variants declare IOException, passed up from o.
        return o.f(receiver);
    }
    
    
    /** Returns a sink that writes to {@code receiver}. */
    public static final x g(OutputStream receiver) {
        return o.e(receiver);
    }
    
    
    /** Returns a buffered sink that writes to {@code sink}. */
    public static final d c(x sink) {
        // Wraps sink in a d so writes can be chained.
        return p.b(sink);
    }
    
    
    /** Returns a buffered source that reads from {@code receiver}. */
    public static final e d(z receiver) {
        return p.c(receiver);
    }
    
    public static final boolean e(AssertionError e) {
        return o.c(e);
    }
    
    /** Returns a sink that writes to {@code receiver}. */
    public static final x f(File receiver, boolean append) throws FileNotFoundException {
        // File variants declare FileNotFoundException, passed up from o.
        return o.d(receiver, append);
    }
    
    /**
     * Forwards defaultsMask and marker to o.g unchanged.
     */
    public static x i(File receiver, boolean append, int defaultsMask, Object marker) throws FileNotFoundException {
        return o.g(receiver, append, defaultsMask, marker);
    }
    
    public static final x a(File receiver) throws FileNotFoundException {
        return o.b(receiver);
    }
    
    public static final x b() {
        return p.a();
    }
    
    
    /** Returns a source that reads from {@code receiver}. */
    public static final z k(InputStream receiver) {
        return o.i(receiver);
    }
    
    public static final z l(Socket receiver) throws IOException {
        return o.j(receiver);
    }
    
    public static final z j(File receiver) throws FileNotFoundException {
        return o.h(receiver);
    }
    
    
    
}
