/*
 * Holds one hotel availability response and a failure flag, and caches the display price and
 * currency of the response's first rate. The cached values are transient. They are recomputed
 * whenever the response is set or read back, so only the response and the flag are written. The
 * static helpers rank result items by availability status and, among successful ones, by display
 * price, for use as a sort comparator.
 */
package hotel.pojo.data;

import androidx.annotation.Keep;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;
import com.welderel.common.utils.ObjectUtils;

import hotel.pojo.hotelhub.HotelAvailabilityResponse;
import hotel.pojo.hotelhub.HotelRate;
import hotel.utils.HotelUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class CwtHotelAvailabilityResponseWrapper implements KeepPersistable {
    public static final int AVAILABILITY_STATE_0_NOT_STARTED = 0;
    public static final int AVAILABILITY_STATE_1_LOADING = 1;

    public static final int AVAILABILITY_STATE_2_SUCCESS = 2;
    public static final int AVAILABILITY_STATE_3_NOT_AVAILABLE = 3;
    public static final int AVAILABILITY_STATE_4_NOT_AVAILABLE_FAILED = 4;
    private transient String mActualCurrencyCode = null;
    /**
     * -1 means no usable price. It is also the default used when the first rate has no display
     * price.
     */
    private transient double mActualPrice = -1.0d;
    private boolean mFailed = false;
    private HotelAvailabilityResponse mHotelAvailabilityResponse;

    @Keep
    public CwtHotelAvailabilityResponseWrapper() {
    }

    /**
     * Maps a status to a rank where higher means more available. Status 2 gives 5, status 0 or 1
     * gives 1, and anything else, including 3 and 4, gives 0.
     */
    public static int availabilityPriorityFromAvailabilityStatus(int availabilityStatus) {
        int result;
        if (availabilityStatus == 0 || availabilityStatus == 1) {
            result = 1;
        } else if (availabilityStatus != 2) {
            result = 0;
        } else {
            result = 5;
        }
        return result;
    }

    /**
     * Prices are compared only when both items have status 2, since rank 5 comes only from status
     * 2. A cheaper price sorts after a dearer one, and negative (unknown) prices sort first:
     * prices 80 and 120 give 1, while -1 and 120 give -1. Two unequal negative prices give 0.
     * Equal prices, or any other pair of statuses, fall through to an ascending comparison of
     * ranks.
     */
    public static int compareByAvailabilityStatus(CwtHotelResultItemWrapper o1, CwtHotelResultItemWrapper o2) {
        int availabilityStatus1 = o1.getAvailabilityStatus();
        int availabilityStatus2 = o2.getAvailabilityStatus();
        int availabilityPriority1 = availabilityPriorityFromAvailabilityStatus(availabilityStatus1);
        int availabilityPriority2 = availabilityPriorityFromAvailabilityStatus(availabilityStatus2);
        if (availabilityPriority1 == availabilityPriority2 && availabilityStatus1 == 2) {
            double price1 = o1.getDisplayPrice();
            double price2 = o2.getDisplayPrice();
            if (price1 < price2) {
                if (price1 < 0.0d) {
                    if (price2 >= 0.0d) {
                        return -1;
                    }
                    return 0;
                }
                return 1;
            } else if (price1 > price2) {
                if (price2 < 0.0d) {
                    if (price1 >= 0.0d) {
                        return 1;
                    }
                    return 0;
                }
                return -1;
            }
        }
        return ObjectUtils.compareInts(availabilityPriority1, availabilityPriority2);
    }

    /**
     * A non-null response clears the failed flag, while a null response leaves the flag unchanged.
     */
    private void updateActualFields(HotelAvailabilityResponse response) {
        HotelRate rate = HotelUtils.getFirstHotelRate(response);
        if (response != null) {
            this.mFailed = false;
        }
        this.mActualPrice = HotelUtils.getDisplayPriceOrDefault(rate, -1.0d);
        this.mActualCurrencyCode = HotelUtils.getDisplayCurrency(rate);
    }

    @Override
    public void externalize(DataOutput out) throws IOException {
        DataStreams.writeExternalizable(out, this.mHotelAvailabilityResponse);
        out.writeBoolean(this.mFailed);
    }

    public String getActualCurrencyCode() {
        return this.mActualCurrencyCode;
    }

    public double getActualPrice() {
        return this.mActualPrice;
    }

    public HotelAvailabilityResponse getHotelAvailabilityResponse() {
        return this.mHotelAvailabilityResponse;
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        this.mHotelAvailabilityResponse = (HotelAvailabilityResponse) DataStreams.readNullableInstance(HotelAvailabilityResponse.class, in);
        this.mFailed = in.readBoolean();
        // Rebuilds the transient price and currency. When a response was read, this also resets
        // mFailed to false, overriding the flag just read.
        updateActualFields(this.mHotelAvailabilityResponse);
    }

    public boolean isFailed() {
        return this.mFailed;
    }

    public void setFailedIfHasNoAvailability() {
        if (this.mHotelAvailabilityResponse == null) {
            this.mFailed = true;
        }
    }

    public void setHotelAvailabilityResponse(HotelAvailabilityResponse hotelAvailabilityResponse) {
        this.mHotelAvailabilityResponse = hotelAvailabilityResponse;
        updateActualFields(this.mHotelAvailabilityResponse);
    }
}
