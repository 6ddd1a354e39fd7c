/*
 * Builds arguments for the clocks card, with one clock for each itinerary location whose time zone
 * ID the runtime recognises, keyed by city id. Once the trip has started, the user's home city
 * replaces any clock with the same city id and is appended last as the home clock. Returns null
 * for a null itinerary or when no clock qualifies.
 */
package com.welderel.ui.cards.card.generator;

import com.galletix.schemas.itinerary.Itinerary;
import com.galletix.schemas.itinerary.Location;
import com.galletix.schemas.itinerary.UserProfile;
import com.galletix.utils.AppContext;
import com.welderel.AppPreferences;
import com.welderel.ItineraryCityUtils;
import com.welderel.ui.cards.card.ClocksCard.CityClock;
import com.welderel.ui.cards.card.ClocksCard.ClocksArgs;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

public abstract class CityListGenerator
{

    /**
     * Create an arguments object for city clock cards.
     */
    public static ClocksArgs getCityChoices(Itinerary itinerary)
    {
        if (itinerary != null)
        {
            // Locations whose time zone string is not a known Java zone ID, null included, are
            // skipped rather than producing a clock.
            HashSet<String> zoneIds = new HashSet<String>(Arrays.asList(TimeZone.getAvailableIDs()));
            List<Location> locationList = ItineraryCityUtils.getLocations(itinerary, true);

            ClocksArgs args = new ClocksArgs();

            for (Location loc : locationList)
            {
                if (zoneIds.contains(loc.getTimeZone()))
                {
                    CityClock clock = new CityClock();
                    clock.timeZoneId = loc.getTimeZone();
                    clock.label = loc.getCity();
                    clock.homeCity = false;
                    clock.sortKey = loc.getCityId();
                    args.cities.add(clock);
                }
            }

            CityClock homeCity = null;

            AppPreferences prefs = AppPreferences.from(AppContext.getContext());
            long kNow = prefs.getTimeSource().getCurrentDate().getTime();
            // Only the start date is tested, so trips that have already ended also get the home
            // clock.
            if (itinerary.getInfo().getStartDate().getTime() < kNow)
            {
                UserProfile userProfile = prefs.getUserProfile();
                if (userProfile != null && userProfile.getHomeLocation() != null)
                {
                    Location loc = userProfile.getHomeLocation();
                    if (loc != null && zoneIds.contains(loc.getTimeZone()))
                    {
                        homeCity = new CityClock();
                        homeCity.timeZoneId = loc.getTimeZone();
                        homeCity.label = loc.getCity();
                        homeCity.homeCity = true;
                        homeCity.sortKey = loc.getCityId();
                    }
                }
            }

            if (homeCity != null)
            {
                for (int i = 0; i < args.cities.size(); i++)
                {
                    // Removes only the first clock whose sortKey equals the home city id, so home
                    // appears once and always last.
                    if (args.cities.get(i).sortKey.equals(homeCity.sortKey))
                    {
                        args.cities.remove(i);
                        break;
                    }
                }

                args.cities.add(homeCity);
            }

            if (args.cities.size() > 0)
            {
                args.key = itinerary.getId();
                return args;
            }
        }

        return null;
    }//getCityChoices

}//CityListGenerator
