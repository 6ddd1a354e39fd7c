/*
 * Observable model behind one date-and-time field: it keeps the raw and display dates, primary,
 * hint, detail and label texts, and two validity flags that pick icons. Setting a raw date,
 * display text or date millis notifies bindings and marks the matching flag valid, while the other
 * setters change state without a notice. Date and time clicks are forwarded through two
 * SingleLiveEvents carrying the clicked view's id or the value id, and open mode swaps the display
 * text for a fixed rail label.
 */
package com.welderel.newsearch.model;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.BaseObservable;

import com.galletix.cwttogo.R;
import com.galletix.model.SingleLiveEvent;
import com.galletix.utils.AppContext;
import com.utils.FormatUtils;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.log.AppLog;
import com.welderel.common.utils.StringUtils;

import java.util.Calendar;
import java.util.Date;

public class DateTimeViewModel extends BaseObservable implements DateTimeViewContract {

    /**
     * Tag for the info logs written on clicks when logging is enabled.
     */
    private static final String logTag = "com.welderel.newsearch.model.d";

    private final int iconRes;

    private int titleRes;

    private String detailText;

    private String displayText;
    private String labelText;

    private final int iconResAlt;
    private final int iconResInvalid;

    private String primaryText;
    private String hintText;

    private String extraText;

    /**
     * Observers of dateClickTarget receive the tapped view's id; observers of timeClickTarget
     * receive valueId.
     */
    SingleLiveEvent dateClickTarget = new SingleLiveEvent();
    SingleLiveEvent timeClickTarget = new SingleLiveEvent();

    /**
     * Selects the second icon set in getDateIconRes.
     */
    private boolean returnFlag;

    private String rawDate;

    private long dateMillis = 0;

    /**
     * Both stay 0 with the seven-argument constructor; the longer constructors set the container
     * to the date container and valueId to the given id.
     */
    private int containerId = 0 , valueId = 0;

    @Override
    public boolean isDateValid() {
        return dateValid;
    }

    /**
     * Both start true; setRawDate resets dateValid and setDisplayText resets timeValid, each with
     * a change notice, while setDateValid and setTimeValid change them without one.
     */
    private boolean dateValid = true, timeValid = true;

    private boolean openMode = false;

    @Override
    public int getIconRes() {
        return iconRes;
    }

    /**
     * With a null typeface the platform picks its default family for the given style.
     */
    public static void setTextStyle(TextView textView, int style) {
        textView.setTypeface(null, style);
    }

