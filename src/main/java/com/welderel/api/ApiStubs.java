/*
 * Helpers that return fixed answers: isAvailable reports true, while isSupported and isFeatureOn
 * report false. The calls with effect read the welcome screen's terms checkbox and run an action
 * passed in by the caller.
 */
package com.welderel.api;

import android.content.Context;
import android.widget.CompoundButton;

import com.utils.common.utils.Action;
import com.welderel.databinding.FragmentWelcomeBinding;

public abstract class ApiStubs {


    public static boolean isAvailable() {
        return true;
    }

    public static boolean isSupported(Context context) {
        return false;
    }

    public static void bindCheckListener(FragmentWelcomeBinding binding, CompoundButton.OnCheckedChangeListener onToggleListener) {
    }

    public static void reset() {

    }

    public static boolean isChecked(FragmentWelcomeBinding binding) {
        // Reads the terms checkbox in the welcome screen's terms block.
        return binding.termsBlock.termsCheckbox.isChecked();
    }

    public static boolean isFeatureOn() {
        return false;
    }

    /**
     * The action is performed synchronously, on the caller's thread.
     */
    public static void runAction(Action action) {
        action.perform();
    }
}
