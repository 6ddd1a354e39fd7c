/*
 * Defines a fixed set of date patterns, each pairing a string resource id with a DatePattern.
 * getLocalizedPattern reads the resource string once per instance and caches it. It then hands
 * that string, the current language code and the caller's date order to the DatePattern, and
 * returns its result. The constructor is private, so only the constants declared here exist.
 */
package com.utils.common.utils.date;

import android.content.Context;

import androidx.annotation.NonNull;

import com.galletix.cwttogo.R;
import com.utils.common.utils.commons.LocaleUtils;

/* Date format patterns read from Android string resources and adjusted
 * for the current language and date order. */

public final class ResourceDatePattern {

	/**
	 * Several constants share a DatePattern and differ only in which resource string they load;
	 * the DatePattern decides how that string is adjusted.
	 */
	public static final ResourceDatePattern
			WEEKDAY_SHORT_MONTH_DAY   = new ResourceDatePattern(R.string.EE__MMM_d, DatePattern.DAY_SHORT_MONTH),
			WEEKDAY_MONTH_DAY         = new ResourceDatePattern(R.string.EEE__MMM_d, DatePattern.DAY_SHORT_MONTH),
			WEEKDAY_MONTH_DAY_PADDED   = new ResourceDatePattern(R.string.EEE__MMM_dd, DatePattern.PADDED_DAY_SHORT_MONTH),
			WEEKDAY_MONTH_DAY_TIME_12H = new ResourceDatePattern(R.string.EEE__MMM_dd__h_mm_a, DatePattern.PADDED_DAY_SHORT_MONTH),
			WEEKDAY_MONTH_DAY_TIME_24H = new ResourceDatePattern(R.string.EEE__MMM_dd__HH_mm, DatePattern.PADDED_DAY_SHORT_MONTH),
			WEEKDAY_MONTH_DAY_YEAR_PADDED = new ResourceDatePattern(R.string.EEE__MMM_dd__yyyy, DatePattern.PADDED_DAY_SHORT_MONTH),
			MONTH_DAY_TIME_24H        = new ResourceDatePattern(R.string.MMM_d__HH_mm, DatePattern.DAY_SHORT_MONTH),
			MONTH_DAY_TIME_12H        = new ResourceDatePattern(R.string.MMM_d__h_mm_a, DatePattern.DAY_SHORT_MONTH),
			MONTH_DAY_YEAR_24H        = new ResourceDatePattern(R.string.MMM_d__yyyy_24H, DatePattern.DAY_SHORT_MONTH),
			MONTH_DAY_YEAR_12H        = new ResourceDatePattern(R.string.MMM_d__yyyy_12H, DatePattern.DAY_SHORT_MONTH),
			WEEKDAY_SHORT             = new ResourceDatePattern(R.string.EEE, DatePattern.EMPTY),
			WEEKDAY_LONG              = new ResourceDatePattern(R.string.EEEE, DatePattern.EMPTY),
			MONTH_DAY                 = new ResourceDatePattern(R.string.MMM_d, DatePattern.DAY_SHORT_MONTH),
			DAY_MONTH                 = new ResourceDatePattern(R.string.dd_MMM, DatePattern.PADDED_DAY_SHORT_MONTH),
			MONTH_YEAR                = new ResourceDatePattern(R.string.MMM_yyyy, DatePattern.EMPTY),
			MONTH_DAY_YEAR            = new ResourceDatePattern(R.string.MMM_d__yyyy, DatePattern.DAY_SHORT_MONTH),
			LEADING_MONTH_DAY_YEAR    = new ResourceDatePattern(R.string._MMM_d__yyyy, DatePattern.DAY_SHORT_MONTH),
			MONTH_FULL_DAY_YEAR       = new ResourceDatePattern(R.string.MMMM_d__yyyy, DatePattern.DAY_FULL_MONTH),
			WEEKDAY_MONTH_DAY_YEAR_A  = new ResourceDatePattern(R.string.EEE__MMM_d_yyyy, DatePattern.DAY_SHORT_MONTH),
			WEEKDAY_MONTH_DAY_YEAR_B  = new ResourceDatePattern(R.string.EEE__MMM_d__yyyy, DatePattern.DAY_SHORT_MONTH),
			WEEKDAY_LONG_MONTH_DAY_YEAR       = new ResourceDatePattern(R.string.EEEE__MMM_dd__yyyy, DatePattern.PADDED_DAY_SHORT_MONTH),
            WEEKDAY_LONG_MONTH_DAY_YEAR_ALT    = new ResourceDatePattern(R.string.EEEE___MMM_dd__yyyy, DatePattern.PADDED_DAY_SHORT_MONTH),
            WEEKDAY_NARROW_MONTH_DAY_YEAR     = new ResourceDatePattern(R.string.EEEEE__MMM_d__yyyy, DatePattern.DAY_SHORT_MONTH),
            WEEKDAY_LONG_MONTH_DAY_YEAR_SPACED = new ResourceDatePattern(R.string.EEEE____MMM_d__yyyy, DatePattern.DAY_SHORT_MONTH),
			YEAR                      = new ResourceDatePattern(R.string.yyyy, DatePattern.EMPTY),
			WEEKDAY_MONTH_DAY_TIME_AMPM = new ResourceDatePattern(R.string.EEE__MMM_d__h_mm_a, DatePattern.DAY_SHORT_MONTH),
			DAY_MONTH_YEAR_TIME_12H = new ResourceDatePattern(R.string.d_dsh_MMM_dsh_yyyy__h_mm_a, DatePattern.EMPTY),
			ISO_DATE    = new ResourceDatePattern(R.string.yyyy_MM_dd, DatePattern.EMPTY),
			ISO_DATE_TIME = new ResourceDatePattern(R.string.yyyy_MM_dd_T_HH_mm_ss, DatePattern.EMPTY),
			TIME_24H    = new ResourceDatePattern(R.string.HH_mm, DatePattern.EMPTY);

