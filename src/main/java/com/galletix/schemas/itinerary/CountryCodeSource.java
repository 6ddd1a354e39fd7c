package com.galletix.schemas.itinerary;

import java.util.Date;
import java.util.Set;

/**
 * The target is a Set, so entries the set considers equal are kept once.
 */
public interface CountryCodeSource 
{
	/**
	 * append country data relevant to this object
	 * 
	 * @param list
	 */
	void appendCountryCode(Set<CountryData> list);
	
	/**
	 * get country code after supplied date
	 * 
	 * @param date
	 * @return null if no country code is available
	 */
	String getFirstCountryCodeAfterUTC(Date date);
	
}
