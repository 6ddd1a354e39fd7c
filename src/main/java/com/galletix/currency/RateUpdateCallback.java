package com.galletix.currency;

/**
 * Receives whether a rate update succeeded; false also covers updates that were skipped or that
 * failed.
 */
public interface RateUpdateCallback {

    void onComplete(boolean success);
}
