/*
 * Recipient identified by email: the display name is built once in the constructor, and equality
 * and hashing look only at the email.
 */
package com.galletix.request;

import com.welderel.common.utils.ObjectUtils;

public class NamedRecipient implements Recipient
{
	private String firstName;
	private String lastName;
	private String fullName;
	private String email;
	private boolean active;

	public NamedRecipient(String firstName, String lastName, String email)
	{
		// The two parts are joined with one space when both exist, e.g. "A" and "B" give "A B".
		// With only one part, that part is used, and with neither the name stays null.
		if (firstName != null || lastName != null)
		{
			if (lastName == null)
			{
				this.fullName = firstName;
			}
			else if (firstName == null)
			{
				this.fullName = lastName;
			}
			else
			{
				this.fullName = firstName + " " + lastName;
			}
		}
		this.email = email;
		this.firstName = firstName;
		this.lastName = lastName;
		this.active = true;
	}

	@Override
	public String getName()
	{
		return fullName;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == this)
		{
			return true;
		}
		// Two recipients with the same email but different names compare equal.
		return (obj instanceof NamedRecipient) ? ObjectUtils
				.equalsNullable(email, ((NamedRecipient) obj).email) : false;
	}

	@Override
	public int hashCode()
	{
		// Kept consistent with equals: a null email hashes to 0.
		return (email == null ? 0 : email.hashCode());
	}

	@Override
	public String getEmail()
	{
		return email;
	}
}
