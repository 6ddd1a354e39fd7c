/*
 * Account-expired screen whose close image navigates back. During setup it tracks a general error
 * event that names the error "account expired" as both name and type. The same two entries are
 * also added through addAllProperties.
 */
package valnelio.ui;

import android.view.View;

import com.appdynamics.eumagent.runtime.c;
import com.galletix.cwttogo.R;
import com.welderel.ui.fragments.RootFragment;

import java.util.HashMap;
import java.util.Map;

public class UserExpiredFragment extends RootFragment
{
  @Override
  public String getTrackingScreenName()
  {
    return "Account Expired Screen Displayed";
  }

  @Override
  protected  int getOptionsMenuId()
  {
    return 0;
  }

  @Override
  protected int getLayoutId()
  {
    return R.layout.ping_auth_expired_layout;
  }

  @Override
  protected void initViews(View rootView)
  {
    c.B(rootView.findViewById(R.id.expired_close_img),
      new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        navigateBack();
      }
    });
  }

  @Override
  protected void setupViews()
  {
    Map<String, String> parameters = new HashMap<>();
    parameters.put("Error Name", "account expired");
    parameters.put("Error Type", "account expired");

    trackEvent3("General Error Screen Displayed", parameters);
    addAllProperties(parameters);
  }
}
