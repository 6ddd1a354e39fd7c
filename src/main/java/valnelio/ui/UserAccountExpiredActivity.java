/*
 * Shows the account-expired fragment in the same layout as the something-went-wrong screen and
 * reports it as the login module's user-account-expired view. Unlike that screen, it reads no
 * intent extras and keeps the base class's session expiration setting. Back likewise opens
 * onboarding and finishes.
 */
package valnelio.ui;

import android.os.Bundle;

import com.galletix.cwttogo.R;
import com.utils.common.app.BaseActivity;
import com.utils.common.app.OnboardingNavigator;
import com.utils.common.reporting.internal.reporting.ReportingConstants.modules;
import com.utils.common.reporting.internal.reporting.ReportingConstants.views;
import com.welderel.ui.fragments.RootFragment;

public class UserAccountExpiredActivity extends BaseActivity
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_something_went_wrong);

    RootFragment errorFragment = new UserExpiredFragment();
    getSupportFragmentManager().beginTransaction().add( R.id.content_frame, errorFragment).addToBackStack("").commitAllowingStateLoss();
  }

  @Override
  public String getBIModuleName()
  {
    return modules.login.toString();
  }

  @Override
  public String getBIViewName()
  {
    return views.userAccountExpired.toString();
  }
  
  @Override public void onBackPressed(){
    OnboardingNavigator.openOnboarding();
    finish();
  }  
}
