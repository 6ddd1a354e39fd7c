/*
 * Describes one booking operation as JSON: Gson names bookingType "type" and bookingData "data",
 * and three string constants supply booking type values.
 */
package flight.dorrovik.network;

import com.google.gson.annotations.SerializedName;
import com.utils.common.utils.download.LoadedInRuntime;

import java.util.HashMap;

public class BookingOperation implements LoadedInRuntime {

    public static final String AIR_BOOKING_TYPE_BOOK = "BOOK";
    public static final String AIR_BOOKING_TYPE_BOOK_WITH_CARD = "BOOK_WITH_CARD";
    public static final String AIR_BOOKING_TYPE_BOOK_AUTHORIZED_CC = "BOOK_AUTHORIZED_CC";

    @SerializedName("type")
    public String bookingType;

    @SerializedName("data")
    public HashMap<String, Object> bookingData;
}
