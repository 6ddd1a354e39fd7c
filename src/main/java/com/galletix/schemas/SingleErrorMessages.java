/*
 * Holds one error: optional message text, an optional numeric code and an optional bundle of named
 * extra values. These are persisted as a nullable string, a nullable long and a nullable bundle,
 * in that order. The code drives the status checks: 401 means authentication failed, and any
 * non-null code other than 0 counts as errored. isEmpty looks only at the code and the message.
 */
package com.galletix.schemas;

import androidx.annotation.Keep;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class SingleErrorMessages implements KeepPersistable, Cloneable
{
    private static final long ITINERARY_SYNC_RESULT_OK = 0L;
    private static final long ITINERARY_SYNC_RESULT_AUTH_ERROR = 401L;


    private String message;
    
    private Long code;
    
    private ExtraInfoBundle extraInfoBundle;

	@Keep
	public SingleErrorMessages() {
	}

	public SingleErrorMessages(String message, Long code) {
		this.message = message;
		this.code = code;
	}

	@Override
	public SingleErrorMessages clone() {
		try {
			// The clone is shallow, so it shares the same ExtraInfoBundle instance, and adding to
			// one bundle shows in both.
			SingleErrorMessages clone = (SingleErrorMessages) super.clone();
			return clone;

		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException("clone should be supported");
		}
	}

	@Override
	public void externalize(DataOutput out) throws IOException 
	{	
		DataStreams.writeNullableString(out, message);	
		DataStreams.writeNullableLong(out, code);
		DataStreams.writeExternalizable(out, extraInfoBundle);
	}


	public Long getCode()
	{
		return code;
	}


	public String getExtraInfo(String name)
	{
		return extraInfoBundle == null ? null : extraInfoBundle.getExtraInfo(name);
	}

    public ExtraInfoBundle getExtraInfoBundle()
    {
        return extraInfoBundle;
    }
	
	public String getMessage()
	{
		return message;
	}

    public boolean hasErrorCode() {
        return code != null;
    }

	@Override
	public void internalize(DataInput in) throws IOException 
	{		
		message = DataStreams.readNullableString(in);
		code = DataStreams.readNullableLongValue(in);
        extraInfoBundle = (ExtraInfoBundle) DataStreams.readNullableInstance(ExtraInfoBundle.class, in);
	}

    public final boolean isAuthenticationFailed() {
		// The Long is unboxed only after the null check, so code 401L returns true and a null code
		// returns false instead of throwing.
		return code != null && code == ITINERARY_SYNC_RESULT_AUTH_ERROR;
	}

	public boolean isEmpty() {
		// A bundle alone does not make the object non-empty.
		if (code == null && message == null) {
			return true;

		}
		
		return false;
	}

    public final boolean isErrored() {
        // Code 0 means success, so 0L is not errored, while 401L or 500L is.
        return code != null && code != ITINERARY_SYNC_RESULT_OK;
    }

    public void setCode(Long code)
	{
		this.code = code;
	}
	
	public void setExtraInfoBundle(ExtraInfoBundle extraInfos)
	{
		this.extraInfoBundle = extraInfos;
	}
	
	public void setMessage(String message)
	{
		this.message = message;
	}
}
