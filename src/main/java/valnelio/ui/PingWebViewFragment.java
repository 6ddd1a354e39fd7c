/*
 * Shows a web page in a WebView, starting from the URL in the fragment arguments, and steers its
 * navigation back into the app. The inner client shows the waiting indicator when a page starts
 * and hides it half a second after the page finishes. Link loads pass through
 * shouldOverrideUrlLoading, which opens mail, terms and privacy screens natively, closes the
 * screen on certain error or itinerary URLs, and records a finished password reset in
 * passwordChanged. shouldShowToolbar reads that flag and returnedToLogin to choose between web
 * history and leaving, and what to track.
 */
package valnelio.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.appdynamics.eumagent.runtime.c;
import com.galletix.cwttogo.R;
import com.utils.common.ServerEnvironments;
import com.welderel.ui.WaitingIndicator;
import com.welderel.ui.activities.singlepane.WebviewSimpleActivity;
import com.welderel.ui.fragments.RootFragment;

import java.util.HashMap;
import java.util.Map;

public class PingWebViewFragment extends RootFragment
{
  private View waitingContainer;
  private WaitingIndicator waitingIndicator;
  private WebView webView;
  private String baseUrl;
  private String currentUrl;
  /**
   * Set once a password reset success or error page is reached; from then on every link closes the
   * screen and back no longer walks the web history.
   */
  private boolean passwordChanged = false;
  /**
   * Set when the screen closes after a reset, so the generic back event is no longer tracked.
   */
  private boolean returnedToLogin = false;

  /**
   * The bundle must carry PING_AUTH_WEB_VIEW_BASE_URL, which initViews reads and loads.
   */
  public static PingWebViewFragment newInstance(Bundle bundle)
  {
    PingWebViewFragment fragment = new PingWebViewFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  private class PageWebClient extends WebViewClient
  {
    @Override
    public void onPageFinished(WebView view, String url)
    {
      c.i(this, view, url);
      // Calls the page's own hideHeader function, ignoring its result, then hides the indicator
      // 500 ms later through a Handler bound to the current thread's looper.
      view.evaluateJavascript("hideHeader();", null);
      Handler handler = new Handler();
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          setLoading(false);
        }
    },500);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
      setLoading(true);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
    {
      super.onReceivedError(view, request, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
      // Returning true stops the WebView from loading url; false lets it load. Branches are tried
      // in order, so once passwordChanged is set, every later link only closes the screen,
      // whatever it points to.
      boolean overridden = false;
      currentUrl = url;

      if (passwordChanged)
      {
        overridden = true;
        returnedToLogin = true;
        trackEvent3("Forgot Password Web View Screen \"Back To Log In\" Click", new HashMap<>());
        navigateBack();
      }
      else if (url.contains("mailto:"))
      {
        overridden = true;
        ValneLioRootActivity.sendFeedbackEmail(getContext());
      }
      else if (url.contains("terms-of-use")){
        overridden = true;
        WebviewSimpleActivity.startWebviewPreventLock(getContext(), getString(R.string.terms_of_use_link),
          getString(R.string.cwt_simple_sign_up_terms_of_use), 0, false);
      }
      else if (url.contains("global-privacy-policy")){
        overridden = true;
        WebviewSimpleActivity.startWebviewPreventLock(getContext(), getString(R.string.data_protection_privacy_policy_url),
          getString(R.string.data_protection_privacy_policy_text), 0, false);
      }
      else if (url.contains("ext/pwdreset2/Success") || url.contains("/ext/pwdreset2/Error"))
      {
        // The reset result page itself still loads because overridden stays false; only the next
        // link closes the screen. Example: ".../ext/pwdreset2/Success" loads and sets the flag,
        // then tapping a link on it tracks the back-to-login click and navigates back.
        passwordChanged = true;
      }
      else if (url.contains("/ext/reg/Error") || url.contains("itinerary.example") || url.contains("itinerary-mobile.example"))
      {
        overridden = true;
        // The load is blocked either way; navigateBack is skipped only when the fragment is no
        // longer attached to an activity.
        if (getActivity() != null)
        {
          navigateBack();
        }

      }
      return overridden;
    }
  }

  /**
   * Both views are assigned in initViews, so this must not run before it.
   */
  private void setLoading(boolean enable)
  {
    if (enable)
    {
      waitingContainer.setVisibility(View.VISIBLE);
      waitingIndicator.start();
    }
    else
    {
      waitingContainer.setVisibility(View.GONE);
      waitingIndicator.stop();
    }
  }

  @Override
  public String getTrackingScreenName()
  {
    return "Forgot Password Web View Screen Displayed";
  }

  @Override
  public String getScreenName()
  {
    return "Forgot Password Web View Screen";
  }

  @Override
  protected  int getOptionsMenuId()
  {
    return 0;
  }

  @Override
  protected int getLayoutId()
  {
    return R.layout.ping_auth_web_view_fragment_layout;
  }

  @Override
  protected void initViews(View rootView)
  {
    ValneLioRootActivity.setCloseAction(rootView.findViewById(R.id.ping_auth_close_btn), this );

    webView = (WebView) rootView.findViewById(R.id.ping_auth_web_view);
    // Throws if the fragment was created without arguments; use newInstance with a bundle.
    baseUrl = getArguments().getString("PING_AUTH_WEB_VIEW_BASE_URL");

    c.d(webView);
    webView.loadUrl(baseUrl);
    webView.setWebViewClient(new PageWebClient());
    webView.getSettings().setJavaScriptEnabled(true);

    waitingContainer = rootView.findViewById(R.id.waiting_indicator_view_container);
    waitingIndicator = (WaitingIndicator)rootView.findViewById(R.id.waiting_indicator_view);

    // if the base URL contains the security link path, hide the close button and go full screen.
    if (baseUrl.contains(ServerEnvironments.getSecurityLinkPath()))
    {
      ImageView closeButton = (ImageView) rootView.findViewById(R.id.ping_auth_close_btn);
      closeButton.setVisibility(View.GONE);

      // The cast requires the web view's layout params to be RelativeLayout.LayoutParams; all four
      // margins are cleared.
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)webView.getLayoutParams();
      layoutParams.setMargins(0, 0, 0, 0);
      webView.setLayoutParams(layoutParams);


    }
  }

  @Override
  protected void setupViews() {

  }

  @Override
  public boolean shouldShowToolbar()
  {
    // Back handling: while the web view has history and no reset has finished, it steps back one
    // page and returns true; otherwise it returns false. The click is tracked as "Web" or "App"
    // navigation, with "Password Changed" added after a reset, unless the screen already closed
    // through returnedToLogin.
    boolean showToolbar = false;
    if (webView.canGoBack() && !passwordChanged)
    {
      webView.goBack();
      showToolbar = true;
    }
    else
    {
      showToolbar = false;
    }

    if (!returnedToLogin)
    {
      Map<String, String> parameters = new HashMap<>();
      parameters.put("Navigation Type", showToolbar ? "Web" : "App");
      if (passwordChanged)
      {
        parameters.put("Password Changed", "Yes");
      }
      trackEvent3("Forgot Password Web View Screen \"Back\" Click", parameters);
    }

    return showToolbar;
  }
}
