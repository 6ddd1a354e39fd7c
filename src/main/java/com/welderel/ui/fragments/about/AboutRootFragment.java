/*
 * Base for the About screen: binds the version text, makes the credits and learn-more texts open
 * the web base URL and the terms link, and logs a time-zone check. A debug button appears for a
 * test-traveler user, or for any signed-in user while HttpClientConfigHooks reports disabled. It
 * opens a dialog of environment, user, client-config, feature-flag and shared-data strings, and
 * its More options button leads to a popup of debug actions. Subclasses supply getVersionString
 * and can hook onBindExtras, onWebsiteClicked and onTermsClicked. bindVersion uses the debug
 * button stored by initViews, so initViews must run before setupViews.
 */
package com.welderel.ui.fragments.about;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.text.Html;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.c;
import com.galletix.cwttogo.R;
import com.galletix.model.ModelsHub;
import com.galletix.model.users.telnetia.controller.TelneTiaController;
import com.galletix.model.users.telnetia.pojo.User;
import com.galletix.utils.AppContext;
import com.utils.common.NetworkDebugHelper;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.log.AppLog;
import com.welderel.ViewHelper;
import com.welderel.policyguidance.PolicyGuidanceUtils;
import com.welderel.ui.activities.ExtraSettingsActivity;
import com.welderel.ui.fragments.RootFragment;
import com.welderel.utils.HttpClientConfigHooks;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public abstract class AboutRootFragment extends RootFragment {
	private View                    rootView;
	private Button                  debugButton;

	/**
	 * Looks up the signing certificates of the named package and logs a SHA-256 for each current
	 * signer; if the package or the digest algorithm is missing, an error is logged instead.
	 */
	private void logApkSignature() {
		try {

			PackageInfo info = AppContext.getContext().getPackageManager().getPackageInfo(
					"com.galletix.cwttogo",
					PackageManager.GET_SIGNING_CERTIFICATES);

			for (Signature signature : info.signingInfo.getApkContentsSigners()) {
				logSignatureSha256(signature);
			}

		} catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
			AppLog.errorWithThrowable("@@@ AppSignatureSha256", "Unable to get package info or digest algorithm", e);
		}
	}

	private void logSignatureSha256(Signature signature) throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("SHA-256");
		md.update(signature.toByteArray());
		final byte[] digest = md.digest();
		final StringBuilder toRet = new StringBuilder();
		// Each byte becomes two uppercase hex digits joined by colons; for example, bytes 0x0A and
		// 0xFF give 0A:FF.
		for (int i = 0; i < digest.length; i++) {
			if (i != 0) toRet.append(":");
			toRet.append(String.format("%02X", digest[i]));
		}
		System.out.println("@@@ logSignatureSha256: " + toRet.toString().toUpperCase());
	}

	/**
	 * The HTML string is built once and also handed to the menu, so Print this info logs the same
	 * snapshot that the dialog shows.
	 */
	private void showDebugInfo(final TextView versionView) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setCancelable(true);
		builder.setTitle("Debug data only visible to test users and on feature branches");



		// The body is HTML rendered by Html.fromHtml, so <br> and <p> become line breaks; when no
		// TelneTiaController instance exists, the user section is empty.
		final String debugInfo = "<br><b>Env</b>: " + ServerEnvironments.getInstance().getAccountsBaseUrl() + "<br>" +
				"worldProduction" + "Release" + " " +
				SettingsManager.getInstance(AppContext.getContext()).getAppVersion() + "<br>" +
				"<b>Branch</b>: " + "RC" + "<p><p>" +
				(TelneTiaController.getInstance() == null ? "" : TelneTiaController.getInstance().getCurrentUser()) + "<p><p>" +
				ModelsHub.getInstance().getClientConfigDebugString() + "<p><p>" +
				ModelsHub.getInstance().getFeatureFlagsDebugString() + "<p><p>" +
				ModelsHub.getInstance().getSharedData();

		final ScrollView scrollView = new ScrollView(getContext());
		scrollView.setPadding(16,16,16,16);

		final TextView textView = new TextView(getContext());
		// Selectable text lets a tester copy the values out of the dialog.
		textView.setTextIsSelectable(true);
		textView.setText(Html.fromHtml(debugInfo, Html.FROM_HTML_MODE_COMPACT));

		scrollView.addView(textView);
		builder.setView(scrollView);
		builder.setNeutralButton("More options", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showDebugMenu(versionView, debugInfo);
			}
		});

		builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder.show();
	}

	/**
	 * The popup is anchored to the version text view, and the item ids 0 to 7 given here are the
	 * cases the switch below matches.
	 */
	private void showDebugMenu(final TextView versionView, final String debugInfo) {
		PopupMenu menu = new PopupMenu(getContext(), versionView);

		menu.getMenu().add(Menu.NONE, 0, 0, "Print this info → Logcat");
		menu.getMenu().add(Menu.NONE, 1, 1, "Crash the app → AppDynamics");
		menu.getMenu().add(Menu.NONE, 2, 2, "Check valid SSL → @@@ onResult()");
		menu.getMenu().add(Menu.NONE, 3, 3, "Check invalid SSL → @@@ onError()");
		menu.getMenu().add(Menu.NONE, 4, 4, "Open Old Developer Options");
		menu.getMenu().add(Menu.NONE, 5, 5, "Policy Guidance - clear DB");
		menu.getMenu().add(Menu.NONE, 6, 6, "Policy Guidance - clear Popup only");
		menu.getMenu().add(Menu.NONE, 7, 7, "Print apk SHA-256 to logcat");

		menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
					case 0:
						System.out.println("@@@ DEBUG INFO @@@");
						// Only <br> is turned into newlines; <b>, <p> and other tags stay in the
						// printed text.
						System.out.println(debugInfo.replace("<br>","\n"));
						return true;
					case 1:
						// Throwing from the click handler crashes the app on purpose.
						throw new RuntimeException("Force crashing the app");
					case 2:
						NetworkDebugHelper.callNetworkAsync(true);
						return true;
					case 3:
						NetworkDebugHelper.callNetworkAsync(false);
						return true;
					case 4:
						Intent intent = new Intent(getContext(), ExtraSettingsActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						return true;
					case 5:
						PolicyGuidanceUtils.instance.startPolicyGuidance();
						return true;
					case 6:
						ModelsHub.getInstance().getStatusTracker().remove("POLICY_GUIDANCE_POPUP_SHOWN");
						return true;
					case 7:
						logApkSignature();
						break;
				}
				return false;
			}
		});
		menu.show();
	}

	/**
	 * Builds today's date at 16:00:01.000 GMT and logs it formatted in GMT, in the device zone and
	 * through Date.toString; on a device at GMT+2, for example, the local stamp reads 18:00:01.
	 * Nothing is logged when logging is off.
	 */
	protected void logTimeZoneDebug() {
		if (!AppLog.isLoggingEnabled()) return;

		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		calendar.set(Calendar.HOUR_OF_DAY, 16);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 1);
		calendar.set(Calendar.MILLISECOND, 0);
		Date date = calendar.getTime();

		// The one formatter is reused by switching its time zone between the two format calls.
		DateFormatter dateFormatter = DateUtils.createGmtUsFormatter(DateFormatPattern.BRACKETED_TIMESTAMP);
		dateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		String gmt = dateFormatter.format(date);
		dateFormatter.setTimeZone(TimeZone.getDefault());
		String local = dateFormatter.format(date);
		String tag = "TEMP_LOG";
		AppLog.debug(tag, "GMT " + gmt +
				", Local " + local +
				", date toString(): [" + date + "]");
	}

	/**
	 * Supplies the text substituted into about_version_format for the version line.
	 */
	protected abstract String getVersionString();

	@Override
	protected int getOptionsMenuId() {
		return 0;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.about;
	}

	@Override
	protected void initViews(View rootView) {
		this.rootView = rootView;
		this.debugButton = rootView.findViewById(R.id.debug_info);
	}

	@Override
	protected void setupViews() {
		// Each binder below skips a null TextView, so a layout lacking one of these views still
		// binds the rest.
		bindVersion(ViewHelper.findTextViewById(rootView, R.id.txt_version));
		linkifyWebsite(ViewHelper.findTextViewById(rootView, R.id.txt_credits));
		linkifyTerms(ViewHelper.findTextViewById(rootView, R.id.txt_learn_more));

		logTimeZoneDebug();

		onBindExtras(rootView);
	}

	protected void onBindExtras(View rootView) {

	}

	/**
	 * Linkify marks web URLs in the text. The listener built here calls the onWebsiteClicked hook
	 * before it opens the environment's web base URL with ACTION_VIEW.
	 */
	protected void linkifyWebsite(TextView textView) {
		if( textView != null ) {
			Linkify.addLinks(textView, Linkify.WEB_URLS);
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onWebsiteClicked();

					Uri webpage = Uri.parse(ServerEnvironments.getInstance().getWebBaseUrl());
					Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
					startActivity(intent);
				}
			};
			c.B(textView,listener);
		}
	}

	/**
	 * Follows the same pattern as linkifyWebsite, but the listener calls onTermsClicked and then
	 * opens the terms_of_use_link string resource.
	 */
	protected void linkifyTerms(TextView textView) {
		if( textView != null ) {
			Linkify.addLinks(textView, Linkify.WEB_URLS);
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onTermsClicked();

					Uri terms = Uri.parse(getString(R.string.terms_of_use_link));
					Intent intent = new Intent(Intent.ACTION_VIEW, terms);
					startActivity(intent);
				}
			};
			c.B(textView,listener);
		}
	}

	protected void bindVersion(final TextView textView) {
		AppLog.isNotDebugBuild();

		if (textView != null) {
			textView.setText(getString(R.string.about_version_format, getVersionString()));

			// A null user leaves the debug button in its layout state; otherwise either condition
			// makes it visible and wires it to the debug dialog.
			User user = TelneTiaController.getInstance().getCurrentUser();
			if (user != null && (user.isTestTraveler() || !HttpClientConfigHooks.isEnabled())) {
				debugButton.setVisibility(View.VISIBLE);
				c.B(debugButton, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDebugInfo(textView);
					}
				});
			}
		}
	}

	/**
	 * Empty hooks that subclasses can override; each is called before its browser intent starts.
	 */
	protected void onWebsiteClicked() {
	}

	protected void onTermsClicked() {
	}

}
