/*
 * Keeps a ClockState that ties wall time to SystemClock.elapsedRealtime through a stored offset.
 * getTimeMillis can then compute time from the boot clock, falling back to
 * System.currentTimeMillis when the state cannot be used. The state starts from the system clock
 * and can be replaced by loadState (which reads clock.dat and reconciles it in resolveState),
 * setManualTime, resyncIfDrifted or resetToSystemTime. Every swap goes through adoptState under
 * lock and sets dirty when the state differs, so saveState(false) writes only real changes.
 * getInstance builds a new instance on each call, so instances share state only through the file.
 */
package com.utils.common.utils.time;

import android.content.Context;
import android.os.SystemClock;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.log.AppLog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Clock that keeps an offset between the wall time and the elapsed realtime since boot,
 * persists it in a file and re-syncs it when the system clock drifts.
 */
public class TrustedClock implements Clock {

    private static final String FILE_NAME = "clock.dat";
    private static final String TAG;

    static {
        TAG = "b";
    }

    /**
     * adoptState, resyncIfDrifted, loadState and saveState synchronize on this object. The monitor
     * is reentrant, so nested calls from loadState and resyncIfDrifted into adoptState do not
     * block.
     */
    private final Object lock = new Object();
    private final Context context;
    /**
     * Never null: the constructor sets it, and adoptState only assigns non-null states. Being
     * volatile lets readers use it without the lock.
     */
    private volatile ClockState clockState;

    /**
     * Set when adoptState installs a different state. saveState(false) writes only while it is
     * set.
     */
    private volatile boolean dirty = false;

    private TrustedClock(Context context) {

        if (context == null) {
            throw new IllegalArgumentException("context may not be null");
        }

        this.context = context;

        // Until another state is applied, the clock gives plain system time. The initial state is
        // not marked dirty, so it is not written unless saving is forced.
        this.clockState = createSystemState();
        this.dirty = false;
    }


    public static TrustedClock getInstance(Context context) {
        return new TrustedClock(context);
    }

    /**
     * Wall time is elapsedRealtime plus the state's offset. If the boot clock is now below the
     * state's elapsedBase (it restarted since the base was recorded), or the result is not after
     * the cutoff, the system time is returned instead. Example: offset 1,600,000,000,000 and
     * elapsed 5,000,000 give 1,600,005,000,000.
     */
    private static long elapsedWallTime(final ClockState clockState) {

        final long elapsed = SystemClock.elapsedRealtime();
        final long currentTime = elapsed + clockState.getOffset2();

        if (clockState.elapsedBase > elapsed || currentTime <= 1262304000000L) { // 2010
            return System.currentTimeMillis();
        }
        return currentTime;
    }


    /**
     * Same computation as elapsedWallTime, but it falls back to the caller's system time reading,
     * so the drift is measured against a single reading.
     */
    private static long wallTimeFrom(final ClockState clockState, final long currentSystemTime) {
        final long elapsed = SystemClock.elapsedRealtime();
        final long currentTime = elapsed + clockState.getOffset2();

        if (clockState.elapsedBase > elapsed || currentTime <= 1262304000000L) { // 2010
            return currentSystemTime;
        }
        return currentTime;
    }

