/*
 * Confirmation screen shown after a cancellation. It fills the confirmation number, item name and
 * dates from the fragment arguments, and shows a notice built from the user's primary email. It
 * also offers a button back to the home screen. All the work is in initViews, and setupViews is
 * left empty. The home button opens the home screen with clear-top and single-top flags plus an
 * extra asking it to retrieve reservations, then finishes the current activity.
 */
package com.welderel.ui.fragments;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.c;
import com.galletix.cwttogo.R;
import com.utils.common.app.SettingsManager;
import com.welderel.ui.NavigationHelper;

public class CancellationConfirmationFragment extends RootFragment {

	@Override
	protected int getOptionsMenuId() {
		return 0;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.cancellation_confirmation_layout;
	}

	@Override
	protected void initViews(View rootView) {

		// The arguments must be present. A missing key just yields null text in its view.
		BaseBundle args = getArguments();
		// The notice resource is formatted with the value from getPrimaryEmail(), so the string needs a
		// matching placeholder.
		String noticeText = getResources().getString(R.string.cancellation_notice, SettingsManager.getInstance(getActivity()).getPrimaryEmail());
		((TextView) rootView.findViewById(R.id.tv_cancellation_number)).setText(args.getString("CONFIRMATION_NUMBER"));
		((TextView) rootView.findViewById(R.id.tv_hotel_name)).setText(args.getString("ITEM_NAME"));
		((TextView) rootView.findViewById(R.id.tv_date)).setText(args.getString("RESERVATION_DATES"));
		((TextView) rootView.findViewById(R.id.tv_cancellation_notice)).setText(noticeText);

		Button goHomeButton = (Button) rootView.findViewById(R.id.btn_go_home);
		// The label is upper-cased at runtime, as on the cancel screen.
		goHomeButton.setText(goHomeButton.getText().toString().toUpperCase());
		c.B(goHomeButton, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// Asks the home screen, through this extra, to retrieve reservations again after
				// the cancellation.
				bundle.putBoolean("SHOULD_RETRIEVE_RESERVATIONS", true);
				// With CLEAR_TOP and SINGLE_TOP, an existing home activity in the task has the
				// activities above it removed and receives the intent, instead of a new instance
				// being created.
				NavigationHelper.startScreen(getActivity(), "HOME", Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP, bundle);
				// Finishing after starting home keeps this confirmation screen off the back stack.
				getActivity().finish();
			}
		});
	}

	@Override
	protected void setupViews() {

	}
}
