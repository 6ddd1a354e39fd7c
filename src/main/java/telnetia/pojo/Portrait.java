/*
 * Holds a Profile, a nested TravelerExternalIds and a readOnly flag, and persists them in that
 * order: profile, then the external ids, then one boolean byte. The two nested objects are written
 * with DataStreams.writeExternalizable and read back by class with readNullableInstance.
 * internalize therefore mirrors externalize step by step, and the layout of each nested type sits
 * inside this one.
 */
package telnetia.pojo;

import androidx.annotation.Keep;

import com.utils.common.app.f;
import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Portrait implements LoadedInRuntime, Persistable {
    public boolean readOnly;
    public Profile profile;
    public TravelerExternalIds travelerExternalIds;

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profileTag) {
        this.profile = profileTag;
    }

    public TravelerExternalIds getTravelerExternalIds() {
        return travelerExternalIds;
    }

    public void setTravelerExternalIds(TravelerExternalIds travelerExternalIds) {
        this.travelerExternalIds = travelerExternalIds;
    }

    @Override
    public void externalize(DataOutput out) throws IOException {
        // readOnly is declared first but written last. internalize also reads it last, and the two
        // orders must stay equal.
        DataStreams.writeExternalizable(out, profile);
        DataStreams.writeExternalizable(out, travelerExternalIds);
        out.writeBoolean(readOnly);
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        profile = DataStreams.readNullableInstance(Profile.class, in);
        travelerExternalIds = DataStreams.readNullableInstance(TravelerExternalIds.class, in);
        readOnly = in.readBoolean();
    }

    @Override
    public String toString() {
        // readOnly goes through f.a, while profile and travelerExternalIds use their own toString.
        // TravelerExternalIds declares no toString, so it prints Object's default text.
        return "Portrait{" +
                "profile=" + profile +
                ", travelerExternalIds=" + travelerExternalIds +
                ", readOnly=" + f.a(readOnly) +
                '}';
    }

    public static class TravelerExternalIds implements KeepPersistable {
        public String CWTTravelerID;
        public String EmplId;

        @Keep
        public TravelerExternalIds() { }

        @Override
        public void externalize(DataOutput out) throws IOException {
            DataStreams.writeNullableString(out, CWTTravelerID);
            DataStreams.writeNullableString(out, EmplId);
        }

        @Override
        public void internalize(DataInput in) throws IOException {
            CWTTravelerID = DataStreams.readNullableString(in);
            EmplId = DataStreams.readNullableString(in);
        }
    }
}
