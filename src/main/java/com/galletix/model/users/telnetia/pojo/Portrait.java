/*
 * Holds a profile, a set of external traveler identifiers and a read-only flag, persisted in that
 * order: the two nested objects through DataStreams, then the flag as a raw boolean. internalize
 * mirrors this order exactly. The nested TravelerExternalIds is a KeepPersistable with a @Keep
 * no-argument constructor, unlike the outer class.
 */
package com.galletix.model.users.telnetia.pojo;

import androidx.annotation.Keep;

import com.utils.common.app.ServerDialogs;
import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Portrait implements LoadedInRuntime, Persistable {

    public Profile profile;

    public TravelerExternalIds travelerExternalIds;

    /**
     * Has no accessors; other code reads and writes it only through the public field and
     * persistence.
     */
    public boolean readOnly;

    @Override
    public void externalize(DataOutput out) throws IOException {
        DataStreams.writeExternalizable(out, profile);
        DataStreams.writeExternalizable(out, travelerExternalIds);
        // Written last, as one byte, so it follows whatever bytes the two nested objects produced.
        out.writeBoolean(readOnly);
    }

    public Profile getProfile() {
        return profile;
    }

    public TravelerExternalIds getTravelerExternalIds() {
        return travelerExternalIds;
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        profile = (Profile) DataStreams.readNullableInstance(Profile.class, in);
        travelerExternalIds = (TravelerExternalIds) DataStreams.readNullableInstance(TravelerExternalIds.class, in);
        readOnly = in.readBoolean();
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public void setTravelerExternalIds(TravelerExternalIds travelerExternalIds) {
        this.travelerExternalIds = travelerExternalIds;
    }

    @Override
    public String toString() {
        // travelerExternalIds is printed without a label; its own toString supplies the bold class
        // name.
        return "Portrait{" +
                "profile=" + profile +
                ", " + travelerExternalIds +
                ", readOnly=" + ServerDialogs.toColoredHtml(readOnly) +
                '}';
    }

    /**
     * Persisted as two nullable strings, CWTTravelerID then EmplId, and read back in the same
     * order.
     */
    public static class TravelerExternalIds implements KeepPersistable {

        public String CWTTravelerID;

        public String EmplId;

        @Keep
        public TravelerExternalIds() {
        }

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

        @Override
        public String toString() {
            return "<b>TravelerExternalIds</b>{" +
                    "CWTTravelerID='" + CWTTravelerID + '\'' +
                    ", EmplId='" + EmplId + '\'' +
                    '}';
        }
    }
}
