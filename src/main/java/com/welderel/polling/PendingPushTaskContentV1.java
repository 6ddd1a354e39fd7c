/*
 * Task content made of two nullable strings. They are written and read in a fixed order, primary
 * then secondary. The no-argument constructor leaves both null, ready to be filled by internalize.
 */
package com.welderel.polling;

import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class PendingPushTaskContentV1 extends PendingPushTaskContent {

    private String primaryValue;
    private String secondaryValue;

    public PendingPushTaskContentV1() {
        this(null, null);
    }

    public PendingPushTaskContentV1(String primaryValue, String secondaryValue) {
        super();
        this.primaryValue = primaryValue;
        this.secondaryValue = secondaryValue;
    }


    public String getSecondaryValue() {
        return secondaryValue;
    }

    public String getPrimaryValue() {
        return primaryValue;
    }

    @Override
    public void externalize(DataOutput output) throws IOException {
        // The write order here must match the read order in internalize, or the two values swap on
        // reload.
        DataStreams.writeNullableString(output, primaryValue);
        DataStreams.writeNullableString(output, secondaryValue);
    }

    @Override
    public void internalize(DataInput input) throws IOException {
        primaryValue = DataStreams.readNullableString(input);
        secondaryValue = DataStreams.readNullableString(input);
    }
}
