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

/**
 * Rows show a title/text pair: first goes in the title, second in the text.
 */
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        String first;
        String second;
        View view2;
        Pair2<String, String> item = getItem(i);
        // Any convertView without a ViewHolder tag, including null, is replaced by a fresh
        // inflated row.
        ViewHolder viewHolder = (ViewHolder) ViewHelper.getTagOfType(view, ViewHolder.class);
        if (viewHolder == null) {
            ViewHolder viewHolder2 = new ViewHolder();
            view2 = this.inflater.inflate(R.layout.wizard_webview_predefined_items_list_item, viewGroup, false);
            viewHolder2.titleView = ViewHelper.findTextViewById(view2, io.smooch.ui.R.id.title);
            viewHolder2.textView = ViewHelper.findTextViewById(view2, R.id.text);
            view2.setTag(viewHolder2);
            viewHolder = viewHolder2;
        } else {
            view2 = view;
        }
        // A null item sets both views to null text, so a recycled row never keeps the previous
        // item's values.
        if (item == null) {
            first = null;
            second = null;
        } else {
            first = item.getFirst();
            second = item.getSecond();
        }
        TextView textView = viewHolder.titleView;
        // Each view is null-checked on its own, so a missing one does not stop the other from
        // being filled.
        if (textView != null) {
            textView.setText(first);
            viewHolder.titleView.requestLayout();
        }
        TextView textView2 = viewHolder.textView;
        if (textView2 != null) {
            textView2.setText(second);
            viewHolder.textView.requestLayout();
        }
        view2.invalidate();
        return view2;
    }
}
