/*
 * Gives a concrete fragment for the flight schedules master screen, adding only a factory method.
 */
package com.welderel.ui.fragments;

import android.os.Bundle;

import com.welderel.ui.fragments.flightschedules.FlightSchedulesMasterFragment;

public class FlightSchedulesMasterFragmentImpl extends FlightSchedulesMasterFragment {
    /**
     * Creates an instance and attaches the given bundle as its arguments before returning it.
     */
    public static FlightSchedulesMasterFragmentImpl newInstance(Bundle arguments) {
        FlightSchedulesMasterFragmentImpl fragment = new FlightSchedulesMasterFragmentImpl();
        fragment.setArguments(arguments);
        return fragment;
    }
}
