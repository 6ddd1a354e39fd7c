package com.utils.common.utils.variants.variant;

import android.content.Context;
import android.os.Bundle;

/**
 * Session manager that does nothing: every void method has an empty body and both boolean checks
 * return false, so no lock-screen launch is ever reported and no extras are treated as a lock
 * screen.
 */
public class NoOpSessionManager implements ISessionManager {
    @Override
    public void markMoveToBackgroundTimestamp(boolean foregroundActivityWillChange) {

    }

    @Override
    public void clearMoveToBackgroundTimestamp(boolean nextActivityNeedsSessionCheck) {

    }

    @Override
    public boolean executeOnResumeCheckLaunchLockScreenActivityProc(Context activity, boolean nextActivityNeedsCheckBRs) {
        // Returns false for any context and flag, including null.
        return false;
    }

    @Override
    public boolean isLockScreen(Bundle extras) {
        return false;
    }

    @Override
    public void onApplicationMovedToForeground() {

    }

    @Override
    public void preventLockOnNextStartup() {

    }

    @Override
    public void onApplicationMovedToBackground(int config) {

    }

    @Override
    public void checkMarkMoveToBackgroundTimestamp() {

    }
}
