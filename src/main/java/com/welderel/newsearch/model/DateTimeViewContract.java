/*
 * Bindable view contract for one date-and-time field: display and hint texts, validity flags that
 * choose icons, a layout type and click handlers for the date and time parts.
 */
package com.welderel.newsearch.model;

import android.view.View;

import androidx.databinding.Observable;

public interface DateTimeViewContract extends Observable {

    int getLayoutType();

    int getDateIconRes();

    String getDisplayText();

    String getDetailText();

    int getClockIconRes();

    String getTitleLabel();

    int getIconResInvalid();

    int getIconResAlt();

    boolean isDateValid();

    String getLabelText();

    int getIconRes();

    /**
     * Apart from the two click callbacks, setRawDate is the only member here that changes state.
     */
    void setRawDate(String rawDate);

    int getCardBackgroundRes();

    int getBackgroundRes();

    String getPrimaryText();

    String getSecondaryText();

    String getRawDate();

    boolean isTimeValid();

    void onTimeClicked( View view );

    int getTitleRes();

    void onDateClicked( View view );
}
