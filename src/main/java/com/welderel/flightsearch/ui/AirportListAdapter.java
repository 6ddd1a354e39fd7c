/*
 * Shows airport autocomplete suggestions as two-line list rows. getView reuses or inflates a row,
 * and bindPlace fills it from an AirportPlaces item in the inherited results list. The first line
 * comes from a formatted resource chosen by whether the airport has a state. The second line is
 * the airport name or an all-airports label. convertItemToString turns an item back into one line
 * of text through FlightSearchCommon.describeAirport.
 */
package com.welderel.flightsearch.ui;

import dorrovik.pojo.AirportPlaces;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.utils.common.app.controllers.json_adapter.JsonAdapter;
import com.utils.common.utils.StringUtils;
import com.welderel.ViewHelper;

public class AirportListAdapter extends JsonAdapter
{
	public AirportListAdapter(Context context)
	{
		super(context, null);
	}

	private void bindPlace(AirportPlaces airport, View view)
	{
		TextView textView1 = (TextView) ViewHelper.findViewOfType(view, TextView.class, R.id.text1);
		TextView textView2 = (TextView) ViewHelper.findViewOfType(view, TextView.class, io.smooch.ui.R.id.text2);

		String text1;
		String city = StringUtils.nullToEmpty2(airport.getCity());
		String state = airport.getState();
		String country = StringUtils.nullToEmpty2(airport.getCountry());
		String code = StringUtils.nullToEmpty2(airport.getCode());

		int resId;
		// A blank state picks the template without a state, but state is still passed as a format
		// argument, so it may be null or blank there.
		if (com.welderel.common.utils.StringUtils.isBlank(state))
		{
			resId = R.string.airports_autocomplete_list_item1_no_state;
		}
		else
		{
			resId = R.string.airports_autocomplete_list_item1;
		}

		text1 = context.getString(resId, city, state, country, code);

		String text2;
		// All-airports entries show a fixed localized label in place of a name.
		if (airport.isAllAirports())
		{
			text2 = context.getString(R.string.airports_autocomplete_all_airports);
		}
		else
		{
			text2 = StringUtils.nullToEmpty2(airport.getName());
		}

		textView1.setText(text1);
		textView2.setText(text2);
	}

	@Override
	protected CharSequence convertItemToString(Object item)
	{
		CharSequence res;
		// Returns null for anything that is not an AirportPlaces.
		if (item instanceof AirportPlaces)
		{
			res = FlightSearchCommon.describeAirport(context, (AirportPlaces) item);
		}
		else
		{
			res = null;
		}
		return res;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view;
		// Reuses the recycled row when the list offers one; otherwise it inflates a fresh row
		// without attaching it to parent.
		if (convertView != null)
		{
			view = convertView;
		}
		else
		{
			view = LayoutInflater.from(context).inflate(R.layout.simple_list_item_2, parent, false);
		}
		// Assumes every entry in results is an AirportPlaces; any other type throws
		// ClassCastException at the cast below.
		Object item = results.get(position);
		bindPlace((AirportPlaces) item, view);
		return view;
	}

}
