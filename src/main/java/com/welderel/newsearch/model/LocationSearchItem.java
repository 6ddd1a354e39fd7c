/*
 * Bindable model for one location row in the search screen. It holds the location text, title and
 * subtitle string resources, two icon resources and an enabled flag, and exposes them through
 * LocationViewContract for data binding. The visibility getters depend on whether the text is
 * non-blank, and the icon getter switches on the enabled flag. setLocationText, setEnabled and
 * setSelectedText raise change notifications; the other setters do not, so their new values reach
 * bound views only after some later notification. A click posts this item's clickCode to the
 * locationClicked event for an observer to act on.
 */
package com.welderel.newsearch.model;

import android.view.View;

import androidx.databinding.BaseObservable;

import com.galletix.cwttogo.R;
import com.galletix.model.SingleLiveEvent;
import com.utils.common.utils.log.AppLog;
import com.welderel.common.utils.StringUtils;

public class LocationSearchItem extends BaseObservable implements LocationViewContract {
    private static final String TAG = "com.welderel.newsearch.model.n";
    /**
     * Single-fire event that carries the clickCode on each click; getLocationOption exposes it.
     */
    SingleLiveEvent locationClicked = new SingleLiveEvent();
    private String locationText;
    private int titleRes;
    private int subtitleRes;
    private int enabledIconRes;
    private int disabledIconRes;

    /**
     * Stays zero unless the six-argument constructor sets it.
     */
    private int clickCode = 0;

    private boolean enabled = true;

    private String contentDescription;

    private String subtitle;

    private String hint;


    /**
     * Leaves disabledIconRes and clickCode at 0, so getIconRes returns 0 while such an item is
     * disabled.
     */
    public LocationSearchItem(String locationText,
                              int titleRes,
                              int subtitleRes, int enabledIconRes) {
        this.locationText = locationText;
        this.titleRes = titleRes;
        this.subtitleRes = subtitleRes;
        this.enabledIconRes = enabledIconRes;
    }

    public LocationSearchItem(String locationText,
                              int titleRes,
                              int subtitleRes,
                              int enabledIconRes,
                              int disabledIconRes,
                              int clickCode) {
        this(locationText, titleRes, subtitleRes, enabledIconRes);
        this.clickCode = clickCode;
        this.disabledIconRes = disabledIconRes;
    }


    /**
     * @return the locationText
     */
    @Override
    public String getPlaceName() {
        return locationText;
    }

    @Override
    public int getTitle() {
        return titleRes;
    }

    /**
     * Serves the subtitle resource as the hint.
     */
    @Override
    public int getHintRes() {
        return subtitleRes;
    }

    @Override
    public int getInvalidIconRes() {
        return R.drawable.card_bg_2_square;
    }

    public int getEnabledIconRes() {
        return enabledIconRes;
    }

    public int getDisabledIconRes() {
        return disabledIconRes;
    }


    public boolean isLocationSet() {
        return StringUtils.isNotBlank(locationText);
    }


    @Override
    public int getEmptyStateRes() {
        // Returns GONE once a non-blank location is set and VISIBLE while it is missing;
        // getLayoutId always returns the opposite value.
        return StringUtils.isNotBlank(locationText) ? View.GONE : View.VISIBLE;
    }

    @Override
    public int getLayoutId() {
        return StringUtils.isNotBlank(locationText) ? View.VISIBLE : View.GONE;
    }

    public SingleLiveEvent getLocationOption() {
        return locationClicked;
    }

    public String getLocationText() {
        return locationText;
    }

    public void setLocationText(String locationText) {
        this.locationText = locationText;
        notifyChange();
    }

    @Override
    public boolean isLocationSelected() {
        // Reports the enabled flag, not whether locationText is set.
        return enabled;
    }

    public int getSubtitleRes() {
        return subtitleRes;
    }

    public void setSubtitleRes(int subtitleRes) {
        this.subtitleRes = subtitleRes;
    }

    @Override
    public int getIconRes() {
        // Chooses by the enabled flag; setEnabled calls notifyChange, so bound icons refresh when
        // the flag flips.
        return enabled ? enabledIconRes : disabledIconRes;
    }

    @Override
    public String getAddressText() {
        // Returns the text stored by setSelectedText, not locationText.
        return contentDescription;
    }

    @Override
    public void onLocationClicked(View view) {
        if (AppLog.isLoggingEnabled()) {
            AppLog.info(TAG, "@@ onLocationClicked ");
        }
        // Posts clickCode so an observer can tell which row was tapped; rows built with the
        // four-argument constructor all post 0.
        locationClicked.setValue(clickCode);
    }

    public void setDisabledIconRes(int disabledIconRes) {
        this.disabledIconRes = disabledIconRes;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        notifyChange();
    }

    public void setEnabledIconRes(int enabledIconRes) {
        this.enabledIconRes = enabledIconRes;
    }

    @Override
    public void setSelectedText(String addressText) {
        this.contentDescription = addressText;
        // Notifies only the single property id given, unlike the notifyChange calls elsewhere in
        // this class that refresh every binding.
        notifyPropertyChanged(43);
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
