/*
 * Task content made of three nullable strings, persisted in primary, secondary and tertiary order.
 * Its stream layout is the V1 layout plus a third string, so a V1 record's bytes cannot be read
 * back as V2. The no-argument constructor leaves all three null, ready to be filled by
 * internalize.
 */
package com.welderel.polling;

import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class PendingPushTaskContentV2 extends PendingPushTaskContent {

    private String primaryValue;
    private String secondaryValue;
    private String tertiaryValue;

    public PendingPushTaskContentV2() {
        this(null, null, null);
    }

    public PendingPushTaskContentV2(String primaryValue, String secondaryValue, String tiertiaryValue) {
        super();
        this.primaryValue = primaryValue;
        this.secondaryValue = secondaryValue;
        this.tertiaryValue = tiertiaryValue;
    }


    public String getSecondaryValue() {
        return secondaryValue;
    }

    public String getPrimaryValue() {
        return primaryValue;
    }

    public String getTertiaryValue() {
        return tertiaryValue;
    }

    @Override
    public void externalize(DataOutput output) throws IOException {
        DataStreams.writeNullableString(output, primaryValue);
        DataStreams.writeNullableString(output, secondaryValue);
        // The third string is written last, so the first two fields keep the same positions as in
        // V1.
        DataStreams.writeNullableString(output, tertiaryValue);
    }

    @Override
    public void internalize(DataInput input) throws IOException {
        primaryValue = DataStreams.readNullableString(input);
        secondaryValue = DataStreams.readNullableString(input);
        tertiaryValue = DataStreams.readNullableString(input);
    }
}
