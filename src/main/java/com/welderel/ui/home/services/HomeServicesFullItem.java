/*
 * Builds the full home drawer list from profile, client configuration and accessibility state. It
 * fixes the row order and adds each optional row only when its check passes. A call with store set
 * records every checked flag and marks the source loaded. hasChanged later compares those stored
 * flags with fresh checks to decide whether canRefresh should rebuild the list.
 */
package com.welderel.ui.home.services;

import android.content.Context;

import com.galletix.cwttogo.R;
import com.galletix.model.ModelsHub;
import com.utils.common.utils.AccessibilityUtils;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.home.services.items.ItemWithVisibility;
import com.welderel.home.services.items.SecondaryItem;
import com.welderel.policyguidance.PolicyGuidanceUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeServicesFullItem extends HomeServicesBaseItem
{

	/**
	 * Each flag holds the value seen by the last stored query and is compared in hasChanged.
	 */
	protected boolean lastProfileFlag = false;
	protected boolean lastFlightStatusFlag = false;
	protected boolean lastFlightScheduleFlag = false;
	protected boolean lastPortraitFlag = false;


	@Override
	protected List queryItems(Context context, boolean store)
	{
		boolean hasProfile = hasTravelerProfile(context);
		boolean areFlightSchedulesAllowed = isFlightSchedulesAllowed(context);
		boolean isFlightStatusAllowed = isFlightStatusAllowed(context);
		boolean isSupportAvailable = isSupportAvailable(context);
		boolean isPortraitSupported = isPortraitIntegrationSupported(context);
		boolean isHelpAndSupportSupported = isHelpAndSupportSupported(context);
		ArrayList navItems = new ArrayList();


		// A row for closing the drawer is added first only while accessibility is enabled. Its
		// state is not stored, so toggling accessibility alone does not make hasChanged true.
		if (AccessibilityUtils.isAccessibilityEnabled())
		{
			ItemWithVisibility closeAccessibilityRow = new ItemWithVisibility(R.id.home_screen_item_close,
				R.string.close_navigation_drawer, R.drawable.ic_toolbar_icon_close);

			navItems.add(closeAccessibilityRow);
		}

		if (isPortraitSupported)
		{
			final ItemWithVisibility portraitRow = new ItemWithVisibility(R.id.home_screen_item_portrait_profile,
				R.string.portrait_profile,
				R.drawable.side_menu_avatar_user);

			navItems.add(portraitRow);
		}

		// The helper receives the list itself and adds its own rows after the portrait row and
		// before flight status.
		PolicyGuidanceUtils.instance.addPolicyGuidanceRow(navItems);

		if (isFlightStatusAllowed)
		{
			final ItemWithVisibility flightStatusRow = new ItemWithVisibility(R.id.home_screen_item_flight_status,
				R.string.service_flight_status,
				R.drawable.side_menu_flight_status);

			navItems.add(flightStatusRow);
		}

		if (areFlightSchedulesAllowed)
		{
			final ItemWithVisibility flightSchedulesRow = new ItemWithVisibility(R.id.home_screen_item_flight_schedules,
				R.string.service_flight_search_name,
				R.drawable.side_menu_schedules);

			navItems.add(flightSchedulesRow);
		}

		final ItemWithVisibility weatherRow = new ItemWithVisibility(R.id.home_screen_item_weather_forecast,
			R.string.service_weather,
			R.drawable.side_menu_weather);

		navItems.add(weatherRow);

		final ItemWithVisibility currencyRow = new ItemWithVisibility(R.id.home_screen_item_currency_converter,
			R.string.service_currency_converter,
			R.drawable.side_menu_calculator);

		navItems.add(currencyRow);

		// Splits the travel tools above from the support, settings and about rows below.
		final SecondaryItem separator1 = new SecondaryItem(R.id.home_screen_item_group_separator_1);
		navItems.add(separator1);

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

		final ItemWithVisibility settingsRow = new ItemWithVisibility(R.id.home_screen_item_settings,
			R.string.service_settings,
			R.drawable.side_menu_admin_settings_cog);

		navItems.add(settingsRow);

		final ItemWithVisibility notificationsRow = new ItemWithVisibility(R.id.home_screen_item_travel_notifications,
			R.string.service_travel_notifications,
			R.drawable.side_menu_appsetting);

		navItems.add(notificationsRow);

		final ItemWithVisibility aboutRow = new ItemWithVisibility(R.id.home_screen_item_about,
			R.string.about,
			R.drawable.side_menu_help);

		navItems.add(aboutRow);

		// A query with store false builds the list but leaves the stored flags and loaded
		// untouched.
		if (store)
		{
			// hasProfile adds no row, but it is stored and compared, so a profile change alone
			// still triggers a refresh.
			lastProfileFlag = hasProfile;
			lastFlightScheduleFlag = areFlightSchedulesAllowed;
			lastFlightStatusFlag = isFlightStatusAllowed;
			clickToCallEnabled = isSupportAvailable;
			lastPortraitFlag = isPortraitSupported;
			helpAndSupportEnabled = isHelpAndSupportSupported;
			loaded = true;
		}

		return navItems;
	}

	@Override
	protected boolean hasChanged(Context context)
	{
		// Returns true as soon as any of the six stored flags differs from its current check.
		return lastProfileFlag != hasTravelerProfile(context) || lastFlightStatusFlag != isFlightStatusAllowed(context) ||
			lastFlightScheduleFlag != isFlightSchedulesAllowed(context) || (clickToCallEnabled != isSupportAvailable(context)
			|| lastPortraitFlag != isPortraitIntegrationSupported(context) || helpAndSupportEnabled != isHelpAndSupportSupported(context));
	}

	protected boolean isFlightSchedulesAllowed(Context context)
	{
		// also hidden when flight schedules are disabled in the profile
		return MainVariantProvider.getMainVariant().getClientConfigVariant().isFlightSchedulesViewAllowed(context) && !ModelsHub.getInstance().getProfileModel().isFlightSchedulesDisabled();
	}

	protected boolean isFlightStatusAllowed(Context context)
	{
		return MainVariantProvider.getMainVariant().getClientConfigVariant().isFlightStatusViewAllowed(context);
	}

	protected boolean hasTravelerProfile(Context context)
	{
		return ModelsHub.getInstance().getProfileModel().hasTravelerProfile();
	}


	protected boolean isPortraitIntegrationSupported(Context context)
	{
		return MainVariantProvider.getMainVariant().getClientConfigVariant().supportsPortraitIntegration(context);
	}


}