    public DateTimeViewModel(int iconRes, int titleRes, String displayText, String rawDate, int iconResInvalid, int iconResAlt, boolean returnFlag) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.displayText = displayText;
        this.rawDate = rawDate;
        this.iconResInvalid = iconResInvalid;
        this.iconResAlt = iconResAlt;
        this.returnFlag = returnFlag;
    }

    public DateTimeViewModel(int iconRes, int titleRes, String displayText, String rawDate, int iconResInvalid, int iconResAlt, boolean returnFlag, int valueId) {
        this(iconRes, titleRes, displayText, rawDate, iconResInvalid, iconResAlt, returnFlag);
        this.containerId = R.id.search_date_time_date_container;
        this.valueId = valueId;
    }

    /**
     * extraText is only set here and is what getLabelText returns; setLabelText instead fills
     * labelText, which getTitleLabel reads.
     */
    public DateTimeViewModel(int iconRes, int titleRes, String displayText, String rawDate, int iconResInvalid, int iconResAlt, boolean returnFlag, int valueId, String extraText) {
        this(iconRes, titleRes, displayText, rawDate, iconResInvalid, iconResAlt, returnFlag);
        this.containerId = R.id.search_date_time_date_container;
        this.valueId = valueId;
        this.extraText = extraText;
    }

    @Override
    public void setRawDate(String rawDate) {
        this.rawDate = rawDate;
        this.dateValid = true;
        notifyChange();
    }

    @Override
    public String getRawDate() {
        return rawDate;
    }

    @Override
    public int getLayoutType() {
        // A raw date that StringUtils treats as empty gives layout 2; any other gives 1.
        return StringUtils.isEmpty( rawDate ) ? 2 : 1;
    }

    @Override
    public int getIconResInvalid() {
        return iconResInvalid;
    }

    @Override
    public int getIconResAlt() {
        return iconResAlt;
    }

    @Override
    public int getDateIconRes() {

        // Chooses by timeValid, not dateValid: a return field with an invalid time, for example,
        // gets ic_search_date_2_not_validated.
        if ( timeValid ) {
            return returnFlag ? R.drawable.ic_search_date_2 :
                    R.drawable.ic_search_date_1;
        } else {
            return returnFlag ? R.drawable.ic_search_date_2_not_validated :
                    R.drawable.ic_search_date_1_not_validated;
        }

    }

    @Override
    public int getClockIconRes() {
        return  dateValid ? R.drawable.ic_clock : R.drawable.ic_clock_red;
    }

    @Override
    public int getCardBackgroundRes() {
        return R.drawable.card_bg_2_square;
    }

    @Override
    public int getBackgroundRes() {
        return R.drawable.card_bg_2_square;
    }

    @Override
    public String getPrimaryText() {
        return primaryText;
    }

    @Override
    public String getSecondaryText() {
        return hintText;
    }

    public SingleLiveEvent getDateModel() { return dateClickTarget; }

    public long getDateMillis() {
        return dateMillis;
    }

    @Override
    public String getTitleLabel() {
        return labelText;
    }

    public SingleLiveEvent getTimeModel() { return timeClickTarget; }

    public void setDisplayText( String text ) {
        displayText = text;
        timeValid = true;
        notifyChange();
    }

    public void setHintText( String text ) {
        // Like setPrimaryText, this sends no change notice, so bindings show the new text only
        // after the next notifyChange.
        this.hintText = text;
    }

    public void setPrimaryText( String text ) {
        this.primaryText = text;
    }

    public void setOpenMode( boolean open ) {
        openMode = open;
    }

    @Override
    public String getDisplayText() {
        // The stored display text is kept and comes back once open mode is switched off.
        return openMode ? AppContext.getString( R.string.rail_open_mode ) : displayText;
    }

    /**
     * Goes through setDisplayText, so a past date stores null text yet still marks the time valid
     * and notifies bindings.
     */
    public void setDateMillis( long dateMillis ) {
        this.dateMillis = dateMillis;
        setDisplayText( formatDate( new Date( this.dateMillis ) ));
    }

    // Dates before now are not shown.
    private String formatDate( Date stringDate ) {

        Date currentCalendar = Calendar.getInstance().getTime();

            if( DateUtils.isBefore(stringDate, currentCalendar) ) {
                return null;
            } else {
                return FormatUtils.formatDate( stringDate );
            }
        }

    @Override
    public String getDetailText() {
        return detailText;
    }

    public void setDetailText(String detailText) {
        this.detailText = detailText;
    }

    @Override
    public boolean isTimeValid() {
        return timeValid;
    }

    @Override
    public int getTitleRes() {
        return titleRes;
    }

    public void  setTitleRes( int res ) {
        this.titleRes = res;
    }

    @Override
    public void onTimeClicked(View view) {
        if ( AppLog.isLoggingEnabled() ) {
            AppLog.info(logTag, "@@ onTimeClicked ");
        }

        timeClickTarget.setValue( valueId );
    }

    @Override
    public void onDateClicked(View view) {
        if ( AppLog.isLoggingEnabled() ) {
            AppLog.info(logTag, "@@ onDateClicked ");
        }

        // view must be non-null, since its id becomes the event value.
        dateClickTarget.setValue(view.getId());
    }

    @Override
    public String getLabelText() {
        return extraText;
    }

    public void setLabelText( String text ) {
        labelText = text;
    }

    public void setTimeValid( boolean isValid ) {
        this.timeValid = isValid;
    }

    public void setDateValid(boolean value) {
        this.dateValid = value;
    }
}
