/*
 * Holds a user's profile settings, a home Location and sync metadata, and persists them through
 * DataStreams in one fixed field order shared by externalize and internalize. The nested
 * AccessToken pairs a token string with an expiry in milliseconds and persists in the same way.
 * clone gives the copy its own home Location, so edits to one copy's location do not reach the
 * other. New instances start with fixed id, state, last-update and version strings, which
 * internalize replaces with stored values.
 */
package com.galletix.schemas.itinerary;

import androidx.annotation.Keep;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.KeepPersistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class UserProfile implements Cloneable, KeepPersistable {

	/**
	 * Persists the token first, then the expiry as a plain long. A default instance has a null
	 * token and expiry 0.
	 */
	public final static class AccessToken implements KeepPersistable {
		private long expirationMillis;
		private String token;

        @Keep
		public AccessToken() {
			this(null, 0L);
		}

		public AccessToken(final String token, final long expirationMillis) {
			this.token = token;
			this.expirationMillis = expirationMillis;
		}

        @Override
		public void externalize(final DataOutput out) throws IOException {
			DataStreams.writeNullableString(out, token);
			out.writeLong(expirationMillis);
		}

		public long getExpirationMillis() {
			return expirationMillis;
		}

		public String getToken() {
			return token;
		}

        @Override
		public void internalize(final DataInput in) throws IOException {
			token = DataStreams.readNullableString(in);
			expirationMillis = in.readLong();
		}

		public void setExpirationMillis(long expirationMillis) {
			this.expirationMillis = expirationMillis;
		}

		public void setToken(String token) {
			this.token = token;
		}
	}

	/**
	 * These preset defaults last until a setter or internalize replaces them. internalize can set
	 * them to null if null was stored.
	 */
	private String id = "-22222222";
	private String accountId;
	private String state = "SYNCHRONIZED";
	private String lastUpdate = "2009-08-03T05:15:26";
	private String version = "7";
	private Location homeLocation;
	private String temperatureUnit;
	private Long applicationPasswordExpirationMillis = null;
	private boolean facebookSuggestionAsked;
	private String oneTimeMarketingMessagesRequest = null;
	private String distanceUnit;
	private String bookingCurrency;
	private Integer maPushNotification;
	private String mCorporateTravelAgentPhoneNumber;
	private Long relevantMarketingMessagesFlags = null;

    @Override
    public UserProfile clone() {
        try {
            UserProfile clone = (UserProfile) super.clone();
            clone.homeLocation = null != homeLocation ? homeLocation.clone() : null;
            return clone;
        }
        catch (CloneNotSupportedException e) {
            throw new IllegalStateException("clone should be supported");
        }
    }

    @Keep
	public UserProfile() {
	}

	/**
	 * Returns the given token, or a new empty AccessToken (null token, expiry 0) when it is null,
	 * so the result is never null.
	 */
	public static AccessToken getAccessToken(final UserProfile userProfile, final AccessToken accessToken) {
		return (null == accessToken) ? new AccessToken() : accessToken;
	}

	@Override
	public void externalize(DataOutput out) throws IOException {
		DataStreams.writeNullableString(out, id);
		DataStreams.writeNullableString(out, accountId);
		DataStreams.writeNullableString(out, state);
		DataStreams.writeNullableString(out, lastUpdate);
		DataStreams.writeNullableString(out, version);
		DataStreams.writeExternalizable(out, homeLocation);
		DataStreams.writeNullableString(out, temperatureUnit);
		DataStreams.writeNullableLong(out, applicationPasswordExpirationMillis);
		out.writeBoolean(facebookSuggestionAsked);
		DataStreams.writeNullableString(out, oneTimeMarketingMessagesRequest);
		DataStreams.writeNullableString(out, distanceUnit);
		DataStreams.writeNullableString(out, bookingCurrency);
		DataStreams.writeNullableInt(out, maPushNotification);
		DataStreams.writeNullableLong(out, relevantMarketingMessagesFlags);
		DataStreams.writeNullableString(out, mCorporateTravelAgentPhoneNumber);
	}

	public String getAccountId() {
		return accountId;
	}

	public Long getApplicationPasswordExpirationMillis() {
		return applicationPasswordExpirationMillis;
	}

	public String getBookingCurrency() {
		return bookingCurrency;
	}

	public String getCorporateTravelAgentPhoneNumber() {
		return mCorporateTravelAgentPhoneNumber;
	}

	public String getDistanceUnit() {
		return distanceUnit;
	}

	public Location getHomeLocation() {
		return homeLocation;
	}

	public String getId() {
		return id;
	}

	public String getLastUpdate() {
		return lastUpdate;
	}

	public Integer getMAPushNotification() {
		return maPushNotification;
	}

	public String getOneTimeMarketingMessagesRequest() {
		return oneTimeMarketingMessagesRequest;
	}

	public Long getRelevantMarketingMessagesFlags() {
		return relevantMarketingMessagesFlags;
	}

	public String getState() {
		return state;
	}

	public String getTemperatureUnit() {
		return temperatureUnit;
	}

	public String getVersion() {
		return version;
	}

	@Override
	public void internalize(DataInput in) throws IOException {
		id = DataStreams.readNullableString(in);
		accountId = DataStreams.readNullableString(in);
		state = DataStreams.readNullableString(in);
		lastUpdate = DataStreams.readNullableString(in);
		version = DataStreams.readNullableString(in);
		homeLocation = DataStreams.readNullableInstance(Location.class, in);
		temperatureUnit = DataStreams.readNullableString(in);
		applicationPasswordExpirationMillis = DataStreams.readNullableLongValue(in);
		facebookSuggestionAsked = in.readBoolean();
		oneTimeMarketingMessagesRequest = DataStreams.readNullableString(in);
		distanceUnit = DataStreams.readNullableString(in);
		bookingCurrency = DataStreams.readNullableString(in);
		maPushNotification = DataStreams.readNullableInt(in);
		relevantMarketingMessagesFlags = DataStreams.readNullableLongValue(in);
		mCorporateTravelAgentPhoneNumber = DataStreams.readNullableString(in);
	}

	public boolean isFacebookSuggestionAsked() {
		return facebookSuggestionAsked;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setApplicationPasswordExpirationMillis(Long applicationPasswordExpirationMillis) {
		this.applicationPasswordExpirationMillis = applicationPasswordExpirationMillis;
	}

	public void setBookingCurrency(String currency) {
		this.bookingCurrency = currency;
	}

	public void setCorporateTravelAgentPhoneNumber(String corporate_agent_phone_number) {
		this.mCorporateTravelAgentPhoneNumber = corporate_agent_phone_number;
	}

	public void setDistanceUnit(String distanceUnit) {
		this.distanceUnit = distanceUnit;
	}

	public void setFacebookSuggestionAsked(boolean facebookSuggestionAsked) {
		this.facebookSuggestionAsked = facebookSuggestionAsked;
	}

	public void setHomeLocation(Location homeLocation) {
		this.homeLocation = homeLocation;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public void setMAPushNotification(Integer maPushNotification) {
		this.maPushNotification = maPushNotification;
	}

	public void setOneTimeMarketingMessagesRequest(String oneTimeMarketingMessagesRequest) {
		this.oneTimeMarketingMessagesRequest = oneTimeMarketingMessagesRequest;
	}

	public void setRelevantMarketingMessagesFlags(Long relevantMarketingMessagesFlags) {
		this.relevantMarketingMessagesFlags = relevantMarketingMessagesFlags;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setTemperatureUnit(String temperatureUnit) {
		this.temperatureUnit = temperatureUnit;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