    /**
     * Reconciles a state read from the file with the current clocks and adopts the result, or a
     * fresh system state when the saved one cannot be used. A base still consistent with this boot
     * is kept, or rebuilt as type 65 when the saved gap no longer fits. Failing that, the saved
     * gap alone builds a type 50 state, unless that gap exceeds 48 hours.
     */
    private void resolveState(ClockState state) {
        final ClockState originState = state;
        final long now = System.currentTimeMillis();
        final long tick = SystemClock.elapsedRealtime();

        //  Only states that were not created from the system clock are resolved; anything else
        //  falls back to the system clock.
        //
        if (state.isValid() && state.type > 40) {
            do {
                //  The difference between elapsed and the elapsed base value should match between the current and the
                //  saved state.
                //
                final long diff = (tick - state.elapsedBase);
                // Where the system clock should be if nothing has moved since the state was saved.
                // Example: base B and wallTime W, read 60 s of boot time later, expect W + 60000.
                final long expectedCurrentTime = state.wallTime + diff;

                if (diff >= 0 &&
                        Math.abs(expectedCurrentTime - now) <= 30000L) {

                    final long currentWallTime = tick + state.offset;
                    if (currentWallTime >= 1262304000000L) { // 2010

                        // Compares the saved gap (syncTime) with the current gap, now minus the
                        // trusted time. Example: a saved gap of 5000 and a current gap of 20000
                        // give -15000, which is beyond 10 s and leads to a new state.
                        final long drift = currentWallTime - (now - state.syncTime);
                        if (Math.abs(drift) <= 10000L) {
                            // the state is the same as what we got...
                            state = originState;
                            break;
                        }
                        // Keeps the trusted offset, but records the current gap and re-bases on
                        // the current boot clock and system time.
                        state = new ClockState(
                                65,
                                state.offset,
                                tick,
                                now - currentWallTime,
                                now
                        );
                        break;
                    }
                }

                final long sinceBoot = now + tick;
                // A saved gap of more than 48 hours is not used, and the system clock is used
                // instead.
                if (state.syncTime > 172800000L /* 48 hours */ ||
                        sinceBoot < state.wallTime) {
                    //  Fail. - regress to the system clock.
                    state = null;
                    break;
                }
                //  No usable time base information; base the state on the current time
                //  and the saved sync time.
                final long baseWallTime = now - state.syncTime;
                state = new ClockState(
                        50,
                        baseWallTime - tick,
                        tick,
                        now - baseWallTime,
                        now
                );
            } while (false);

        } else {
            state = null;
        }

        // States rejected above, and any with type 40 or lower, are replaced by a new system
        // state.
        adoptState(state != null ? state : createSystemState());
    }

    /**
     * Reads the format written by writeState: the fixed magic int, version 0, a type from the
     * accepted set, then offset, elapsedBase, syncTime and wallTime as longs. Anything else throws
     * IOException. A missing file ends as FileNotFoundException from openFileInput.
     */
    private ClockState readState() throws IOException {

        FileInputStream fs = this.context.openFileInput(FILE_NAME);
        DataInputStream rs = null;
        try {
            rs = new DataInputStream(fs);
            final int magic = rs.readInt();
            if (magic != 0xF412349E) {
                throw new IOException("corrupt");
            } else {
                final int version = rs.readInt();
                if (version != 0) {
                    throw new IOException("not supported");
                } else {
                    final int type = rs.readInt();

                    // Type 0 is accepted here but fails isValid, so resolveState replaces it with
                    // a system state.
                    if (type != 0 &&
                            type != 40 &&
                            type != 50 &&
                            type != 65 &&
                            type != 0x55 &&
                            type != 0x5F) {
                        throw new IOException("corrupt");
                    } else {
                        final long offset = rs.readLong();
                        final long base = rs.readLong();
                        final long syncTime = rs.readLong();
                        final long wallTime = rs.readLong();
                        return new ClockState(
                                type,
                                offset,
                                base,
                                syncTime,
                                wallTime
                        );
                    }

                }
            }
        } finally {
            DataStreams.closeEither(rs, fs);
        }
    }

    private void writeState(ClockState val) throws IOException {

        // Mode 0 is Context.MODE_PRIVATE, and each write replaces the whole file.
        FileOutputStream fs = this.context.openFileOutput(FILE_NAME, 0);
        DataOutputStream rs = null;
        try {
            rs = new DataOutputStream(fs);
            rs.writeInt(0xF412349E);
            rs.writeInt(0);

            rs.writeInt(val.type);
            rs.writeLong(val.offset);
            rs.writeLong(val.elapsedBase);
            rs.writeLong(val.syncTime);
            rs.writeLong(val.wallTime);

        } finally {
            DataStreams.closeStreams(rs, fs);
        }
    }

    /**
     * Type 40 state whose offset makes elapsedRealtime plus offset equal the current system time,
     * with a gap of zero.
     */
    private static ClockState createSystemState() {

        final long now = System.currentTimeMillis();
        final long elapsed = SystemClock.elapsedRealtime();

        return new ClockState(
                40,
                now - elapsed,
                elapsed,
                0,
                now);
    }

    /**
     * readState either returns a state or throws, so the null branch matters only for other
     * callers.
     */
    private void applyState(ClockState state) {

        if (state == null) {
            this.resetToSystemTime();
            return;
        }

        this.resolveState(state);
    }

