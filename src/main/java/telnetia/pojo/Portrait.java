package telnetia.pojo;

import androidx.annotation.Keep;

import com.utils.common.app.f;
import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.q;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Persisted as profile, then travelerExternalIds, then readOnly last, and internalize mirrors that
 * order. readOnly has no accessor and is reached only through its public field.
 */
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
        q.F0(out, profile);
        q.F0(out, travelerExternalIds);
        out.writeBoolean(readOnly);
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        profile = q.b0(Profile.class, in);
        travelerExternalIds = q.b0(TravelerExternalIds.class, in);
        readOnly = in.readBoolean();
    }

    /**
     * TravelerExternalIds does not override toString, so it prints in the default class-and-hash
     * form.
     */
    @Override
    public String toString() {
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
            q.X0(out, CWTTravelerID);
            q.X0(out, EmplId);
        }

        @Override
        public void internalize(DataInput in) throws IOException {
            CWTTravelerID = q.p0(in);
            EmplId = q.p0(in);
        }
    }
}
