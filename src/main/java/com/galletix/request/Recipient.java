/*
 * Contract for a share recipient: a display name and an email address.
 */
package com.galletix.request;

public interface Recipient
{
	String getName();

	String getEmail();
}
