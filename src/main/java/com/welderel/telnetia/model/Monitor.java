/*
 * Carries an array of arrangee traveler GUIDs with plain accessors; toString prints the array
 * through Arrays.toString, which shows "null" when it was never set.
 */
package com.welderel.telnetia.model;

import com.utils.common.utils.download.LoadedInRuntime;

import java.util.Arrays;

public class Monitor implements LoadedInRuntime {

    private String[] arrangeesTravelerGuid;

    public String[] getArrangeesTravelerGuid() {
        return arrangeesTravelerGuid;
    }

    public void setArrangeesTravelerGuid(String[] arrangeesTravelerGuid) {
        this.arrangeesTravelerGuid = arrangeesTravelerGuid;
    }

    @Override
    public String toString() {
        return "Monitor [arrangeesTravelerGuid = " + Arrays.toString(arrangeesTravelerGuid) + "]";
    }


}
