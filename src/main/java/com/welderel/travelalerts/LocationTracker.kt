/*
 * Reads the device position and checks location settings, using the platform LocationManager and
 * the Play services settings client. checkSettings sends a high-accuracy request to the settings
 * client, and LocationSettingsCallback turns the async outcome into a call on the caller's
 * LocationCallback. bestLocation tries the last GPS fix, then the last network fix, and otherwise
 * falls back to the shared CurrentLocationProvider. startUpdates registers this object as a
 * listener and stopUpdates removes it, but the listener methods only log and store nothing. Both
 * the manager and the provider are set once in init and never reassigned.
 */
package com.welderel.travelalerts

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.gson.Gson
import com.utils.common.pojo.LocationCoordinates
import com.utils.common.utils.log.AppLog
import com.welderel.services.CurrentLocationProvider

class LocationTracker(context: Context) : LocationListener {
    /**
     * Nullable because the system service is cast to a nullable type; when it is null,
     * isGpsEnabled is false, start and stop do nothing, and bestLocation goes straight to the
     * provider fallback.
     */
    private val locationManager: LocationManager?
    private val locationRepository: CurrentLocationProvider
    /**
     * Returns at once; the listener is called later from the task's completion callback, not
     * before this method returns.
     */
    fun checkSettings(context: Context, listener: LocationCallback) {
        val builder = LocationSettingsRequest.Builder()
        val locationRequest = LocationRequest.create()
        // Values are milliseconds, so 5 * 1000 = 5000 ms preferred and 3000 ms fastest; they only
        // shape the request whose settings are checked, and no updates are requested here.
        locationRequest.setInterval(5 * 1000)
        locationRequest.setFastestInterval(3 * 1000)
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        builder.addLocationRequest(locationRequest)
        val task = LocationServices.getSettingsClient(context).checkLocationSettings(
            builder.build()
        )
        task.addOnCompleteListener(LocationSettingsCallback(listener))
    }

    /**
     * Recomputed on every read: it returns the first fix that is non-null and passes isValid,
     * checking GPS before network, and otherwise returns the provider's location, which may itself
     * be null.
     */
    val bestLocation: LocationCoordinates?
        get() {
            try {
                if (locationManager != null) {
                    var lastLocation =
                        locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                    if (lastLocation != null) {
                        val longLat = LocationCoordinates.fromLocation(lastLocation)
                        if (AppLog.isLoggingEnabled()) {
                            AppLog.debug(
                                LocationTracker::class.java.simpleName,
                                " Location from GPS: " + Gson().toJson(longLat)
                            )
                        }
                        // An invalid GPS fix is not returned; control moves on to the network
                        // provider rather than straight to the fallback.
                        if (longLat.isValid()) return longLat
                    }
                    lastLocation =
                        locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                    if (lastLocation != null) {
                        val longLat = LocationCoordinates.fromLocation(lastLocation)
                        if (AppLog.isLoggingEnabled()) {
                            AppLog.debug(
                                LocationTracker::class.java.simpleName,
                                " Location from network: " + Gson().toJson(longLat)
                            )
                        }
                        if (longLat.isValid()) return longLat
                    }
                }
            } catch (e: Exception) {
                // Any exception from the manager, for example a SecurityException when location
                // permission is missing, is logged and swallowed, so the getter still reaches the
                // provider fallback.
                if (AppLog.isLoggingEnabled()) {
                    AppLog.debugWithThrowable(
                        LocationTracker::class.java.simpleName,
                        " Error getting Location: ",
                        e
                    )
                }
            }
            if (AppLog.isLoggingEnabled()) {
                AppLog.debug(
                    LocationTracker::class.java.simpleName,
                    " Location from manager: " + Gson().toJson(
                        locationRepository.location
                    )
                )
            }
            // Reached when the manager is null, when both fixes are missing or invalid, or after a
            // caught exception.
            return locationRepository.location
        }

