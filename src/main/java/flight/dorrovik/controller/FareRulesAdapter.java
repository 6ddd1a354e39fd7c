/*
 * Supplies rows for a list of fare rules, each row showing one rule's title in an item layout that
 * is inflated once and reused when a recycled view is passed in.
 */
package flight.dorrovik.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galletix.cwttogo.R;

import flight.dorrovik.pojo.FareRule;

import java.util.List;

public class FareRulesAdapter extends BaseAdapter {
	private Context context;
	private List fareRules;

	public FareRulesAdapter(Context context, List fareRules) {
		this.context = context;
		this.fareRules = fareRules;

	}

	/**
	 * Only swaps the list reference, so the caller must notify the adapter for the list view to
	 * redraw.
	 */
	public void setFareRules(List fareRules) {
		this.fareRules = fareRules;
	}

	public int getCount() {
		// A null list counts as empty, so no rows are requested.
		return (fareRules == null || fareRules.isEmpty()) ? 0 : fareRules.size();
	}

	public Object getItem(int position) {
		return fareRules.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Each element is cast to FareRule, so the list must hold only FareRule objects.
	 */
	public View getView(int position, View view, ViewGroup parent) {
		View listItem = view;
		if (listItem == null) {
			int layoutId = R.layout.fare_rules_list_item;
			listItem = LayoutInflater.from(context).inflate(layoutId, parent, false);
		}
		((TextView) listItem.findViewById(R.id.flight_booking_fare_rule_title))
				.setText(((FareRule) fareRules.get(position)).title);
		return listItem;
	}
}
