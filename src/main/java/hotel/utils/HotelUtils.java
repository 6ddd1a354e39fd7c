/*
 * Stateless helpers for the hotel booking screens: they format prices, addresses and locations,
 * and they check rate prices and choose tax text. They also move arranger extras between intents
 * and bundles, and they append analytics pairs. Most methods work on their own. hasValidPrice is
 * the one rule shared by getDisplayCurrency and getDisplayPriceOrDefault, so a currency and a
 * price are only shown together. The arranger keys are private here, so other code reads or writes
 * these extras only through these methods.
 */
package hotel.utils;

import android.content.Intent;
import android.content.res.Resources;
import android.location.Address;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.galletix.model.UserInfo;
import com.galletix.schemas.Landmark;
import com.galletix.utils.AppContext;
import com.welderel.common.utils.StringUtils;
import com.welderel.telnetia.model.Arrangee;
import com.welderel.utils.GeoDistance;

import hotel.pojo.data.CwtHotelResultItemWrapper;
import hotel.pojo.data.HotelBookingDataCwt;
import hotel.pojo.hotelhub.CwtHotelResult;
import hotel.pojo.hotelhub.HotelAvailabilityResponse;
import hotel.pojo.hotelhub.HotelRate;
import hotel.pojo.hotelhub.HotelRatePlan;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class HotelUtils {

    private static final String INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_GUID = "com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_GUID";
    private static final String INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_USER_NAME = "com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_USER_NAME";
    private static final String INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_FIRST_NAME = "com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_FIRST_NAME";
    private static final String INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_TOP_GUID = "com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_TOP_GUID";
    private static final String INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_SUB_GUID = "com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_SUB_GUID";
    private static final String INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_EMAIL = "com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_EMAIL";
    private static final String INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_BOOKING_TOOL = "com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_BOOKING_TOOL";
    private static final String INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_GUID_TYPE = "com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_GUID_TYPE";

    /**
     * Creates number format for hotel price
     */
    public static NumberFormat createPriceFormat() {
        // The "#.#" pattern shows at most one fraction digit and drops a trailing zero, so 120.0
        // formats as "120" and 99.5 as "99.5". Separators come from the default locale.
        DecimalFormat formatter = new DecimalFormat("#.#");
        NumberFormat systemFormatter = NumberFormat.getCurrencyInstance();
        // Grouping is copied from the locale's currency formatter, so in a locale that groups by
        // three, 1234.56 becomes "1,234.6".
        formatter.setGroupingUsed(systemFormatter.isGroupingUsed());
        if (systemFormatter instanceof DecimalFormat) {
            formatter.setGroupingSize(((DecimalFormat)systemFormatter).getGroupingSize());
        }
        return formatter;
    }

    /**
     * Copies six of the arranger keys and leaves out email and booking tool. A key that is absent
     * from the source intent is written as null.
     */
    public static void copyArrangeeExtrasToBundle(Intent srcIntent, Bundle dstBundle) {
        dstBundle.putString(INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_USER_NAME, srcIntent.getStringExtra(INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_USER_NAME));
        dstBundle.putString(INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_FIRST_NAME, srcIntent.getStringExtra(INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_FIRST_NAME));
        dstBundle.putString(INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_GUID, srcIntent.getStringExtra(INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_GUID));
        dstBundle.putString(INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_SUB_GUID, srcIntent.getStringExtra(INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_SUB_GUID));
        dstBundle.putString(INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_TOP_GUID, srcIntent.getStringExtra(INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_TOP_GUID));
        dstBundle.putString(INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_GUID_TYPE, srcIntent.getStringExtra(INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_GUID_TYPE));

    }

    /**
     * Writes nothing, and leaves the current arrangee unchanged, unless userInfo is an Arrangee.
     */
    public static void putArrangeeExtras(Bundle bundle, UserInfo userInfo) {
        if (userInfo instanceof Arrangee) {
            Arrangee arrangee = (Arrangee) userInfo;
            // String.format turns a null first or last name into the text "null", so "Ann" with a
            // null last name gives "Ann null".
            bundle.putString(INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_USER_NAME,
                    String.format("%s %s", userInfo.getFirstName(), userInfo.getLastName()));
            bundle.putString(INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_FIRST_NAME, userInfo.getFirstName());
            bundle.putString(INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_GUID, userInfo.getExternalId());
            bundle.putString(INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_SUB_GUID, userInfo.getSubGuid());
            bundle.putString(INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_EMAIL, userInfo.getEmail());
            bundle.putString(INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_TOP_GUID, arrangee.getTopId());
            bundle.putString(INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_GUID_TYPE, arrangee.getTravelerTypeGuid());
            // Changes shared static state as well as the bundle, so calling this method also
            // selects the current arrangee for other code.
            Arrangee.setCurrentArrange(arrangee);
            // The booking tool is written only when it is present, so any value the bundle already
            // holds for that key stays when it is absent.
            if (null != arrangee.getMyCWTBookingTool()) {
                bundle.putString(INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_BOOKING_TOOL, arrangee.getMyCWTBookingTool());
            }
        }
    }

    /**
     * Copies the same six keys as copyArrangeeExtrasToBundle, and also leaves out email and
     * booking tool.
     */
    public static void copyArrangeeExtrasToIntent(Intent srcIntent, Intent dstIntent) {
        dstIntent.putExtra(INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_USER_NAME, srcIntent.getStringExtra(INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_USER_NAME));
        dstIntent.putExtra(INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_FIRST_NAME, srcIntent.getStringExtra(INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_FIRST_NAME));
        dstIntent.putExtra(INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_GUID, srcIntent.getStringExtra(INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_GUID));
        dstIntent.putExtra(INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_SUB_GUID, srcIntent.getStringExtra(INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_SUB_GUID));
        dstIntent.putExtra(INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_TOP_GUID, srcIntent.getStringExtra(INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_TOP_GUID));
        dstIntent.putExtra(INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_GUID_TYPE, srcIntent.getStringExtra(INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_GUID_TYPE));

    }

    /**
     * Appends seven pairs in a fixed order. The selected hotel is cast to CwtHotelResult for each
     * hotel field, so any other type throws ClassCastException. String.valueOf turns null fields
     * into "null".
     */
    public static void addHotelTrackingPairs(HotelBookingDataCwt bookingData, List<Pair<String, String>> trackingPairs) {
        trackingPairs.add(new Pair<String, String>("Hotel: Id", String.valueOf(((CwtHotelResult) bookingData.getSelectedHotel()).getHotelId())));
        trackingPairs.add(new Pair<String, String>("Hotel: User Past Hotels", String.valueOf(((CwtHotelResult) bookingData.getSelectedHotel()).isUserPastHotels())));
        trackingPairs.add(new Pair<String, String>("Hotel: Origin", String.valueOf(bookingData.getOpenFromOrigin())));
        trackingPairs.add(new Pair<String, String>("Hotel: Position At List", String.valueOf(bookingData.getItemIndexAtSearchList())));
        trackingPairs.add(new Pair<String, String>("Hotel: Agency Preferred", String.valueOf(((CwtHotelResult) bookingData.getSelectedHotel()).isAgencyPreferred())));
        trackingPairs.add(new Pair<String, String>("Hotel: Company Past Hotels", String.valueOf(((CwtHotelResult) bookingData.getSelectedHotel()).getCompanyPastHotels())));
        trackingPairs.add(new Pair<String, String>("Hotel: Company Preferred", String.valueOf(((CwtHotelResult) bookingData.getSelectedHotel()).isCompanyPrferred())));
    }

    /**
     * Appends two pairs for the chosen rate plan, after whatever pairs the list already holds.
     */
    public static void addRoomTrackingPairs (HotelRatePlan ratePlan, List<Pair<String, String>> trackingPairs) {
        trackingPairs.add(new Pair<String, String>("Room: Room Type Code", String.valueOf(ratePlan.getRoomTypeCode())));
        trackingPairs.add(new Pair<String, String>("Room: Rate Type Code", String.valueOf(ratePlan.getRateTypeCode())));
    }

    /**
     * The result is in miles. The landmark's coordinates are passed first and the hotel's second.
     */
    public static double distanceToLandmark(CwtHotelResultItemWrapper wrapper, Landmark landmark) {
        return GeoDistance.distanceMiles(landmark.getLatitude(), landmark.getLongitude(),
                wrapper.getLatitude(), wrapper.getLongitude());
    }

    /**
     * For US addresses the admin area, such as a state, follows the locality, for example "Austin,
     * TX". Other addresses end in the country code, for example "Lyon, FR". Null parts print as
     * "null".
     */
    public static String formatAddress(Address address) {
        if ("US".equalsIgnoreCase(address.getCountryCode())) {
            return String.format("%s, %s", address.getLocality(), address.getAdminArea());
        } else {
            return String.format("%s, %s", address.getLocality(), address.getCountryCode());
        }
    }


    /**
     * Returns 0 when the key is missing or maps to null. A value that is not an Integer throws
     * ClassCastException.
     */
    public static int getIntFromMap(Map map, String key) {
        int val = 0;
        Integer intValue = (Integer)map.get(key);
        if (null != intValue) {
            val = intValue;
        }
        return val;
    }

    /**
     * Builds a new map on every call, keyed by service code. A code that is not in the map gets
     * null from get, so callers must handle codes with no icon.
     */
    public static Map getServiceIconMap() {
        Map<String, Integer> serviceMap = new HashMap<String, Integer>();
        serviceMap.put("ac", R.drawable.hotel_service_ac);
        serviceMap.put("bc", R.drawable.hotel_service_bc);
        serviceMap.put("brfk", R.drawable.hotel_service_brfk);
        serviceMap.put("cd", R.drawable.hotel_service_cd);
        serviceMap.put("cfs", R.drawable.hotel_service_cfs);
        serviceMap.put("fp", R.drawable.hotel_service_fp);
        serviceMap.put("ft", R.drawable.hotel_service_ft);
        serviceMap.put("gf", R.drawable.hotel_service_gf);
        serviceMap.put("hc", R.drawable.hotel_service_hc);
        serviceMap.put("hf", R.drawable.hotel_service_hf);
        serviceMap.put("his", R.drawable.hotel_service_his);
        serviceMap.put("hs", R.drawable.hotel_service_hs);
        serviceMap.put("ip", R.drawable.hotel_service_ip);
        serviceMap.put("irs", R.drawable.hotel_service_irs);
        serviceMap.put("jt", R.drawable.hotel_service_jt);
        serviceMap.put("ld", R.drawable.hotel_service_ld);
        serviceMap.put("mr", R.drawable.hotel_service_mr);
        serviceMap.put("op", R.drawable.hotel_service_ip);
        serviceMap.put("pr", R.drawable.hotel_service_pr);
        serviceMap.put("rs", R.drawable.hotel_service_rs);
        serviceMap.put("rst", R.drawable.hotel_service_rst);
        serviceMap.put("scs", R.drawable.hotel_service_scs);
        serviceMap.put("sn", R.drawable.hotel_service_sn);
        serviceMap.put("spa", R.drawable.hotel_service_spa);
        serviceMap.put("tc", R.drawable.hotel_service_tc);
        serviceMap.put("wir", R.drawable.hotel_service_wir);
        serviceMap.put("evchrg", R.drawable.hotel_services_evs);

        return serviceMap;
    }

    /**
     * priceCurrency must not be null, because its length sets the span bounds.
     */
    public static Spannable formatPriceWithSpans(NumberFormat priceFormat, final String priceCurrency,
                                                 final double price, int priceFirstLetterTextSize, int priceSecondLetterTextSize) {
        final SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        // The currency length marks where the currency text ends. With "USD", a price of 120 and a
        // positive second size, the text is "USD 120". The first size covers characters 0 to 3
        // ("USD"), and the second size covers character 3, the space.
        final int extraSpan = priceCurrency.length();
        if (extraSpan > 0) {
            spanBuilder.append(priceCurrency);
            // With no positive second size, no space is added, so the result is "USD120" and the
            // number follows the currency directly.
            if (priceSecondLetterTextSize > 0) {
                spanBuilder.append(' ');
            }
        }
        spanBuilder.append(priceFormat.format(price));

        // An empty currency gives just the formatted number, with no size spans.
        if (extraSpan > 0) {
            spanBuilder.setSpan(new AbsoluteSizeSpan(priceFirstLetterTextSize, false), 0, extraSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (priceSecondLetterTextSize > 0) {
                spanBuilder.setSpan(new AbsoluteSizeSpan(priceSecondLetterTextSize, false), extraSpan, extraSpan + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spanBuilder;
    }

    public static boolean hasValidPrice(HotelRate hotelRate) {
        if (hotelRate == null) {
            return false;
        }

        // Written as !(price > 0) so that zero, negative values and NaN all count as no valid
        // price.
        if (StringUtils.isBlank(hotelRate.getDisplayCurrency()) || !(hotelRate.getTaxDisplayDisplayPrice() > 0)) {
            return false;
        }

        return true;
    }

    public static String getDisplayCurrency(HotelRate hotelRate) {
        // Shares the hasValidPrice rule with getDisplayPriceOrDefault, so a currency is returned
        // only when a usable price exists too.
        return hasValidPrice(hotelRate) ? hotelRate.getDisplayCurrency() : null;
    }

    public static double getDisplayPriceOrDefault(HotelRate hotelRate, double defaultValue) {
        return hasValidPrice(hotelRate) ? hotelRate.getTaxDisplayDisplayPrice() : defaultValue;
    }

    /**
     * The state or province takes precedence, and the country is used only when the state is
     * blank. ("Austin","TX","US") gives "Austin, TX", ("Austin","","us") gives "Austin, USA",
     * (null,null,"FR") gives "FR", and all blank gives "".
     */
    public static String buildLocationString(String cityName, String stateProvince, String country) {
        String location = StringUtils.isNotBlank(cityName) ? cityName : "";

        if (StringUtils.isNotBlank(stateProvince)) {
            if (location.length() > 0) {
                location += ", ";
            }
            location += stateProvince;
        } else if (StringUtils.isNotBlank(country)) {
            if (location.length() > 0) {
                location += ", ";
            }
            if ("US".equalsIgnoreCase(country)) {
                location += "USA";
            } else {
                location += country;
            }
        }
        return location;
    }

    /**
     * Returns null for a null response or for a missing or empty rate list, so callers must check
     * for null.
     */
    public static HotelRate getFirstHotelRate(HotelAvailabilityResponse availabilityResponse) {
        if (availabilityResponse != null) {
            List<HotelRate> hotelRates = availabilityResponse.getHotelRates();
            if (hotelRates != null && !hotelRates.isEmpty()) {
                return hotelRates.get(0);
            }
        }
        return null;
    }
    /**
     * A null item gives 0. The double rating is narrowed to float.
     */
    public static float getWrapperStarRating(CwtHotelResultItemWrapper item) {
        double starRating = 0;
        if (null != item) {
            starRating = item.getStarRating();
        }
        return (float)starRating;
    }

    /**
     * Same rule as getWrapperStarRating, but for the unwrapped hotel result.
     */
    public static float getHotelStarRating(CwtHotelResult hotel) {
        double starRating = 0;
        if (null != hotel) {
            starRating = hotel.getStarRating();
        }
        return (float)starRating;
    }

    /**
     * The view is never hidden or cleared here. When no text is chosen it keeps its current text
     * and visibility.
     */
    public static void setTaxesText(TextView taxesTextView, boolean includeTaxes, boolean availExclTax,
                                    boolean availIncTax, boolean isRateTypeCodeSubjectToTax) {
        final Resources resource = AppContext.getContext().getResources();
        Integer resId = null;

        // If taxes are shown as excluded and the rate type is not subject to tax, "includes taxes"
        // is shown only when availIncTax or includeTaxes is set. Otherwise nothing changes. In
        // every other case "subject to additional taxes" is shown. For example, availExclTax=true
        // and subject=false with both other flags false leaves the view untouched.
        if (availExclTax && !isRateTypeCodeSubjectToTax) {
            if (availIncTax || includeTaxes) {
                resId = R.string.includes_taxes;
            }
        } else {
            resId = R.string.subject_to_additional_taxes;
        }

        if (resId != null) {
            taxesTextView.setText(resource.getString(resId));
            taxesTextView.setVisibility(View.VISIBLE);
        }
    }
}
