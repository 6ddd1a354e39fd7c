/*
 * Builds the city list for the weather card from an itinerary's locations. While the trip is in
 * progress, the cached current city goes to the front and earlier cities are trimmed. For trips
 * that have not ended, the user's home city may be prepended. The resulting list becomes CityEntry
 * records, some of them marked current, and null is returned for a null itinerary or an empty
 * list.
 */
package com.welderel.ui.cards.card.generator;

import android.content.Context;

import com.galletix.schemas.itinerary.Itinerary;
import com.galletix.schemas.itinerary.Location;
import com.galletix.schemas.itinerary.UserProfile;
import com.galletix.utils.AppContext;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.StringUtils;
import com.utils.common.utils.permissions.PermissionChecker;
import com.welderel.AppPreferences;
import com.welderel.ItineraryCityUtils;
import com.welderel.geocoding.CurrentCityCache;
import com.welderel.geocoding.ReverseGeoCodingCity;
import com.welderel.ui.cards.card.WeatherCard.CityEntry;
import com.welderel.ui.cards.card.WeatherCard.WeatherCardConfig;

import java.util.List;

public abstract class CityCardGenerator
{

    public static WeatherCardConfig buildCityCards(Itinerary itinerary, Context context)
    {
        if (itinerary != null)
        {
            List<Location> itineraryLocations = ItineraryCityUtils.getLocations(itinerary, true);

            long now = SettingsManager.getInstance(context).getTimeSource().getCurrentDate().getTime();
            // Both bounds are strict, so a trip starting exactly now does not count as happening
            // now.
            boolean isHappeningNow = (itinerary.getInfo().getStartDate().getTime() < now) && (itinerary.getInfo().getEndDate().getTime() > now);
            boolean locationPermission = PermissionChecker.hasLocationPermissions(context);

            if (isHappeningNow)
            {
                ReverseGeoCodingCity currentCity = CurrentCityCache.getInstance(context).peekCurrentCity();
                Location currentLocation = currentCity == null ? null : new Location(currentCity);
                if (ItineraryCityUtils.isValidLocation(currentLocation))
                {
                    //if the ID matches any in list, remove
                    for (int iter = 0; iter < itineraryLocations.size(); ++iter)
                    {
                        Location anotherCity = itineraryLocations.get(iter);
                        // Only the first entry with the same city id is removed, and null entries
                        // are skipped.
                        if ((anotherCity != null) && StringUtils.equalsNullable(anotherCity.getCityId(), currentLocation.getCityId()))
                        {
                            itineraryLocations.remove(iter);
                            break;
                        }
                    }

                    //put current at head of list
                    itineraryLocations.add(0, currentLocation);
                    //search location list for the last city name match - everything before that item will get cut off
                    int searchResult = 0;
                    // Finds the last index whose city name equals the current city's name; for
                    // example, [Paris (current), London, Paris with another id, Rome] gives 2, and
                    // the loop below removes indices 0 and 1, leaving [Paris, Rome].
                    String city = currentLocation.getCity();
                    for (int iter = 0; iter < itineraryLocations.size(); ++iter)
                    {
                        String testMe = itineraryLocations.get(iter).getCity();
                        if (StringUtils.equalsNullable(testMe, city))
                        {
                            searchResult = iter;
                        }
                    }
                    //if a later match was found - drop the cities before it
                    if (searchResult != 0 && searchResult != itineraryLocations.size())
                    {
                        // Walks backwards so that removing an entry does not shift the indices
                        // still to be visited.
                        for (int iter = itineraryLocations.size() - 1; iter >= 0; --iter)
                        {
                            if (iter < searchResult)
                                itineraryLocations.remove(itineraryLocations.get(iter));
                        }
                    }
                }

            }//if happening now

            boolean addedHome = false;
            // True when the trip has not ended yet, so home handling applies to upcoming and
            // in-progress trips.
            boolean isUpcomingOrHappeningNow = (itinerary.getInfo().getEndDate().getTime() > now);
            if (isUpcomingOrHappeningNow)
            {
                //check if there is home location and its not in the list already
                //verify against all locations
                UserProfile userProfile = AppPreferences.from(AppContext.getContext()).getUserProfile();
                if (userProfile != null && userProfile.getHomeLocation() != null)
                {
                    Location homeLocation = userProfile.getHomeLocation();

                    if (ItineraryCityUtils.isValidLocation(homeLocation))
                    {
                        // Compares city ids only; if home is already in the list it is not added,
                        // addedHome stays false, and no entry is marked current.
                        boolean founed = false;
                        for (Location location : itineraryLocations)
                        {
                            if (StringUtils.equalsNullable(location.getCityId(), homeLocation.getCityId()))
                            {
                                founed = true;
                            }
                        }

                        if (!founed)
                        {
                            // The prepended home is at index 0, so the loop below marks the home
                            // city as current.
                            itineraryLocations.add(0, homeLocation);
                            addedHome = true;
                        }
                    }
                }
                else
                {
                    //without a home location the first city is marked as current
                    addedHome = true;
                }
            }

            // If the list is empty after all adjustments, the method returns null rather than an
            // empty config.
            if (itineraryLocations.size() > 0)
            {
                WeatherCardConfig weatherCardConfig = new WeatherCardConfig();
                weatherCardConfig.locationGranted = locationPermission;

                for (int iter = 0; iter < itineraryLocations.size(); ++iter)
                {
                    CityEntry item = new CityEntry();
                    Location itineraryLocation = itineraryLocations.get(iter);
                    item.cityId = itineraryLocation.getCityId();
                    item.cityName = itineraryLocation.getCity();

                    weatherCardConfig.cities.add(item);
                    // isCurrent is set only on index 0, and only when addedHome is true.
                    if (addedHome && iter == 0)
                    {
                        item.isCurrent = true;
                    }
                }

                return weatherCardConfig;
            }
        }// end of if (itinerary != null)
        return null;
    }//buildCityCards

}//CityCardGenerator
