/*
 * Pairs a UserProfile with its UserProfileServerData and persists both as nested objects, profile
 * first. clone clones each present part separately, so the copy does not share those objects with
 * the original.
 */
package com.galletix.schemas.itinerary;

import androidx.annotation.Keep;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.Persistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class UserProfileResult implements Cloneable, Persistable {

	private UserProfile userProfile;
	private UserProfileServerData serverData;

	@Keep
	public UserProfileResult() {
	}

    @Override
    public UserProfileResult clone() {
        try {
            UserProfileResult clone = (UserProfileResult) super.clone();
            clone.userProfile = (null == userProfile) ? null : userProfile.clone();
            clone.serverData = (null == serverData) ? null : serverData.clone();
            return clone;
        }
        catch (CloneNotSupportedException e) {
            throw new IllegalStateException("clone should be supported");
        }
    }

	public UserProfile getUserProfile() {
		return userProfile;
	}

	public UserProfileServerData getServerData() {
		return serverData;
	}

	public void setUserProfile(UserProfile userProfile) {
		this.userProfile = userProfile;
	}

	@Override
	public void externalize(final DataOutput out) throws IOException {
		DataStreams.writeExternalizable(out, userProfile);
		DataStreams.writeExternalizable(out, serverData);
	}

	public void setServerData(UserProfileServerData serverData) {
		this.serverData = serverData;
	}

	@Override
	public void internalize(final DataInput in) throws IOException {
		userProfile = DataStreams.readNullableInstance(UserProfile.class, in);
		serverData = DataStreams.readNullableInstance(UserProfileServerData.class, in);
	}

	/**
	 * Returns the same object as getUserProfile.
	 */
	public UserProfile getProfile() {
		return getUserProfile();
	}
}
