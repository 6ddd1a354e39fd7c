/*
 * Holds a TelneTia GUID, an email address and a PersonName for the booking request, each behind a
 * plain getter and setter with no checks.
 */
package com.welderel.car.model.booking.request;

import androidx.annotation.Keep;

@Keep
public final class TelneTia {
    public static final int $stable = 8;
    private String telneTiaGuid;
    private String emailAddress;
    private PersonName personName;

    public final String getTelneTiaGuid() {
        return this.telneTiaGuid;
    }

    public final void setTelneTiaGuid(String telneTiaGuid) {
        this.telneTiaGuid = telneTiaGuid;
    }

    public final String getEmailAddress() {
        return this.emailAddress;
    }

    public final void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    /**
     * Returns the stored PersonName object itself, so edits made through it change this instance.
     */
    public final PersonName getPersonName() {
        return this.personName;
    }

    public final void setPersonName(PersonName personName) {
        this.personName = personName;
    }
}
