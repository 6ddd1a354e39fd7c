/*
 * Holds the ids of a user's trip item (user, trip, item and traveler) and writes them to and reads
 * them from a data stream; the clone methods return copies with one id replaced.
 */
package com.welderel.tripsapi;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class UserContext implements LoadedInRuntime, Persistable
{
    public static final String USER_CONTEXT_KEY = "USER_CONTEXT_KEY";

    private String userId;
    public String tripId;
    public String itemId;
    private String travelerGuid;

	/**
	 * Copies every field but puts the given segment id in itemId.
	 */
	public UserContext cloneWithSegmentId(String segmentId)
	{
		UserContext userContext = new UserContext();
		userContext.userId = userId;
		userContext.tripId = tripId;
		userContext.itemId = segmentId;
		userContext.travelerGuid = travelerGuid;
		
		return  userContext;
	}	

	/**
	 * Sets the given tripId and does not copy itemId, so the copy's itemId is null.
	 */
	public UserContext cloneWithTripId(String tripId)
	{
		UserContext userContext = new UserContext();
		userContext.userId = userId;
		userContext.tripId = tripId;
		userContext.travelerGuid = travelerGuid;

		return  userContext;
	}
	
	/**
	 * Fields are written in the order userId, tripId, itemId, travelerGuid, and internalize reads
	 * them back in the same order.
	 */
	@Override
	public void externalize(DataOutput out) throws IOException
	{
		DataStreams.writeNullableString(out, userId);
		DataStreams.writeNullableString(out, tripId);
		DataStreams.writeNullableString(out, itemId);
		DataStreams.writeCharSequence(out, travelerGuid);
	}

	public String getTravelerGuid()
	{
		return travelerGuid;
	}

	public String getUserId()
	{
		return userId;
	}

	@Override
	public void internalize(DataInput in) throws IOException
	{
		userId = DataStreams.readNullableString(in);
		tripId = DataStreams.readNullableString(in);
		itemId = DataStreams.readNullableString(in);
		travelerGuid = DataStreams.readNullableString(in);
	}

	public void setTravelerGuid(String guid)
	{
		travelerGuid = guid;
	}

	public void setUserId(String id)
	{
		userId = id;
	}
}
