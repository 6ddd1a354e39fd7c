/*
 * Fills in the hooks of the base home navigation screen. It supplies the layout ids, a centered
 * first-encounter dialog, and an action bar subtitle built from the app name and the co-branding
 * name. It also sets click handlers that open web views for support and for the portrait profile.
 * Observing starts in onStart and stops in onStop, so it runs only while the screen is visible.
 */
package com.welderel.ui.activities;

import android.app.AlertDialog;
import com.welderel.common.utils.StringUtils;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.appdynamics.eumagent.runtime.c_2;
import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.galletix.utils.AppConfig;
import com.server.config.ServerConfig;
import com.utils.common.app.AppSettings;
import com.utils.common.request.json.networkobj.Cobranding;
import com.utils.common.utils.NetworkUtils;
import com.welderel.ui.activities.exclusive.HomeNavigationRootActivity;
import com.welderel.ui.activities.singlepane.WebviewRootActivity;

public class HomeNavigationActivity extends HomeNavigationRootActivity {

    @Override
    public void showFirstEncounterDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.cwt_first_encounter_msg);
        builder.setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                // The only button cancels the dialog, which also dismisses it and so runs the
                // dismiss listener below.
                dialog.cancel();
            }
        });

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Once dismissed, the first encounter dialog may be shown again
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                firstEncounterDialogShowing = false;
            }
        });
        // The message view is looked up after show(), and the null check avoids failing when the
        // dialog has no standard message view.
        TextView textMsg = alertDialog.findViewById(android.R.id.message);
        if (textMsg != null) {
            textMsg.setGravity(Gravity.CENTER);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.start_cwt;
    }

    @Override
    protected int getCoordinatorLayoutId() {
        return R.id.tablet_coordinator;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subtitle is set after super.onCreate, which is where the base class is expected to
        // set up the support action bar this method uses.
        updateActionBarTitle();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // startObserving is paired with stopObserving in onStop, so updates are handled only
        // between start and stop.
        startObserving();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopObserving();
    }

    @Override
    protected void initServiceItems() {
        super.initServiceItems();
        // Besides the base class's service items, the portrait profile item is wired here. Its
        // view id is used as spelled in the layout.
        View portraitProfile = findViewById(R.id.service_portrait_porfile);
        bindPortraitProfileClick(portraitProfile);
    }

    private void updateActionBarTitle() {
        // With app name "X" and brand "Y" the subtitle is "X | Y". With an empty or null brand it
        // is just "X".
        String headerTitle = Cobranding.getCobrandingBrandName(this);
        String appName = getString(R.string.app_name);
        String mainTitle = appName;
        if (StringUtils.isNotEmpty(headerTitle)) {
            mainTitle = mainTitle + " | " + headerTitle;
        }

        ActionBar actionBar = getSupportActionBar();
        // Custom action bar views are turned off, and the combined title is shown as the subtitle.
        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setSubtitle(mainTitle);
    }

    @Override
    protected void setupSupportServiceItem(View supportServiceItemLayout) {
        // The support item is overridden only when the support web view is enabled in AppConfig.
        // Otherwise the base class handles it.
        if (AppConfig.isSupportWebViewEnabled()) {
            if (supportServiceItemLayout != null) {
                c_2.w(supportServiceItemLayout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final HomeNavigationActivity context = HomeNavigationActivity.this;


                        // When offline, only a cancelable no-connectivity message is shown, and no
                        // web view is started.
                        if (!NetworkUtils.isNetworkAvailable(context)) {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                            alertDialogBuilder.setMessage(R.string.feedback_not_connectivity_text)
                                    .setCancelable(true);

                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        } else {

                            AppSettings appSettings = AppSettings.getInstance(context);
                            // The support URL is built per user from the stored user id and
                            // session id.
                            String rootUrl = ServerConfig.getInstance().getSupportUrl(context, appSettings.getUserId(), appSettings.getSessionId());

                            final String windowTitle = AppContext.getString(R.string.support_and_feedback);
                            WebviewRootActivity.startWebview(HomeNavigationActivity.this, rootUrl, windowTitle, 4, true);

                        }
                    }
                });
            }
        } else {
            super.setupSupportServiceItem(supportServiceItemLayout);
        }
    }

    private void bindPortraitProfileClick(View portraitProfileItem) {
        if (portraitProfileItem != null) {
            c_2.w(portraitProfileItem, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The web view is opened with an empty URL and the portrait profile string as
                    // its window title.
                    WebviewRootActivity.startWebview(HomeNavigationActivity.this, "", getResources().getString(R.string.portrait_profile), 1, true);
                }
            });
        }
    }


}
