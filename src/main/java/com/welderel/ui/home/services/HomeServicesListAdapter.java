/*
 * Binds each drawer row from its item: the icon and title come from resource ids stored on the
 * item, and the right-hand icon's visibility is tied to the item. Rows and separators use their
 * own layouts.
 */
package com.welderel.ui.home.services;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galletix.cwttogo.R;
import com.utils.common.utils.AccessibilityUtils;
import com.welderel.ViewHelper;
import com.welderel.home.services.ItemAdapter;
import com.welderel.home.services.ItemSource;
import com.welderel.home.services.items.ItemWithVisibility;

public class HomeServicesListAdapter extends ItemAdapter
{
	public HomeServicesListAdapter(FragmentActivity activity, ItemSource source)
	{
		super(activity, source);
	}


	@Override
	protected void bindRowView(int position, ItemWithVisibility data, View row)
	{
		ImageView iconView = (ImageView) ViewHelper.findViewOfType(row, ImageView.class, R.id.hs_drawer_item_icon);
		ImageView rightIconView = (ImageView) ViewHelper.findViewOfType(row, ImageView.class, R.id.hs_drawer_right_icon);

		// The order value is used as a drawable resource id and the code as a string resource id.
		// A zero clears the icon or gives an empty title.
		int icon = data.getOrder();
		int title = data.getCode();

		// The item drives the visibility of the right icon through the activity, so it can change
		// after binding.
		data.observeVisibility(getActivity(), rightIconView);

		Context ctx = getActivity();
		iconView.setImageDrawable(icon == 0 ? null : androidx.core.content.ContextCompat.getDrawable(ctx, icon));
		String titleText = title == 0 ? "" : ctx.getString(title);

		TextView titleView = ViewHelper.findTextViewById(row, R.id.hs_drawer_item_text);

		if (titleView != null)
		{
			ViewHelper.setTextIfNotNull(titleView, titleText);

			AccessibilityUtils.setButtonDescription(titleView);
		}

		// The row's accessibility description comes from getTitle() rather than from the resource
		// title set above.
		row.setContentDescription(data.getTitle());
	}


	@Override
	protected int getRowLayoutId()
	{
		return R.layout.hs_drawer_list_item;
	}


	@Override
	protected int getHeaderLayoutId()
	{
		return R.layout.hs_drawer_list_separator;
	}

}
