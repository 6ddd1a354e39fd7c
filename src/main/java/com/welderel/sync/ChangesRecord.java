/*
 * Holds one item's change state: the newest update time seen, a saturating update count, and a
 * flag int where bit 0 marks pending, bit 1 active and bit 2 the special type. markChanged raises
 * pending and active together, clearActive drops only active, and clearPending drops both.
 */
package com.welderel.sync;

import com.utils.common.utils.download.Persistable;
import com.welderel.common.utils.MathUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class ChangesRecord implements Persistable {
    private long lastUpdateTime;
    private int updateCount;
    private int flags;

    public final void clearPending() {
        this.flags = MathUtils.setBit(this.flags, 0, false);
        this.flags = MathUtils.setBit(this.flags, 1, false);
    }

    public void clearActive() {
        this.flags = MathUtils.setBit(this.flags, 1, false);
    }

    public final long getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    /**
     * Saturates at Integer.MAX_VALUE instead of wrapping to a negative count.
     */
    public final void incrementCount() {
        int i = this.updateCount;
        if (i < Integer.MAX_VALUE) {
            this.updateCount = i + 1;
        }
    }

    @Override
    public void externalize(DataOutput out) throws IOException {
        // Format version byte 1, then count, time and flags. internalize reads them in the same
        // order and throws IOException for any other version byte.
        out.writeByte(1);
        out.writeInt(this.updateCount);
        out.writeLong(this.lastUpdateTime);
        out.writeInt(this.flags);
    }

    public final boolean isPending() {
        return MathUtils.isBitSet(this.flags, 0);
    }

    public final boolean isActive() {
        return MathUtils.isBitSet(this.flags, 1);
    }

    public final boolean isSpecialType() {
        return MathUtils.isBitSet(this.flags, 2);
    }

    public final void markChanged() {
        this.flags = MathUtils.setBit(this.flags, 0, true);
        this.flags = MathUtils.setBit(this.flags, 1, true);
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        if (in.readByte() == 1) {
            this.updateCount = in.readInt();
            this.lastUpdateTime = in.readLong();
            this.flags = in.readInt();
            return;
        }
        throw new IOException("corrupt");
    }

    public void setSpecialType(boolean special) {
        this.flags = MathUtils.setBit(this.flags, 2, special);
    }

	public final void setLastUpdateTime(long value) {
        this.lastUpdateTime = value;
    }
}
