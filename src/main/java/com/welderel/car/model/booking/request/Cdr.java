package com.welderel.car.model.booking.request;

import androidx.annotation.Keep;

/**
 * One CDR entry of a car booking request, as CarBookingApi fills it from the selected account's
 * CDR list. Plain holder; each value is stored exactly as given.
 */
@Keep
public final class Cdr {
    private String gdsRemarkFormat;
    private String name;
    private String label;
    private String value;

    public final String getGdsRemarkFormat() { return this.gdsRemarkFormat; }
    public final void setGdsRemarkFormat(String v) { this.gdsRemarkFormat = v; }

    public final String getName() { return this.name; }
    public final void setName(String v) { this.name = v; }

    public final String getLabel() { return this.label; }
    public final void setLabel(String v) { this.label = v; }

    public final String getValue() { return this.value; }
    public final void setValue(String v) { this.value = v; }
}
