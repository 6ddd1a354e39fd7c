package androidx.work.impl.utils.taskexecutor;

import android.os.Handler;
import android.os.Looper;

import androidx.work.impl.utils.SerialExecutorImpl;

import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

public class c implements TaskExecutor {
    private final CoroutineDispatcher b;
    /**
     * The handler is bound to the main looper when the object is built, so getMainThreadExecutor() hands every task to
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
    private final SerialExecutorImpl a;

    public c(Executor executor) {
        this.a = new SerialExecutorImpl(executor);
        // The dispatcher is built over the same SerialExecutorImpl instance that getSerialTaskExecutor() returns, not the raw executor.
        this.b = ExecutorsKt.from(this.a);
    }

    @Override
    public CoroutineDispatcher getTaskCoroutineDispatcher() {
        return this.b;
    }

    @Override
    public Executor getMainThreadExecutor() {
        return this.d;
    }

    @Override
    public SerialExecutorImpl getSerialTaskExecutor() {
        return this.a;
    }
}
