/*
 * Variant contract for session locking across app moves between foreground and background. It
 * records and checks background timestamps, decides on resume whether to launch a lock screen, and
 * reads the lock-screen flag from a Bundle of extras.
 */
package com.utils.common.utils.variants.variant;

import android.content.Context;
import android.os.Bundle;

import com.utils.common.utils.variants.WmVariant;

public interface ISessionManager extends WmVariant {

    /**
     * The lock screen indicator key.
     */
    String IS_LOCK_SCREEN = "ISessionManager.IS_LOCK_SCREEN";

    void markMoveToBackgroundTimestamp(boolean foregroundActivityWillChange);

    /**
     * Deprecated but still abstract, so every implementation must still provide it.
     */
    @Deprecated
    void clearMoveToBackgroundTimestamp(boolean nextActivityNeedsSessionCheck);

    boolean executeOnResumeCheckLaunchLockScreenActivityProc(final Context activity, boolean nextActivityNeedsCheckBRs);

    boolean isLockScreen(Bundle extras);

    void onApplicationMovedToForeground();

    void preventLockOnNextStartup();

    void onApplicationMovedToBackground(int config);

    void checkMarkMoveToBackgroundTimestamp();
}
