package com.welderel.api.network;

import com.utils.common.utils.download.LoadedInRuntime;

/**
 * The emergency contact of the ISOS response; its phone number is stored as the ISOS number.
 */
public class EmergencyContact implements LoadedInRuntime {
    public String phoneNumber;
}
