/*
 * Contract for the check-in screen: LiveData getters for permission, settings resolution,
 * enablement, loading, result and last shared location, plus calls to refresh enablement, check
 * permission and start or stop location tracking. TravelAlertsViewModel implements it.
 */
package com.welderel.travelalerts.model;

import androidx.lifecycle.LiveData;

public abstract interface TripCheckInController {
    public abstract LiveData getResolutionState();

    public abstract LiveData getCheckInEnabled();

    public abstract LiveData getLocationPermissionState();

    public abstract LiveData getCheckInLoading();

    public abstract void refreshCheckInEnabled();

    public abstract LiveData getCheckInResult();

    public abstract void startLocationTracking();

    public abstract void checkLocationPermission();

    public abstract LiveData getLastSharedLocation();

    public abstract void stopLocationTracking();
}
