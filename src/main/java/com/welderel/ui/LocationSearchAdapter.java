/*
 * Abstract list adapter for location search results that mixes two kinds of row: String entries
 * render as section headers and JsonLocation entries render as location rows. onResultsChanged
 * replaces the items list with the latest results and refreshes the list. getView then dispatches
 * on getItemViewType to inflate or reuse the matching layout. Location rows highlight the current
 * query in both the name and a secondary line built by formatLocation. They also set an icon from
 * a settings-supplied map keyed by location type, and show a bottom divider only under the
 * current-location entry.
 */
package com.welderel.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.utils.common.app.SettingsManager;
import com.utils.common.app.controllers.json_adapter.JsonAdapter;
import com.utils.common.request.json.parser.JsonLocation;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.date.ResourceDatePattern;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class LocationSearchAdapter extends JsonAdapter {
	/**
	 * Values of JsonLocation.type, compared case-insensitively, that choose the formatting and
	 * divider behaviour.
	 */
	private static final String TYPE_MISSING_ACC = "missing_accomodation";
	private static final String TYPE_CITIES = "cities";
	private static final String TYPE_ADDRESSES = "addresses";
	private static final String TYPE_CURR_LOC = "currentLocation";

	/**
	 * Rows in display order; each entry is either a String header or a JsonLocation, and
	 * getItemViewType and the casts in the row builders rely on that.
	 */
	protected ArrayList items = new ArrayList();

	/**
	 * Icon URL per location type, read once from settings; when this is null, no icon is set on
	 * any row.
	 */
	final Map imageMap;
	final int dateFlags;
	private DateFormatter dateFormatter;

	public LocationSearchAdapter(Context context) {
		super(context);
		// do an icon map
		imageMap = SettingsManager.getInstance(context).getClientAutocompleteImages();
		dateFlags = DateUtils.resolveLocaleSetting(context, true);
		// Used only for the start and end dates of missing-accommodation entries.
		dateFormatter = DateUtils.createGmtContextFormatter(context, ResourceDatePattern.WEEKDAY_MONTH_DAY, Locale.getDefault(), dateFlags);
	}

	@Override
	public int getCount() {
		int res = 0;
		// Guards against a null list, since setItems can replace items with any list passed in.
		if (null != items)
			res = items.size();
		return res;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public int getItemViewType(int position) {
		int res = 0;
		// Strings are headers (type 1) and anything else is a location (type 0); this must stay
		// consistent with getViewTypeCount returning 2.
		if (items.get(position) instanceof String)
			res = 1;
		return res;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View res = null;
		int type = getItemViewType(position);
		if (type == 1) {
			// it is header text
			res = getHeaderView(position, convertView, parent);
		} else if (type == 0) {
			// it is a location
			res = getLocationView(position, convertView, parent);
		}
		return res;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onResultsChanged(List results) {
		// Clearing first means a null or empty result leaves the adapter empty instead of showing
		// stale rows.
		items.clear();
		if (CollectionUtils.isNotEmptyCollection(results)) {
			items.addAll(results);
		}

		notifyDataSetChanged();
	}

	/**
	 * Builds the secondary line of a location row from its type; loc and loc.type must be
	 * non-null.
	 */
	public String formatLocation(JsonLocation loc, boolean useCountryCode) {
		String formatted = "";


		if (loc.type.equalsIgnoreCase(TYPE_ADDRESSES)) {
			// for addresses use the part after the first comma
			String[] addressParts = loc.name.split(",", 2);
			if (addressParts.length == 2) {
				formatted += addressParts[1];
			} else {
				formatted += "";
			}

			formatted += "";

		} else if (loc.type.equalsIgnoreCase(TYPE_MISSING_ACC)) {
			// format: city, start - end dates
			String city = "";
			if (null != loc.city)
				city = loc.city.name;

			String startDateStr = dateFormatter.format(loc.startDate);
			String endDateStr = dateFormatter.format(loc.endDate);

			formatted = city;

			// Dates are appended only when the city and both formatted dates are non-empty;
			// otherwise only the city, possibly empty, is returned.
			if (!city.equalsIgnoreCase("") && null != startDateStr && !startDateStr.equals("") && null != endDateStr
					&& !endDateStr.equals("")) {
				formatted += ", " + startDateStr + " - " + endDateStr;
			}
		} else {
			// generic formatting
			String cityName = null;

			// For cities the city part stays null, so the city is not repeated after its own name.
			if (!loc.type.equalsIgnoreCase(TYPE_CITIES)) {
				// no city name for cities
				cityName = "";
				if (null != loc.city)
					cityName = loc.city.name;
			}

			String stateCodeOrName = "";

			if (null != loc.state) {
				stateCodeOrName = loc.state.code;
			}
			
			// Stays "USA" whenever the location is in the US under either branch below.
			String countryCodeOrName = "USA";

			if (useCountryCode) {
				// use isocode 2, "USA" for the US
				String countryCode = "";
				if (null != loc.country) {
					countryCode = loc.country.code;
				}

				// Example: code "fr" gives "fr" while "us" keeps "USA"; a missing country gives an
				// empty code.
				if (!countryCode.equalsIgnoreCase("US")) {
					countryCodeOrName = countryCode;
				}
			} else {
				// use country name, "USA" for the US
				if (null == loc.country || null == loc.country.code
						|| !loc.country.code.equalsIgnoreCase("US") && !loc.country.code.equalsIgnoreCase("USA")) {
					if (null == loc.country) {
						countryCodeOrName = "";
					} else {
						countryCodeOrName = loc.country.name;
					}
				}
			}

			// strip off empty places
			formatted += com.utils.common.utils.StringUtils.joinNonEmpty(cityName, stateCodeOrName, countryCodeOrName);
		}

		return formatted;
	}

	protected View getLocationView(int position, View convertView, ViewGroup parent) {
		View row;
		TextView city, area;

		if (convertView == null) {
			row = LayoutInflater.from(context).inflate(R.layout.list_item_image_and_text, null);
		} else {
			row = convertView;
		}

		city = (TextView) row.findViewById(R.id.list_item_text);
		area = (TextView) row.findViewById(R.id.area_display);

		JsonLocation loc = (JsonLocation) items.get(position);
		String query = getQuery();
		// Replaces a null query with an empty one before the case-insensitive searches below.
		if (query == null) {
			setQuery("");
		}
		SpannableString citySS = new SpannableString(loc.getName());
		// Example: name "Paris" with query "par" colors characters 0 to 3; no match gives index -1
		// and no span.
		int index = loc.getName().toLowerCase().indexOf(getQuery().toLowerCase());
		int endIndex = index + getQuery().length();
		if (index >= 0) {
			citySS.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.wpc02)), index, endIndex,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		// The area line is highlighted the same way as the name, using the unlocalized-country
		// format.
		SpannableString areaSS = new SpannableString(formatLocation(loc, false));
		index = formatLocation(loc, false).toLowerCase().indexOf(getQuery().toLowerCase());
		endIndex = index + getQuery().length();
		if (index >= 0) {
			areaSS.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.wpc02)), index, endIndex,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}


		city.setText(citySS);
		area.setText(areaSS);

		DownloaderImageCompoundView image = (DownloaderImageCompoundView) row.findViewById(R.id.list_item_image);

		// set the bitmap
		if (null != imageMap && StringUtils.isNotBlank(loc.type)) {
			String imageUrl = (String) imageMap.get(loc.type);
			image.setImage(imageUrl);
		}

		// Both branches set visibility because rows are recycled, so a reused current-location row
		// would otherwise keep its divider.
		if (loc.type.equalsIgnoreCase(TYPE_CURR_LOC)) {
			View bottomDiv = row.findViewById(R.id.bottom_divider);
			bottomDiv.setVisibility(View.VISIBLE);
		} else {
			View bottomDiv = row.findViewById(R.id.bottom_divider);
			bottomDiv.setVisibility(View.GONE);
		}

		// Name and area text are joined for accessibility; a blank area adds only a trailing
		// space.
		CharSequence contentDesc = citySS + " " + (StringUtils.isNotBlank(areaSS) ? areaSS : "");
		row.setContentDescription(contentDesc);

		return row;
	}

	private View getHeaderView(int position, View convertView, ViewGroup parent) {
		View rowView;
		TextView text;

		if (null == convertView) {
			rowView = LayoutInflater.from(context).inflate(R.layout.list_item_search_header, null);
		} else {
			rowView = convertView;
		}

		String header = (String) items.get(position);

		text = (TextView) rowView.findViewById(R.id.name_tv);

		text.setText(header);

		// The first header has no top divider; others show it, again set both ways for recycled
		// rows.
		if (position == 0) {
			View topDiv = rowView.findViewById(R.id.top_divider);
			topDiv.setVisibility(View.GONE);
		} else {
			View topDiv = rowView.findViewById(R.id.top_divider);
			topDiv.setVisibility(View.VISIBLE);
		}

		return rowView;
	}
	
	/**
	 * Returns the state code if non-empty, otherwise the country name if non-empty, otherwise an
	 * empty string; it never returns null.
	 */
	public static String getStateOrCountryCode(JsonLocation jLocation)
	{
		String res = "";
		
		if(jLocation.state != null && jLocation.state.code != null && !jLocation.state.code.equalsIgnoreCase(""))
		{
			res = jLocation.state.code;
		}
		else if(jLocation.country != null && jLocation.country.name != null && !jLocation.country.name.equalsIgnoreCase(""))
		{
			res = jLocation.country.name;
		}
		
		return res;
	}

	/**
	 * Assigns the first list to the inherited results field and the second to the displayed items,
	 * without calling notifyDataSetChanged.
	 */
	public void setItems(ArrayList items, ArrayList results) {
		this.results = items;
		this.items = results;		
	}
}
