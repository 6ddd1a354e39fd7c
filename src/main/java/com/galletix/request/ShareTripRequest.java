/*
 * Plain data object for a share call: the constructor stores the given fields and splits the
 * recipients into parallel names and emails lists.
 */
package com.galletix.request;

import com.utils.common.utils.download.LoadedInRuntime;

import java.util.ArrayList;
import java.util.List;

public class ShareTripRequest implements LoadedInRuntime
{
	public String accountId;
	public String tripId;
	public String itineraryId;
	public List<Recipient> fullNameAndEmails;
	public List<String> names;
	public List<String> emails;
	public String shareType;
	public String comment;
	public Item item;

	public ShareTripRequest(String accountIdP, List<Recipient> fullNameAndEmailsP, String shareTypeP, String
			tripIdP, Item itemP, String commentP)
	{
		accountId = accountIdP;
		fullNameAndEmails = fullNameAndEmailsP;
		shareType = shareTypeP;
		tripId = tripIdP;
		item = itemP;
		comment = commentP;
		names = new ArrayList<String>();
		emails = new ArrayList<String>();
		// Must run after both lists are created. names and emails end up index-aligned with
		// fullNameAndEmails, which must not be null.
		setNamesAndEmails();
	}

	private void setNamesAndEmails()
	{
		for (Recipient fName : fullNameAndEmails)
		{
			names.add(fName.getName());
			emails.add(fName.getEmail());
		}
	}
}
