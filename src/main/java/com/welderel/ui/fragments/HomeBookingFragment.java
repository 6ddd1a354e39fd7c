/*
 * Plain fragment whose start, resume, pause and stop callbacks each pass the fragment to a static
 * method of c before calling the superclass version.
 */
package com.welderel.ui.fragments;

import androidx.fragment.app.Fragment;

import com.appdynamics.eumagent.runtime.c;

public class HomeBookingFragment extends Fragment {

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
}
