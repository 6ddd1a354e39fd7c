/*
 * Holds one fare rule as three strings: rph, a title and text.
 */
package com.welderel.flightcancel.model;

import com.utils.common.utils.download.LoadedInRuntime;

public class FareRule implements LoadedInRuntime {
    public String rph;

    public String title;

    public String text;
}
