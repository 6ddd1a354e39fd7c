/*
 * Receives the availability result for one hotel from the resource cache and forwards it to the
 * hotel results screen. deliver casts the key and value and calls updateUi, which checks through a
 * weak reference that the activity still exists. It then builds a HotelListUpdateRunnable that
 * says whether the hotel has rate plans and posts it on the given handler.
 */
package hotel.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import com.welderel.common.utils.CollectionUtils;
import com.welderel.utils.resources.ValueHolder;

import hotel.pojo.data.CwtHotelAvailabilityResponseWrapper;
import hotel.pojo.data.CwtHotelResultItemWrapper;
import hotel.pojo.data.HotelBookingDataCwt;
import hotel.pojo.hotelhub.HotelAvailabilityResponse;
import hotel.pojo.hotelhub.HotelRate;
import hotel.pojo.hotelhub.HotelRatePlan;
import hotel.results.ui.HotelResultsCwtActivity;

import java.lang.ref.WeakReference;
import java.util.List;

public final class AvailabilityResultCallback extends ValueHolder {
    Handler handler;
    WeakReference activityRef;
    HotelBookingDataCwt bookingData;
    CwtHotelResultItemWrapper resultItem;
    List roomList;

    /**
     * The activity is read from the weak reference to create the TextView passed to ValueHolder,
     * so the reference must not yet be cleared when the callback is created.
     */
    public AvailabilityResultCallback(Handler handler, WeakReference activityRef, HotelBookingDataCwt bookingData, CwtHotelResultItemWrapper resultItem, List roomList) {
        super(new TextView((Context) activityRef.get()));
        this.handler = handler;
        this.activityRef = activityRef;
        this.bookingData = bookingData;
        this.resultItem = resultItem;
        this.roomList = roomList;
    }

    public void updateUi(String key, CwtHotelAvailabilityResponseWrapper value, boolean fresh, int retryCount) {
        HotelResultsCwtActivity activity = (HotelResultsCwtActivity) activityRef.get();
        if(activity != null && !activity.isActivityDestroyed()) {
            HotelAvailabilityResponse availabilityResponse;
            List<HotelRatePlan> plans;
            HotelRate rate;
            HotelResultsCwtActivity.HotelListUpdateRunnable runnable;
            // A null value means no availability data: the runnable is created with true and
            // marked as having no rate plans.
            if(value == null) {
                runnable = activity.createUpdateUiHandlerRunnableNew(true);
                runnable.setHasRatePlans(false);
                runnable.setHotelItem(resultItem);
                runnable.setHotelList(roomList);
            } else {
                availabilityResponse = value.getHotelAvailabilityResponse();
                plans = null;
                if(availabilityResponse != null) {
                    // Only the first HotelRate is inspected. Example: a first rate with two plans
                    // gives hasRatePlans true, while an empty rate list, a missing response or a
                    // rate with no plans gives false.
                    rate = (HotelRate)CollectionUtils.getOrNull(availabilityResponse.getHotelRates(), 0);
                    if(rate != null) {
                        plans = rate.getRatesPlane();
                    }
                }

                runnable = activity.createUpdateUiHandlerRunnableNew(false);
                runnable.setHasRatePlans(!CollectionUtils.isEmptyCollection(plans));
                runnable.setHotelItem(resultItem);
                runnable.setHotelList(roomList);
            }

            // Without a handler the runnable is built but never posted, so the screen is not
            // updated.
            if(this.handler != null) {
                this.handler.post(runnable);
            }
        }
    }

    @Override
    public void deliver(Object key, Object value, boolean fresh, int retryCount) {
        this.updateUi((String)key, (CwtHotelAvailabilityResponseWrapper)value, fresh, retryCount);
    }
}
