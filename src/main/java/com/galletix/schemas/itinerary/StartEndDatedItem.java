/*
 * Adds explicit start and end dates to DatedItem, each in local and UTC form.
 */
package com.galletix.schemas.itinerary;

import java.util.Date;

public interface StartEndDatedItem extends DatedItem
{
	public Date getDatedItemEndDate();
	
	public Date getDatedItemEndDateUTC();
	
	public Date getDatedItemStartDate();
	
	public Date getDatedItemStartDateUTC();
}
