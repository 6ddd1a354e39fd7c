/*
 * Pairs a code with its description; both fields stay null until they are set.
 */
package com.galletix.schemas.itinerary;

public class ReferenceCode 
{
	protected String code;
	protected String description;
	
	public String getCode()
	{
		return code;
	}
	
	public String getDescription() 
	{
		return description;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public void setDescription(String value) 
	{
		description = value;
	}
}
