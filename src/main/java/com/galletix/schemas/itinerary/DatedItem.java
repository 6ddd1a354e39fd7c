/*
 * Lets an item return, or report support for, a date chosen by an integer type code.
 */
package com.galletix.schemas.itinerary;

import java.util.Date;

public interface DatedItem {
	
	Date getDateByType(int dateIndex);

	boolean supportsDateType(int dateIndex);
	
}
