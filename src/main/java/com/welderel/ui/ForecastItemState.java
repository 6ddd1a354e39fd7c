/*
 * Holds the display state of one forecast row in an itinerary list and binds parts of it onto
 * Android views. A caller fills the state through setters, then binds views: setForecast derives
 * the weather icon, and bindIcon and bindTemperature read the stored forecast. A cutoff time,
 * compared against a supplied Clock in isPastCutoff, switches the day/night icon, the label and
 * the color between their before and after values unless forceDefault is set. The item key is one
 * reused object that setItemKey and setItemKeyFrom overwrite in place.
 */
package com.welderel.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.galletix.utils.AppContext;
import com.galletix.weather.ForecastRecord;
import com.galletix.weather.WeatherLoader;
import com.utils.common.utils.time.Clock;
import com.welderel.Checkable;
import com.welderel.config.LaunchDarklyFeatureFlagManager;
import com.welderel.notifications.ItineraryItemKey;

import java.util.Date;
import java.util.List;

public class ForecastItemState {
    /**
     * Created once and mutated by set and clear, so the getters read the latest key from the same
     * object.
     */
    private final ItineraryItemKey itemKey = new ItineraryItemKey();
    private final Checkable settingsAdapter;
    private List items;
    private int defaultColor;
    private int selectedColor;
    /**
     * 0 means no cutoff: isPastCutoff then stays false whatever the clock reads.
     */
    private long cutoffTime = 0L;
    private boolean visible = true;
    private ForecastRecord forecast;
    private Date startDate;
    private Date endDate;
    private int position = 0;
    private boolean flagged;
    private boolean highlighted;
    private boolean pending;
    private boolean daytime = true;
    private boolean expanded = false;
    private String title;
    private String primaryLabel;
    private String secondaryLabel;
    /**
     * Index 0 is used before the cutoff and index 1 after it, so a set array needs at least two
     * entries once the cutoff can pass.
     */
    private int[] dayNightIcons;
    private int rowId;
    private int iconRes;
    private ItineraryItemBase itineraryItem;
    private boolean forceDefault;
    private boolean ticketingActive;
    private boolean firstOrLastNight;

    /**
     * The default color is read from the app resources before the null check, so construction
     * touches AppContext even when it then throws; isNotDismissed becomes forceDefault, which
     * turns off the cutoff switching in isPastCutoff.
     */
    public ForecastItemState(Checkable settingsAdapter, boolean isNotDismissed) {
        this.defaultColor = AppContext.getContext().getResources().getColor(R.color.color_t2);
        if (settingsAdapter == null) {
            throw new IllegalArgumentException("settingsAdapter may not be null");
        }
        this.settingsAdapter = settingsAdapter;
        this.forceDefault = isNotDismissed;
    }

    /**
     * The visible text uses the degree-sign form while the content description comes from a string
     * resource; a view with no context gets no description.
     */
    private void bindTemperatureText(TextView tv, int temperatureHigh, int temperatureLow) {
        tv.setText(formatTemperature(temperatureHigh, temperatureLow));

        final Context context = tv.getContext();
        if (context == null) {
            tv.setContentDescription(null);
        } else {
            tv.setContentDescription(formatTemperatureDescription(context, temperatureHigh, temperatureLow));
        }
    }

    private String formatTemperatureDescription(Context context, int temperatureHigh, int temperatureLow) {
        return context.getString(R.string.format_temperature_high_to_low, temperatureHigh, temperatureLow);
    }

    /**
     * For high 25 and low 18 this yields "25°/18°".
     */
    private String formatTemperature(int temperatureHigh, int temperatureLow) {
        return String.valueOf(temperatureHigh) + "°/" + String.valueOf(temperatureLow) + "°";
    }

    /**
     * Maps an out-of-range index or a missing list to an empty string, so callers can pass the
     * result straight to setText.
     */
    public CharSequence getItemText(int position) {
        CharSequence ci = this.getItem(position);
        return ci == null ? "" : ci;
    }

