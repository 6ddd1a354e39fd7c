/*
 * Wraps at most one Membership and persists it with DataStreams.writeExternalizable, reading it
 * back by class with readNullableInstance.
 */
package telnetia.pojo;

import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Memberships implements LoadedInRuntime, Persistable {
    public Membership membership;

    public Memberships() {
    }

    public Memberships(Membership value) {
        membership = value;
    }

    public Membership getMembership() {
        return membership;
    }

    public void setMembership(Membership value) {
        membership = value;
    }

    @Override
    public void externalize(DataOutput out) throws IOException {
        // The wrapper writes nothing of its own beyond this single call for the membership.
        DataStreams.writeExternalizable(out, membership);
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        membership = DataStreams.readNullableInstance(Membership.class, in);
    }
}
