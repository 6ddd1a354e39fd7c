/*
 * Builds a short drawer list with the policy guidance rows, the optional help and support row, the
 * optional contact counselor row and always an about row. Only the two support flags are stored,
 * so hasChanged and refreshes depend on those alone.
 */
package com.welderel.ui.home.services;

import android.content.Context;

import com.galletix.cwttogo.R;
import com.welderel.home.services.items.ItemWithVisibility;
import com.welderel.policyguidance.PolicyGuidanceUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeServicesMinimalItem extends HomeServicesBaseItem
{

	@Override
	protected List queryItems(Context context, boolean store)
	{
		boolean isSupportAvailable = isSupportAvailable(context);
		boolean isHelpAndSupportSupported = isHelpAndSupportSupported(context);
		ArrayList navItems = new ArrayList();

		PolicyGuidanceUtils.instance.addPolicyGuidanceRow(navItems);

		if (isHelpAndSupportSupported)
		{
			final ItemWithVisibility supportRow = new ItemWithVisibility(R.id.home_screen_item_support,
				R.string.support_and_feedback,
				R.drawable.side_menu_support_chat);

			navItems.add(supportRow);
		}

		if (isSupportAvailable)
		{
			final ItemWithVisibility contactCounselorRow = new ItemWithVisibility(R.id.home_screen_item_click_to_call,
				R.string.contact_counselor_activity_title,
				R.drawable.side_menu_assistance_helpdesk);

			navItems.add(contactCounselorRow);
		}

		final ItemWithVisibility aboutRow = new ItemWithVisibility(R.id.home_screen_item_about,
			R.string.about,
			R.drawable.side_menu_help);

		navItems.add(aboutRow);

		// A query with store false returns the list without updating the flags or loaded.
		if (store)
		{
			clickToCallEnabled = isSupportAvailable;
			helpAndSupportEnabled = isHelpAndSupportSupported;
			loaded = true;
		}

		return navItems;
	}

	@Override
	protected boolean hasChanged(Context context)
	{
		// Profile, flight and portrait settings are not tracked, so changes to them do not trigger
		// a rebuild.
		return (clickToCallEnabled != isSupportAvailable(context) || helpAndSupportEnabled != isHelpAndSupportSupported(context));
	}


}
