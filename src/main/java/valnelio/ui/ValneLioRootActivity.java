/*
 * Base activity for the sign-in and registration flow, locked to portrait with the keyboard hidden
 * and the app bar hidden. It reads a security key from the intent in onCreate. On a resume with an
 * empty content frame, it either routes by that key or, with no key, adds the content fragment
 * chosen from intent extras. Subclasses learn of completion through onFlowComplete, which onResult
 * calls for successful sign-in or registration. Static helpers send the feedback email and wire
 * close buttons for fragments.
 */
package valnelio.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.appdynamics.eumagent.runtime.c;
import com.galletix.cwttogo.R;
import com.galletix.utils.AppConfig;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.BaseActivity;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.ui.fragments.RootFragment;
import com.welderel.utils.FeedbackEmailBody;

import valnelio.data.ValneLioManager;
import ssoauth.ui.ValneLioRegisterUserAndPasswordFragment;
import ssoauth.ui.ValneLioRegisterUserFragment;

public abstract class ValneLioRootActivity extends BaseActivity implements ResultListener
{
  /**
   * Null or empty when the intent lacks PING_AUTH_REGISTRATION_SECURITY_KEY; routing and fragment
   * arguments both depend on it.
   */
  private String securityKey;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    setContentView(R.layout.activity_single_pane_alternative);

    initToolbar();

