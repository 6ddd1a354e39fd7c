/*
 * Spinner adapter over a list of CardItem entries. The closed spinner shows simple_spinner_item,
 * while dropdown rows use the card list layout for type 2 items and simple_list_item_1 otherwise.
 * Both paths end in bindView, which sets the label and colour and greys out disabled items;
 * isEnabled also reports those items as unselectable. convertView is ignored, so every call
 * inflates a new view.
 */
package beldezo.creditcard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galletix.cwttogo.R;
import com.utils.common.utils.DisplayUtils;

import java.util.ArrayList;

public class CardSpinnerAdapter extends BaseAdapter implements SpinnerAdapter
{

	/**
	 * Raw list of CardItem; null until setCards is called, and getCount reports 0 meanwhile.
	 */
	private ArrayList cards;

	public void setCards(ArrayList cards)
	{
		this.cards = cards;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return cards != null ? cards.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns null for positions past the end of the list.
		return cards.size() > position ? cards.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
        CardItem label = position < cards.size() ? (CardItem) cards.get(position) : null;

        View ret;
        // Type 2 items get the card list row; other types and out-of-range positions get a simple
        // row with 24dp left padding.
        if ((label != null) && (label.type == 2))
        {
            ret = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_method_card_list_item, parent, false);
        }
        else
        {
            ret = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_list_item_1, parent, false);

            TextView dropdown = ret.findViewById(android.R.id.text1);
            if (dropdown != null)
            {
                dropdown.setPadding(DisplayUtils.dpToPxApp(24.0F), dropdown.getPaddingTop(), dropdown.getPaddingRight(), dropdown.getPaddingBottom());
            }
        }
        bindView(ret, position);
        return ret;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
        View ret = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_spinner_item, parent, false);
		TextView spinnerText = ret.findViewById(android.R.id.text1);

		// Closed spinner text gets 4dp left padding; bindView sets the same colour again, except
		// for enabled type 2 items, which keep the colour set here.
		spinnerText.setPadding(DisplayUtils.dpToPxApp(4.0F), spinnerText.getPaddingTop(), spinnerText.getPaddingRight(), spinnerText.getPaddingBottom());

		// Unlike the dropdown path, the position must be in range here.
		CardItem item = (CardItem)cards.get(position);
		boolean enabled = item.enabled;
		if (!enabled) {
			spinnerText.setTextColor(ContextCompat.getColor(spinnerText.getContext(), R.color.wtx01));
		} else {
			spinnerText.setTextColor(ContextCompat.getColor(spinnerText.getContext(), R.color.color_t2));
		}

		bindView(ret, position);
		return ret;
	}

	@Override
	public boolean isEnabled(int position) {
		return ((CardItem)getItem(position)).enabled;
	}

	/**
	 * Looks for the label view under android text1, then card_list_item_text, then the app's
	 * text1, so the same binder works whichever of these ids the inflated layout uses.
	 */
	private void bindView(View inflated, int position) {

	    CardItem card = position < cards.size() ? (CardItem) cards.get(position) : null;

		TextView text1 = inflated.findViewById(android.R.id.text1);
		if (text1 == null) {
		    text1 = inflated.findViewById(R.id.card_list_item_text);
        }
        if (text1 == null) {
            text1 = inflated.findViewById(R.id.text1);
        }
	    if ((card != null) && (text1 != null))
		{
			text1.setText(card.label);
			if (!card.enabled) {
				text1.setTextColor(ContextCompat.getColor(text1.getContext(), R.color.wtx01));
			} else if (card.type != 2) {
				text1.setTextColor(ContextCompat.getColor(text1.getContext(), R.color.color_t2));
			}
        }
		else
		{
		    // With no item for the position, the label is cleared.
		    if (text1 != null) {
                text1.setText("");
            }
        }

	}

    public static class CardItem
    {
        /**
         * Type 2 selects the card list row layout and keeps that row's own text colour.
         */
        int type;
        String label;

        String subtitle;
        boolean enabled;


        public static CardItem of(String label, int type, String subtitle, boolean enabled)
        {
            CardItem item = new CardItem();
            item.label = label;
            item.type = type;
            item.subtitle = subtitle;
            item.enabled = enabled;
            return item;
        }
    }


}