    /**
     * Returns false for null or an exact match, so an identical state does not mark the clock
     * dirty and cause a needless write.
     */
    private boolean adoptState(final ClockState other) {
        if (other == null) {
            return false;
        }

        synchronized (this.lock) {
            if (!this.clockState.matchesExactly(other)) {
                this.clockState = other;
                this.dirty = true;
                return true;
            }
        }

        return false;
    }

    @Override
    public Date getDate() {

        final long time = this.getTimeMillis();
        return new Date(time);
    }

    @Override
    public long getTimeMillis() {

        // Reads the volatile field once, so the computation uses a single state.
        return elapsedWallTime(this.clockState);
    }

    @Override
    public long getElapsedMillis() {
        // Uses the system clock, not the trusted state, shifted by the zone offset. getCalendar
        // builds on this value.
        final long now = System.currentTimeMillis();
        return now + TimeZone.getDefault().getOffset(now);
    }

    @Override
    public Calendar getCalendar() {
        Calendar calendar = DateUtils.newGmtCalendar();
        calendar.setTimeInMillis(this.getElapsedMillis());
        return calendar;
    }

    /**
     * Attempts to re-sync if there is a drift.
     *
     * @return true if there was a drift or the state was reset to the system time.
     */
    public boolean resyncIfDrifted() {

        boolean changed = false;
        synchronized (this.lock) {
            final ClockState original = this.clockState;
            final long now = System.currentTimeMillis();
            // The drift below is the current gap between the system clock and the trusted time.
            final long wallTime = wallTimeFrom(original, now);

            final long drift = now - wallTime;

            do {

                if (original.isValid() &&
                        original.type > 40) {

                    // A change of more than 2.5 s from the saved gap records the new gap and keeps
                    // the offset and type. For example, a saved gap of 0 and a current gap of 4000
                    // do this.
                    if (Math.abs(drift - original.syncTime) > 2500L) {

                        final ClockState newState = new ClockState(
                                original.type,
                                original.offset,
                                SystemClock.elapsedRealtime(),
                                drift,
                                now
                        );

                        this.adoptState(newState);
                        changed = true;
                    }

                    break;
                }

                // States built from the system clock, and invalid ones, are rebuilt from the
                // system clock. adoptState skips an identical state, but true is still returned.
                this.resetToSystemTime();
                changed = true;

            } while (false);
        }

        return changed;
    }

    /**
     * Installs a type 95 state from an outside reading: wallTime observed at boot-clock time
     * elapsedTime. Elapsed 1,000,000 with wall time T gives offset T - 1,000,000, so later reads
     * return elapsedRealtime plus that offset. Readings not after the cutoff, or stamped later
     * than the current boot clock, are ignored.
     */
    public void setManualTime(long elapsedTime, long wallTime) {

        if (wallTime <= 1262304000000L) { // 2010
            return;
        }
        if (elapsedTime > SystemClock.elapsedRealtime()) {
            return;
        }
        final long now = System.currentTimeMillis();

        final ClockState nowState = new ClockState(
                95,
                wallTime - elapsedTime,
                elapsedTime,
                now - wallTime,
                now
        );

        final ClockState previousState = this.clockState;
        do {
            // The approximate match requires the same type and values within the tolerances of
            // matchesApproximately. When it holds, neither the state nor the file changes.
            if (previousState.matchesApproximately(nowState)) {
                break;
            }

            this.adoptState(nowState);
            // Written at once with force, so a power loss right after this call keeps the new
            // state.
            this
                    .saveState(true);

            final long offsetDiff = Math.abs(previousState.offset - nowState.offset);
        } while (false);
    }

    /**
     * Resets to system time. Forcing re-computation of the base values.
     */
    public void resetToSystemTime() {
        final ClockState systemClock = createSystemState();

        this.adoptState(systemClock);
    }

    /**
     * Applies the state loaded from the internal store.
     */
    public void loadState() {

        try {

            synchronized (this.lock) {
                // Reading and reconciling run under the lock, so no other swap interleaves. dirty
                // is then set only when resolveState changed the loaded state, so an unchanged
                // file is not rewritten.
                final ClockState loadedState = this.readState();
                this.applyState(loadedState);
                this.dirty = !this.clockState.matchesExactly(loadedState);
            }

        } catch (FileNotFoundException ex) {
            // nothing to do
        } catch (Exception e) {
            // Other read errors, such as a bad magic, version or type, leave the current state
            // unchanged and are only logged.
            AppLog.warn(TAG, "Failed to open file: " + e.getMessage());
        }
    }

