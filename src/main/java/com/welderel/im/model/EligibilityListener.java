package com.welderel.im.model;

/**
 * Called on every recheck, so the same value may arrive more than once.
 */
interface EligibilityListener {
    /**
     * Called with the updated chat eligibility.
     */
    void onEligibilityChanged(boolean eligible);
}
