/*
 * Trips reply parsed by Gson: data maps each key to its list of trips, and the header with status
 * code and message is inherited from BaseJsonResponse.
 */
package com.welderel.tripsapi;

import com.utils.common.request.json.networkobj.BaseJsonResponse;
import com.welderel.tripsapi.scheme.Trip;

import java.util.ArrayList;
import java.util.HashMap;

public class TripsApiResponse extends BaseJsonResponse
{
	public HashMap<String, ArrayList<Trip>> data;
}
