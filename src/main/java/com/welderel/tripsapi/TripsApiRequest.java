/*
 * JSON body for the trip search call: the accounts, a from and until day range, and the sections
 * to include.
 */
package com.welderel.tripsapi;

import com.utils.common.utils.download.LoadedInRuntime;

import java.util.ArrayList;

public class TripsApiRequest implements LoadedInRuntime
{
	public ArrayList<String> accountIds;
	public String from;
	public String until;
	public ArrayList<String> include;
}