	private final int resourceId;
	private final DatePattern formatCache;

	/**
	 * Volatile so the unlocked read in getLocalizedPattern sees a string another thread has fully
	 * stored; it stays null until the first call.
	 */
	private volatile String cachedPattern;

	private ResourceDatePattern(int resourceId, @NonNull DatePattern formatCache) {
		this.resourceId = resourceId;
		this.formatCache = formatCache;
	}

	/**
	 * Retrieves the date pattern associated with this entity. The pattern will be returned in pattern rules as
	 * used by the {@link java.text.SimpleDateFormat} class.
	 */
	@NonNull
	public String getLocalizedPattern(@NonNull Context context, int dateOrder) {
		// Once the pattern is cached, no resource lookup or locking happens again. The resource
		// text read first therefore stays in use for this instance even if the app language
		// changes later.
		String pattern = this.cachedPattern;
		if (pattern == null) {
			final int resourceId = this.resourceId;
			// A resource id of 0 gives an empty pattern without touching resources.
			pattern = (resourceId == 0) ? "" : context.getString(resourceId);
			// Two threads may both load the string; the lock makes the first stored value win, so
			// every caller uses the same cached string.
			synchronized (this) {
				if (this.cachedPattern == null) {
					this.cachedPattern = pattern;
				} else {
					pattern = this.cachedPattern;
				}
			}
		}
		// Unlike the cached string, the language is read on every call, so the adjustment follows
		// the current locale.
		final String locale = LocaleUtils.getCurrentLocale(context).getLanguage();
		return formatCache.formatDate(locale, pattern, dateOrder);
	}

	@NonNull
	@Override
	public String toString() {
		// Shows "format(null)" until the pattern has been loaded once.
		return "format(" + cachedPattern + ")";
	}
}
