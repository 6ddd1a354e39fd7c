/*
 * Routes an incoming link once, when the activity is created, and then finishes on every path.
 * onCreate parses the intent's data string with DeepLinkParser and picks a branch from the parsed
 * activity type. Each branch either handles the link itself or leaves it unconsumed. Unconsumed
 * links are reported through reportLinkScreen, then sent to a registration or chat flow for
 * signed-out users, or to the HOME screen with the link as an extra for signed-in users.
 * onSpecialLink, onLinkWithData, onLinkRedirect, canHandleUrl and onUrlProcessed are hooks that
 * subclasses can override; here they do nothing, or accept every URL.
 */
package com.welderel;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.galletix.model.ModelsHub;
import com.galletix.utils.DeepLinkParser;
import com.utils.common.app.BaseActivity;
import com.utils.common.app.SettingsManager;
import com.utils.common.reporting.internal.reporting.DirectDivReporter;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.ui.NavigationHelper;

import java.util.List;
import java.util.Map;

public class LinkBaseActivity extends BaseActivity
{
	private void reportEntrance(String module, String subModule, String action)
	{
		DirectDivReporter.getInstance(this).reportDirectDiv(
				"enter"
				, module
				, "email"
				, subModule
				, action
				, null
		);
	}

	/**
	 * Returns "ma" for types 4, 5 and 14, the same types that reportLinkScreen files under
	 * hotelBooking with sub-module "ma". Any other type gives an empty string.
	 */
	protected String getFlowPrefix(int activityType)
	{
		return (activityType == 4) ||
				(activityType == 5) ||
				(activityType == 14) ? "ma" : "";
	}

	protected String getTriggerType(int activityType)
	{
		return "email";
	}

	protected void onSpecialLink(DeepLinkParser parser)
	{
	}

	protected boolean canHandleUrl(String url)
	{
		return true;
	}

	protected void onLinkWithData(DeepLinkParser parser, int activityType)
	{
	}

	protected void onLinkRedirect(DeepLinkParser parser, int activityType)
	{
	}

	/**
	 * Sends an "enter" event only for the listed types. For any other type, module stays null, so
	 * type 9, for example, sends nothing. Type 14 yields module hotelBooking, action search and
	 * sub-module "ma", the same as types 4 and 5.
	 */
	protected void reportLinkScreen(int activityType)
	{
		String module = null;
		String subModule = "";
		String action = null;
		switch (activityType)
		{
		case 2:
		case 3:
		case 13:
			module = "dailyPlanScreen";
			action = "dailyPlan";
			break;
		case 4:
		case 5:
			module = "hotelBooking";
			action = "search";
			subModule = "ma";
			break;
		case 14:
			module = "hotelBooking";
			action = "search";
			subModule = "ma";
			break;
		case 1:
		case 6:
			module = "homeScreen";
			action = "dailyPlan";
			break;
		default:
			break;
		}

		if (module != null)
		{
			reportEntrance(module, subModule, action);
		}
	}

	protected void onUrlProcessed(String url)
	{
	}

	/**
	 * Resolving first means a URI with no handler is only logged and never reaches startActivity,
	 * which would otherwise throw ActivityNotFoundException.
	 */
	public void triggerDeepLink2(Uri uri)
	{
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(uri);
		ComponentName resolved = intent.resolveActivity(getPackageManager());
		if (resolved != null)
		{
			if (AppLog.isLoggingEnabled())
			{
				AppLog.debug("@@@", "triggerDeepLink(" + uri + ") \n" + " --> resolved by " + resolved);
			}
			startActivity(intent);
		}
		else
		{
			if (AppLog.isLoggingEnabled())
			{
				AppLog.error("@@@ DeepLink", "No activity found to handle deep link " + uri);
			}
		}
	}

	@Override
	public String getBIModuleName()
	{
		return ReportingConstants.modules.homeScreen.toString();
	}

