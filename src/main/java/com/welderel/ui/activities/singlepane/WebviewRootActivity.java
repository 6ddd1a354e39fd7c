/*
 * Hosts a web page in a single fragment chosen by a numeric type. The static starters pack the
 * URL, title, type and JavaScript flag into intent extras. addContentFragment reads them back,
 * builds the fragment with createFragment and hands it all the extras as arguments. isReady turns
 * a back press into a step back through the web view's history, and every destroy clears the
 * cookies.
 */
package com.welderel.ui.activities.singlepane;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.utils.StringUtils;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.CookieUtils;
import com.welderel.ui.fragments.FeedbackFaqWebViewRootFragment;
import com.welderel.ui.fragments.RootFragment;
import com.welderel.ui.fragments.webview.WebviewReadyState;
import com.welderel.ui.fragments.webview.WebviewSupportFragment;

public class WebviewRootActivity extends SinglePaneItineraryActivity implements WebviewReadyState {
    /**
     * Looked up in onResume; null before the first resume or when the layout has no view with that
     * id.
     */
    WebView webView = null;

    /**
     * A supplied bundle is reused, and these four keys overwrite any values it holds. The intent
     * is built on the application context with FLAG_ACTIVITY_NEW_TASK, so any context can start
     * it. The transition is suppressed only when noAnimation is set and the caller is an Activity.
     */
    private static void launchWebview(Context context, String url, String name, int type, boolean ajaxComplaint, boolean noAnimation, Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("URL", url);
        bundle.putString("actionbar_title_key", name);
        bundle.putInt("com.galletix.cwttogo.FRAGMENT_WEBVIEW_TYPE_KEY", type);
        bundle.putBoolean("EXTRA_SHOULD_SUPPORT_JS", ajaxComplaint);
        Intent launchWebviewIntent = new Intent(AppContext.getContext(), WebviewRootActivity.class);
        launchWebviewIntent.putExtras(bundle);
        launchWebviewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launchWebviewIntent);
        if (noAnimation) {
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * Always starts without a transition animation.
     */
    public static void startWebview(Context context, String url, String name, int type, boolean ajaxComplaint) {
        startWebviewWithJs(context, url, name, type, ajaxComplaint, true);
    }

    public static void startWebviewWithJs(Context context, String url, String name, int type, boolean ajaxComplaint, boolean noAnimation) {
        launchWebview(context, url, name, type, ajaxComplaint, noAnimation, null);
    }

    /**
     * Builds its own extras, adds PAST_TRIP_ID, and always suppresses the transition when called
     * from an Activity.
     */
    public static void startPastTripWebview(Context context, String url, String pastTripId, String name, int type, boolean ajaxComplaint) {
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        bundle.putString("PAST_TRIP_ID", pastTripId);
        bundle.putInt("com.galletix.cwttogo.FRAGMENT_WEBVIEW_TYPE_KEY", type);
        bundle.putString("actionbar_title_key", name);
        bundle.putBoolean("EXTRA_SHOULD_SUPPORT_JS", ajaxComplaint);
        Intent launchWebviewIntent = new Intent(AppContext.getContext(), WebviewRootActivity.class);
        launchWebviewIntent.putExtras(bundle);
        launchWebviewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launchWebviewIntent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    /**
     * Marks the extras with EXTRA_FROM_TRIP and title-cases the name before it becomes the toolbar
     * title.
     */
    public static void startTripWebview(Context context, String url, String name, int type, boolean ajaxComplaint) {
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        bundle.putString("actionbar_title_key", StringUtils.toTitleCase(name));
        bundle.putBoolean("EXTRA_FROM_TRIP", true);
        bundle.putInt("com.galletix.cwttogo.FRAGMENT_WEBVIEW_TYPE_KEY", type);
        bundle.putBoolean("EXTRA_SHOULD_SUPPORT_JS", ajaxComplaint);
        Intent launchWebviewIntent = new Intent(AppContext.getContext(), WebviewRootActivity.class);
        launchWebviewIntent.putExtras(bundle);
        launchWebviewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launchWebviewIntent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    /**
     * Maps a fragment name to the type code used by createFragment: PORTRAIT_INTEGRATION_FRAGMENT
     * gives 1, FEEDBACK_FAQ_FRAGMENT 4 and EXTERNAL_BOOKING_TOOL_WEBVIEW_FRAGMENT 5.
     * WEBVIEW_SUPPORT_FRAGMENT, any other name and null all give 0.
     */
    public static int webviewTypeFromName(String fragmentName) {
        int type = 0;
        if ("WEBVIEW_SUPPORT_FRAGMENT".equals(fragmentName)) {
            // keeps the default type
        } else if ("PORTRAIT_INTEGRATION_FRAGMENT".equals(fragmentName)) {
            type = 1;
        } else if ("FEEDBACK_FAQ_FRAGMENT".equals(fragmentName)) {
            type = 4;
        } else if ("EXTERNAL_BOOKING_TOOL_WEBVIEW_FRAGMENT".equals(fragmentName)) {
            type = 5;
        }
        return type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Types 0 and 4 have fixed fragments. Any other type, such as 1 or 5, is asked from the main
     * variant's UI variant, and a null answer falls back to WebviewSupportFragment, so the result
     * is never null.
     */
    public RootFragment createFragment(int type) {
        RootFragment rootFragment;
        switch (type) {
            case 0:
                rootFragment = new WebviewSupportFragment();
                break;
            case 4:
                rootFragment = new FeedbackFaqWebViewRootFragment();
                break;
            default: {
                rootFragment = MainVariantProvider.getMainVariant().getUIVariant().getExtendedWebViewFragmentBy(type);
                if (rootFragment == null) {
                    rootFragment = new WebviewSupportFragment();
                }
                break;
            }
        }

        return rootFragment;
    }

    /**
     * @see WebviewReadyState#isReady()
     */
    @Override
    public boolean isReady() {
        // Returns true only when it used the press to go back one page; false when there is no web
        // view or no history.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    protected void addContentFragment() {
        // A missing type extra defaults to 0, the support fragment.
        int webviewType = getIntent().getIntExtra("com.galletix.cwttogo.FRAGMENT_WEBVIEW_TYPE_KEY", 0);
        Bundle bundle = getIntent().getExtras();
        RootFragment rootFragment = createFragment(webviewType);
        rootFragment.setArguments(bundle);
        // The tag is kept in the inherited fragmentTag field so the fragment can be found again by
        // tag.
        fragmentTag = rootFragment.getTagName();

        // replace rather than add, so any fragment already in the frame is swapped out.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, rootFragment, fragmentTag).commit();
    }

    @Override
    protected boolean allowRateUsDialog() {
        return false;
    }

    @Override
    public String getBIModuleName() {
        return ReportingConstants.modules.login.toString();
    }

    @Override
    public String getBIViewName() {
        return ReportingConstants.views.webviewRoot.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Looked up on each resume, because the view belongs to the fragment, whose commit is not
        // applied yet when onCreate runs.
        webView = (WebView) findViewById(R.id.webview);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including one caused by recreation, so cookies do not outlive the
        // activity.
        CookieUtils.clearCookies(WebviewRootActivity.this);
    }

    @Override
    public String getPageTitle() {
        // Fallback text returned while no web view has been found.
        String result = "null webView";
        if (webView != null) {
            result = webView.getTitle();
        }
        return result;
    }
}
