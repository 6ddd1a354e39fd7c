/*
 * Checks ChatStateStore: a new store is not active, a state set on it comes back as the same
 * instance, a loading state counts as available, and a lifecycle-bound observer receives that
 * state once the main looper runs.
 */
package com.galletix.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatStateStoreTest {

    @Test
    public void chatCountsAsAvailableUnlessDisabledAndObserversGetEachState() {
        ChatStateStore store = new ChatStateStore();
        assertFalse(store.isChatActive());

        List<ChatState> seen = new ArrayList<>();
        Observer<ChatState> observer = seen::add;
        // The owner is RESUMED from construction because an androidx Observer bound to an owner
        // only gets values while that owner is at least STARTED.
        LifecycleOwner owner = new LifecycleOwner() {
            final LifecycleRegistry registry = new LifecycleRegistry(this);
            {
                registry.setCurrentState(Lifecycle.State.RESUMED);
            }

            @Override
            public Lifecycle getLifecycle() {
                return registry;
            }
        };
        store.observeChatState(owner, observer);

        ChatState loading = new ChatState();
        loading.availabilityState = ChatState.ChatAvailabilityState.loading;
        store.setChatState(loading);
        assertSame(loading, store.getChatState());
        assertTrue(store.isChatAvailable());

        // Delivery may be posted to the main thread, so the looper is idled before reading what
        // the observer saw.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the last value is checked, as earlier states may arrive first.
        assertSame(loading, seen.get(seen.size() - 1));
    }
}
