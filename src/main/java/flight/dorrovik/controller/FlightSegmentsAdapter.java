/*
 * Shows a list of flight segments, one row per segment, naming its origin and destination through
 * a formatted string resource.
 */
package flight.dorrovik.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galletix.cwttogo.R;

import flight.dorrovik.apigateway.DorroVikFlightSegment;
import flight.dorrovik.apigateway.DorroVikSearchResponseParser.DorroVikSegmentsList;

public class FlightSegmentsAdapter extends BaseAdapter {
	private DorroVikSegmentsList segments;
	private Context context;

	public FlightSegmentsAdapter(DorroVikSegmentsList segments, Context context) {
		this.segments = segments;
		this.context = context;
	}

	public int getCount() {
		// A null segment list gives an empty list view.
		return segments != null ? segments.size() : 0;
	}

	public Object getItem(int position) {
		return segments.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		View listItem = view;
		DorroVikFlightSegment segment;
		if (listItem == null) {
			// Inflated without a parent, so the layout parameters of the layout's root are not
			// applied. Recycled rows skip inflation.
			listItem = LayoutInflater.from(context).inflate(R.layout.flight_booking_fare_rules_list_item, null);
		}
		TextView textView = (TextView) listItem.findViewById(R.id.fare_rules_list_item_text);
		segment = (DorroVikFlightSegment)segments.get(position);
		// The string resource takes the origin first and the destination second.
		textView.setText(String.format(context.getString(R.string.flight_booking_fare_rules_list_item), segment.origin, segment.destination));
		return listItem;
	}
}
