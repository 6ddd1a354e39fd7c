/*
 * Builds an HTML feedback email body: blank <br> lines for the user to type above, the intro text,
 * then one indented dash line each for device maker and model, OS release, app version, user name
 * and display language.
 */
package com.welderel.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;

import com.galletix.cwttogo.R;

import java.util.Locale;

public abstract class FeedbackEmailBody
{
	
	public static String buildFeedbackBody(Context appContext, String username)
	{
		Resources localResources = appContext.getResources();
		String emailBody = "<br><br><br><br><br><br>" + localResources.getString(R.string.feedback_email_body) + "<br>";
		String osVersion = "<br>\t\t-\t\t" + localResources.getString(R.string.feedback_os_version) + ": " + Build.VERSION.RELEASE;
		String appVersion = "<br>\t\t-\t\t" + localResources.getString(R.string.feedback_app_version) + ": ";
		String device = "<br>\t\t-\t\t" + localResources.getString(R.string.feedback_device_description) + ": " + Build.MANUFACTURER + " " + Build.MODEL;
		String user = "<br>\t\t-\t\t" + localResources.getString(R.string.feedback_user) + ": " + username;
		String language = "<br>\t\t-\t\t" + localResources.getString(R.string.feedback_language) + ": " + Locale.getDefault().getDisplayLanguage();
		
		String versionName = null;
		PackageInfo packageInfo = null;
		try
		{
			packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
			versionName = packageInfo.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// If the package lookup fails, the trace is printed and the app version line keeps its
			// label with no value.
			e.printStackTrace();
		}
		// Fixed order of device, OS, app, user, language; a null username shows up as the text
		// null through string concatenation.
		emailBody += device + osVersion + (versionName != null ? appVersion + versionName : appVersion) + user + language;
		return emailBody;
	}
	
}
