/*
 * Base for itinerary-item detail fragments built on RootDialogFragment. Subclasses supply a layout
 * through getLayoutResId, which getLayoutId forwards, and by default get no options menu and empty
 * initViews and onViewReady hooks. loadItem reads an ItineraryItemKey from the fragment arguments
 * and asks ItineraryStore for the item of the requested class, giving null when there are no
 * arguments. It also offers null-tolerant title helpers and builds locale-aware GMT date
 * formatters in onCreate.
 */
package com.welderel.ui.fragments.flight;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.commons.LocaleUtils;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.date.ResourceDatePattern;
import com.welderel.ItineraryStore;
import com.welderel.notifications.ItineraryItemKey;
import com.welderel.ui.fragments.RootDialogFragment;

import java.util.Locale;

public abstract class ItemBaseFragment extends RootDialogFragment {
	/**
	 * by default provides no options menu.
	 */
	@Override
    protected int getOptionsMenuId() {
		return 0;
	}

	/**
	 * get the layout resource id.
	 */
	protected abstract int getLayoutResId();
	
	@Override
	protected int getLayoutId() {
		return getLayoutResId();
	}
	
	/**
	 * get the corresponding itinerary item. 
	 */
	protected ItineraryItemBase loadItem(@SuppressWarnings("rawtypes") Class cls) {
		// With no arguments there is no key and the result is null; otherwise the store lookup
		// result is returned as is.
		ItineraryItemKey itemKey = getItemKey();
		if (itemKey != null) {
			return ItineraryStore.FlightQueries.findItemByKeyOfType(cls, itemKey);
		}
		return null;
	}

	@Override
	protected void initViews(View rootView) {
		// do nothing
	}
	
	@Override
	protected void onViewReady(View rootView) {
		// do nothing
	}

	
	protected ItineraryItemKey getItemKey() {
		if (getArguments() != null) {
			Bundle args = (Bundle)getArguments();
			// Read under a fixed extras name with a new empty key as the default, so callers of
			// newInstance must store the key under this exact name.
			ItineraryItemKey itemKey = (ItineraryItemKey) ExtrasHelper.getBundleValue(args, "com.welderel.current_app.ItemBaseActivity.item_id", new ItineraryItemKey());
			return itemKey;
		}
		return null;
	}
	


    
	/**
	 * Falls back to whichever field is non-null when the format cannot be filled. Example:
	 * ("Paris", null) gives "Paris", and two nulls give "".
	 */
	public String formatTitle(int resId, String field0, String field1) {
		if (field0 != null && field1 != null) {
			return getString(resId, field0, field1);
		}
		if (field0 != null) {
			return field0;
		}
		if (field1 != null) {
			return field1;
		}
		return "";
	}

	/**
	 * The separator appears only when both parts are non-null. Example: (" ", "AB", "123") gives
	 * "AB 123", and (" ", null, "123") gives "123".
	 */
	public String joinWithSeparator(String separator,String a, String b){
		StringBuffer titleBuffer = new StringBuffer();
		if (a != null) {
			titleBuffer.append(a);
			if (b != null) {
				titleBuffer.append(separator);
			}
		}
		if (b != null) {
			titleBuffer.append(b);
		}
		return titleBuffer.toString();
	}
	
	/**
	 * The six formatters are created in onCreate and use the locale that is current at that time.
	 */
	private DateFormatter dateFormat;
	private DateFormatter timeFormat;
	private DateFormatter weekdayFormat;
	private DateFormatter shortDateFormat;
	private DateFormatter longDateFormat;
	private DateFormatter dayMonthFormat;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final FragmentActivity activity = getActivity();
		final Locale locale = LocaleUtils.getCurrentLocale(activity);
		// Setting resolved from the activity, passed only to the three resource-based formatters;
		// the three pattern formatters use just the locale.
		final int base = DateUtils.resolveLocaleSetting(activity, true);
		dateFormat = DateUtils.createGmtPatternFormatter(DateFormatPattern.TIME_12H, locale);
		timeFormat = DateUtils.createGmtPatternFormatter(DateFormatPattern.TIME_24H_SHORT, locale);
		weekdayFormat = DateUtils.createGmtPatternFormatter(DateFormatPattern.AMPM_MARKER, locale);
		shortDateFormat = DateUtils.createGmtContextFormatter(activity, ResourceDatePattern.WEEKDAY_NARROW_MONTH_DAY_YEAR, locale, base);
		longDateFormat = DateUtils.createGmtContextFormatter(activity, ResourceDatePattern.WEEKDAY_LONG_MONTH_DAY_YEAR_SPACED, locale, base);
		dayMonthFormat = DateUtils.createGmtContextFormatter(activity, ResourceDatePattern.MONTH_DAY, locale, base);
	}
}
