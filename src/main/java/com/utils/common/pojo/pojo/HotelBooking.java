/*
 * Single flag, loaded at runtime, saying whether hotel booking is allowed.
 */
package com.utils.common.pojo.pojo;

import com.utils.common.utils.download.LoadedInRuntime;

public class HotelBooking implements LoadedInRuntime {
    public boolean allowBooking;
}
