/*
 * Adapter for a single-type trips list that shows an icon and three text rows for each
 * ItineraryListItem. The constructor copies the given items, so later changes to the caller's list
 * are not seen, and views are inflated only when no recycled one is handed in.
 */
package com.welderel.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galletix.cwttogo.R;

import java.util.ArrayList;
import java.util.List;

public class TripsListAdapter extends BaseAdapter {
    private final Context context;
    private int selectedIndex = -1;
    private List<ItineraryListItem> items = new ArrayList<>();

    public TripsListAdapter(Context context, List<ItineraryListItem> itemList) {
        this.context = context;
        // A null list makes addAll throw.
        this.items.addAll(itemList);
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ItineraryListItem itl = items.get(position);
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = LayoutInflater.from(context);
            // Inflated without a parent only when there is no recycled view to reuse.
            v = vi.inflate(R.layout.trips_list_item, null);
        }
        ImageView imgv = (ImageView) v.findViewById(io.smooch.ui.R.id.icon);
        imgv.setImageResource(itl.getImageResource());
        TextView tv = (TextView) v.findViewById(R.id.trip_upper_text);
        // Rows must hold at least three CharSequence entries; row 0 fills the upper text, row 2
        // the middle and row 1 the bottom.
        tv.setText((CharSequence) itl.getRows().get(0));
        tv = (TextView) v.findViewById(R.id.trip_middle_text);
        tv.setText((CharSequence) itl.getRows().get(2));

        tv = (TextView) v.findViewById(R.id.trip_bottom_text);
        tv.setText((CharSequence) itl.getRows().get(1));
        return v;
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ItineraryListItem getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so an item's id changes when items shift.
        return i;
    }


}
