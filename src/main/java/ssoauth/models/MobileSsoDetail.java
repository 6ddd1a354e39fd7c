/*
 * Holds one SSO application entry and serializes it two ways: through an Android Parcel, and
 * through DataOutput/DataInput for storage. Each way is a mirrored pair, writeToParcel with the
 * Parcel constructor and externalize with internalize. Each pair must write and read the same
 * fields in the same order, since neither stream carries field names. Booleans travel as single
 * bytes in a Parcel and as DataOutput booleans in storage.
 */
package ssoauth.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class MobileSsoDetail implements LoadedInRuntime, Persistable, Parcelable
{
	public String		appId;
	public String		name;
	public String		mobileOAuthClientId;
	public String		pingFederateIdpId;
	public boolean		autoFill;
	public boolean		isRegistered;
	public boolean		mobileSSO;
	public boolean		ssoOnlyMobile;
	public String		type;

	/**
	 * The read order mirrors writeToParcel exactly, so adding a field in one place but not the
	 * other shifts every later value.
	 */
	protected MobileSsoDetail(Parcel in)
	{
		appId = in.readString();
		name = in.readString();
		mobileOAuthClientId = in.readString();
		pingFederateIdpId = in.readString();
		// Any non-zero byte reads as true, matching the 1 or 0 written for each flag.
		autoFill = in.readByte() != 0;
		isRegistered = in.readByte() != 0;
		mobileSSO = in.readByte() != 0;
		ssoOnlyMobile = in.readByte() != 0;
		type = in.readString();
	}

	public static final Creator<MobileSsoDetail> CREATOR = new Creator<MobileSsoDetail>()
	{
		@Override
		public MobileSsoDetail createFromParcel(Parcel in)
		{
			return new MobileSsoDetail(in);
		}

		@Override
		public MobileSsoDetail[] newArray(int size)
		{
			return new MobileSsoDetail[size];
		}
	};

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(appId);
		dest.writeString(name);
		dest.writeString(mobileOAuthClientId);
		dest.writeString(pingFederateIdpId);
		dest.writeByte((byte) (autoFill ? 1 : 0));
		dest.writeByte((byte) (isRegistered ? 1 : 0));
		dest.writeByte((byte) (mobileSSO ? 1 : 0));
		dest.writeByte((byte) (ssoOnlyMobile ? 1 : 0));
		dest.writeString(type);
	}

	/**
	 * Leaves every field null or false so that internalize can fill the instance afterwards.
	 */
	public MobileSsoDetail()
	{
	}

	@Override
	public void externalize(DataOutput output) throws IOException
	{
		// Strings are written through the nullable helper, and internalize reads them back with
		// readNullableString in the same sequence.
		DataStreams.writeNullableString(output, appId);
		DataStreams.writeNullableString(output, name);
		DataStreams.writeNullableString(output, mobileOAuthClientId);
		DataStreams.writeNullableString(output, pingFederateIdpId);
		output.writeBoolean(autoFill);
		output.writeBoolean(isRegistered);
		output.writeBoolean(mobileSSO);
		output.writeBoolean(ssoOnlyMobile);
		DataStreams.writeNullableString(output, type);
	}

	@Override
	public void internalize(DataInput input) throws IOException
	{
		appId = DataStreams.readNullableString(input);
		name = DataStreams.readNullableString(input);
		mobileOAuthClientId = DataStreams.readNullableString(input);
		pingFederateIdpId = DataStreams.readNullableString(input);
		// same order as written in externalize
		autoFill = input.readBoolean();
		isRegistered = input.readBoolean();
		mobileSSO = input.readBoolean();
		ssoOnlyMobile = input.readBoolean();
		type = DataStreams.readNullableString(input);
	}
}
