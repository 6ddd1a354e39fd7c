/*
 * Declares the single inject method that Hilt_TrainTicketsActivity calls with
 * TrainTicketsActivity.
 */
package com.welderel.rail.ui.activities.rail_tickets;

public interface TrainTicketsActivityInjector {
    void inject(TrainTicketsActivity activity);
}
