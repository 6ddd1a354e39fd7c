package com.galletix.schemas.itinerary;

import java.util.Date;

/**
 * Named start and end date accessors, each in local and UTC form.
 */
public interface DatedItem2 extends DatedItem
{
	public Date getDatedItemEndDate();
	
	public Date getDatedItemEndDateUTC();
	
	public Date getDatedItemStartDate();
	
	public Date getDatedItemStartDateUTC();
}
