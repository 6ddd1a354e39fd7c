/*
 * Prepares flight search results and booking data for the UI. `mapBundlesById` must run first: it
 * attaches airport and airline objects from the response's lookup tables to every flight and
 * segment in place, and returns the bundles keyed by id. `getBundleForFlight`,
 * `getAdditionalCollection` and `getFormattedPrice` then use that map to find a flight's lowest
 * bundle and format its extra charge. The rest are independent helpers: one filters cabin classes,
 * one builds a traveler record from a `User`, and one lists the distinct airline codes of a
 * flight.
 */
package flight.dorrovik.ui

import com.galletix.cwttogo.R
import com.galletix.model.users.telnetia.pojo.User
import com.galletix.utils.AppContext
import com.utils.common.utils.CurrencyUtils
import flight.dorrovik.Consts.CabinClass
import flight.dorrovik.apigateway.DorroVikBundle
import flight.dorrovik.apigateway.DorroVikFlight
import flight.dorrovik.apigateway.DorroVikFlightSegment
import flight.dorrovik.apigateway.DorroVikSearchResponse
import flight.dorrovik.apigateway.ExtPersonalDetails
import flight.dorrovik.apigateway.ExtTravelerAddress
import flight.dorrovik.apigateway.ExtTravelerInfo
import flight.dorrovik.apigateway.ExtTravelerPersonalIds

object FlightBookingHelper {
    @JvmStatic
    fun mapBundlesById(airFareResponse: DorroVikSearchResponse?) : HashMap<String, DorroVikBundle> {
        val bundleHashMap = HashMap<String, DorroVikBundle>()
        airFareResponse?.let {
            airFareResponse.routes.forEach { route ->
                route.flights.forEach { flight ->
                    flight.injectedOriginAirport = airFareResponse.airports[flight.origin]
                    flight.injectedDestinationAirport = airFareResponse.airports[flight.destination]
                    flight.segments.forEach { segment ->
                        (segment as? DorroVikFlightSegment)?.apply {
                            injectedDestinationAirport = airFareResponse.airports[destination]
                            injectedOriginAirport = airFareResponse.airports[origin]
                            injectedAirline = airFareResponse.airlines[airlineCode]
                            // The operating airline is looked up only when `operatingAirlineName`
                            // is non-null, and its value is used as the key into the airlines
                            // table.
                            operatingAirlineName?.let {
                                injectedOperatingAirline = airFareResponse.airlines[it]
                            }
                        }
                    }
                }
            }

            airFareResponse.bundles.forEach { bundle ->
                bundleHashMap[bundle.bundleId] = bundle
            }
        }
        return bundleHashMap
    }

    @JvmStatic
    fun getAvailableCabinClasses(allowedCabinClassList: ArrayList<String>?): ArrayList<String> {
        // Maps each class's `toString()` to its enum `name`, so incoming strings are matched by
        // `toString()` while the result holds names.
        val filters = mapOf(
            CabinClass.coach.toString() to CabinClass.coach.name,
            CabinClass.premiumEconomy.toString() to CabinClass.premiumEconomy.name,
            CabinClass.business.toString() to CabinClass.business.name,
            CabinClass.first.toString() to CabinClass.first.name
        )
        val cabinClasses = ArrayList(filters.values)
        // Each string in the list that matches a key removes that class from the four candidates.
        // Unknown strings and duplicates have no further effect.
        allowedCabinClassList?.forEach {
            cabinClasses.remove(filters[it])
        }
        // If every class was removed, coach is returned so the result is never empty.
        if (cabinClasses.size == 0) {
            cabinClasses.add(CabinClass.coach.name)
        }
        return cabinClasses
    }

    @JvmStatic
    fun getBundleForFlight(bundleHashMap: HashMap<String, DorroVikBundle>, flight: DorroVikFlight) : DorroVikBundle? {
        // Looks up the bundle by the flight's `lowestBundle` id, and returns null when that id is
        // absent from the map.
        return bundleHashMap[flight.lowestBundle]
    }

    @JvmStatic
    fun getAdditionalCollection(bundleHashMap: HashMap<String, DorroVikBundle>, flight: DorroVikFlight) : Int {
        val bundle = getBundleForFlight(bundleHashMap, flight)
        // A missing bundle, price or `totalAdditionalColl` gives 0, and the value is converted
        // with `toInt`. Any negative result is replaced by 0, so -5 yields 0.
        return (bundle?.takeIf { it.price != null }?.price?.totalAdditionalColl ?: 0).toInt().takeIf { it >= 0 } ?: 0
    }

    @JvmStatic
    fun getFormattedPrice(bundleHashMap: HashMap<String, DorroVikBundle>, flight: DorroVikFlight) : String {
        // The currency symbol comes from the same lowest bundle whose additional collection is
        // formatted below.
        val currencySymbol = CurrencyUtils.getSymbol(getBundleForFlight(bundleHashMap, flight)?.price?.currency, true)
        return AppContext.getFormattedString(R.string.currency_amount, currencySymbol, getAdditionalCollection(bundleHashMap, flight))
    }

    @JvmStatic
    fun buildTravelerInfo(userVO: User?): ExtTravelerInfo {
        // Every field is read through safe calls, so a null user still produces a populated object
        // tree with null values.
        val extTravelerInfo = ExtTravelerInfo()
        val extPersonalDetails = ExtPersonalDetails().apply {
            gender = userVO?.gender
            namePrefix = userVO?.title
            extTravelerPersonalIds = ExtTravelerPersonalIds().apply {
                firstName = userVO?.firstName
                lastName = userVO?.lastName
                birthDate = userVO?.birthDate
                middleName = userVO?.middleName
                redressNumber = ""
                address = ExtTravelerAddress().apply {
                    city = userVO?.homeLocation?.city
                    countryCode = userVO?.homeLocation?.countryCode
                    postalCode = userVO?.profiles?.portrait?.profile?.citizenshipsCountry
                }
                // These two address fields are set after the `apply` block on the `address` just
                // assigned, using the same sources as `postalCode` and `city`.
                address.stateProvinceCode = userVO?.profiles?.portrait?.profile?.citizenshipsCountry
                address.addressLine1 = userVO?.homeLocation?.city
            }
        }
        extTravelerInfo.extPersonalDetails = extPersonalDetails
        return extTravelerInfo
    }

    @JvmStatic
    fun getAirlineCodes(flightBookingFlightItem: DorroVikFlight) : ArrayList<String> {
        val segmentsAirlines = ArrayList<String>()
        // Collects airline codes in first-seen order without repeats. For segments AA, BA, AA, the
        // result is [AA, BA].
        flightBookingFlightItem.segments.forEach { segment ->
            (segment as? DorroVikFlightSegment)?.apply {
                if (!segmentsAirlines.contains(airlineCode)) {
                    segmentsAirlines.add(airlineCode)
                }
            }
        }
        return segmentsAirlines
    }
}
