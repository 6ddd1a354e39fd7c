/*
 * Adapts a SimpleDateFormat to the DateFormatter interface; its pattern comes from a
 * ResourceDatePattern, resolved against a Context and a date order.
 */
package com.utils.common.utils.date;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import lombok.SneakyThrows;

public final class ContextDateFormatter implements DateFormatter {

    private final SimpleDateFormat format;

    public ContextDateFormatter(@NonNull Context context,
                                @NonNull ResourceDatePattern spec,
                                @NonNull Locale locale,
                                int dateOrder) {
        // The pattern is resolved only once, here, so a later locale change needs a new instance;
        // DateUtils.FormatCache builds that new instance.
        this.format = new SimpleDateFormat(spec.getLocalizedPattern(context, dateOrder), locale);
    }

    @NonNull
    @Override
    public String format(@Nullable Date date) {
        // A null date gives an empty string instead of an exception.
        return (date != null) ? format.format(date) : "";
    }

    @NonNull
    @Override
    public String formatRelative(@NonNull Context context, @NonNull Date date) {
        return format.format(date);
    }

    @SneakyThrows
    @Override
    public Date parse(@NonNull String str) {
        // @SneakyThrows lets a ParseException escape without being declared.
        return format.parse(str);
    }

    @Override
    public void setTimeZone(@NonNull TimeZone gmtZone) {
        format.setTimeZone(gmtZone);
    }
}
