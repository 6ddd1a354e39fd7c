/*
 * Wraps one Membership. Persistence passes it to DataStreams.writeExternalizable and reads it back
 * with readNullableInstance(Membership.class), so the stored form depends on those helpers and on
 * Membership's own externalize/internalize.
 */
package com.galletix.model.users.telnetia.pojo;

import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Memberships implements LoadedInRuntime, Persistable {

    public Membership membership;

    /**
     * Leaves membership null until it is set or internalized.
     */
    public Memberships() {
    }

    public Memberships(Membership membership) {
        this.membership = membership;
    }

    @Override
    public void externalize(DataOutput out) throws IOException {
        DataStreams.writeExternalizable(out, membership);
    }

    public Membership getMembership() {
        return membership;
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        membership = (Membership) DataStreams.readNullableInstance(Membership.class, in);
    }

    public void setMembership(Membership membership) {
        this.membership = membership;
    }
}
