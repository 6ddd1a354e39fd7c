/*
 * Mirrors two weather unit settings as flags, Celsius for temperature unit "C" and km/h for
 * distance unit "KM", and reports them through Checkable as isDismissed and isAvailable. The
 * constructor registers with SettingsManager and reads both values. onSharedPreferenceChanged
 * refreshes the matching flag and notifies the weakly held CountListener with 0 only when the
 * value changed. Once the weakly held owner is collected, the next change unregisters and clears
 * both references.
 */
package com.welderel;

import android.content.Context;
import android.content.SharedPreferences;

import com.utils.common.app.SettingsManager;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class WeatherUnitsListener implements Checkable, SharedPreferences.OnSharedPreferenceChangeListener {

	private final SettingsManager settings;
	
	/**
	 * Weak, so this object does not keep the callback target alive.
	 */
	private WeakReference listenerRef;
	
	/**
	 * Collection of the owner is the signal to stop listening.
	 */
	private WeakReference ownerRef;
	
	private boolean temperatureCelsius;
	
	private boolean windKmh;

    public WeatherUnitsListener(Object owner, Context context) {
        this(owner, SettingsManager.getInstance(context));
    }

    public WeatherUnitsListener(Object owner, SettingsManager settings) {
    	
    	if (settings == null) {
    		throw new IllegalArgumentException("settings may not be null");
        }
    	
    	this.settings = settings;
    	
        ownerRef = new WeakReference(owner);
        
		settings.registerListener(this);
		
		refresh();
    }
    
    // Returns true when the stored wind unit flag changed.
    private boolean updateWind() {
    	
    	boolean oldValue, updated;
		
		String unit;
    	
    	unit = settings.getDistanceUnit();
    	
    	oldValue = windKmh;
		
		// Any other unit, null included, sets the flag false.
		updated = windKmh = "KM".equals(unit);
		
		return updated != oldValue;
    }
    
    // Returns true when the stored temperature unit flag changed.
    private boolean updateTemperature() {
    	
    	boolean oldValue, updated;
		
		String unit;
    	
    	unit = settings.getTemperatureUnit();
    	
    	oldValue = temperatureCelsius;
		
		updated = temperatureCelsius = "C".equals(unit);
		
		return updated != oldValue;
    }
    
    /**
     * Repeat calls only unregister again, since the references are already null.
     */
    private void releaseReferences() {
        SettingsManager setter;
        Reference ownerWeak, listenerWeak;

        setter = settings;
 
        ownerWeak = ownerRef;
        listenerWeak = listenerRef;
        
        if (ownerWeak != null) {
            ownerWeak.clear();
            ownerRef = null;
        }

        if (listenerWeak != null) {
        	listenerWeak.clear();
        	listenerRef = null;
        }
        
        if (setter != null) {
        	setter.unregisterSettingsListener(this);
        }
    }

	@Override
	public boolean isAvailable() {
		return windKmh;
	}

	@Override
	public boolean isDismissed() {
		return temperatureCelsius;
	}
	
	public void dispose() {
		releaseReferences();
	}
	
	public boolean isWindKmh() {
		return windKmh;
	}
	
	/**
	 * Return values are ignored, so no listener is notified; the constructor uses this for the
	 * first read.
	 */
	public void refresh() {
		updateTemperature();
		updateWind();		
	}

	public void setListener(CountListener listener) {
		listenerRef = new WeakReference(listener);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs,
			String key) {
		
		CountListener listener;
        Reference ownerWeak, listenerWeak;
        boolean updated;

        ownerWeak = ownerRef;
        
        // A collected or already released owner ends listening here instead of updating flags.
        if ((ownerWeak == null ? null : ownerWeak.get()) == null) {
            releaseReferences();
            return;
        }
        
        updated = false;
        
        // Only these two keys matter; any other key leaves updated false.
        if ("weather-temperature".equals(key)) {
        	updated = updateTemperature();
        } else if ("weather-wind".equals(key)) {
        	updated = updateWind();
        }
        
        if (updated) {
        	
        	listenerWeak = listenerRef;
        	
        	listener = listenerWeak == null ? null : (CountListener) listenerWeak.get();
        	
        	if (listener != null) {
        		try {
                	// Always passes 0; exceptions from the listener are swallowed so they do not
                	// reach the code dispatching the preference change.
                	listener.onCountChanged(0);
                } catch (Exception e) {
                }
        	}
        }
	}
}
