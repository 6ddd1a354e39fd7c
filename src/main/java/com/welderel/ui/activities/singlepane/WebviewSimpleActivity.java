/*
 * Hosts a web page in a fragment chosen by a numeric type, with an optional close button in place
 * of the back arrow. Static starters put the URL, title, type and JavaScript flag into extras.
 * addContentFragment builds the fragment from them and records its tag in fragmentTag. Back
 * handling and the background timeout both look the fragment up by that tag. They defer to it when
 * it implements WebviewReadyState or WebviewSessionClock.
 */
package com.welderel.ui.activities.singlepane;

import android.app.Activity;
import com.welderel.common.utils.StringUtils;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.galletix.cwttogo.R;
import com.utils.common.app.BaseActivity;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.ui.fragments.FeedbackFaqWebViewRootFragment;
import com.welderel.ui.fragments.RootFragment;
import com.welderel.ui.fragments.WebviewFragment;
import com.welderel.ui.fragments.webview.WebviewReadyState;
import com.welderel.ui.fragments.webview.WebviewSessionClock;

public class WebviewSimpleActivity extends SinglePaneActivity implements WebviewReadyState {

    /**
     * Set in addContentFragment and used to find the content fragment again.
     */
    protected String fragmentTag;
    /**
     * Read from the SHOW_CLOSE_WEBVIEW extra before super.onCreate; false when the extra is
     * absent.
     */
    boolean showCloseButton = false;



    public static void startWebview(Context context, String url, String name, int type, boolean ajaxComplaint) {
        startWebviewWithOptions(context, url, name, type, ajaxComplaint, true, null);
    }

    /**
     * Takes a caller bundle and keeps its entries, except for the four keys set here. The intent
     * uses the caller's context plus FLAG_ACTIVITY_NEW_TASK. The transition is suppressed only for
     * an Activity caller with noAnimation set.
     */
    public static void startWebviewWithOptions(Context context, String url, String name, int type, boolean ajaxComplaint, boolean noAnimation, Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("URL", url);
        bundle.putString("actionbar_title_key", name);
        bundle.putInt("com.galletix.cwttogo.FRAGMENT_WEBVIEW_TYPE_KEY", type);
        bundle.putBoolean("EXTRA_SHOULD_SUPPORT_JS", ajaxComplaint);
        Intent launchWebviewIntent = new Intent(context, WebviewSimpleActivity.class);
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
     * Flags the bundle through BaseActivity.setPreventLockOnSessionExpired before the web view
     * keys are added, then starts without animation.
     */
    public static void startWebviewPreventLock(Context context, String url, String name, int type, boolean ajaxComplaint) {
        Bundle bundle = new Bundle();
        BaseActivity.setPreventLockOnSessionExpired(bundle, true);
        startWebviewWithOptions(context, url, name, type, ajaxComplaint, true, bundle);
    }

    /**
     * Types -1 and 0 both give WebviewFragment, and 4 gives the FAQ fragment. Other types come
     * from the main variant and fall back to WebviewFragment, so the result is never null.
     */
    public RootFragment createFragment(int type) {
        RootFragment rootFragment;
        switch (type) {
            case -1:
            case 0:
                rootFragment = new WebviewFragment();
                break;
            case 4:
                rootFragment = new FeedbackFaqWebViewRootFragment();
                break;
            default: {
                rootFragment = MainVariantProvider.getMainVariant().getUIVariant().getExtendedWebViewFragmentBy(type);
                if (rootFragment == null) {
                    rootFragment = new WebviewFragment();
                }
                break;
            }
        }

        return rootFragment;
    }

    @Override
    public boolean isReady() {
        // Same as isReadyOrForced(false).
        return handleBackNavigation(false);
    }

    @Override
    protected void addContentFragment() {
        int webviewType = getIntent().getIntExtra("com.galletix.cwttogo.FRAGMENT_WEBVIEW_TYPE_KEY", 0);
        Bundle bundle = getIntent().getExtras();
        RootFragment rootFragment = createFragment(webviewType);
        rootFragment.setArguments(bundle);
        fragmentTag = rootFragment.getTagName();

        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, rootFragment, fragmentTag).commit();
    }

    @Override
    public String getBIModuleName() {
        return ReportingConstants.modules.login.toString();
    }

    @Override
    public String getBIViewName() {
        return ReportingConstants.views.webviewSimple.toString();
    }

    /**
     * @see WebviewReadyState#isReadyOrForced(boolean)
     */
    @Override
    public boolean isReadyOrForced(boolean force) {
        return handleBackNavigation(force);
    }

    /**
     * Asks the content fragment to handle a back press. Returns true only when the fragment
     * implements WebviewReadyState and reports the press handled; in that case the page title is
     * logged through the third-party tools manager.
     */
    private boolean handleBackNavigation(boolean force) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment instanceof WebviewReadyState) {
            WebviewReadyState rootFragment = (WebviewReadyState) fragment;
            if (rootFragment.isReadyOrForced(force)) {
               MainVariantProvider.getMainVariant().getThirdPartyToolsManager()
                       .logMethodCall("back in webview", rootFragment.getPageTitle());
               return true;
            }
        }

        return false;
    }

    /**
     * A fragment that implements WebviewSessionClock supplies the time from its session timestamp;
     * otherwise the inherited value is used.
     */
    @Override
    protected long getTimeBeforeActOnBackFromBackground() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment instanceof WebviewSessionClock) {
            return ((WebviewSessionClock) fragment).getSessionTimestamp();
        }
        return super.getTimeBeforeActOnBackFromBackground();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getExtras() must be non-null here; the flag is set before super.onCreate, so it holds
        // throughout the superclass creation.
        showCloseButton = getIntent().getExtras().getBoolean("SHOW_CLOSE_WEBVIEW");

        super.onCreate(savedInstanceState);

        if (AppLog.isLoggingEnabled()) {
            // Remote debugging of web contents is switched on only when app logging is enabled,
            // and the setting applies to every WebView in the process.
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    @Override
    public String getPageTitle() {
        // Returns the fragment tag, not the title of the loaded page.
        return fragmentTag;
    }

    @Override
    protected void setNavigationIconIfApplicable(final Toolbar toolbar) {
        if (StringUtils.isNotBlank(getIntent().getStringExtra("EXTRA_CONTENT_DESCRIPTION"))) {
            // Any non-blank value triggers this; the toolbar gets a fixed string resource, not the
            // extra's text.
            toolbar.setContentDescription(getString(R.string.supplier_advert));
        }
        if (showCloseButton) {
            // Posted so it runs after the current UI work, replacing a navigation icon set earlier
            // in that pass.
            toolbar.post(new Runnable() {
                @Override
                public void run() {
                    toolbar.setNavigationIcon(R.drawable.ic_toolbar_icon_close);
                }
            });
            // The close button finishes the activity outright instead of going back through the
            // web history.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }
}