	@Override
	public String getBIViewName()
	{
		return ReportingConstants.views.linkBase.toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		boolean consumed = true; // has the intent been consumed or can we normalize it and pass it on

		super.onCreate(savedInstanceState);
		// for debug: identify the activity and passed in internal URL in the on create method
		final Intent intent = getIntent();
		String url = intent.getDataString();
		if (AppLog.isLoggingEnabled())
		{
			AppLog.debug("com.galletix", "LinkActivity onCreate() " + url);
		}
		// A launch with no data string skips all routing but still reaches onUrlProcessed(null)
		// and finish.
		if (url != null)
		{
			// record the trigger type
			MainVariantProvider.getMainVariant().getThirdPartyReportingManager(this).updateEntranceTrigger("Email");

			DeepLinkParser parser = new DeepLinkParser();
			Map<String, List<String>> paramsMap = parser.parseUrl(url);

			boolean loggingEnabled = AppLog.isLoggingEnabled();

			if (loggingEnabled)
			{
				AppLog.debug(getLogTag(), "url = " + url);
				parser.logActivity(getLogTag());
			}
			// link type code as returned by the parser
			int activityType = parser.getActivityType();

			// these link types are handled as unknown links unless the shared data allows them
			if ((activityType == 4) || (activityType == 14) || (activityType == 5))
			{
				// With hotel booking disabled, types 4, 5 and 14 become 0 and take the generic
				// forwarding path below instead of the hotel hooks.
				if (!ModelsHub.getInstance().getSharedData().isHotelBookingEnabled())
				{
					activityType = 0;
				}
			}

			// Type 0 is forwarded as a plain VIEW intent. The first "templates_tracker" in the URL
			// becomes "templates_droid_tracker", and the new intent carries an email session id
			// and FLAG_ACTIVITY_CLEAR_TOP. A launch failure is caught and only logged, so the link
			// is then dropped while consumed stays true.
			if (activityType == 0)
			{
				url = url.replaceFirst("templates_tracker", "templates_droid_tracker");

				if (loggingEnabled)
				{
					AppLog.debug(getLogTag(), "url = " + url);
				}

				Uri uri = Uri.parse(url);
				if (loggingEnabled)
				{
					AppLog.debug(getLogTag(), "UNKNOWN with uri = " + uri.toString());
				}
				Intent newIntent = new Intent(Intent.ACTION_VIEW, uri);
				newIntent.putExtra("com.welderel.current_app.div.session_id", "S_EML");
				newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				try
				{
					startActivity(newIntent);
				}
				catch (Exception e)
				{
					if (loggingEnabled)
					{
						AppLog.debug(getLogTag(), "Failed to launch activity for URI: " + uri);
					}
				}
			}
			else if (activityType == 4 || activityType == 14)
			{
				onLinkRedirect(parser, activityType);
			}
			else if (activityType == 5 && parser.getHotelParams() != null)
			{
				// Type 5 without hotel parameters matches no branch above, so it falls to the
				// final else and is treated as unconsumed.
				onLinkWithData(parser, activityType);
			}
			else if ((activityType == 9) ||
				(activityType == 10) ||
				(activityType == 11) ||
				(activityType == 16))
			{
				// For types 9, 10, 11 and 16, a signed-out user goes straight to the registration
				// flow. For a signed-in user the link is left unconsumed, which opens HOME below.
				SettingsManager manager = SettingsManager.getInstance(LinkBaseActivity.this);
				if (!manager.isUserLoggedIn())
				{
					MainVariantProvider.getMainVariant().handleRegistrationFlowFromLink(this, url);
				}
				else
				{
					consumed = false;
				}
			}
			else if ((activityType == 18) ||
				(activityType == 12))
			{
				// Types 18 and 12 stay consumed only when canHandleUrl rejects the URL. With the
				// default, which accepts everything, they are left unconsumed and go to HOME or a
				// sign-in flow.
				consumed = !canHandleUrl(url);
			}
			else if (activityType == 15)
			{
				consumed = false;
			}
			else if (activityType == 17)
			{
				onSpecialLink(parser);
			}
			else if (activityType == 19)
			{
				// Type 19 opens ONBOARDING in a cleared new task for signed-out users. Signed-in
				// users fall through to the unconsumed path.
				SettingsManager manager = SettingsManager.getInstance(LinkBaseActivity.this);
				if (!manager.isUserLoggedIn())
				{
					Bundle extras = null;
					NavigationHelper.startScreenInNewTaskWithExtras("ONBOARDING", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, extras);
				}
				else
				{
					consumed = false;
				}
			}
			else if (activityType == 20)
			{
				// Type 20 counts as consumed only when the query has a non-empty "targetUrl" list.
				// Its first value replaces url, so onUrlProcessed later receives the target rather
				// than the original link. Without that list, the original link goes to the
				// fallback below.
				consumed = false;
				if (paramsMap != null && paramsMap.containsKey("targetUrl"))
				{
					List<String> targetUrlList = paramsMap.get("targetUrl");
					if (targetUrlList != null && !targetUrlList.isEmpty())
					{
						url = targetUrlList.get(0);
						Uri uri = Uri.parse(url);
						triggerDeepLink2(uri);
						consumed = true;
					}
				}
			}
			else
			{
				consumed = false;
			}

			// Among unconsumed links, only type 15 sends a signed-out user to the chat flow; every
			// other type goes to registration. Signed-in users reach HOME with the possibly
			// rewritten url under "link-url" and the fixed value 699 under
			// "contains_target_id_key".
			if (!consumed)
			{
				reportLinkScreen(activityType);

				SettingsManager manager = SettingsManager.getInstance(LinkBaseActivity.this);
				if (!manager.isUserLoggedIn())
				{
					if (activityType == 15)
					{
						MainVariantProvider.getMainVariant().handleChatLinkNotLoggedIn(this, url);
					}
					else
					{
						MainVariantProvider.getMainVariant().handleRegistrationFlowFromLink(this, url);
					}
				}
				else
				{
					Bundle extras = new Bundle();
					extras.putString("link-url", url);
					extras.putInt("contains_target_id_key", 699);
					NavigationHelper.startScreenInNewTaskWithExtras("HOME", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, extras);
				}
			}
		}

		// allow further processing of the event before killing the activity
		onUrlProcessed(url);

		// Runs after the onUrlProcessed hook, whatever branch was taken, including after another
		// activity has been started.
		finish();
	}

}
