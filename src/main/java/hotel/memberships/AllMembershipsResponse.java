/*
 * Carries the membership options returned for a hotel chain, a match flag and the number of
 * leading options that belong to the traveller, and passes them between components as a
 * Parcelable.
 */
package hotel.memberships;

import android.os.Parcel;
import android.os.Parcelable;

import com.utils.common.utils.download.LoadedInRuntime;

import hotel.pojo.LoyaltyInfo;

import java.util.List;

public class AllMembershipsResponse implements Parcelable, LoadedInRuntime {
	public List<LoyaltyInfo> topLoyaltyOptions;
	public boolean matchFound;
	/**
	 * Number of entries at the start of topLoyaltyOptions that AddNewMembershipActivity treats as
	 * the traveller's own.
	 */
	public int travellerLoyaltiesFoundCount;

	public AllMembershipsResponse() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// The write order here must match the Parcel constructor exactly: the list, then the flag
		// byte, then the count.
		dest.writeTypedList(topLoyaltyOptions);
		dest.writeByte(matchFound ? (byte) 1 : (byte) 0);
		dest.writeInt(travellerLoyaltiesFoundCount);
	}

	protected AllMembershipsResponse(final Parcel in) {
		topLoyaltyOptions = in.createTypedArrayList(LoyaltyInfo.CREATOR);
		matchFound = in.readByte() != 0;
		travellerLoyaltiesFoundCount = in.readInt();
	}

	public static final Creator<AllMembershipsResponse> CREATOR = new Creator<AllMembershipsResponse>() {
		@Override
		public AllMembershipsResponse createFromParcel(final Parcel source) {
			return new AllMembershipsResponse(source);
		}

		@Override
		public AllMembershipsResponse[] newArray(final int size) {
			return new AllMembershipsResponse[size];
		}
	};
}
