/*
 * Feeds a card-type spinner whose dropdown rows show each card's type name and icon, while the
 * collapsed spinner shows nothing for the chosen item. Items come from an untyped list passed at
 * construction and are cast to AbstractCreditCard when a dropdown row is built. getView returns a
 * one-pixel, GONE view, so only getDropDownView produces visible content.
 */
package beldezo.creditcard;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.utils.common.utils.DisplayUtils;

import java.util.ArrayList;

public class CardTypeSpinnerAdapter extends BaseAdapter implements SpinnerAdapter
{
	String label;
	ArrayList cards;

	public CardTypeSpinnerAdapter(ArrayList cardTypes, String label)
	{
		this.cards = cardTypes;
		this.label = label;
	}

	@Override
	public int getCount()
	{
		return (cards != null) ? cards.size() : 0;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		AbstractCreditCard item;

		// Positions past the end fall back to the last card: with 3 cards, positions 3 and 5 both
		// show the card at index 2.
		if (position < cards.size())
			item = (AbstractCreditCard)cards.get(position);
		else
			item = (AbstractCreditCard)cards.get(cards.size()-1);	// Return the default card for the selected item

		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// convertView is never reused, so every dropdown row is inflated fresh.
		View convView = inflater.inflate(R.layout.payment_method_card_list_item, parent, false);

		// Update text padding
		convView.setPadding(DisplayUtils.dpToPxApp(4.0f), convView.getPaddingTop(), convView.getPaddingRight(), convView.getPaddingBottom());

		TextView text = (TextView) convView.findViewById(R.id.card_list_item_text);
		text.setTextColor(Color.parseColor("#de000000"));
		text.setText(item.cardTypeName);

		ImageView imageView = (ImageView) convView.findViewById(R.id.img_payment_img);
		imageView.setImageResource(item.icon_resource_id);
		imageView.setVisibility(View.VISIBLE);

		return convView;
	}

	@Override
	public Object getItem(int position)
	{
		// Out-of-range positions yield null here, whereas getDropDownView falls back to the last
		// card.
		return (cards.size() > position) ? cards.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View convView = inflater.inflate(R.layout.simple_list_item_1, parent, false);

		// We set the height to 1 and hide the view so that we don't show the select card item
		ViewGroup.LayoutParams layoutParams = convView.getLayoutParams();
		layoutParams.height = 1;
		convView.setLayoutParams(layoutParams);
		convView.setVisibility(View.GONE);

		return convView;
	}
}
