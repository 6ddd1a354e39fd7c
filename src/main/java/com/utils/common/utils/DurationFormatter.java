/*
 * Picks a localized format string for a duration and fills it with String.format. The branch
 * depends first on which of days, hours and minutes are zero. Then each non-zero part being
 * exactly 1 or more than 1 selects singular or plural wording. Only the non-zero parts are passed
 * as arguments, in day, hour, minute order.
 */
package com.utils.common.utils;

import android.content.Context;

import com.galletix.cwttogo.R;

public class DurationFormatter {
    /**
     * When all three are zero or any value is negative, no branch matches, the format stays null
     * and the method returns an empty string.
     */
    public String formatDuration(Context ctx, int days, int hours, int minutes) {
        String tripDurationFormat = null;
        String[] params = null;
        // Example: 2 days, 1 hour and 5 minutes select format_days_hour_minutes with arguments
        // "2", "1", "5".
        if(days > 0 && hours > 0 && minutes > 0){
            if(days == 1 && hours == 1 && minutes == 1){
                tripDurationFormat = ctx.getString(R.string.format_day_hour_minute);
            } else if(days == 1 && hours == 1 && minutes > 1){
                tripDurationFormat = ctx.getString(R.string.format_day_hour_minutes);
            } else if(days == 1 && hours > 1 && minutes == 1){
                tripDurationFormat = ctx.getString(R.string.format_day_hours_minute);
            } else if(days == 1 && hours > 1 && minutes > 1){
                tripDurationFormat = ctx.getString(R.string.format_day_hours_minutes);
            } else if(days > 1 && hours == 1 && minutes == 1){
                tripDurationFormat = ctx.getString(R.string.format_days_hour_minute);
            } else if(days > 1 && hours == 1 && minutes > 1){
                tripDurationFormat = ctx.getString(R.string.format_days_hour_minutes);
            } else if(days > 1 && hours > 1 && minutes == 1){
                tripDurationFormat = ctx.getString(R.string.format_days_hours_minute);
            } else if(days > 1 && hours > 1 && minutes > 1){
                tripDurationFormat = ctx.getString(R.string.format_days_hours_minutes);
            }
            params = new String[3];
            params[0] = Integer.toString(days);
            params[1] = Integer.toString(hours);
            params[2] = Integer.toString(minutes);
        } else if(days > 0 && hours == 0 && minutes > 0){
            if(days == 1 && minutes == 1) {
                tripDurationFormat = ctx.getString(R.string.format_day_minute);
            } else if(days == 1 && minutes > 1){
                tripDurationFormat = ctx.getString(R.string.format_day_minutes);
            } else if(days > 1 && minutes == 1){
                tripDurationFormat = ctx.getString(R.string.format_days_minute);
            } else if(days > 1 && minutes > 1){
                tripDurationFormat = ctx.getString(R.string.format_days_minutes);
            }
            params = new String[2];
            params[0] = Integer.toString(days);
            params[1] = Integer.toString(minutes);
        } else if(days == 0 && hours > 0 && minutes > 0){
            if(hours == 1 && minutes == 1) {
                tripDurationFormat = ctx.getString(R.string.format_hour_minute);
            } else if(hours == 1 && minutes > 1){
                tripDurationFormat = ctx.getString(R.string.format_hour_minutes);
            } else if(hours > 1 && minutes == 1){
                tripDurationFormat = ctx.getString(R.string.format_hours_minute);
            } else if(hours > 1 && minutes > 1){
                tripDurationFormat = ctx.getString(R.string.format_hours_minutes);
            }
            params = new String[2];
            params[0] = Integer.toString(hours);
            params[1] = Integer.toString(minutes);
        } else if(days == 0 && hours > 0 && minutes == 0){
            if(hours == 1){
                tripDurationFormat = ctx.getString(R.string.format_hour);
            } else if(hours > 1){
                tripDurationFormat = ctx.getString(R.string.format_hours);
            }
            params = new String[1];
            params[0] = Integer.toString(hours);
        } else if(days == 0 && hours == 0 && minutes > 0){
            if(minutes == 1){
                tripDurationFormat = ctx.getString(R.string.format_minute);
            } else if(minutes > 1){
                tripDurationFormat = ctx.getString(R.string.format_minutes);
            }
            params = new String[1];
            params[0] = Integer.toString(minutes);
        } else if(days > 0 && hours == 0 && minutes == 0){
            if(days == 1){
                tripDurationFormat =  ctx.getString(R.string.format_time_day);
            } else if(days > 1){
                tripDurationFormat =  ctx.getString(R.string.format_time_days);
            }
            params = new String[1];
            params[0] = Integer.toString(days);
        } else if(days > 0 && hours > 0 && minutes == 0){
            if(days > 1 && hours == 1){
                tripDurationFormat =  ctx.getString(R.string.format_time_days);
                String hr = ctx.getString(R.string.format_hour);
                hr = hr.replace('1','2');
                tripDurationFormat += " " + hr;
            }
            if(days == 1 && hours > 1){
                tripDurationFormat =  ctx.getString(R.string.format_time_day);
                String hr = ctx.getString(R.string.format_hours);
                hr = hr.replace('1','2');
                tripDurationFormat += " " + hr;
            }
            if(days > 1 && hours > 1){
                tripDurationFormat =  ctx.getString(R.string.format_time_days);
                String hr = ctx.getString(R.string.format_hours);
                hr = hr.replace('1','2');
                tripDurationFormat += " " + hr;
            }
            if(days == 1 && hours == 1){
                tripDurationFormat =  ctx.getString(R.string.format_time_day);
                String hr = ctx.getString(R.string.format_hour);
                hr = hr.replace('1','2');
                tripDurationFormat += " " + hr;
            }
            params = new String[2];
            params[0] = Integer.toString(days);
            params[1] = Integer.toString(hours);
        }

        // The String[] is passed as String.format's varargs array, so its elements fill the
        // format's placeholders in order.
        return tripDurationFormat != null ? String.format(tripDurationFormat,params) : "";
    }
}
