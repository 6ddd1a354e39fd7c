/*
 * Holds three boolean flags and packs them into one byte for the stream, one bit each, using the
 * MathUtils bit helpers. internalize unpacks them and rejects any byte with a bit outside the
 * three known positions.
 */
package telnetia.pojo;

import com.utils.common.app.f;
import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;
import com.welderel.common.utils.MathUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Safety implements LoadedInRuntime, Persistable {
	private static final int IDX_FLAG_EMERGENCY_CONTACT = 0;
	private static final int IDX_FLAG_CHECKIN = 1;
	private static final int IDX_FLAG_DESTINATION_INTELLIGENCE = 2;
	/**
	 * The mask covers bits 0, 1 and 2, which is 7; a stored byte must fall within it.
	 */
	private static final int FLAG_MASK = (1 << IDX_FLAG_EMERGENCY_CONTACT) |
			(1 << IDX_FLAG_CHECKIN) | (1 << IDX_FLAG_DESTINATION_INTELLIGENCE);

	public boolean emergencyContact = false;
	public boolean checkin = false;
	public boolean destinationIntelligence = false;

    /**
     * Only emergencyContact has accessors; checkin and destinationIntelligence are set through
     * their public fields.
     */
    public boolean isEmergencyContact() {
        return emergencyContact;
    }

    public void setEmergencyContact(boolean emergencyContact) {
        this.emergencyContact = emergencyContact;
    }

	@Override
	public void externalize(DataOutput out) throws IOException {
		int flags = 0;
		// Starting from zero, each call sets or clears one bit. With emergencyContact and
		// destinationIntelligence true and checkin false, the result is 1 | 4 = 5.
		flags = MathUtils.setBit(flags, IDX_FLAG_EMERGENCY_CONTACT, emergencyContact);
		flags = MathUtils.setBit(flags, IDX_FLAG_CHECKIN, checkin);
		flags = MathUtils.setBit(flags, IDX_FLAG_DESTINATION_INTELLIGENCE, destinationIntelligence);
		// Keeps only the low eight bits. With three flags the value is at most 7, so the masking
		// never drops a set bit.
		out.writeByte(flags & 255);
	}

	@Override
	public void internalize(DataInput in) throws IOException {
		// The & 255 turns the signed byte into the range 0 to 255, so a stored 0x80 reads as 128
		// rather than -128 and still fails the check below.
		int flags = in.readByte() & 255;
		// Any bit above position 2 makes the read fail with a message-less IOException. For
		// example, 8 fails while 5 passes.
		if ((flags & ~FLAG_MASK) != 0) {
			throw new IOException();
		}
		emergencyContact = MathUtils.isBitSet(flags, IDX_FLAG_EMERGENCY_CONTACT);
		checkin = MathUtils.isBitSet(flags, IDX_FLAG_CHECKIN);
		destinationIntelligence = MathUtils.isBitSet(flags, IDX_FLAG_DESTINATION_INTELLIGENCE);
	}

    public String toString(){
        StringBuffer sb = new StringBuffer("Safety{");
        sb.append("emergencyContact=").append(f.a(emergencyContact));
        sb.append(", checkin=").append(f.a(checkin));
        sb.append('}');
        return sb.toString();
    }
}
