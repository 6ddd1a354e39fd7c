/*
 * Maps a purpose string to an index into purposeLabels: only the exact, case-sensitive "LEISURE"
 * gives 1, and null or anything else gives 0.
 */
package com.galletix.schemas.itinerary;

public abstract class TripPurpose {

	public static final CharSequence[] purposeLabels = {"Business", "Leisure"};

	// 0: business, 1: leisure
	public static int parsePurpose( String value ) {
		
		int retVal = 0;

		if ( value != null ) {
			if ( value.equals( "LEISURE" ) ) {
				retVal = 1;
			}
		}

		return retVal;
	}
}
