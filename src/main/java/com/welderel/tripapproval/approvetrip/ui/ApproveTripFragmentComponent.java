/*
 * Contract the fragment's component implements so that injectFragment() can fill in the
 * dependencies of an ApproveTripFragment.
 */
package com.welderel.tripapproval.approvetrip.ui;

public interface ApproveTripFragmentComponent {

    void injectFragment(ApproveTripFragment approveTripFragment);
}
