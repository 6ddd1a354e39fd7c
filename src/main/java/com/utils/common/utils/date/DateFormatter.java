/*
 * Declares formatting, relative formatting, parsing and time-zone setting for dates.
 */
package com.utils.common.utils.date;

import android.content.Context;

import java.util.Date;
import java.util.TimeZone;

public interface DateFormatter {
    String format(Date date);

    String formatRelative(Context context, Date date);

    Date parse(String text);

    void setTimeZone(TimeZone timeZone);
}
