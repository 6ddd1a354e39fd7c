/*
 * Contract for supplying travel alerts; in TravelAlertsViewModel the observer must be set before
 * loadAlerts or fetchAlertsFromNetwork post into it.
 */
package com.welderel.travelalerts.model;

import androidx.lifecycle.MutableLiveData;

public abstract interface TravelAlertsLoader {
    public abstract void setAlertsObserver(MutableLiveData alertsObserver);

    public abstract void loadAlerts();

    public abstract void fetchAlertsFromNetwork();
}
