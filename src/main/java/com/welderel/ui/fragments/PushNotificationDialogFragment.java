/*
 * Preference dialog fragment whose lifecycle callbacks each pass the fragment to a static method
 * of c before the superclass call.
 */
package com.welderel.ui.fragments;

import androidx.preference.PreferenceDialogFragmentCompat;

import com.appdynamics.eumagent.runtime.c;

public class PushNotificationDialogFragment extends PreferenceDialogFragmentCompat {

    @Override
    public void onPause() {
        c.k(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        c.n(this);
        super.onResume();
    }

    @Override
    public void onStart() {
        c.q(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        c.t(this);
        super.onStop();
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {

    }
}
