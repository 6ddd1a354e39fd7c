/*
 * Shows a rate-the-app prompt whose message carries the stored app version, and wires up its three
 * buttons. Each button sets the dismissed flag and closes the dialog. Rate and No, thanks first
 * call markRateUsShown on the shared SettingsManager, and Rate then opens the store address from
 * AppStoreHelper in a view intent. The lifecycle overrides also set the flag when the fragment is
 * destroyed, or paused while being removed.
 */
package com.welderel.ui.fragments.rateus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galletix.cwttogo.R;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.log.AppLog;
import com.welderel.ViewHelper;
import com.welderel.ui.fragments.RootDialogFragment;
import com.welderel.utils.AppStoreHelper;

/**
 * Dialog asking the user to rate the app. Rate and No, thanks record the answer in settings, so the
 * prompt is held back; Later just closes the dialog.
 */
public class RateUsDialog extends RootDialogFragment {

    /**
     * Starts false and is set to true by every button and by the removal paths in onPause and
     * onDestroy; nothing resets it.
     */
    private boolean dismissed;

    @Override
    protected int getLayoutId() {
        return R.layout.rate_us_dialog;
    }

    @Override
    protected int getOptionsMenuId() {
        return 0;
    }

    @Override
    protected void initViews(View parent) {

    }

    @Override
    protected void onViewReady(final View parent) {

        final Context context = getActivity();
        final SettingsManager settingsManager = SettingsManager.getInstance(context);

        String appVersion = settingsManager.getAppVersion();
        // The format string receives the version read from SettingsManager, so the shown text
        // follows whatever version is stored there.
        ViewHelper.setTextById(parent, R.id.general_notification_text, context.getString(R.string.rate_us_dialog_message_format, appVersion));

        // Rate
        com.appdynamics.eumagent.runtime.c.B(parent.findViewById(R.id.btn_rate_us_rate), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Recorded before the store is opened, so the answer stays saved even if no
                // activity can handle the URI.
                settingsManager.markRateUsShown();

                String uri = AppStoreHelper.getStoreUrl(getActivity());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(uri));
                try {
                    // The dialog is closed before the intent starts; if startActivity throws, the
                    // dialog stays closed and only a warning is logged.
                    dismissed = true;
                    getDialog().dismiss();
                    startActivity(intent);
                } catch (Exception x) {

                    //We can get ActivityNotFoundException
                    if (AppLog.isEnabled()) {
                        AppLog.warn("com.example.travelapp", "Failed to start market activity for URI: " + uri + ", " + x);
                    }
                }
            }
        });

        // LATER
        com.appdynamics.eumagent.runtime.c.B(parent.findViewById(R.id.btn_rate_us_later), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissed = true;
                getDialog().dismiss();
            }
        });

        // NO, THANKS
        com.appdynamics.eumagent.runtime.c.B(parent.findViewById(R.id.btn_rate_us_no_thanks), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsManager.markRateUsShown();
                dismissed = true;
                getDialog().dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (!dismissed) {
            dismissed = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // isRemoving separates a real removal from an ordinary pause, such as the app going to the
        // background, which leaves the flag unchanged.
        if (isRemoving()) {
            if (!dismissed) {
                dismissed = true;
            }
        }
    }
}
