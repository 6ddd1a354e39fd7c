/*
 * Holds a loyalty record made of chain and group codes and names, a card number and an image URL,
 * all strings. It can cross a Parcel, via CREATOR and writeToParcel, or a data stream, via
 * externalize and internalize, and both paths use the same field order.
 */
package hotel.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class LoyaltyInfo implements KeepPersistable, Parcelable {
	private String chainCode;
	private String chainName;
	private String groupCode;
	private String groupName;
	private String cardNum;
	private String imageUrl;

	@Keep
	public LoyaltyInfo() {

	}

	/*
	to parcel 
 */
	public static final Creator<LoyaltyInfo> CREATOR = new Creator<LoyaltyInfo>() {
		@Override
		public LoyaltyInfo createFromParcel(Parcel in) {
			return new LoyaltyInfo(in);
		}

		@Override
		public LoyaltyInfo[] newArray(int size) {
			return new LoyaltyInfo[size];
		}
	};

	protected LoyaltyInfo(Parcel in) {
		// Reads the six strings in the order writeToParcel wrote them. The Parcel keeps no field
		// names, so reordering one side swaps values without any error; for example, chainCode
		// would come back holding chainName.
		chainCode = in.readString();
		chainName = in.readString();
		groupCode = in.readString();
		groupName = in.readString();
		cardNum = in.readString();
		imageUrl = in.readString();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// A null field is written as a null string and read back as null by readString.
		out.writeString(chainCode);
		out.writeString(chainName);
		out.writeString(groupCode);
		out.writeString(groupName);
		out.writeString(cardNum);
		out.writeString(imageUrl);
	}
	@Override
	public int describeContents() {
		return 0;
	}
	// end of parcelable
	@Override
	public void externalize(DataOutput out) throws IOException {
		// Uses the same six-field order as the Parcel path. writeNullableString lets any field be
		// null, and internalize must read the fields back in this order.
		DataStreams.writeNullableString(out, chainCode);
		DataStreams.writeNullableString(out, chainName);
		DataStreams.writeNullableString(out, groupCode);
		DataStreams.writeNullableString(out, groupName);
		DataStreams.writeNullableString(out, cardNum);
		DataStreams.writeNullableString(out, imageUrl);
	}

	@Override
	public void internalize(DataInput in) throws IOException {
		// Overwrites every field, so calling this on an instance that is already in use replaces
		// its whole state.
		chainCode = DataStreams.readNullableString(in);
		chainName = DataStreams.readNullableString(in);
		groupCode = DataStreams.readNullableString(in);
		groupName = DataStreams.readNullableString(in);
		cardNum = DataStreams.readNullableString(in);
		imageUrl = DataStreams.readNullableString(in);
	}

	public String getChainCode() {
		return chainCode;
	}

	public void setChainCode(String chainCode) {
		this.chainCode = chainCode;
	}

	public String getChainName() {
		return chainName;
	}

	public void setChainName(String chainName) {
		this.chainName = chainName;
	}

	public String getGroupCode() {
		return groupCode;
	}

	public void setGroupCode(String groupCode) {
		this.groupCode = groupCode;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

}
