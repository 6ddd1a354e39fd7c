/*
 * Carries a registration result: enable and auto-renew flags, a registration token, a session id,
 * a nested user profile result, a subscription type and an expiration date. externalize writes
 * these in a fixed order that does not follow declaration order, and internalize must read them
 * back in that same order. The nested UserProfileResult and SubscriptionType are written as
 * objects and rebuilt with readNullableInstance.
 */
package com.galletix.schemas.itinerary;

import androidx.annotation.Keep;

import com.galletix.request.prototype.SubscriptionType;
import com.galletix.schemas.BaseResponse;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.Persistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Date;

/**
 * Only the fields below are persisted. externalize and internalize do not touch any BaseResponse
 * state.
 */
public class MobileRegistrationResponseData extends BaseResponse implements Persistable {

	private boolean autoRenew;
	private String registrationToken;
	private UserProfileResult userProfileResult;
	private String sessionId;
	private SubscriptionType subscriptionType;
	private Date expirationDate;
	/**
	 * Starts false. internalize overwrites it, as it does every persisted field.
	 */
	private boolean enabled = false;
	
	@Keep
	public MobileRegistrationResponseData() {
		super();
	}

    @Override
	public void externalize(DataOutput out) throws IOException {
		// enabled leads the record even though it is declared last. The order of these writes, not
		// the field order, defines the format.
		out.writeBoolean(enabled);
		DataStreams.writeNullableString(out, registrationToken);
		DataStreams.writeExternalizable(out, userProfileResult);
		DataStreams.writeNullableString(out, sessionId);
		DataStreams.writeExternalizable(out, subscriptionType);
		out.writeBoolean(autoRenew);
		DataStreams.writeDate(out, expirationDate);
	}

    @Override
	public void internalize(DataInput in) throws IOException {
		enabled = in.readBoolean();
		registrationToken = DataStreams.readNullableString(in);
		userProfileResult = DataStreams.readNullableInstance(UserProfileResult.class, in);
		sessionId = DataStreams.readNullableString(in);
		subscriptionType = DataStreams.readNullableInstance(SubscriptionType.class, in);
		autoRenew = in.readBoolean();
		expirationDate = DataStreams.readDate(in);
	}

}
