/*
 * Shows each label/value pair as a row with a title and a text view, reusing recycled rows through
 * a ViewHolder stored as the row's tag.
 */
package com.welderel.ui.wizard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.utils.common.utils.Pair2;
import com.welderel.ViewHelper;

import java.util.ArrayList;

public class WizardItemAdapter extends ArrayAdapter<Pair2<String, String>> {
    private final LayoutInflater inflater;

    static class ViewHolder {
        TextView titleView;
        TextView textView;
    }

    public WizardItemAdapter(Context context, ArrayList<Pair2<String, String>> arrayList) {
        super(context, R.layout.wizard_webview_predefined_items_list_item, arrayList);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String first;
        String second;
        View row;
        Pair2<String, String> item = getItem(position);
        // A null holder from getTagOfType leads to inflating a fresh row; the holder caches both
        // TextViews so their lookups happen once per row.
        ViewHolder viewHolder = (ViewHolder) ViewHelper.getTagOfType(convertView, ViewHolder.class);
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            // Inflated against the parent for layout params but not attached, since the list view
            // adds the row itself.
            row = this.inflater.inflate(R.layout.wizard_webview_predefined_items_list_item, parent, false);
            viewHolder.titleView = ViewHelper.findTextViewById(row, io.smooch.ui.R.id.title);
            viewHolder.textView = ViewHelper.findTextViewById(row, R.id.text);
            row.setTag(viewHolder);
        } else {
            row = convertView;
        }
        // A null item sets both texts to null, clearing values a recycled row showed before.
        if (item == null) {
            first = null;
            second = null;
        } else {
            first = item.getFirst();
            second = item.getSecond();
        }
        TextView titleView = viewHolder.titleView;
        // Each view is updated only if it was found, so a row lacking one view still shows the
        // other.
        if (titleView != null) {
            titleView.setText(first);
            viewHolder.titleView.requestLayout();
        }
        TextView textView = viewHolder.textView;
        if (textView != null) {
            textView.setText(second);
            viewHolder.textView.requestLayout();
        }
        row.invalidate();
        return row;
    }
}
