/*
 * Hosts the error fragment, built from this activity's intent extras, and reports the screen as
 * the login module's something-went-wrong view. Session expiration is turned off while it shows.
 * Back opens onboarding and finishes the activity rather than popping the fragment.
 */
package valnelio.ui;

import android.os.Bundle;

import com.galletix.cwttogo.R;
import com.utils.common.app.BaseActivity;
import com.utils.common.app.OnboardingNavigator;
import com.utils.common.reporting.internal.reporting.ReportingConstants.modules;
import com.utils.common.reporting.internal.reporting.ReportingConstants.views;
import com.welderel.ui.fragments.RootFragment;

public class SomethingWentWrongActivity extends BaseActivity
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_something_went_wrong);

    Bundle args = getIntent().getExtras();
    RootFragment errorFragment = ValneLioErrorFragment.newInstance(args);
    // commitAllowingStateLoss lets the add go through even after state was saved; back never pops
    // this entry because onBackPressed is overridden.
    getSupportFragmentManager().beginTransaction().add( R.id.content_frame, errorFragment).addToBackStack("").commitAllowingStateLoss();
  }

  @Override
  protected boolean disableSessionExpirationInThisActivity()
  {
    return true;
  }

  @Override
  public String getBIModuleName()
  {
    return modules.login.toString();
  }

  @Override
  public String getBIViewName()
  {
    return views.somethingWentWrong.toString();
  }

  @Override
  public void onBackPressed()
  {
    OnboardingNavigator.openOnboarding();
    finish();
  }
}
