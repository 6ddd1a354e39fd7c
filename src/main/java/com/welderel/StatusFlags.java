/*
 * Holds sync status as bits of a long, with named reads and paired setters that switch one bit of
 * a pair on and the other off.
 */
package com.welderel;

public class StatusFlags {
    private long flags;

    public StatusFlags() {
        this(0L);
    }

    public StatusFlags(long initialValueOfFlags) {
        flags = initialValueOfFlags;
    }

    /**
     * bit must be 0 to 30, because the mask is an int shift; this class uses bits 1 to 7.
     */
    public static boolean isBitSet(long flags, int bit) {
        return (flags & (1 << bit)) != 0L;
    }

    /**
     * true clears bit1 and sets bit2, while false only clears bit2 and leaves bit1 as it was. For
     * example, setFlags1And4(true) on 0x02 gives 0x10.
     */
    private void setExclusivePair(int bit1, int bit2, boolean value) {
        if (value) {
            setBit(bit1, false);
            setBit(bit2, true);
        } else {
            setBit(bit2, false);
        }
    }

    /**
     * true sets bit1 and clears bit2, while false only clears bit1. For example,
     * unsetFlags1And4(true) on 0x10 gives 0x02.
     */
    private void setExclusivePairReversed(int bit1, int bit2, boolean value) {
        if (value) {
            setBit(bit1, true);
            setBit(bit2, false);
        } else {
            setBit(bit1, false);
        }
    }

    public static long withBit(long flags, int bit, boolean value) {
        if (value) {
            return flags | (1 << bit);
        } else {
            return flags & ~(1 << bit);
        }
    }

    private void setBit(int bit, boolean value) {
        flags = withBit(flags, bit, value);
    }

    public long getFlags() {
        return flags;
    }

    public boolean hasLowerGroup() {
        // + binds tighter than &, so the mask is 0+0x10+0x20+0x40 = 0x70, which tests bits 4, 5
        // and 6 together.
        return (flags & 0 + 0x10 + 0x20 + 0x40) != (0);
    }

    public boolean isFlag4() {
        return isBitSet(flags, 4);
    }

    public boolean isDataChanged() {
        return isBitSet(flags, 7);
    }

    public boolean isFlag1() {
        return isBitSet(flags, 1);
    }

    public void setFlags3And6(boolean value) {
        setExclusivePair(3, 6, value);
    }

    public void unsetFlags3And6(boolean value) {
        setExclusivePairReversed(3, 6, value);
    }

    public void setFlags2And5(boolean value) {
        setExclusivePair(2, 5, value);
    }

    public void unsetFlags2And5(boolean value) {
        setExclusivePairReversed(2, 5, value);
    }

    public void setFlags1And4(boolean value) {
        setExclusivePair(1, 4, value);
    }

    public void setDataChanged(boolean value) {
        setBit(7, value);
    }

    public void unsetFlags1And4(boolean value) {
        setExclusivePairReversed(1, 4, value);
    }

    /*
     * Bits 4, 5 and 6 mark a sync in progress (current trips, past trips, the retry of a failed
     * sync), bits 1, 2 and 3 its end (current trips done, past trips done, failed); bit 7 says
     * that the data changed.
     */

    public boolean isSyncActive() {
        return hasLowerGroup();
    }

    public boolean isSyncStarted() {
        return isFlag4();
    }

    public boolean isSyncFinished() {
        return isFlag1();
    }

    public boolean isSyncDone() {
        return isFlag1();
    }

    public boolean isPastTripsSyncing() {
        return isBitSet(flags, 5);
    }

    public boolean isSyncFailed() {
        return isBitSet(flags, 3);
    }
}
