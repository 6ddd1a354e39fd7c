/*
 * Shows a waiting indicator for the welcome flow: initViews finds it, setupViews gives its three
 * dots the grayish-white drawable, and the animation runs only while the fragment is resumed.
 */
package com.welderel.onboarding;

import android.view.View;

import com.galletix.cwttogo.R;
import com.welderel.ui.WaitingIndicator;
import com.welderel.ui.fragments.RootFragment;

public class WelcomeToCwtLoaderFragment extends RootFragment {

  private WaitingIndicator waitingIndicator;

  @Override
  protected int getOptionsMenuId() {
    return 0;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_welcome_loader;
  }

  @Override
  protected void initViews(View rootView) {
    waitingIndicator = rootView.findViewById(R.id.waiting_indicator_view);
  }

  @Override
  protected void setupViews() {
    waitingIndicator.findViewById(R.id.waiting_indicator_1).setBackgroundDrawable(getResources().getDrawable(R.drawable.waiting_icon_grayish_white));
    waitingIndicator.findViewById(R.id.waiting_indicator_2).setBackgroundDrawable(getResources().getDrawable(R.drawable.waiting_icon_grayish_white));
    waitingIndicator.findViewById(R.id.waiting_indicator_3).setBackgroundDrawable(getResources().getDrawable(R.drawable.waiting_icon_grayish_white));
  }

  @Override
  public void onPause() {
    super.onPause();

    // Stopping here pairs with the start in onResume, so the animation runs only while the screen
    // is in front.
    waitingIndicator.stop();
  }

  @Override
  public void onResume() {
    super.onResume();

    waitingIndicator.start();
  }
}
