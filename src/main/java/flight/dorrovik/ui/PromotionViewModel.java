/*
 * Exposes whether a promotional ad is available, as LiveData. observeState attaches the observer,
 * posts a state at once, and then asks the ad manager for the default ad. The callback stores the
 * media and click URLs and posts a new state. openPromotionPage later opens the stored click URL
 * in a web view with a wide viewport.
 */
package flight.dorrovik.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.galletix.cwttogo.R;
import com.welderel.ui.activities.singlepane.WebviewSimpleActivity;

import hotel.openx.OpenXAdManager;
import hotel.openx.json.OpenXResponse;

public class PromotionViewModel extends ViewModel {
    public static final String TAG = "r";
    private androidx.lifecycle.MutableLiveData<PromotionState> stateLiveData = new androidx.lifecycle.MutableLiveData();
    /**
     * Stays null until an ad loads; updateState derives hasPromotion from it.
     */
    private String mediaUrl = null;
    /**
     * Click-through URL; canOpen also requires it.
     */
    private String url = null;
    private OpenXAdManager openXClient = OpenXAdManager.getInstance();

    public static class PromotionState {
        public boolean hasPromotion;
        public String imageUrl;
        public boolean canOpen;

        public PromotionState(boolean hasPromotion, boolean canOpen, String imageUrl) {
            this.hasPromotion = hasPromotion;
            this.canOpen = canOpen;
            this.imageUrl = imageUrl;
        }
    }

    private void loadPromotion() {
        openXClient.subscribeDefault(new OpenXAdManager.OpenXListener() {
            @Override
            public void onOpenXError() {
                updateState();
            }

            @Override
            public void onOpenXSuccess(String key, OpenXResponse response) {
                // Only the first ad's first creative is used.
                mediaUrl = response.getAds().getAd()[0].getCreative()[0].getMedia();
                url = OpenXAdManager.getClickUrl(response);
                updateState();
            }
        }, TAG, 8, null);
    }

    public boolean hasPromotion() {
        // Reads the state last set on the LiveData.
        return stateLiveData.getValue().hasPromotion;
    }

    public void openPromotionPage(Context context) {
        Bundle extraData = new Bundle();
        extraData.putBoolean("EXTRA_USE_WIDE_VIEW_PORT", true);
        // Uses whatever click URL is stored at call time, which is null if no ad has loaded.
        WebviewSimpleActivity.startWebviewWithOptions(context, url, context.getString(R.string.promotion_hotel_webview_title),
                -1, false, true, extraData);
    }

    public void observeState(LifecycleOwner lifecycleOwner, Observer observer) {
        stateLiveData.observe(lifecycleOwner, observer);
        // Posting before the request gives the observer a state with no promotion until the ad
        // arrives or fails.
        updateState();
        // Every call adds one more subscription to the ad manager.
        loadPromotion();
    }

    private void updateState() {
        // An error callback leaves any earlier URLs in place, so a state that was already loaded
        // is posted again unchanged.
        boolean hasPromotion = mediaUrl != null;
        boolean canOpen = hasPromotion && url != null;
        stateLiveData.postValue(new PromotionState(hasPromotion, canOpen, mediaUrl));
    }
}
