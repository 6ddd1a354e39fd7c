/*
 * Renders the mixed rows of a membership list. Section titles use a title layout, and memberships
 * use a row layout whose name is highlighted with the current search text, plus a Glide-loaded
 * logo for rows that have an image URL. A row's viewType picks both the layout to inflate and the
 * binding to apply. getItemViewType exposes that type so recycled views match their row type.
 */
package hotel.memberships;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.galletix.cwttogo.R;
import com.welderel.common.utils.StringUtils;
import com.welderel.filter.FilterAdapter;

import java.util.ArrayList;

public class MembershipItemAdapter extends FilterAdapter {

	public MembershipItemAdapter(final Context context, final ArrayList< ? > items, MembershipFilter filter) {
		super(filter, items, context);
	}

	@Override
	public int getItemViewType(final int position) {
		final MembershipListItem item = (MembershipListItem) getItem(position);
		return item.viewType;
	}

	@Override
	public int getViewTypeCount() {
		// Must be greater than every viewType in use, which runs from 0 to 2, or ListView rejects
		// the type.
		return 3;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View v = convertView;
		final MembershipListItem item = (MembershipListItem) getItem(position);
		final int type = item.viewType;

		// A recycled view already has the right layout, because ListView only offers views of the
		// same type.
		if(v == null) {
			switch(type) {
				case 0:
					v = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_booking_filter_title_lyout, parent, false);
					break;
				default:
					v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_membership_item, parent, false);
					break;
			}
		}

		switch(type) {
			case 0:
				bindTitle(v, item, position);
				break;
			case 1:
			// Type 1 and any unknown type bind only the name; type 2 also loads the logo.
			default:
				bindName(v, item);
				break;
			case 2:
				bindLogo(v, item);
		}

		return v;
	}

	private void bindTitle(final View view, final MembershipListItem item, final int position) {
		final TextView titleView = (TextView) view.findViewById(R.id.flight_bookig_filter_title_text);
		// The divider is hidden on the first row so the list does not open with a line.
		view.findViewById(R.id.flight_bookig_filter_title_divider).setVisibility(position == 0 ? View.GONE : View.VISIBLE);
		titleView.setText(item.title);
		view.setClickable(false);
	}

	private void bindName(final View view, final MembershipListItem item) {
		final TextView nameView = (TextView) view.findViewById(R.id.new_membership_item_text_view);
		// The current filter text, held by the inherited data; when it is non-empty, the matching
		// part of the name is highlighted.
		final String pattern = data.getText();
		if(!StringUtils.isEmpty(pattern)) {
			final SpannableString s = new SpannableString(item.title);
			nameView.setText(highlightMatch(s, pattern));
		}
		else {
			nameView.setText(item.title);
		}
	}

	private void bindLogo(final View view, final MembershipListItem item) {
		final ImageView imageView = (ImageView) view.findViewById(R.id.new_membership_item_image_view);
		final String imageUrl = item.loyalty.getImageUrl();
		// Glide shows the card icon as a placeholder until the image loads, then cross-fades to
		// it.
		if(imageUrl != null) {
			Glide.with(context).load(imageUrl)
					.apply(new RequestOptions().placeholder(R.drawable.ic_loyalty_membership_card_icon))
					.transition(new DrawableTransitionOptions().crossFade()).into(imageView);
		}
		bindName(view, item);
	}
}
