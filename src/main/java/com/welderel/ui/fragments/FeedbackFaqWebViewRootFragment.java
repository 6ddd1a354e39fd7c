/*
 * Shows a web-based support page with a footer button that opens the feedback topics screen, shown
 * or hidden by a remote feature flag. initViews finds the button and applies the flag. setupData
 * then attaches the click handler only while the button is visible, so initViews must run first.
 * Links passed to handleTelLink are checked for the mailto scheme and opened in a mail app when
 * one exists; any other link, or a mailto link with no handler, goes to the superclass.
 */
package com.welderel.ui.fragments;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.appdynamics.eumagent.runtime.c;
import com.galletix.cwttogo.R;
import com.utils.common.utils.log.AppLog;
import com.welderel.common.utils.StringUtils;
import com.welderel.config.LaunchDarklyFeatureFlagManager;
import com.welderel.ui.activities.FeedbackFaqTopicsActivity;
import com.welderel.ui.fragments.webview.WebviewSupportFragment;

import org.json.JSONObject;

public class FeedbackFaqWebViewRootFragment extends WebviewSupportFragment {
    private View sendFeedbackButton;

    private void updateMenuVisibility() {
        if (null != sendFeedbackButton) {
            sendFeedbackButton.setVisibility(isSendFeedbackMenuEnabled() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Resolving the intent before starting it keeps a device with no mail app from reaching
     * startActivity. Returns false in that case, or when the fragment has no activity, so the
     * caller can fall back.
     */
    private boolean launchMailtoApp(Uri uri) {
        boolean ok = false;
        Context context = getActivity();
        if (null != context) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            ComponentName c = intent.resolveActivity(context.getPackageManager());
            if (null != c) {
                startActivity(intent);
                ok = true;
            }
        }
        return ok;
    }

    @Override
    protected boolean handleTelLink(String url) {
        if (StringUtils.isNotEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                // The scheme test ignores case, so a "MAILTO:" link also matches; a "tel:" link
                // skips straight to the superclass.
                if ("mailto".equalsIgnoreCase(scheme) && launchMailtoApp(uri)) {
                    return true;
                }
            } catch (Exception e) {
                if (AppLog.isWarnEnabled()) {
                    AppLog.warn("com.galletix", "Failed to launch action: " + e);
                }
            }
        }
        return super.handleTelLink(url);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feedback_faq_root;
    }

    @Override
    protected void initViews(View v) {
        super.initViews(v);
        sendFeedbackButton = v.findViewById(R.id.send_us_your_feedback_footer_button);
        updateMenuVisibility();
    }

    @Override
    protected void setupData() {
        super.setupData();
        // A GONE button gets no listener, so the flag value read in initViews decides this;
        // turning the flag on later does not wire up the click.
        if (null != sendFeedbackButton && sendFeedbackButton.getVisibility() != View.GONE) {
            c.B(sendFeedbackButton, new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          Intent intent = new Intent(getActivity(), FeedbackFaqTopicsActivity.class);
                          startActivity(intent);
                      }
                  });
        }
    }

    @Override
    public void onPause() {
        // The display event is sent when the screen is left, with an empty property object, before
        // the superclass pause.
        trackEvent2("Support & Feedback Screen Displayed", new JSONObject());
        super.onPause();
    }

    protected boolean isSendFeedbackMenuEnabled() {
        // Flag "send_feedback_menu_btn" defaults to true, so the button stays visible when the
        // flag has no value.
        return LaunchDarklyFeatureFlagManager.getInstance().boolVariation("send_feedback_menu_btn", true);
    }
}