    public void setHighlighted(boolean value) {
        this.highlighted = value;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCutoffTime(long localStartTime) {
        this.cutoffTime = localStartTime;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    /**
     * The icon is derived here from the day sky code, so a null forecast throws; bindIcon later
     * shows it via getIconRes.
     */
    public void setForecast(ForecastRecord forecast) {
        this.forecast = forecast;
        iconRes = WeatherLoader.getIconResource(forecast.getDaySkyCode());
    }

    public void setPrimaryLabel(String primaryLabel) {
        this.primaryLabel = primaryLabel;
    }

    /**
     * A null view is ignored, and a null forecast clears both image and description, so a reused
     * view drops a previous row's icon.
     */
    public void bindIcon(ImageView iv) {
        if (iv == null) {
            return;
        }
        final ForecastRecord forecast = this.forecast;
        if (forecast == null) {
            iv.setContentDescription(null);
            iv.setImageDrawable(null);
        } else {
            iv.setContentDescription(forecast.getDayWeatherDescription());
            iv.setImageResource(this.getIconRes());
        }
    }

    public void setDayNightIcons(int[] icons) {
        this.dayNightIcons = icons;
    }

    /** Marks a hotel night row as the stay's first or last night. */
    public void setFirstOrLastNight(boolean firstOrLastNight) {
        this.firstOrLastNight = firstOrLastNight;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public void setItineraryItem(ItineraryItemBase itineraryItem) {
        this.itineraryItem = itineraryItem;
    }

    public void setItemKey(String itineraryId, String itemId, int itemType) {
        this.itemKey.set(itineraryId, itemId, itemType);
    }

    public void setItemKeyFrom(ItineraryItemBase item) {
        if (item == null) {
            itemKey.clear();
        } else {
            itemKey.set(item.getItineraryId(), item.getId(), item.getTypeId());
        }
    }

    public void setExpanded(boolean value) {
        this.expanded = value;
    }

    public void setSecondaryLabel(String secondaryLabel) {
        this.secondaryLabel = secondaryLabel;
    }

    public void setSelectedColor(int value) {
        this.selectedColor = value;
    }

    public void setItems(List itList) {
        this.items = itList;
    }

    public void setDaytime(boolean b) {
        this.daytime = b;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setPending(boolean value) {
        this.pending = value;
    }

    /**
     * Unlike bindIcon, tv must not be null. The adapter's isDismissed() result is read on every
     * bind and passed to both temperature getters, so a change in the adapter shows on the next
     * bind.
     */
    public void bindTemperature(TextView tv) {
        final ForecastRecord forecast = this.forecast;
        if (forecast == null) {
            tv.setText("");
            tv.setContentDescription(null);
        } else {
            boolean isNotDismissed = settingsAdapter.isDismissed();
            int temperatureHigh = forecast.getDayHighTemperature(isNotDismissed);
            int temperatureLow = forecast.getNightLowTemperature(isNotDismissed);
            bindTemperatureText(tv, temperatureHigh, temperatureLow);
        }
    }

    public void setTicketingActive(boolean ticketingActive) {
        this.ticketingActive = ticketingActive;
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    public boolean isDaytime() {
        return this.daytime;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Matches the condition under which getLabel can return a non-null label.
     */
    public boolean hasLabels() {
        return this.primaryLabel != null && this.secondaryLabel != null;
    }

    public int getPosition() {
        return this.position;
    }

    public int getRowId() {
        return this.rowId;
    }

    public ForecastRecord getForecast() {
        return forecast;
    }

    public int getDayNightIcon(Clock clock) {
        // Returns 0 when no icons are set; otherwise picks slot 1 past the cutoff and slot 0
        // before it.
        return this.dayNightIcons == null ? 0 : this.dayNightIcons[this.isPastCutoff(clock) ? 1 : 0];
    }

    public String getLabel(Clock clock) {
        // Yields null unless both labels are set; e.g. with cutoff 1000 and a clock at 1500 it
        // gives secondaryLabel, at 900 primaryLabel.
        return this.primaryLabel == null ||
                this.secondaryLabel == null ? null : (this.isPastCutoff(clock) ? this.secondaryLabel : this.primaryLabel);
    }

    public ItineraryItemBase getItineraryItem() {
        return itineraryItem;
    }

    public String getItemId() {
        return itemKey.getItemId();
    }

    public int getItemType() {
        return itemKey.getSequence();
    }

    public String getItineraryId() {
        return itemKey.getItineraryId();
    }

    public CharSequence getItem(int index) {
        // Out-of-range indices and a null list give null; any element that is not a CharSequence
        // makes the cast throw.
        if (this.items == null || index < 0 || index >= this.items.size()) {
            return null;
        }
        return (CharSequence) this.items.get(index);
    }

    public Date getStartDate() {
        return this.startDate;
    }

    public Date getEndDate() {
        return this.endDate;
    }

    public int getColor2(Clock clock) {
        // Past the cutoff this returns the fixed value -1 instead of defaultColor; before it, or
        // with forceDefault set, the default color.
        return this.isPastCutoff(clock) ? -1 : this.defaultColor;
    }

    public int getIconRes() {
        return this.iconRes;
    }

    public boolean isHighlighted() {
        return this.highlighted;
    }

    public boolean isFlagged() {
        return flagged;
    }

    // True once the clock has passed a non-zero cutoff time, unless forced to the default state.
    public boolean isPastCutoff(Clock clock) {
        // Example: cutoff 1000 with the clock at 1000 is still false because the comparison is
        // strict; at 1001 it is true.
        return !this.forceDefault && this.cutoffTime != 0L && clock.getTimeMillis() > this.cutoffTime;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public boolean isForceDefault() {
        return forceDefault;
    }

    public boolean isPending() {
        return this.pending;
    }

    public boolean isTicketingActive() {
        // True only when the remote flag "ticketing-in-progress-android" is on (false is the value
        // used when it cannot be read) and setTicketingActive(true) was called.
        return LaunchDarklyFeatureFlagManager.getInstance().boolVariation("ticketing-in-progress-android", false) && this.ticketingActive;
    }

    public boolean isForceDefaultAt(Clock clock) {
        // The clock is not consulted; the result equals isForceDefault().
        return this.forceDefault;
    }

    public boolean isVisible() {
        return this.visible;
    }

}
