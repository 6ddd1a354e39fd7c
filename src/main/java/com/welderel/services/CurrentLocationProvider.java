/*
 * Process-wide holder of the current address and coordinates. requestAddress answers at once if an
 * address was stored within the last five minutes. Otherwise it registers a one-shot listener and
 * starts GPS and network updates with a timeout timer. Each fix is reverse-geocoded on a single
 * background thread; the first address found is stored, updates stop, and every listener is called
 * and removed. If the timer fires first, updates stop, the last known fix is geocoded, and
 * listeners get whatever address is held. Multi-field changes happen under stateLock, and volatile
 * fields allow reads without it.
 */
package com.welderel.services;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.format.DateUtils;

import com.galletix.utils.AppContext;
import com.utils.common.pojo.LocationCoordinates;
import com.utils.common.utils.NetworkUtils;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.permissions.PermissionChecker;
import com.welderel.common.utils.MathUtils;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CurrentLocationProvider {

  public interface AddressListener {
    void onAddressResolved(Address address);
  }

  protected static final String LOG_TAG = "com.welderel.services.b";
  private static CurrentLocationProvider instance;
    /**
     * One-shot listeners: notifyListeners removes each one after calling it, and copy-on-write
     * allows that removal during iteration.
     */
    private final List<AddressListener> listeners = new CopyOnWriteArrayList<AddressListener>();

    /**
     * True from startLocationUpdates until stopLocationUpdates; it blocks a second start while a
     * cycle is running.
     */
    private volatile boolean updating = false;

    private volatile Address currentAddress;
    private volatile LocationCoordinates currentLocation;
    /**
     * lastAddressTime is set only by storeAddress. Because it starts at 0, the first
     * requestAddress always starts updates.
     */
    private volatile long lastLocationTime = 0;
    private volatile long lastAddressTime = 0;

    private Timer timer;

    private final Context appContext;
    private final ThreadPoolExecutor executor;
    private final Geocoder geocoder;
    /**
     * The most recently submitted geocode task. A task clears it only if it is still the latest,
     * and each new start also clears it.
     */
    private volatile Runnable pendingTask = null;
    /**
     * Guards changes that span the address, coordinates, timer and flags together.
     */
    private final Object stateLock = new Object();

    /**
     * Decides whether a fix needs geocoding. A null fix counts as the same, so nothing is done; a
     * missing address counts as different; otherwise latitude and longitude must match exactly.
     */
    private boolean isSameLocation(Location location, Address address) {
    if (location == null) return true;
    if (address == null) return false;
    return location.getLatitude() == address.getLatitude() && location.getLongitude() == address.getLongitude();
  }

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Null fixes are logged and dropped; every other fix is queued for reverse geocoding.
            if (location == null) {
                AppLog.debug(LOG_TAG, "Location is unknown");
                return;
            }

            if (AppLog.isLoggingEnabled()) {
                AppLog.debug(LOG_TAG, "Location updated, Lat: " + location.getLatitude() + " Long: " + location.getLongitude());
            }

            reverseGeocodeAsync(location);
        }

        @Override
        public void onProviderDisabled(String provider) {
            if (AppLog.isLoggingEnabled()) {
                AppLog.debug(LOG_TAG, "Location provider disabled: " + provider);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            if (AppLog.isLoggingEnabled()) {
                AppLog.debug(LOG_TAG, "Location provider enabled: " + provider);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            if (AppLog.isLoggingEnabled()) {
                AppLog.debug(LOG_TAG, "Location provider status changed: " + provider + " status: " + status);
            }
        }

    };

    /**
     * Coordinates are derived from the address so the two stay consistent, and both timestamps get
     * the current time.
     */
    private void storeAddress(Address address) {
        synchronized (stateLock) {
            currentLocation = LocationCoordinates.fromAddress(address);
            currentAddress = address;
            lastLocationTime = lastAddressTime = System.currentTimeMillis();
        }
    }

    private boolean resolveLastKnown() {
        LocationManager locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        Location networkLocation = null;
        Location gpsLocation = null;
        if (locationManager != null) {
            if (PermissionChecker.hasLocationPermissions(appContext)) {
                networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
        }

        Location newLocation = null;
        long time = 0;
        // Prefers the newer fix, and equal times go to GPS because the test is strict. For
        // example, network at 1000 and GPS at 1000 picks GPS with time 1000. Without a manager or
        // permission both fixes stay null, the fix counts as unchanged, and the method returns
        // false.
        if (networkLocation != null && gpsLocation != null) {
            time = networkLocation.getTime();
            long locationTime = gpsLocation.getTime();
            if (time > locationTime) {
                newLocation = networkLocation;
            } else {
                newLocation = gpsLocation;
                time = locationTime;
            }
        } else if (networkLocation == null) {
            if (gpsLocation != null) {
                newLocation = gpsLocation;
                time = newLocation.getTime();
            }
        } else {
            newLocation = networkLocation;
            time = newLocation.getTime();
        }

        Address oldAddress;
        boolean isSameLocation;
        // Captures the address before the slow lookup, so the check afterwards can tell whether
        // another thread replaced it in the meantime.
        synchronized (stateLock) {
             oldAddress = currentAddress;
             isSameLocation = isSameLocation(newLocation, oldAddress);
        }

        // reverse geocoding runs outside the lock
        if (!isSameLocation) {
            synchronized (stateLock) {
                currentLocation = LocationCoordinates.fromLocation(newLocation);  // best guess while waiting for reverse geocode
            }
            Address newAddress = reverseGeocode(newLocation);
            synchronized (stateLock) {
                // apply only if the address was not changed meanwhile
                if (oldAddress == currentAddress || currentAddress == null) {
                    if (newAddress != null) {
                        currentLocation = LocationCoordinates.fromAddress(newAddress);
                    }
                    currentAddress = newAddress;  // even if null
                    // A zero time, meaning no fix, keeps the old lastLocationTime. lastAddressTime
                    // is left alone, so this does not extend the five-minute window in
                    // requestAddress.
                    if (time != 0) {
                        lastLocationTime = time;
                    }
                    // True only when this call's result was applied.
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Seeds coordinates at construction without any network lookup, using the same rule of
     * preferring the newer fix with ties going to GPS. Coordinates from a held address are used
     * when they are valid; otherwise the raw fix is used.
     */
    private void loadLastKnownLocation() {
        LocationManager locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        Location networkLocation = null;
        Location gpsLocation = null;
        if (locationManager != null) {
            if (PermissionChecker.hasLocationPermissions(appContext)) {
                networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
        }
        Location location = null;
        if (networkLocation != null && gpsLocation != null) {
            location = networkLocation.getTime() > gpsLocation.getTime() ? networkLocation : gpsLocation;
        } else if (networkLocation == null) {
            if (gpsLocation != null) {
                location = gpsLocation;
            }
        } else {
            location = networkLocation;
        }
        synchronized (stateLock) {
            if (currentAddress == null) {
                currentLocation = LocationCoordinates.fromLocation(location);
            } else {
                currentLocation = LocationCoordinates.fromAddress(currentAddress);
                if (!LocationCoordinates.hasCoordinate(currentLocation)) {
                    currentLocation = LocationCoordinates.fromLocation(location);
                }
            }
        }
    }

    private void stopLocationUpdates(){
        LocationManager locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);

        // Runs on the timer thread or the geocode thread; holding the lock stops a concurrent
        // start from interleaving with the teardown.
        synchronized (stateLock) {
            cancelTimer();
            if (locationManager != null) {
                try {
                    // A failure to unregister is only logged, so updating is still cleared below.
                    locationManager.removeUpdates(locationListener);
                } catch (Exception ex) {
                    AppLog.warn(LOG_TAG, "Failed to unregister location listener: " + ex);
                }
            }

            updating = false;
        }
    }

    private void startLocationUpdates() {
        synchronized (stateLock) {
            // A call during a running cycle does nothing; the caller's listener waits for that
            // cycle to answer.
            if (!updating) {
                pendingTask = null;
                cancelTimer();
                LocationManager locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
                boolean waitForLocationUpdates = false;
                if (locationManager != null) {
                    boolean hasLocationPermission = PermissionChecker.hasLocationPermissions(appContext);
                    if (hasLocationPermission && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        // By the LocationManager arguments, updates arrive at most every 5000 ms
                        // and only after 500 m of movement.
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000L, 500.0f, locationListener);
                        waitForLocationUpdates = true;
                    }
                    if (hasLocationPermission && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000L, 500.0f, locationListener);
                        waitForLocationUpdates = true;
                    }
                }
                updating = true;
                timer = new Timer();
                // The timeout is 20000 ms when a provider is listening, or 2000 ms when none is
                // (for example without permission), so waiting listeners still get an answer.
                timer.schedule(new LocationTimeoutTask(), waitForLocationUpdates ? 20000 : 2000);
            }
        }
    }

  /**
   * Fallback when no fix was geocoded in time. It stops updates first so no late fix races the
   * teardown, then tries the last known fix, then answers every listener with whatever address is
   * held, possibly null.
   */
  private class LocationTimeoutTask extends TimerTask {
      @Override
      public void run() {
          AppLog.debug(LOG_TAG, "Timeout detected. Removing listeners.");
          stopLocationUpdates();
          resolveLastKnown();
          notifyListeners();
      }
  }

  private static final ThreadFactory newThreadFactory(final String name, final int priority) {
      return new ThreadFactory() {
         @Override
         public Thread newThread(Runnable r) {
             Thread thread = new Thread(r, name);
             // The priority is clamped into the valid thread range, because setPriority throws for
             // values outside it.
             thread.setPriority(MathUtils.clampInt(Thread.MIN_PRIORITY, priority, Thread.MAX_PRIORITY));
             return thread;
         }
      };
  }

  private void cancelTimer() {
      // Callers hold stateLock. The field is cleared before cancelling so that a later start
      // builds a fresh timer, and purge drops the cancelled task from the timer's queue.
      Timer oldTimer = timer;
      if (oldTimer != null) {
          timer = null;
          try {
              oldTimer.cancel();
              oldTimer.purge();
          }
          catch (Exception ex) {
              AppLog.warn(LOG_TAG, "Failed to cancel current timer: " + ex);
          }
      }
  }

  private CurrentLocationProvider(Context context) {
      appContext = AppContext.getContext();
      executor = createGeocoderExecutor();
      geocoder = new Geocoder(appContext);

      // Runs on the geocode thread after construction. With no address yet, as is the case right
      // after loadLastKnownLocation, it geocodes the last known fix.
      Runnable geoTimeout = new Runnable() {
          @Override
          public void run() {
              boolean isTimeout;
              synchronized (stateLock) {
                  isTimeout = pendingTask == null || currentAddress == null;
              }
              if (isTimeout) {
                  resolveLastKnown();
              }
          }
      };

      // Seeds coordinates synchronously, so getLocation can answer before any geocoding completes.
      loadLastKnownLocation();

      executor.execute(geoTimeout);
  }

  private static ThreadPoolExecutor createGeocoderExecutor() {
      // One worker, one queue slot and discard-oldest: while a lookup runs, a newer fix replaces
      // any fix still waiting, so the next lookup always uses the latest fix. A core size of 0
      // lets the idle thread end after 20 seconds.
      final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>(1);
      final ThreadFactory factory = newThreadFactory("GeocoderRequest", Thread.MIN_PRIORITY + 1);
      return new ThreadPoolExecutor(0, 1, 20, TimeUnit.SECONDS, queue, factory, new ThreadPoolExecutor.DiscardOldestPolicy());
  }

    private boolean reverseGeocodeAsync(Location location) {
        // Without a network nothing is queued and the fix is ignored; the timer still ends the
        // cycle.
        if (NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            Runnable geocode = new Runnable() {
                @Override
                public void run() {
                    Address address = reverseGeocode(location);
                    // A null result leaves updates running, so a later fix or the timeout can
                    // still answer.
                    if (address != null) {
                        synchronized (stateLock) {
                            if (pendingTask == this) {
                                pendingTask = null;
                            }
                        }
                        // The address is stored before updates stop and listeners run, so
                        // listeners read the new address.
                        storeAddress(address);
                        // notify listeners as soon as an address is resolved
                        stopLocationUpdates();
                        notifyListeners();
                    }
                }
            };
            synchronized (stateLock) {
                // Recording and submitting under one lock means the task's own pendingTask check
                // cannot run before it has been recorded.
                pendingTask = geocode;
                executor.execute(geocode);
                return true;
            }
        }
        return false;
    }

    /**
     * Blocking lookup that returns the first match. It returns null for a null fix, no network, an
     * empty result or an IOException.
     */
    private Address reverseGeocode(Location location) {
        if (location != null && NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            try {
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    return addresses.get(0);
                }
            } catch (IOException e) {
                if (AppLog.isInfoEnabled()) {
                    AppLog.infoWithThrowable(LOG_TAG, "geo-coding error", e);
                }
            }
        }
        return null;
    }

  public static CurrentLocationProvider getDefaultInstance() {
    return getInstance(AppContext.getContext());
  }

  /**
   * The class-level lock keeps a single instance even when several threads make the first call.
   */
  public synchronized static CurrentLocationProvider getInstance(Context context) {
    if (instance == null) {
    	instance = new CurrentLocationProvider(context);
    }
    return instance;
  }

  /**
   * Returns null before the first getInstance and never creates an instance.
   */
  public synchronized static CurrentLocationProvider peekInstance() {
      return instance;
  }

  private void notifyListeners() {
      // Every listener gets the same currentAddress, which may be null. A listener that throws is
      // called once more with null. Either way it is removed, so it must call requestAddress again
      // for another answer.
      for (AddressListener listener : listeners) {
          try {
              listener.onAddressResolved(currentAddress);
          } catch (Exception ex) {
              AppLog.warn(LOG_TAG, "Failed to call onAddress() for listener: " + ex);
              try {
                  listener.onAddressResolved(null);
              } catch (Exception retryEx) {
                  AppLog.warn(LOG_TAG, "Failed to call onAddress() with null for listener: " + retryEx);
              }
          }
          listeners.remove(listener);
      }
  }

  /**
   * Unregister a location listener.
   *
   * @param locationListener The {@link AddressListener} to remove.
   */
  public static void unregisterListener(AddressListener locationListener) {
    // Uses peekInstance, so unregistering never creates the provider.
    CurrentLocationProvider locationProvider = peekInstance();
    if (locationProvider != null) {
        locationProvider.removeListener(locationListener);
    }
  }

  public Address getAddress() {
      return currentAddress;
  }

  /**
   * Returns null instead of an object without a valid coordinate.
   */
  public LocationCoordinates getLocation() {
      LocationCoordinates location = currentLocation;
      return !LocationCoordinates.hasCoordinate(location) ? null : location;
  }

  /**
   * Unregister a location listener
   *
   * @param locationListener The {@link AddressListener} to remove.
   */
  public void removeListener(AddressListener locationListener) {
      if (locationListener != null) {
          listeners.remove(locationListener);
      }
  }

  /**
   * Register a location listener
   *
   * @param listener The {@link AddressListener} that should be called as soon as an address is resolved.
   */
  public void requestAddress(AddressListener listener) {
      // On the first call lastAddressTime is 0, so elapsed is huge and updates start. Within five
      // minutes of a stored address, the listener is answered at once on the caller's thread and
      // is not registered.
      long elapsed = System.currentTimeMillis() - lastAddressTime;
      if (elapsed < DateUtils.MINUTE_IN_MILLIS * 5) {
    	  listener.onAddressResolved(currentAddress);
      } else {
           // Not added twice, so each listener gets one answer per cycle.
           if (!listeners.contains(listener)) {
               listeners.add(listener);
           }
          startLocationUpdates();
      }
  }

}
