/*
 * Counts system memory-trim callbacks so callers can tell whether memory pressure happened since
 * they last checked. The single instance registers its TrimCounter with the application context on
 * the first getInstance call. The counter starts at the elapsed-realtime clock value and rises by
 * one for each trim at TRIM_MEMORY_UI_HIDDEN or above. A Snapshot keeps one counter value and
 * reports stale once the live count differs; refresh stores the current value again.
 */
package com.welderel.utils.android;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.SystemClock;

import com.galletix.utils.AppContext;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public final class MemoryMonitor
{
	private static volatile MemoryMonitor INSTANCE = new MemoryMonitor();
    private static AtomicBoolean registered = new AtomicBoolean(false);
    
    private final TrimCounter trimCounter = new TrimCounter();

    private MemoryMonitor()
    {
    }

    public static MemoryMonitor getInstance()
    {
        // compareAndSet lets only one caller register the callbacks, even when threads race on the
        // first call; AppContext must already hold a context at that point.
        if(registered.compareAndSet(false,true)){
            INSTANCE.registerCallbacks();
        }
        return INSTANCE;
    }

    private void registerCallbacks(){
        AppContext.getContext().registerComponentCallbacks(trimCounter);
    }

    public Snapshot snapshot()
    {
        return new Snapshot(getTrimCount());
    }

    /**
     * Advances whenever the system asks to trim memory at UI hidden level or above
     */
	public long getTrimCount()
	{
		return trimCounter.getCount();
	}

    /**
     * Indicates whether memory was trimmed since the given count was taken
     */
    public boolean isChangedSince(long trimCount)
    {
        return trimCount != getTrimCount();
    }

    public final class Snapshot
    {
        private volatile long timestamp;

        Snapshot(long trimCount)
        {
            this.timestamp = trimCount;
        }

        public long getTimestamp()
        {
            return this.timestamp;
        }

        public void refresh()
        {
            setTimestamp(getTrimCount());
        }

        public void setTimestamp(long timestamp)
        {
            this.timestamp = timestamp;
        }

        /**
         * Memory conditions have changed since this snapshot was taken
         */
        public boolean isStale()
        {
            // Any difference from the live count counts as stale, not only an increase.
            return differsFrom(getTimestamp());
        }

        public boolean differsFrom(long timestamp)
        {
            return isChangedSince(timestamp);
        }
    }
    
    final class TrimCounter implements ComponentCallbacks2
    {
        /**
         * Example: created at 50000 ms, the count reads 50002 after two qualifying trims, so a
         * snapshot holding 50000 is stale.
         */
        private final AtomicLong count = new AtomicLong(SystemClock.elapsedRealtime());

        long getCount(){
            return count.get();
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            //ignored
        }

        @Override
        public void onLowMemory() {
        }

        @Override
        public void onTrimMemory(int level) {
            // Levels below TRIM_MEMORY_UI_HIDDEN leave the count unchanged, so those trims never
            // make snapshots stale.
            if(level >= TRIM_MEMORY_UI_HIDDEN){
                count.incrementAndGet();
            }
        }
    }
}
