/*
 * Holds three safety service switches and persists them as a single byte of bit flags, one bit per
 * switch at indexes 0 to 2. externalize packs the booleans into that byte and internalize unpacks
 * it, rejecting any byte that uses bits outside the three known ones.
 */
package com.galletix.model.users.telnetia.pojo;

import com.utils.common.app.ServerDialogs;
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
     * Covers bits 0 to 2 (binary 111); a stored byte with any higher bit set makes internalize
     * throw.
     */
    private static final int FLAG_MASK = 7;

    public boolean emergencyContact = false;
    public boolean checkin = false;
    public boolean destinationIntelligence = false;

    @Override
    public void externalize(DataOutput out) throws IOException {
        int flags = 0;

        flags = MathUtils.setBit(flags, IDX_FLAG_EMERGENCY_CONTACT, emergencyContact);
        flags = MathUtils.setBit(flags, IDX_FLAG_CHECKIN, checkin);
        flags = MathUtils.setBit(flags, IDX_FLAG_DESTINATION_INTELLIGENCE, destinationIntelligence);

        // For example, emergencyContact and destinationIntelligence set with checkin clear gives
        // bits 0 and 2, byte value 5.
        out.writeByte(flags & 0xFF);
    }

    public boolean isEmergencyContact() {
        return emergencyContact;
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        int flags = in.readByte();
        // readByte is signed, so a stored 0x85 arrives as -123; masking restores 133, and its bit
        // 7 then fails the FLAG_MASK check below.
        flags &= 0xFF;

        if ((flags & ~FLAG_MASK) != 0) {
            throw new IOException();
        }

        emergencyContact = MathUtils.isBitSet(flags, IDX_FLAG_EMERGENCY_CONTACT);
        checkin = MathUtils.isBitSet(flags, IDX_FLAG_CHECKIN);
        destinationIntelligence = MathUtils.isBitSet(flags, IDX_FLAG_DESTINATION_INTELLIGENCE);
    }

    public void setEmergencyContact(boolean emergencyContact) {
        this.emergencyContact = emergencyContact;
    }

    @Override
    public String toString() {
        return "Safety{" +
                "emergencyContact=" + ServerDialogs.toColoredHtml(emergencyContact) +
                ", checkin=" + ServerDialogs.toColoredHtml(checkin) +
                '}';
    }
}
