/*
 * Empty abstract class with no members, usable only as a supertype.
 */
package flight.dorrovik.pojo;

public abstract class FlightPojoMarker {
	
}
