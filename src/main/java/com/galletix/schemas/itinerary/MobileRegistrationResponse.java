/*
 * Wraps one MobileRegistrationResponseData and persists it as a single nested object. externalize
 * and internalize hand its encoding to DataStreams.
 */
package com.galletix.schemas.itinerary;

import androidx.annotation.Keep;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.KeepPersistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class MobileRegistrationResponse implements KeepPersistable {

	/**
	 * May be null. internalize replaces it with whatever readNullableInstance builds from the
	 * stream.
	 */
	private MobileRegistrationResponseData mobileRegistrationResponseData;

    @Keep
	public MobileRegistrationResponse() {
	}

    @Override
	public void externalize(DataOutput out) throws IOException {
		DataStreams.writeExternalizable(out, mobileRegistrationResponseData);
	}

	public MobileRegistrationResponseData getMobileRegistrationResponseData() {
		return mobileRegistrationResponseData;
	}

    @Override
	public void internalize(DataInput in) throws IOException {
		mobileRegistrationResponseData = DataStreams.readNullableInstance(MobileRegistrationResponseData.class, in);
	}

	public void setMobileRegistrationResponseData(MobileRegistrationResponseData mobileRegistrationResponseData) {
		this.mobileRegistrationResponseData = mobileRegistrationResponseData;
	}

}
