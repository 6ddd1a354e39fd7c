/*
 * Drives StatusFlags through its paired setters. setFlags1And4 starts a sync and unsetFlags1And4
 * ends it, while setFlags2And5 marks a past-trips sync. The is methods then read the resulting
 * state.
 */
package com.welderel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The sync screens read one status: a started sync is active until the same pair marks it done.
 */
public class StatusFlagsTest {

    @Test
    public void startedThenFinishedSync() {
        StatusFlags flags = new StatusFlags();
        flags.setFlags1And4(true);
        assertTrue(flags.isSyncStarted());
        assertTrue(flags.isSyncActive());
        assertFalse(flags.isSyncDone());

        flags.unsetFlags1And4(true);
        assertFalse(flags.isSyncStarted());
        assertFalse(flags.isSyncActive());
        assertTrue(flags.isSyncFinished());
        assertTrue(flags.isSyncDone());
    }

    @Test
    public void pastTripsSyncKeepsTheStatusActive() {
        StatusFlags flags = new StatusFlags();
        flags.setFlags2And5(true);
        assertTrue(flags.isPastTripsSyncing());
        assertTrue(flags.isSyncActive());
        // A past-trips sync counts as active without the started flag, so isSyncActive reports
        // either pair.
        assertFalse(flags.isSyncStarted());
    }
}