    /**
     * Passing true for force writes even when nothing changed. A failed write is logged and leaves
     * dirty set, so a later save tries again.
     */
    public void saveState(boolean force) {

        try {

            synchronized (this.lock) {
                if (force || this.dirty) {
                    this.writeState(this.clockState);
                    this.dirty = false;
                }
            }

        } catch (Exception ex) {
            AppLog.warn(TAG, "Failed to save file: " + ex.getMessage());
        }
    }

    public final static class ClockState implements Cloneable {

        /**
         * Added to elapsedRealtime to get the trusted wall time.
         */
        public final long offset;
        /**
         * Boot-clock reading when the state was made. A current reading below it means the boot
         * clock has restarted.
         */
        public final long elapsedBase;
        /**
         * Gap of the system time minus the trusted time when the state was made, and 0 for system
         * states.
         */
        public final long syncTime;
        /**
         * System time when the state was made.
         */
        public final long wallTime;
        /**
         * 40 marks a state built from the system clock. resolveState makes 50 and 65 and
         * setManualTime makes 95, and only values above 40 are treated as trusted.
         */
        private final int type;

        public ClockState(
                final int state,
                final long offset,
                final long base,
                final long syncTime,
                final long wallTime) {

            this.type = state;
            this.offset = offset;
            this.elapsedBase = base;
            this.syncTime = syncTime;
            this.wallTime = wallTime;
        }


        /**
         * A shallow copy is complete because every field is a primitive.
         */
        @Override
        public ClockState clone() {
            try {
                return (ClockState) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException("clone should be supported");
            }
        }

        public boolean matchesExactly(ClockState other) {
            if (this == other) {
                return true;
            }
            if (other == null) {
                return false;
            }
            if (this.type != other.type) {
                return false;
            }
            if (this.syncTime != other.syncTime) {
                return false;
            }
            if (this.wallTime != other.wallTime) {
                return false;
            }
            if (this.offset != other.offset) {
                return false;
            }
            if (this.elapsedBase != other.elapsedBase) {
                return false;
            }
            return true;
        }

        /**
         * Requires the same type, a gap within 20 s and an offset within 10 s. The recorded system
         * time and boot base must also each be within 24 hours.
         */
        public boolean matchesApproximately(ClockState other) {
            if (this == other) {
                return true;
            }
            if (other == null) {
                return false;
            }
            if (this.type != other.type) {
                return false;
            }

            if (Math.abs(this.syncTime - other.syncTime) > 20000L) {
                return false;
            }
            if (Math.abs(this.wallTime - other.wallTime) > 86400000L) { // 24 hours
                return false;
            }

            if (Math.abs(this.offset - other.offset) > 10000L) {
                return false;
            }
            if (Math.abs(this.elapsedBase - other.elapsedBase) > 86400000L) {
                return false;
            }
            return true;
        }

        public final long getOffset2() {
            return this.offset;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof ClockState)) {
                return false;
            }
            return this.matchesExactly((ClockState) obj);
        }

        /**
         * Requires a positive type and a non-negative offset, base and wall time. resolveState and
         * resyncIfDrifted replace states that fail this with system time.
         */
        public boolean isValid() {
            return this.type > 0 &&
                    this.offset >= 0 &&
                    this.elapsedBase >= 0 &&
                    this.wallTime >= 0;
        }

        @Override
        public int hashCode() {
            // Combines the same five fields that matchesExactly compares, so states that are equal
            // also hash equally.
            final int prime = 31;
            int result = 1;
            result = prime * result + this.type;
            result = prime * result + (int) (this.syncTime ^ (this.syncTime >>> 32));
            result = prime * result + (int) (this.wallTime ^ (this.wallTime >>> 32));
            result = prime * result + (int) (this.offset ^ (this.offset >>> 32));
            result = prime * result + (int) (this.elapsedBase ^ (this.elapsedBase >>> 32));

            return result;
        }
    }

}
