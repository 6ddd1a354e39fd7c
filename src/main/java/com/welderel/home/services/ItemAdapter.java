/*
 * A base ListView adapter that shows the items of an ItemSource as two kinds of rows, regular
 * items and non-clickable headers, and leaves layouts and row binding to subclasses. Count, item,
 * id and view-type queries are forwarded to the source, so the adapter keeps no list of its own.
 * getView picks a builder by item kind and reuses the recycled view only when its tag records the
 * same kind; otherwise it inflates the subclass layout and tags it. refresh reloads the source and
 * notifies observers only when the source reports that it reloaded.
 */
package com.welderel.home.services;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentActivity;

import com.welderel.home.services.items.ItemWithVisibility;
import com.welderel.home.services.items.SecondaryItem;
import com.welderel.home.services.items.TypedItem;

public abstract class ItemAdapter extends BaseAdapter {

    private final FragmentActivity activity;
    private final ItemSource source;
    private final LayoutInflater inflater;

    protected ItemAdapter(FragmentActivity activity, ItemSource source) {
        this.activity = activity;
        this.source = source;
        inflater = LayoutInflater.from(activity);
        // A process-wide switch that lets AppCompat load vector drawables from resources; it is
        // set again each time an adapter is built.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    protected FragmentActivity getActivity() {
        return activity;
    }

    @Override
    public int getCount() {
        return source.getCount();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False because header rows are disabled, which makes ListView ask isEnabled for each
        // position.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        final TypedItem item = source.getItem(position);
        // kind 1 is a header row
        return item.getKind() != 1;
    }

    @Override
    public boolean hasStableIds() {
        // Ids come from each item's key through ItemSource.getItemId, which ListView relies on
        // once stable ids are declared.
        return true;
    }

    @Override
    public TypedItem getItem(int position) {
        return source.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return source.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The kind doubles as the view type, so it must stay at 0 or 1 to match getViewTypeCount.
        TypedItem item = source.getItem(position);
        return item.getKind();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TypedItem typedItem = source.getItem(position);
        final int kind = typedItem.getKind();

        View workedView;
        // A kind 0 item must be an ItemWithVisibility and a kind 1 item a SecondaryItem, or the
        // cast fails; any other kind is rejected with an exception.
        switch (kind) {
            case 0:
                workedView = getRowView(position, (ItemWithVisibility) typedItem, convertView, parent);
                break;
            case 1:
                workedView = getHeaderView(position, (SecondaryItem) typedItem, convertView, parent);
                break;
            default:
                throw new IllegalStateException("Unknown item type: " + kind);
        }

        return workedView;
    }

    /**
     * Header views are reused or inflated but not bound to the item; a subclass that needs to show
     * header content overrides this method.
     */
    protected View getHeaderView(int position, SecondaryItem item, View convertView, ViewGroup parent) {
        View workedView;
        if (matchesViewType(convertView, 1)) {
            workedView = convertView;
        } else {
            workedView = inflater.inflate(getHeaderLayoutId(), parent, false);
            setViewTypeTag(workedView, 1);
        }
        return workedView;
    }

    protected View getRowView(int position,
                              ItemWithVisibility item,
                              View convertView,
                              ViewGroup parent) {

        View workedView;
        if (matchesViewType(convertView, 0)) {
            workedView = convertView;
        } else {
            workedView = inflater.inflate(getRowLayoutId(), parent, false);
            setViewTypeTag(workedView, 0);
        }
        // Binding runs for both fresh and recycled views, so bindRowView must set every field it
        // uses and cannot rely on leftovers from an earlier row.
        bindRowView(position, item, workedView);

        return workedView;
    }

    private void setViewTypeTag(View view, int type) {
        view.setTag(type);
    }

    /**
     * A view is reused only when its tag is an Integer equal to the wanted kind; null, untagged or
     * otherwise tagged views fail. For example, a header view tagged 1 is never reused for kind 0.
     */
    private boolean matchesViewType(View convertView, int type) {
        boolean matches = false;
        if (convertView != null) {
            final Object tag = convertView.getTag();
            if (tag instanceof Integer) {
                matches = (((Integer) tag).intValue() == type);
            }
        }
        return matches;
    }

    protected abstract void bindRowView(int position, ItemWithVisibility item, View view);

    protected abstract int getHeaderLayoutId();

    protected abstract int getRowLayoutId();

    public boolean refresh(Context context, boolean forced) {
        // Observers are told only when the source actually reloaded, so a skipped refresh does not
        // redraw the list.
        if (source.refresh(context, forced)) {
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
    }
}
