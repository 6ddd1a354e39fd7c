/*
 * Shows a dialog that offers to sign the user out or to cancel, and closes this activity on either
 * choice. The sign-out choice clears session state through the main variant. It then opens the
 * onboarding screen in a new task, with extras marking it as a manual sign-out.
 */
package com.welderel.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.galletix.cwttogo.R;
import com.utils.common.app.BaseActivity;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.ui.NavigationHelper;

public class ChangePasswordActivity extends BaseActivity
{
	@Override
	public String getBIModuleName()
	{
		return ReportingConstants.modules.login.toString();
	}
	
	@Override
	public String getBIViewName()
	{
		return ReportingConstants.views.changePassword.toString();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		final String title = getString(R.string.settings_change_password_title);
		final String message = getString(R.string.change_pass_text);
		final String logout = getString(R.string.button_logout);
		final String cancel = getString(R.string.dialog_button_cancel);

		final Boolean bCancelable = false;

		DialogInterface.OnClickListener canceledListener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				ChangePasswordActivity.this.finish();
			}
		};

		DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// State is cleaned before navigating, so onboarding starts without the old
				// session; the quoted text is passed as the reason for the logout.
				MainVariantProvider.getMainVariant().cleanOnLogout("logout due to user's click on \"Settings --> Sign out\"");
				Bundle extras = new Bundle();
				// These string keys must match, spelling included, what the onboarding screen
				// reads from its extras.
				extras.putBoolean("com.galletix.cwttogo.HANDLE_SIGN_OUT_KEY", true);
				extras.putString("HANDLE_SIGN_OUT_REASON_KEY", "HANDLE_SIGN_OUT_MANUAL_SIGN_OUT_KEY");
				// NEW_TASK together with CLEAR_TASK asks Android to drop the current back stack,
				// so onboarding becomes the root of the task and back cannot return to signed-in
				// screens.
				NavigationHelper.startScreenInNewTaskWithExtras("ONBOARDING", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, extras);
				ChangePasswordActivity.this.finish();
			}
		};

		// The dialog is built in onResume rather than onCreate, so it is built again each time
		// this activity comes back to the foreground.
		getDialogsHelper().buildListDialog(message, title, logout, cancel, false, null, null, canceledListener, okListener, bCancelable);
	}
}
