/*
 * Gson target for the emergency-contact reply. The public emergencyContact field, also reachable
 * through its getter and setter, holds the phone number that IsosApi stores.
 */
package com.welderel.api.network;

import com.utils.common.utils.download.LoadedInRuntime;

public class ISOSResponse implements LoadedInRuntime {

    public EmergencyContact getEmergencyContact() {
        return emergencyContact;
    }

    public void setEmergencyContact(EmergencyContact emergencyContact) {
        this.emergencyContact = emergencyContact;
    }

    public EmergencyContact emergencyContact;

}
