/*
 * Holds the cabin classes that are disabled for a user and stores them in a data stream as one
 * string list. ServicesSetup writes and reads this object as its flight part, so this layout sits
 * inside that one.
 */
package com.galletix.model.users.telnetia.pojo;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The flight services set up for a user: the cabin classes they may not book.
 */
public class FlightServices implements LoadedInRuntime, Persistable {

    public ArrayList<String> disabledCabinClasses;

    /**
     * The list stays null until it is set here or filled by internalize.
     */
    public FlightServices() {
    }

    public FlightServices(ArrayList<String> disabledCabinClasses) {
        this.disabledCabinClasses = disabledCabinClasses;
    }

    public ArrayList<String> getDisabledCabinClasses() {
        return disabledCabinClasses;
    }

    @Override
    public void externalize(DataOutput out) throws IOException {
        DataStreams.writeStringList(out, disabledCabinClasses);
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        // The list read from the stream replaces any list held before; nothing is merged.
        disabledCabinClasses = DataStreams.readStringList(in);
    }
}
