/*
 * Describes one flight segment: its endpoints and times, marketing and operating carrier, fare and
 * booking data, policy violations, equipment, and looked-up airport and airline objects. It
 * extends DorroVikBaseFlightSegment, whose fields are parcelled first through super. This class's
 * fields follow in one fixed order, mirrored by the Parcel constructor and writeToParcel.
 * generateFullSegmentIds builds a text key from carrier, flight number and departure time.
 */
package flight.dorrovik.apigateway;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class DorroVikFlightSegment extends DorroVikBaseFlightSegment {

    /**
     * Compared exactly and case-sensitively with segmentGeoType, so a null or differently cased
     * value makes isInternational false.
     */
    private static final String SEGMENT_GEO_TYPE_INTERNATIONAL = "INTERNATIONAL";

    public String origin;
    public String destination;
    public Date departureDate;
    public Date arrivalDate;
    public String classOfService;

    public String airlineCode;
    public String airlineName;
    public String flightNumber;
    public String segmentFlightID;

    public String operatingAirlineCode;
    public String operatingAirlineName;
    public String operatingFlightNumber;

    public int segmentFareIdRef;
    public String fareBrandName;
    public String fareBasis;
    public String fareRulesId;
    public String brandedFareId;
    public int[] fareBrandIds;
    public ArrayList<String> policyViolations;
    public DorroVikSegmentEquipment equipment;

    /**
     * transient keeps these four fields out of Java serialization only; they are still written to
     * and read from the Parcel below.
     */
    public transient DorroVikAirport injectedOriginAirport;
    public transient DorroVikAirport injectedDestinationAirport;
    public transient DorroVikAirline injectedAirline;
    public transient DorroVikAirline injectedOperatingAirline;

    public int daysDelta;

    public boolean eTicketFlag;
    public String cabinCode;
    public String bookingClass;
    public String directionality;

    public String segmentGeoType;
    public int missingInformationStops;

    /**
     * Any positive count means stop information is incomplete; zero or a negative value counts as
     * complete.
     */
    public boolean hasMissingStopsInfo() {
        return missingInformationStops > 0;
    }

    public boolean isInternational() {
        return SEGMENT_GEO_TYPE_INTERNATIONAL.equals(this.segmentGeoType);
    }

    public Date getDepartureDate() {
        return departureDate;
    }

    public Date getArrivalDate() {
        return arrivalDate;
    }

    /**
     * The base class reads its part first, so the super call must stay first and match
     * super.writeToParcel. Dates are rebuilt from epoch milliseconds, and the flag from a byte
     * where any non-zero value is true.
     */
    public DorroVikFlightSegment(Parcel in) {
        super(in);
        departureDate = new Date(in.readLong());
        arrivalDate = new Date(in.readLong());
        classOfService = in.readString();
        origin = in.readString();
        destination = in.readString();
        segmentFareIdRef = in.readInt();
        flightNumber = in.readString();
        segmentFlightID = in.readString();
        airlineCode = in.readString();
        airlineName = in.readString();
        operatingAirlineCode = in.readString();
        operatingAirlineName = in.readString();
        operatingFlightNumber = in.readString();
        fareBrandName = in.readString();
        fareBasis = in.readString();
        fareRulesId = in.readString();
        brandedFareId = in.readString();
        fareBrandIds = in.createIntArray();
        policyViolations = in.createStringArrayList();
        equipment = in.readParcelable(DorroVikSegmentEquipment.class.getClassLoader());
        injectedOriginAirport = in.readParcelable(DorroVikAirport.class.getClassLoader());
        injectedDestinationAirport = in.readParcelable(DorroVikAirport.class.getClassLoader());
        injectedAirline = in.readParcelable(DorroVikAirline.class.getClassLoader());
        injectedOperatingAirline = in.readParcelable(DorroVikAirline.class.getClassLoader());
        daysDelta = in.readInt();
        segmentGeoType = in.readString();
        missingInformationStops = in.readInt();
        cabinCode = in.readString();
        bookingClass = in.readString();
        eTicketFlag =(in.readByte() != 0);
        directionality = in.readString();
    }

    public static final Parcelable.Creator<DorroVikFlightSegment> CREATOR = new Parcelable.Creator<DorroVikFlightSegment>() {
        @Override
        public DorroVikFlightSegment createFromParcel(Parcel in) {
            return new DorroVikFlightSegment(in);
        }

        @Override
        public DorroVikFlightSegment[] newArray(int size) {
            return new DorroVikFlightSegment[size];
        }
    };

    /**
     * Joins airline code, flight number and departure time with underscores. The time is formatted
     * to the minute in GMT, so the key does not depend on the device time zone. A null code or
     * number is appended as the text "null", and a null departureDate fails in format. A new
     * formatter is built on each call, so no formatter state is shared between callers.
     */
    public String generateFullSegmentIds() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        StringBuilder sb = new StringBuilder()
                .append(airlineCode)
                .append("_")
                .append(flightNumber)
                .append("_")
                .append(dateFormat.format(departureDate));

        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Both dates must be non-null here, since each is written as its getTime() value.
        dest.writeLong(departureDate.getTime());
        dest.writeLong(arrivalDate.getTime());
        dest.writeString(classOfService);
        dest.writeString(origin);
        dest.writeString(destination);
        dest.writeInt(segmentFareIdRef);
        dest.writeString(flightNumber);
        dest.writeString(segmentFlightID);
        dest.writeString(airlineCode);
        dest.writeString(airlineName);
        dest.writeString(operatingAirlineCode);
        dest.writeString(operatingAirlineName);
        dest.writeString(operatingFlightNumber);
        dest.writeString(fareBrandName);
        dest.writeString(fareBasis);
        dest.writeString(fareRulesId);
        dest.writeString(brandedFareId);
        dest.writeIntArray(fareBrandIds);
        dest.writeStringList(policyViolations);
        dest.writeParcelable(equipment, flags);
        dest.writeParcelable(injectedOriginAirport, flags);
        dest.writeParcelable(injectedDestinationAirport, flags);
        dest.writeParcelable(injectedAirline, flags);
        dest.writeParcelable(injectedOperatingAirline, flags);
        dest.writeInt(daysDelta);
        dest.writeString(segmentGeoType);
        dest.writeInt(missingInformationStops);
        dest.writeString(cabinCode);
        dest.writeString(bookingClass);
        // Written as 1 or 0 to match the byte read in the constructor.
        dest.writeByte((byte) (eTicketFlag ? 1 : 0));
        dest.writeString(directionality);
    }
}
