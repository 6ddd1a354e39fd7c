/*
 * Static conversions between Fahrenheit and Celsius and between miles and kilometres.
 */
package com.welderel.utils;

public abstract class UnitConversions
{
	public static int fahrenheitToCelsius(int fahrenheit)
	{
		// Example: 100 F gives 68 × 5 = 340, then 340 / 9 ≈ 37.78, which rounds to 38.
		float result = (fahrenheit - 32) * 5;
		result = result / 9f;

		return Math.round(result);
	}

	public static double milesToKm(double distanceXmi)
	{
		return distanceXmi * 1.6093440055847168;
	}

	public static double kmToMiles(double distanceXkm)
	{
		return distanceXkm * 0.6213712096214294;
	}
}
