/*
 * Declares the rail profile operations. Create, update and delete each take a RailProfileRequest
 * and answer with a Flow, carrying a sync response, traveler info or a list of names respectively.
 */
package com.welderel.rail.data.repositories.rail_profile;

import java.util.List;
import com.welderel.rail.data.entities.profile.response.SyncProfileResponse;
import com.welderel.rail.data.entities.profile.TravelerInfo;
import com.welderel.rail.data.entities.profile.request.RailProfileRequest;
import com.welderel.rail.data.entities.seat_preferences.UserSeatPreferences;

import kotlinx.coroutines.flow.Flow;

public interface RailProfileRepository {
    Flow<SyncProfileResponse> createProfile(RailProfileRequest request);
    Flow<TravelerInfo> updateProfile(RailProfileRequest request);
    Flow<List<String>> deleteProfile(RailProfileRequest request);
    /**
     * Seat preferences are saved, read and cleared synchronously, unlike the Flow-based profile
     * calls.
     */
    void saveSeatPreferences(UserSeatPreferences seatPreferences);
    void clearSeatPreferences();
    /**
     * The Kotlin implementation declares a nullable return, so Java callers should expect null.
     */
    UserSeatPreferences getSeatPreferences();
}
