/*
 * Contract the activity's component implements so that inject() can fill in the dependencies of an
 * ApproveTripActivity.
 */
package com.welderel.tripapproval.approvetrip.ui;

public interface ApproveTripActivityComponent {

    void injectActivity(ApproveTripActivity approveTripActivity);
}
