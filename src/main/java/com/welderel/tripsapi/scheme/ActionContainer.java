/*
 * ActionContainer wraps a single HotelAction in a persistable holder. externalize writes the
 * action and internalize reads it back as a HotelAction, so the two methods must stay in step.
 */
package com.welderel.tripsapi.scheme;

import androidx.annotation.Keep;

import com.utils.common.utils.download.KeepPersistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import static com.utils.common.utils.DataStreams.readNullableInstance;
import static com.utils.common.utils.DataStreams.writeExternalizable;

public class ActionContainer implements KeepPersistable {
    /**
     * The type here fixes what internalize asks for and casts to when reading.
     */
    public HotelAction action;

    @Keep
    public ActionContainer() {
    }

    @Override
    public void externalize(final DataOutput out) throws IOException {
        writeExternalizable(out, action);
    }

    @Override
    public void internalize(final DataInput in) throws IOException {
        action = (HotelAction) readNullableInstance(HotelAction.class, in);
    }
}
