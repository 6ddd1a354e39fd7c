/*
 * Keeps the upgrade service state in memory, loads it lazily from a persistent store, and writes
 * it through on every save.
 */
package com.galletix.appupgrade;

import com.galletix.utils.AppContext;
import com.utils.common.utils.commons.PersistableStore;

public class UpgradeServiceStateStore implements ForcedUpgradeService.UpgradeStateStore {
    private UpgradeServiceState state;
    PersistableStore stateStore = new PersistableStore("upgradeServiceDb", AppContext.getContext(), UpgradeServiceState.class);

    @Override
    public UpgradeServiceState getState() {
        if (state == null) {
            state = (UpgradeServiceState) stateStore.load();
        }

        // When nothing was stored, a fresh default state is returned and cached. It is not
        // persisted until saveState is called.
        if (state == null) {
            state = new UpgradeServiceState();
        }

        return state;
    }

    @Override
    public void saveState(UpgradeServiceState state) {
        this.state = state;
        stateStore.save(state);
    }
}
