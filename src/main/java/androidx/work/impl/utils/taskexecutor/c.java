package androidx.work.impl.utils.taskexecutor;

import android.os.Handler;
import android.os.Looper;

import androidx.work.impl.utils.s;

import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.e1;

public class c implements b {
    private final CoroutineDispatcher b;
    /**
     * The handler is bound to the main looper when the object is built, so b() hands every task to
     * the main thread.
     */
    final Handler c = new Handler(Looper.getMainLooper());
    // Runs tasks on the main thread.
    private final Executor d = new Executor() {
        @Override
        public void execute(Runnable command) {
            // post only queues the command; it never runs inline, even when called from the main
            // thread.
            c.this.c.post(command);
        }
    };
    private final s a;

    public c(Executor executor) {
        this.a = new s(executor);
        // The dispatcher is built over the same s instance that c() returns, not the raw executor.
        this.b = e1.a(this.a);
    }

    @Override
    public CoroutineDispatcher a() {
        return this.b;
    }

    @Override
    public Executor b() {
        return this.d;
    }

    @Override
    public s c() {
        return this.a;
    }
}
