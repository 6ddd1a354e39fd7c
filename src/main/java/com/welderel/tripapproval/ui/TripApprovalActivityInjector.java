/*
 * Declares the hook that inject uses, through the component cast to this type, to fill a
 * TripApprovalActivity's dependencies.
 */
package com.welderel.tripapproval.ui;

public interface TripApprovalActivityInjector {

  void injectActivity(TripApprovalActivity activity);
}