    val isGpsEnabled: Boolean
        get() = if (locationManager != null) locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) else false

    /**
     * One call removes both the GPS and the network registrations, because startUpdates registers
     * this same listener for both.
     */
    fun stopUpdates() {
        locationManager?.removeUpdates(this)
    }

    /**
     * GPS updates are requested unconditionally and network updates only when that provider is
     * enabled; both use a minimum of 5000 ms and 500 m between updates.
     */
    fun startUpdates() {
        if (locationManager != null) {
            locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                5000,
                500f,
                this
            )
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    5000,
                    500f,
                    this
                )
            }
        }
    }

    /**
     * The converted fix is only logged, so updates received here do not change what bestLocation
     * returns through this class.
     */
    override fun onLocationChanged(newLocation: Location) {
        val longLat = LocationCoordinates.fromLocation(newLocation)
        if (AppLog.isLoggingEnabled() && longLat != null) {
            AppLog.debug(
                LocationTracker::class.java.simpleName,
                "onLocationChanged longLat from new updates: " + Gson().toJson(
                    longLat
                )
            )
        }
    }

    override fun onProviderDisabled(provider: String) {
        if (AppLog.isLoggingEnabled()) {
            AppLog.debug(LocationTracker::class.java.simpleName, "onProviderDisabled")
        }
    }

    override fun onProviderEnabled(provider: String) {
        if (AppLog.isLoggingEnabled()) {
            AppLog.debug(LocationTracker::class.java.simpleName, "onProviderEnabled")
        }
    }

    override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
        if (AppLog.isLoggingEnabled()) {
            AppLog.debug(LocationTracker::class.java.simpleName, "onStatusChanged")
        }
    }

    /**
     * Receives the outcome of checkSettings; the caller decides what to do, such as showing the
     * resolution dialog from the passed exception.
     */
    interface LocationCallback {
        fun onSettingsSatisfied()
        fun onResolutionRequired(ex: ResolvableApiException)
        fun onSettingsUnavailable()
    }

    class LocationSettingsCallback(private val listener: LocationCallback) :
        OnCompleteListener<LocationSettingsResponse> {
        override fun onComplete(task: Task<LocationSettingsResponse>) {
            try {
                AppLog.debug(LocationSettingsCallback::class.java.simpleName, "location onComplete")
                // Rethrows the task's failure as an ApiException when it is one, so reaching the
                // next line means the settings check succeeded.
                task.getResult(ApiException::class.java)
                listener.onSettingsSatisfied()
            } catch (exception: ApiException) {
                // Any status code other than these two is reported as settings unavailable.
                when (exception.getStatusCode()) {
                    LocationSettingsStatusCodes.RESOLUTION_REQUIRED ->                         // Location settings are not satisfied, but this can be fixed
                        // by showing the user a dialog.
                        try {
                            // Cast to a resolvable exception.
                            val resolvable = exception as ResolvableApiException
                            if (AppLog.isLoggingEnabled()) {
                                AppLog.debug(
                                    LocationSettingsCallback::class.java.simpleName,
                                    "location RESOLUTION_REQUIRED show popup"
                                )
                            }
                            // Let the listener show the resolution dialog.
                            listener.onResolutionRequired(resolvable)
                        } catch (e: ClassCastException) {
                            // Should be an impossible error.
                            if (AppLog.isLoggingEnabled()) {
                                AppLog.debug(
                                    LocationSettingsCallback::class.java.simpleName,
                                    "location classcastexception impossible error"
                                )
                            }
                            // Reports unavailable so the listener still gets an outcome even when
                            // the exception cannot be resolved.
                            listener.onSettingsUnavailable()
                        }

                    LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                        if (AppLog.isLoggingEnabled()) {
                            AppLog.debug(
                                LocationSettingsCallback::class.java.simpleName,
                                "location SETTINGS_CHANGE_UNAVAILABLE"
                            )
                        }
                        listener.onSettingsUnavailable()
                    }

                    else -> listener.onSettingsUnavailable()
                }
            }
        }
    }

    /**
     * Runs when the object is constructed and assigns both vals from the same context.
     */
    init {
        locationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        locationRepository = CurrentLocationProvider.getInstance(context)
    }
}
