package com.welderel.utils;

/**
 * Utilities to estimate distances between two points on the earth, using a flat approximation.
 */
public abstract class GeoDistance
{
	
	public static double distanceMiles(double latitude1, double longitude1, double latitude2, double longitude2)
	{
		double milesInDegLatitude = 69.1;
		double milesInDegLongitude = 69.1;
		
		double latDistance = (latitude2 - latitude1) * milesInDegLatitude;
		// 57.3 approximates degrees per radian. The cosine shrinks longitude degrees toward the
		// poles, e.g. about 34.6 miles per degree at latitude 60.
		double lonDistance = (longitude2 - longitude1) * milesInDegLongitude * Math.cos(latitude1 / 57.3);
		
		double a = latDistance * latDistance;
		double b = lonDistance * lonDistance;
		double distance = Math.sqrt(a + b);
		return distance;
		
	}
	
}
