package com.welderel.rail.data.repositories.rail_profile;

import com.welderel.rail.data.entities.profile.request.RailProfileRequest;
import com.welderel.rail.data.entities.seat_preferences.UserSeatPreferences;

import kotlinx.coroutines.flow.Flow;

public interface RailProfileRepository2 {
    Flow createProfile(RailProfileRequest request);
    Flow updateProfile(RailProfileRequest request);
    Flow deleteProfile(RailProfileRequest request);
    /**
     * Seat preferences are saved, read and cleared synchronously, unlike the Flow-based profile
     * calls.
     */
    void saveSeatPreferences(UserSeatPreferences seatPreferences);
    void clearSeatPreferences();
    UserSeatPreferences getSeatPreferences();
}
