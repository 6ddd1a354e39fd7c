/*
 * Wraps an array of AirSegment objects and persists it through DataStreams, writing it with
 * writeExternalizableArray and reading it back with readObjectArray.
 */
package com.welderel.flightcancel.model;

import androidx.annotation.Keep;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class FetchDigestResponse implements KeepPersistable {

    public AirSegment[] segments;

    @Keep
    public FetchDigestResponse() {
    }

    @Override
    public void externalize(DataOutput dataOutput) throws IOException {
        DataStreams.writeExternalizableArray(dataOutput, segments);
    }

    @Override
    public void internalize(DataInput dataInput) throws IOException {
        // Reads with AirSegment as the element class, matching the element type written by
        // externalize.
        segments = (AirSegment[]) DataStreams.readObjectArray(AirSegment.class, dataInput, 16384);
    }
}
