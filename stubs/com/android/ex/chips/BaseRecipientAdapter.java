// Stand-in for the Android "chips" recipient field (com.android.ex.chips), which no registry here
// serves: suggests the device contacts' email addresses that match what is typed. Without the
// contacts permission it suggests nothing.
package com.android.ex.chips;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.util.Rfc822Token;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BaseRecipientAdapter extends BaseAdapter implements Filterable {

    private static final String[] PROJECTION = {
            ContactsContract.CommonDataKinds.Email.DISPLAY_NAME_PRIMARY,
            ContactsContract.CommonDataKinds.Email.ADDRESS};

    private final Context context;
    private List<String> recipients = new ArrayList<>();

    public BaseRecipientAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return recipients.size();
    }

    /**
     * Items here are RFC 822 strings built from a contact's display name and address, shown in the
     * platform's one-line dropdown row, whereas the chips library's adapter serves RecipientEntry
     * objects and draws them with its own layouts.
     */
    @Override
    public String getItem(int position) {
        return recipients.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line, parent, false));
        view.setText(getItem(position));
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<String> found = constraint == null ? new ArrayList<>() : query(constraint.toString());
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                recipients = (List<String>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    private List<String> query(String typed) {
        List<String> found = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Email.CONTENT_FILTER_URI, Uri.encode(typed));
        try (Cursor cursor = context.getContentResolver().query(uri, PROJECTION, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                found.add(new Rfc822Token(cursor.getString(0), cursor.getString(1), null).toString());
            }
        } catch (SecurityException noPermission) {
            found.clear();
        }
        return found;
    }
}
