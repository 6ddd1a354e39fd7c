package com.welderel.rail.data.remote.rail_profile;

import com.welderel.rail.data.entities.profile.request.RailProfileRequest;

import kotlinx.coroutines.flow.Flow;

/**
 * All three profile operations take the same request type and return Flows.
 */
public interface RailProfileApi {
    Flow createProfile(RailProfileRequest request);
    Flow updateProfile(RailProfileRequest request);
    Flow deleteProfile(RailProfileRequest request);
}
