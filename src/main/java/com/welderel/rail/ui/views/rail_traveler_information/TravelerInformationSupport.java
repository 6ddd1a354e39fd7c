/*
 * Static switch whose isSupported always returns true for traveler information.
 */
package com.welderel.rail.ui.views.rail_traveler_information;

public abstract class TravelerInformationSupport
{
    public static boolean isSupported()
    {
        return true;
    }
}
