/*
 * Holds a default radius, the radius choices and the distance unit they use.
 */
package beldezo.radius

class RadiusOptions(defaultRadius: Int, radiusList: List<Int>, distanceUnit: String) {
    val radiusList: List<Int> = radiusList
    val distanceUnit: String = distanceUnit
    val defaultRadius: Int = defaultRadius
}
