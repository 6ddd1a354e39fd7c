/*
 * Declares the local store for a user's rail profile and inventory, both read by user id and user
 * key, plus a string key-value cache, traveler saves, seat preferences and a clear operation.
 */
package com.welderel.rail.data.local.rail_profile;

import com.welderel.rail.data.entities.profile.TravelerInfo;
import com.welderel.rail.data.entities.profile.response.RailInventoryResponse;
import com.welderel.rail.data.entities.profile.response.RailProfileResponse;
import com.welderel.rail.data.entities.seat_preferences.UserSeatPreferences;

import java.util.List;

public interface RailProfileDao {

    RailProfileResponse getProfile(long userId, String userKey);

    RailInventoryResponse getInventory(long userId, String userKey);

    String getCachedValue(String key);

    /**
     * Seat preferences are read and saved without a user id or key, unlike profile and inventory.
     */
    UserSeatPreferences getSeatPreferences();

    void clear();

    void saveCachedValue(String key, String value);

    void saveTraveler(TravelerInfo travelerInfo, String userKey);

    void saveTravelers(List<String> travelers, String userKey);

    void saveSeatPreferences(UserSeatPreferences seatPreferences);
}
