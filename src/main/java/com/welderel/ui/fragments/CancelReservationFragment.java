/*
 * Shows the reservation that is about to be cancelled and offers two actions: close the screen, or
 * ask the hosting activity to cancel. initViews looks up five views in the cancellation layout.
 * setupViews then wires the buttons, upper-cases their labels and fills the text views from the
 * fragment arguments. It uses the fields set in initViews, so it must run after it. The hosting
 * activity must be a CancelReservationActivity, or the cancel click fails at the cast.
 */
package com.welderel.ui.fragments;

import android.os.BaseBundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.c;
import com.galletix.cwttogo.R;
import com.utils.common.utils.StringUtils;
import com.welderel.ui.activities.exclusive.CancelReservationActivity;

public class CancelReservationFragment extends RootFragment {

	public static final String TAG = CancelReservationFragment.class.getName();

	private Button dismissButton;
	private Button cancelReservationButton;
	private TextView hotelNameView;
	private TextView dateView;
	private TextView cancellationPolicyView;

	@Override
	protected int getOptionsMenuId() {
		// Returns 0 rather than a menu resource id.
		return 0;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.cancellation_fragment;
	}

	@Override
	protected void initViews(View rootView) {

		dismissButton = (Button) rootView.findViewById(R.id.btn_dismiss);
		cancelReservationButton = (Button) rootView.findViewById(R.id.btn_cancel_reservation);
		hotelNameView = (TextView) rootView.findViewById(R.id.tv_hotel_name);
		dateView = (TextView) rootView.findViewById(R.id.tv_date);
		cancellationPolicyView = (TextView) rootView.findViewById(R.id.tv_cancellation_policy);
	}

	@Override
	protected void setupViews() {

		c.B(dismissButton, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		// The label is upper-cased at runtime, so the layout string can keep its normal case.
		dismissButton.setText(dismissButton.getText().toString().toUpperCase());

		c.B(cancelReservationButton, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CancelReservationActivity) getActivity()).cancelReservation();
			}
		});
		// The same runtime upper-casing as the dismiss label.
		cancelReservationButton.setText(cancelReservationButton.getText().toString().toUpperCase());

		// Read arguments
		BaseBundle args = getArguments();
		// getArguments() must not be null here. The name and dates go through capitalizeWords,
		// while the policy text below is shown exactly as passed.
		hotelNameView.setText(StringUtils.capitalizeWords(args.getString("ITEM_NAME")));
		dateView.setText(StringUtils.capitalizeWords(args.getString("RESERVATION_DATES")));
		cancellationPolicyView.setText(args.getString("CANCELLATION_POLICY"));
	}
}
