/*
 * Adapts a SimpleDateFormat, built from a DateFormatPattern's fixed pattern and a given locale, to
 * DateFormatter. No Context is involved, and formatRelative formats the same way as format.
 */
package com.utils.common.utils.date;

import android.content.Context;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import lombok.SneakyThrows;

public final class PatternDateFormatter implements DateFormatter {

    private final SimpleDateFormat format;

    public PatternDateFormatter(@NonNull DateFormatPattern formatString, @NonNull Locale locale) {
        this.format = new SimpleDateFormat(formatString.getPattern(), locale);
    }

    @NonNull
    @Override
    public String format(@NonNull Date date) {
        return format.format(date);
    }

    @NonNull
    @Override
    public String formatRelative(@NonNull Context context, @NonNull Date date) {
        return format.format(date);
    }

    @SneakyThrows
    @Override
    public Date parse(@NonNull String str) {
        // @SneakyThrows lets a ParseException from unparseable text escape without being declared.
        return format.parse(str);
    }

    @Override
    public void setTimeZone(@NonNull TimeZone gmtZone) {
        format.setTimeZone(gmtZone);
    }
}
