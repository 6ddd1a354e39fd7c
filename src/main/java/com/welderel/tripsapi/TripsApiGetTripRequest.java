/*
 * JSON body for the trip get call: the account ids and trip ids to fetch, plus the sections to
 * include.
 */
package com.welderel.tripsapi;

import com.utils.common.utils.download.LoadedInRuntime;

import java.util.ArrayList;

public class TripsApiGetTripRequest implements LoadedInRuntime
{
	public ArrayList<String> accountIds;
	public ArrayList<String> tripIds;
	public ArrayList<String> include;
}
