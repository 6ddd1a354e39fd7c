/*
 * Reacts to two authentication broadcasts: a failed token refresh shows a dismissible error
 * dialog, and invalid authentication restarts the app at the onboarding screen in a fresh task.
 * Other actions are ignored.
 */
package com.welderel.sso;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galletix.cwttogo.R;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.ui.NavigationHelper;

public class AuthenticationInvalidUiHandler extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if ("app_actions.action.ACTION_AUTHENTICATION_REFRESH_FAILED".equals(action)) {
            // The dialog appears only while the variant reports it is needed, and the variant's
            // setter is called before the dialog is built.
            if (MainVariantProvider.getMainVariant().isRefreshTokenErrorAlertNeedsDisplay()) {
                MainVariantProvider.getMainVariant().setIsRefreshTokenErrorAlertNeedsDisplay();

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(context.getResources().getString(R.string.error_something_went_wrong_message))
                        .setTitle(context.getResources().getString(R.string.error_something_went_wrong_title))
                        .setNegativeButton(context.getResources().getString(R.string.dialog_button_continue), null)
                        .setCancelable(true);
                builder.create().show();
            }
        } else if ("app_actions.action.AUTHENTICATION_INVALID".equals(action)) {
            Bundle bundle = new Bundle();
            // The refresh-needed flag goes into the extras only when true; otherwise onboarding
            // receives an empty bundle.
            boolean buasDisable = intent.getBooleanExtra("com.galletix.cwttogo.ACTION_AUTHENTICATION_REFRESH_NEEDED", false);
            if (buasDisable) {
                bundle.putBoolean("com.galletix.cwttogo.ACTION_AUTHENTICATION_REFRESH_NEEDED", buasDisable);
            }
            // These flags open onboarding in a new task and clear the existing one; a receiver's
            // context has no activity task to start into.
            NavigationHelper.startScreenInNewTaskWithExtras("ONBOARDING",
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK, bundle);

        }
    }

}
