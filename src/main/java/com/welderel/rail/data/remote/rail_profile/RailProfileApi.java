/*
 * Declares create, update and delete operations for a rail profile. All three take the same
 * RailProfileRequest type and return a Flow of DownloadResult values.
 */
package com.welderel.rail.data.remote.rail_profile;

import com.utils.common.utils.download.happydownload.base.DownloadResult;
import com.welderel.rail.data.entities.profile.request.RailProfileRequest;

import kotlinx.coroutines.flow.Flow;

public interface RailProfileApi {
    Flow<DownloadResult> createProfile(RailProfileRequest request);
    Flow<DownloadResult> updateProfile(RailProfileRequest request);
    Flow<DownloadResult> deleteProfile(RailProfileRequest request);
}
