/*
 * Holds a user's login state, including the SSO applications offered and the one chosen, and
 * serializes it two ways: through a Parcel and through DataOutput for storage. Each nested
 * MobileSsoDetail is written with that class's own serialization code, so the field orders of both
 * classes must stay consistent. The Parcel pair and the externalize/internalize pair each depend
 * on reading fields in exactly the order they were written.
 */
package ssoauth.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class UserStateResponse implements LoadedInRuntime, Persistable, Parcelable {
    public String username;
    /**
     * Gson maps the JSON key "status" onto this field, so renaming the Java field does not change
     * the key.
     */
    @SerializedName("status")
    public String userStatus;
    public boolean autoFill;

    public MobileSsoDetail[] mobileSSODetails;
    public boolean ssoLoginFlow;
    public boolean ssoTroubleshootFlow;
    public String flowId;
    public MobileSsoDetail chosenSSOUser;

    public UserStateResponse() {}

    /**
     * Only the three basic fields are set, and the SSO array, flags, flow id and chosen entry stay
     * null or false.
     */
    public UserStateResponse(String username, String userStatus, boolean autoFill) {
        this.username = username;
        this.userStatus = userStatus;
        this.autoFill = autoFill;
    }

    protected UserStateResponse(Parcel in) {
        username = in.readString();
        userStatus = in.readString();
        autoFill = in.readByte() != 0;
        // Rebuilds the array through MobileSsoDetail.CREATOR, and a null array written by
        // writeTypedArray comes back as null.
        mobileSSODetails = in.createTypedArray(MobileSsoDetail.CREATOR);
        ssoLoginFlow = in.readByte() != 0;
        ssoTroubleshootFlow = in.readByte() != 0;
        flowId = in.readString();
        // Uses MobileSsoDetail's class loader so the Parcel can instantiate the chosen entry.
        chosenSSOUser = in.readParcelable(MobileSsoDetail.class.getClassLoader());
    }

    public static final Creator<UserStateResponse> CREATOR = new Creator<UserStateResponse>() {
        @Override
        public UserStateResponse createFromParcel(Parcel in) {
            return new UserStateResponse(in);
        }

        @Override
        public UserStateResponse[] newArray(int size) {
            return new UserStateResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
        dest.writeString(userStatus);
        dest.writeByte((byte) (autoFill ? 1 : 0));
        // must match createTypedArray in the Parcel constructor
        dest.writeTypedArray(mobileSSODetails, flags);
        dest.writeByte((byte) (ssoLoginFlow ? 1 : 0));
        dest.writeByte((byte) (ssoTroubleshootFlow ? 1 : 0));
        dest.writeString(flowId);
        dest.writeParcelable(chosenSSOUser, flags);

    }

    @Override
    public void externalize(DataOutput output) throws IOException
    {
        DataStreams.writeNullableString(output, username);
        DataStreams.writeNullableString(output, userStatus);
        output.writeBoolean(autoFill);
        // The order here must match internalize, with the array after autoFill and the chosen
        // entry last.
        DataStreams.writeExternalizableArray(output, mobileSSODetails);
        output.writeBoolean(ssoLoginFlow);
        output.writeBoolean(ssoTroubleshootFlow);
        DataStreams.writeNullableString(output, flowId);
        DataStreams.writeExternalizable(output, chosenSSOUser);
    }

    @Override
    public void internalize(DataInput input) throws IOException
    {
        username = DataStreams.readNullableString(input);
        userStatus = DataStreams.readNullableString(input);
        autoFill = input.readBoolean();
        // Must follow autoFill and come before ssoLoginFlow, mirroring externalize; 1 << 14 equals
        // 16384.
        mobileSSODetails = (MobileSsoDetail[]) DataStreams.readObjectArray(MobileSsoDetail.class, input, 1 << 14);
        ssoLoginFlow = input.readBoolean();
        ssoTroubleshootFlow = input.readBoolean();
        flowId = DataStreams.readNullableString(input);
        // Read last, matching writeExternalizable at the end of externalize.
        chosenSSOUser = (MobileSsoDetail) DataStreams.readNullableInstance(MobileSsoDetail.class, input);
    }
}
