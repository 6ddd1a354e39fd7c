/*
 * Keeps this app's settings on top of SettingsManager. Last-city fields go under separate string
 * keys, while the home airport list and the client booking configuration go in as stored objects.
 * Subscription state is held in memory and written out as code, message, expiry and relevance
 * keys. A prefs reset clears only the in-memory subscription, and collectPreserveKeys adds this
 * app's keys to the two sets the base class hands in. The contacts helper is chosen once, on first
 * use, by checking whether the platform contacts class can be loaded.
 */
package com.welderel;

import android.content.Context;
import android.content.SharedPreferences;

import com.galletix.request.prototype.SubscriptionType;
import com.galletix.schemas.CityRecord;
import com.galletix.schemas.itinerary.UserProfile;
import com.utils.common.app.SettingsManager;
import com.utils.common.request.json.networkobj.ClientBookingItem;
import com.utils.common.request.json.networkobj.UiConfig;
import com.utils.common.utils.StringUtils;
import com.utils.common.utils.log.AppLog;
import com.welderel.utils.ContactSetup;
import com.welderel.utils.ContactsSetup;
import com.welderel.utils.NoOpContactSetup;

import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class AppPreferences extends SettingsManager {


    private ContactSetup contactsHelper;
	private SubscriptionType subscriptionType;

	AppPreferences(Context context) {
		super(context);
	}

	/**
	 * The cast assumes the shared holder returns an AppPreferences for this context; any other
	 * SettingsManager subtype throws ClassCastException here.
	 */
	public static final AppPreferences from(Context context) {
		return (AppPreferences) ManagerFactory.settingsHolder.getManager(context);
	}

	private int getSubscriptionCode(SharedPreferences prefs) {
		// A missing key reads as 1, so applySubscription treats 1 as the stored code until another
		// one is written.
		int code = prefs.getInt("KEY_SUBSCRIPTION_CODE", 1);
		return code;
	}

	/**
	 * Any missing key reads as an empty string, so a city that was never saved comes back as a
	 * non-null record with all five fields empty.
	 */
	public CityRecord getLastCity() {
		CityRecord ret = new CityRecord();
		SharedPreferences pf = getPrefs();
		ret.m_aStringCityId = pf.getString("KEY_LAST_CITY_ID", "");
		ret.m_aStringWeatherStation = pf.getString("KEY_LAST_CITY_WEATHER_ID", "");
		ret.m_aStringName = pf.getString("KEY_LAST_CITY_NAME", "");
		ret.mStateCode = pf.getString("KEY_LAST_CITY_STATE", "");
		ret.mCountryCode = pf.getString("KEY_LAST_CITY_COUNTRY_CODE", "");
		return ret;
	}

    /**
     * Loads the stored booking item and scans its uiConfig list in order, returning the first
     * entry whose itemType matches. It returns null when no item is stored, the list is null, or
     * nothing matches.
     */
    public UiConfig getUiConfig(String itemType) {
        ClientBookingItem cbi = (ClientBookingItem) getObject("KEY_CONFIGURATION_CLIENT_BOOKING_ITEM", ClientBookingItem.class);
        if (cbi != null && cbi.uiConfig != null) {
            for (UiConfig config : cbi.uiConfig) {
                if (StringUtils.equalsNullable(config.itemType, itemType)) {
                    return config;
                }
            }
        }
        return null;
    }

	public UserProfile getUserProfile() {
		return readUserProfile(getPrefs());
	}

	public String getUserProfileLastUpdate() {
		return getStringPrefOrNull("KEY_USER_PROFILE_LAST_UPDATE");

	}

	/**
	 * The value must be non-null. apply() writes to disk asynchronously, so the five keys are not
	 * yet on disk when this returns.
	 */
	public void setLastCity(final CityRecord value) {
		SharedPreferences.Editor config = getPrefs().edit();
		config.putString("KEY_LAST_CITY_ID", value.m_aStringCityId);
		config.putString("KEY_LAST_CITY_WEATHER_ID", value.m_aStringWeatherStation);
		config.putString("KEY_LAST_CITY_NAME", value.m_aStringName);
		config.putString("KEY_LAST_CITY_STATE", value.mStateCode);
		config.putString("KEY_LAST_CITY_COUNTRY_CODE", value.mCountryCode);
		config.apply();
	}

	public void setLastKnownCityWeatherId(final String value) {
		SharedPreferences.Editor config = getPrefs().edit();
		config.putString("KEY_LAST_KNOWN_CITY_WEATHER_ID", value);
		config.apply();
	}

	public void setHomeAirports(List value) {
		putObject("KEY_HOME_LOCATION_AIRPORTS_LIST", value);
	}

	/**
	 * Also keeps the object in this instance until onPrefsReset clears it; the persisted keys are
	 * not cleared by that reset.
	 */
	public void setSubscription(final SubscriptionType response) {
		subscriptionType = response;
		applySubscription(response);
	}

	public void applySubscription(final SubscriptionType subscriptionType) {
		// A null subscription changes nothing, not even the message or date keys.
		if (subscriptionType != null) {
			final SharedPreferences prefs = getPrefs();
			SharedPreferences.Editor editor = prefs.edit();
			int previousSubCode = getSubscriptionCode(prefs);
			Integer subscriptionCode = subscriptionType.getCode();
			// A null code keeps the stored one. The code is written only when it differs from what
			// is stored or the default of 1. For example, a first response with code 1 writes no
			// code key at all.
			if (subscriptionCode != null && previousSubCode != subscriptionCode) {
				editor.putInt("KEY_SUBSCRIPTION_CODE", subscriptionCode);
			}
			editor.putString("KEY_SUBSCRIPTION_MESSAGE", subscriptionType.getMessage());
			Date expiration = subscriptionType.getExpirationDate();
			// -1 marks "no expiration", because a long key cannot hold null.
			editor.putLong("KEY_SUBSCRIPTION_DATE", (expiration != null) ? expiration.getTime() : -1);
			editor.putBoolean("KEY_SUBSCRIPTION_RELEVANT", subscriptionType.isRelevant());
			// commit() writes synchronously, unlike the apply() used for the last city.
			editor.commit();
		}
	}

    @Override
    protected void refreshHomeCity() {
        // Refreshing the home city stores null for the airport list so it must be rebuilt.
        setHomeAirports(null);
    }

    @Override
    protected void onPrefsReset() {
        this.subscriptionType = null;
    }

    @Override
    protected Class getTargetClass() {
        return InAppEventsBroadcastReceiver.class;
    }

	@Override
	protected void collectPreserveKeys(HashSet<String> preserve, HashSet<String> persistent) {
		if (AppLog.isLoggingEnabled()) {
			AppLog.info(logTag, "@@ in initKeysToBroadcast");
		}
		// The base keys are added first and this app's keys after them. The subscription code,
		// both booking-service flags, the corporate number and approved-trip flag go into both
		// sets; the notification and package keys go only into preserve.
		super.collectPreserveKeys(preserve, persistent);
		preserve.add("notification-flight");
		preserve.add("notification-flight-time");
		preserve.add("LAST_PACKAGE_VERSION");
		preserve.add("LAST_PACKAGE_DATE");
		preserve.add("KEY_SUBSCRIPTION_CODE");
		preserve.add("notification-flight-alert-enable-speeking");
		// enabled services
		preserve.add("KEY_CONFIGURATION_HOTEL_BOOKING_SERVICE_ENABLED");
		preserve.add("KEY_CONFIGURATION_FLIGHT_BOOKING_SERVICE_ENABLED");
		preserve.add("SO_ELIGIBLE_CORPORATE_NUMBER");
        preserve.add("KEY_CONFIGURATION_CLIENT_APPROVED_TRIP_ALLOWED");

        persistent.add("KEY_SUBSCRIPTION_CODE");
        persistent.add("KEY_CONFIGURATION_HOTEL_BOOKING_SERVICE_ENABLED");
        persistent.add("KEY_CONFIGURATION_FLIGHT_BOOKING_SERVICE_ENABLED");
        persistent.add("SO_ELIGIBLE_CORPORATE_NUMBER");
        persistent.add("KEY_CONFIGURATION_CLIENT_APPROVED_TRIP_ALLOWED");
    }

    public ContactSetup getContactsHelper() {
        if (contactsHelper == null) {
            try {
                // Loading the class by name tests whether the platform contacts API exists. If it
                // does not, the catch installs the no-op helper and later calls reuse it.
                Class.forName("android.provider.ContactsContract");
                contactsHelper = new ContactsSetup();
            } catch (ClassNotFoundException e) {
                contactsHelper = new NoOpContactSetup();
            }

        }
        return contactsHelper;
    }
}
