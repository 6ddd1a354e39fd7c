/*
 * Shows a hint in a spinner by appending the hint string as one extra last item and reporting one
 * item fewer, so the dropdown lists only the real items. Selecting position getCount() makes the
 * closed spinner render that hidden item as a hint-coloured hint. create builds the adapter, sets
 * the dropdown layout, attaches it and selects the hint position, in that order.
 */
package beldezo.creditcard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.utils.common.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Add a hint to a spinner.
 * 
 * Simple usage:
 * getSpinner().setAdapter(new HintSpinnerAdapter(this, items, title));
 * setSelection(getCount());
 *
 */
public class HintSpinnerAdapter extends ArrayAdapter
{
	private String hint;
	
	public HintSpinnerAdapter(Context context, List objects, String hint) 
	{
		super(context, android.R.layout.simple_spinner_item, objects);

		this.hint = hint;
		// ArrayAdapter adds to the list it was given, so the caller's list also gains the hint as
		// its last element.
		this.add(hint);
	}

	@Override
	public int getCount() 
    {
		// We don't want the last item to show on the dropdown
		return super.getCount() - 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View v = super.getView(position, convertView, parent);

		TextView vText = (TextView)v.findViewById(android.R.id.text1);
		
		// Update text padding
		vText.setPadding(DisplayUtils.dpToPxApp(4.0f), vText.getPaddingTop(), vText.getPaddingRight(), vText.getPaddingBottom());

		// With 3 real items plus the hint, getCount() is 3, so position 3 is the hint; its text is
		// cleared and shown as hint text instead.
		if (position == getCount()) 
		{
			vText.setHintTextColor(v.getResources().getColor(R.color.wtc01));
			vText.setText("");
			vText.setHint((CharSequence) getItem(getCount()));
		}

		return v;
	}

	public static HintSpinnerAdapter create(String title, Spinner spinner, ArrayList objects)
	{
		HintSpinnerAdapter adapter = new HintSpinnerAdapter(spinner.getContext(), objects, title);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(adapter);
		// spinner.getCount() comes from this adapter, so it equals the hint's index.
		spinner.setSelection(spinner.getCount());

		return adapter;
	}

}
