package kotlinx.coroutines;

import java.util.concurrent.locks.LockSupport;

public abstract class z0 extends x0 {
    protected abstract Thread k1();

    /**
     * Default hands scheduling of task at timeMillis to k0.i; subclasses may override.
     */
    protected void l1(long timeMillis, y0.c task) {
        k0.i.w1(timeMillis, task);
    }

    // Wakes the loop's thread unless called from that thread itself.
    protected final void m1() {
        Thread thread = k1();
        if (Thread.currentThread() != thread) {
            c.a();
            LockSupport.unpark(thread);
        }
    }
}
