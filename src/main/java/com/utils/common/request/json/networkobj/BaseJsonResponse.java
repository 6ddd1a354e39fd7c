/*
 * Base for server responses that carry a JsonResponseHeader, which can be written to and read back
 * from a binary stream and decides whether the call succeeded.
 */
package com.utils.common.request.json.networkobj;

import com.utils.common.request.json.parser.JsonResponseHeader;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.LoadedInRuntime;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class BaseJsonResponse implements LoadedInRuntime {
	public BaseJsonResponse(JsonResponseHeader header) {
		super();
		this.header = header;
	}

	public JsonResponseHeader header;

	public BaseJsonResponse() {
		super();
	}

	/**
	 * Must stay in step with internalize, which reads this single nullable value back in the same
	 * way.
	 */
	protected void externalize(DataOutput out) throws IOException {
		DataStreams.writeExternalizable(out, header);
	}

	protected void internalize(DataInput in) throws IOException {
		header = (JsonResponseHeader) DataStreams.readNullableInstance(JsonResponseHeader.class, in);
	}

	public boolean isSuccess() {
		// False when no header was parsed, so a missing header counts as failure.
		return header != null && header.isSuccess();
	}

}
