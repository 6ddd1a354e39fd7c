/*
 * Reports an exception to the crash reporter together with the current time in UTC, epoch
 * milliseconds, local time, the local zone's short name, and whether daylight saving is in effect.
 */
package ssoauth.helpers;

import com.utils.common.utils.variants.MainVariantProvider;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public abstract class ErrorReportHelper {

    public static void reportExceptionWithDeviceInfo(Throwable exception, String messageFromAppAuth) {
        Date timeNow = new Date();
        boolean isDaylightNow = TimeZone.getDefault().inDaylightTime(timeNow);
        Calendar calendarUTC = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("MMM dd yyyy HH:mm",Locale.UK);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        HashMap<String,String> map = new HashMap<>();
        map.put("UTC",format.format(timeNow));
        map.put("LOCAL_TIMESTAMP",String.format("%d",timeNow.getTime()));
        // No zone is set on this formatter, so it uses the device's default zone.
        map.put("LOCAL_TIME", new SimpleDateFormat("MMM dd yyyy HH:mm",Locale.UK).format(timeNow));
        // Calendar.getInstance uses the default zone, so this gives the local zone's short name,
        // in its daylight form while daylight saving applies.
        map.put("LOCAL_TZ",calendarUTC.getTimeZone().getDisplayName(isDaylightNow, TimeZone.SHORT));
        map.put("LOCAL_DAYLIGHT_SAVING",String.format("%b",isDaylightNow));
        MainVariantProvider.getMainVariant().getThirdPartyToolsManager().reportExceptionToCrashReporter(exception,map);

    }
}
