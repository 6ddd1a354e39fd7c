/*
 * Loading screen with a waiting indicator whose three dots get the grayish white icon. The
 * animation runs only while the fragment is resumed: it starts in onResume and stops in onPause.
 */
package valnelio.ui;

import android.os.Bundle;
import android.view.View;

import com.galletix.cwttogo.R;
import com.welderel.ui.WaitingIndicator;
import com.welderel.ui.fragments.RootFragment;

public class WelcomeScreenLoaderFragment extends RootFragment
{
  private WaitingIndicator waitingIndicator;

  public static WelcomeScreenLoaderFragment newInstance(Bundle bundle)
  {
    WelcomeScreenLoaderFragment fragment = new WelcomeScreenLoaderFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  protected  int getOptionsMenuId()
  {
    return 0;
  }

  @Override
  protected int getLayoutId()
  {
    return R.layout.fragment_welcome_loader;
  }

  @Override
  protected void initViews(View rootView)
  {
    // Assigned here because setupViews, onResume and onPause all use it, so this must run before
    // any of them.
    waitingIndicator = (WaitingIndicator)rootView.findViewById(R.id.waiting_indicator_view);
  }

  @Override
  protected void setupViews()
  {
    // Each dot is looked up inside the indicator by its own ID, so the indicator's layout must
    // contain waiting_indicator_1 to waiting_indicator_3 or these calls throw.
    waitingIndicator.findViewById(R.id.waiting_indicator_1).setBackgroundDrawable(getResources().getDrawable(R.drawable.waiting_icon_grayish_white));
    waitingIndicator.findViewById(R.id.waiting_indicator_2).setBackgroundDrawable(getResources().getDrawable(R.drawable.waiting_icon_grayish_white));
    waitingIndicator.findViewById(R.id.waiting_indicator_3).setBackgroundDrawable(getResources().getDrawable(R.drawable.waiting_icon_grayish_white));
  }

  @Override
  public void onPause()
  {
    super.onPause();
    waitingIndicator.stop();
  }

  @Override
  public void onResume()
  {
    super.onResume();
    waitingIndicator.start();
  }
}