    securityKey = getIntent().getStringExtra("PING_AUTH_REGISTRATION_SECURITY_KEY");
  }

  private void initToolbar()
  {
    setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    View appBarLayout = findViewById(R.id.app_bar_layout);
    if (appBarLayout != null){
      appBarLayout.bringToFront();
    }
    hideAppbarLayout();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // onResume runs on every return to this activity, so routing happens only while the content
    // frame is still empty.
    if (getSupportFragmentManager().findFragmentById(R.id.content_frame) != null) {
      return;
    }
    // With no key, the content fragment is picked from intent extras alone.
    if (TextUtils.isEmpty(securityKey)) {
      addContentFragment();
    }
    else {
      routeBySecurityKey();
    }
  }

  /**
   * Builds a URI of the form mailto:?subject=...&to=...&cc=...&body=..., where subject and body
   * are percent-encoded but the to and cc addresses are inserted as stored in resources.
   * FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an activity. With no
   * mail app, nothing happens beyond an optional debug log.
   */
  public static void sendFeedbackEmail(Context context) {

    String topic;
    Resources resources = context.getResources();

    topic = resources.getString(R.string.feedback_topics_array_item_login);

    Intent emailIntent = new Intent(Intent.ACTION_VIEW);
    // Html.fromHtml turns the HTML body into styled text, and its string form is appended encoded.
    emailIntent.setData(Uri.parse("mailto:"
            + "?subject="+ Uri.encode(topic)
            + "&to=" + resources.getString(R.string.feedback_email)
            + "&cc=" + resources.getString(R.string.feedback_email_cc)
            + "&body=" + Uri.encode(Html.fromHtml(FeedbackEmailBody.buildFeedbackBody(context, SettingsManager.getInstance(context).getLastTypedIdentifier())).toString())));
    emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      context.startActivity(emailIntent);
    } catch (ActivityNotFoundException e) {
      if (AppLog.isLoggingEnabled()) {
        AppLog.debug("wellcomeactivity", "No mail app available");
      }
    }
  }

  @Override
  public boolean shouldSendEventsAutomatically()
  {
    // Events go out only through explicit sendCurrentEvents calls, such as the one in onResult.
    return false;
  }

  /**
   * Paths are checked in order: resume or change-password page, registration, security link. The first path the key
   * contains wins. A key that matches none leaves the screen unchanged.
   */
  protected void routeBySecurityKey()
  {
    // A key matching none of the paths adds nothing, so the frame stays empty and the next
    // onResume tries routing again.
    if (!TextUtils.isEmpty(securityKey))
    {
      if (securityKey.contains(ServerEnvironments.getResumePath()) || securityKey.contains(AppConfig.getChangePasswordPage()))
      {
        ValneLioManager.showValneLioWebView(getSupportFragmentManager(), securityKey);
      }
      else if (securityKey.contains(ServerEnvironments.getRegistrationPath()))
      {
        // Registration keys go through addContentFragment, where the missing-home-location extra
        // still takes priority over the registration fragment.
        addContentFragment();
      }
      else if (securityKey.contains(ServerEnvironments.getSecurityLinkPath()))
      {
        showPasswordRegistration();
      }
    }
  }

  public void showPasswordRegistration()
  {
    // The key and redirect flag are passed only when a key exists. Plain commit throws if state
    // was already saved, unlike the error screen's commitAllowingStateLoss.
    Bundle bundle = new Bundle();
    if (!TextUtils.isEmpty(securityKey))
    {
      bundle.putString("PING_AUTH_REGISTRATION_SECURITY_KEY", securityKey);

      bundle.putBoolean("REDIRECTED_FROM_URL", getIntent().getBooleanExtra("REDIRECTED_FROM_URL", false));
    }

    RootFragment fragment = ValneLioRegisterUserAndPasswordFragment.newInstance(bundle);

    getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment, fragment.getTagName()).commit();
  }

  public void showRegistrationError(String message)
  {
    // Hides any progress dialog and clears login state with the message. It then stacks an error
    // fragment flagged as a registration-flow error, carrying its analytics event name.
    hideProgressDialog();

    MainVariantProvider.getMainVariant().cleanOnLogout(message);

    Bundle args = new Bundle();
    args.putBoolean("REGISTRATION_FLOW_ERROR", true);
    args.putString("BI_EVENT_NAME_KEY", "\"Create Password\" Screen Error Displayed");

    RootFragment errorFragment = ValneLioErrorFragment.newInstance(args);
    getSupportFragmentManager().beginTransaction().add( R.id.content_frame, errorFragment).addToBackStack("").commitAllowingStateLoss();
  }

  public void addContentFragment()
  {
    // Picks the first fragment that applies: the home location screen when the intent has
    // PING_AUTH_MISSING_HOME_LOCATION, with this activity as its callback, otherwise the
    // registration fragment when the key contains the registration path. With neither, back is
    // pressed; the frame is empty then, so onBackPressed falls through to the base handling.
    int layoutID = R.id.content_frame;

    RootFragment fragment = null;

    Bundle bundle = new Bundle();

    if (!TextUtils.isEmpty(securityKey))
    {
      bundle.putString("PING_AUTH_REGISTRATION_SECURITY_KEY", securityKey);

      bundle.putBoolean("REDIRECTED_FROM_URL", getIntent().getBooleanExtra("REDIRECTED_FROM_URL", false));

    }

    // The animated-entrance flag is copied on every path and defaults to false.
    bundle.putBoolean("PING_AUTH_ANIMATED_ENTRANCE_KEY", getIntent().getBooleanExtra("PING_AUTH_ANIMATED_ENTRANCE_KEY", false));

    if (getIntent() != null)
    {
      // home location page
      if (getIntent().hasExtra("PING_AUTH_MISSING_HOME_LOCATION"))
      {
        fragment =  ValneLioEnterHomeLocationFragment.newInstance(getIntent().getBundleExtra("PING_AUTH_MISSING_HOME_LOCATION"));
        ((ValneLioEnterHomeLocationFragment)fragment).setCallback(this);
      }
      // registration link page
      else if (!TextUtils.isEmpty(securityKey) && securityKey.contains(ServerEnvironments.getRegistrationPath()))
      {
        fragment = new ValneLioRegisterUserFragment();
        fragment.setArguments(bundle);
      }
    }

    if (fragment != null)
    {
      getSupportFragmentManager().beginTransaction().add(layoutID, fragment, fragment.getTagName()).commit();
    }
    else
    {
      onBackPressed();
    }
  }

  @Override
  public String getBIEventName()
  {
    return "Login - Successful";
  }

  /**
   * Does nothing here; subclasses override it to act when sign-in (false) or registration (true)
   * completes.
   */
  public void onFlowComplete(boolean isRegistration)
  {

  }

  @Override
  public void onResult(int requestCode, int resultCode)
  {
    if(AppLog.isLoggingEnabled())
    {
      AppLog.debug("wellcomeactivity", "onActivityResult0");
    }

    // Queued events are sent for every result, before the result code is checked, because
    // automatic sending is off.
    sendCurrentEvents();

    if(resultCode == RESULT_OK)
    {
      switch(requestCode)
      {
        // sign in
        case 10:
          {
            if(AppLog.isLoggingEnabled())
            AppLog.debug("wellcomeactivity", "onActivityResult2");

            boolean isRegistration = false;
            onFlowComplete(isRegistration);
          }
          break;
        // registration
        case 666:
          if(AppLog.isLoggingEnabled())
          AppLog.debug("wellcomeactivity", "onActivityResult4");

          boolean isRegistration = true;
          onFlowComplete(isRegistration);
          break;
      }
    }
  }

  @Override
  public void onBackPressed()
  {
    // For the two registration fragments and the web view fragment, back closes the whole activity
    // instead of popping them. Any other fragment, or an empty frame, gets the default handling.
    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
    if (
            fragment instanceof ValneLioRegisterUserFragment
                    || fragment instanceof ValneLioRegisterUserAndPasswordFragment
                    || fragment instanceof PingWebViewFragment
            )
    {
      finish();
    }
    else
    {
      super.onBackPressed();
    }
  }

  public static void setCloseAction(View closeImage , RootFragment fragment )
  {
    // The click hides the keyboard first, then navigates back, both on the given fragment.
    c.B(closeImage,
         new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          fragment.hideKeyboard();
          fragment.navigateBack();
        }
      });
    }
}
