/*
 * Receives the trips reply from TripsApiDownloader, or null when no request was sent or it failed.
 */
package com.welderel.tripsapi;

public interface TripsApiCallback
{
	public void onResponse(TripsApiResponse response);
}
