package com.welderel.im.model;

/**
 * Whether the user may use the in-app chat; the listener hears every recheck.
 */
interface ChatEligibility {

    boolean isEligible();

    void setEligibilityListener(EligibilityListener listener);
}
