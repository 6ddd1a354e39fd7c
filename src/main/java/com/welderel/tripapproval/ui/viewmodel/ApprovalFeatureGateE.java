/*
 * Reports this gate's feature as on: isFeatureEnabled always returns true.
 */
package com.welderel.tripapproval.ui.viewmodel;

public abstract class ApprovalFeatureGateE {

  public static boolean isFeatureEnabled() {
    return true;
  }
}
