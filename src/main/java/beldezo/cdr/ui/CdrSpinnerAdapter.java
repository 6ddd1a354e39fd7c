/*
 * Adapts a list of strings for the CDR spinners, where row 0 is a disabled hint row and the others
 * are text rows. The closed view can flag one position with an error. In the drop-down, row 0
 * inflates its own layout and is tagged with its type so that a recycled view is reused only when
 * the type matches; text rows go through ArrayAdapter.
 */
package beldezo.cdr.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.welderel.ViewHelper;

import java.util.List;

public class CdrSpinnerAdapter extends ArrayAdapter<String> {

    private static final int VIEW_TYPE_DEFAULT = 0;
    private static final int VIEW_TYPE_EMPTY_ITEM = 1;
    private static final int VIEW_TYPE_TEXTVIEW = 2;

    private final LayoutInflater inflater;
    /**
     * Position whose closed view shows an error; -1 means none.
     */
    private int selectedPosition = -1;

    CdrSpinnerAdapter(Context context, List<String> args) {
        super(context, R.layout.cdr_spinner_item, args);

        inflater = LayoutInflater.from(getContext());
    }

    // position 0 is the empty hint item, all others are text items
    private int getViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_EMPTY_ITEM;
        }
        return VIEW_TYPE_TEXTVIEW;
    }

    public void clearErrorPosition() {
        selectedPosition = -1;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Returns the candidate only when it is tagged as the empty-item type; otherwise null, so the
     * caller inflates a fresh row.
     */
    View findEmptyItemView(View candidate) {
        View view = null;

        if (candidate != null) {
            Object data = candidate.getTag(R.id.cdr_spinner_view_type_tag_key);

            if (data instanceof Integer && Integer.valueOf(VIEW_TYPE_EMPTY_ITEM).equals(data)) {
                view = candidate;
            }
        }

        return view;
    }

    public void setErrorPosition(int index) {
        if (index < 0) {
            // Any negative index collapses to -1, which clears the error.
            index = -1;
        }

        selectedPosition = index;
    }

    /**
     * Returns the candidate only when it is a TextView tagged as a text row; otherwise null, so
     * ArrayAdapter builds a new view.
     */
    TextView findTextItemView(View candidate) {
        TextView view = null;

        if (candidate instanceof TextView) {
            Object data = candidate.getTag(R.id.cdr_spinner_view_type_tag_key);

            if (data instanceof Integer && Integer.valueOf(VIEW_TYPE_TEXTVIEW).equals(data)) {
                view = (TextView) candidate;
            }
        }

        return view;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view;

        if (VIEW_TYPE_EMPTY_ITEM == getViewType(position)) {
            view = findEmptyItemView(convertView);

            if (view == null) {
                view = inflater.inflate(R.layout.cdr_spinner_empty_item, parent, false);
                view.setTag(R.id.cdr_spinner_view_type_tag_key, VIEW_TYPE_EMPTY_ITEM);
            }
        } else {
            view = super.getDropDownView(position, findTextItemView(convertView), parent);
        }

        return view;
    }

    @Override
    public long getItemId(int position) {
        // The id combines the row type and the position through makeLongKey.
        return ViewHelper.makeLongKey(getViewType(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        // Only one view type is reported, so any recycled view may arrive; the type tags decide
        // whether it can be reused.
        return VIEW_TYPE_DEFAULT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, findTextItemView(convertView), parent);
        TextView text = (TextView) view.findViewById(android.R.id.text1);

        if (VIEW_TYPE_EMPTY_ITEM == getViewType(position)) {
            // The hint row shows its item as a hint with empty text.
            text.setText("");
            text.setHint(getItem(position));
        }

        if (selectedPosition >= 0 && selectedPosition == position) {
            // An empty message still marks the error on the text.
            text.setError("");
        } else {
            text.setError(null);
        }

        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEnabled(int position) {
        // Row 0 is the hint, so it cannot be chosen.
        return position != 0;
    }
}
