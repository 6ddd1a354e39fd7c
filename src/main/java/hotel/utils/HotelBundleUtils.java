package hotel.utils;

import android.os.Bundle;

import com.welderel.telnetia.model.Arrangee;

/**
 * Puts the arrangee's traveler extras into a bundle for the hotel booking screens.
 */
public class HotelBundleUtils {

    public static void putArrangee(Bundle bundle, Arrangee arrangee) {
        HotelUtils.putArrangeeExtras(bundle, arrangee);
    }
}
