/*
 * Status block at the top of a server response: persisted in a fixed field order and used to
 * decide success.
 */
package com.utils.common.request.json.parser;

import androidx.annotation.Keep;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.KeepPersistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class JsonResponseHeader implements KeepPersistable {

    private final int SUCCESS_CODE = 200000;
    private final int SUCCESS_CODE_2 = 200;

    public String trxId;
    public int statusCode;
    public String statusReason;
    public String statusMessage;
    public String behaviour;

    @Keep
	public JsonResponseHeader() {
        super();
    }

    @Override
    public void externalize(DataOutput out) throws IOException {
        DataStreams.writeNullableString(out, trxId);
        // statusCode is a plain int, so a code absent from the JSON parses as 0 and is persisted
        // as 0.
        out.writeInt(statusCode);
        DataStreams.writeNullableString(out, statusReason);
        DataStreams.writeNullableString(out, statusMessage);
        DataStreams.writeNullableString(out, behaviour);
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        trxId = DataStreams.readNullableString(in);
        // Must follow trxId and precede the three strings, mirroring externalize.
        statusCode = in.readInt();
        statusReason = DataStreams.readNullableString(in);
        statusMessage = DataStreams.readNullableString(in);
        behaviour = DataStreams.readNullableString(in);
    }

    public boolean isSuccess() {
        // Two forms are accepted: any code from 200000 up to 299999, or exactly 200. So 200 and
        // 200123 succeed, while 201, 0 and 300000 fail.
        return (statusCode >= SUCCESS_CODE && statusCode < 300000) || statusCode == SUCCESS_CODE_2;
    }
}
