/*
 * Shows a waiting screen with an animated WaitingIndicator, a main text and an optional sub text,
 * both taken from the fragment's arguments. The indicator starts when the views are built and is
 * stopped and dropped in both onDestroyView and onDestroy.
 */
package com.welderel.ui.fragments;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.welderel.common.utils.StringUtils;
import com.welderel.ui.WaitingIndicator;

public class DotWaitingFragment extends RootFragment {
	private WaitingIndicator waitingIndicator;

	/**
	 * The arguments must be set, because initViews reads the text keys from getArguments() without
	 * a null check.
	 */
	public static DotWaitingFragment newInstance(Bundle arguments) {
		DotWaitingFragment fragment = new DotWaitingFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	protected int getOptionsMenuId() {
		// Besides returning the empty menu resource, this runs applyArguments() as a side effect
		// each time the menu id is asked for.
		applyArguments();
		return R.menu.menu_empty;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dot_waiting_fragment;
	}

	@Override
	protected void initViews(View rootView) {
		applyActionBarArguments(getArguments());
		waitingIndicator = rootView.findViewById(R.id.waiting_indicator_view);
		waitingIndicator.start();
		TextView textView = rootView.findViewById(R.id.waiting_text);
		String text = getArguments().getString("DOT_WAITING_FRAGMET_PARAM_TEXT");
		// When the main text is missing, the view keeps whatever text the layout gives it.
		if (text != null) {
			textView.setText(text);
		}

		String text2 = getArguments().getString("DOT_WAITING_FRAGMET_SUB_TEXT");
		// When there is no sub text, its view is hidden with GONE so it takes no space in the
		// layout.
		if (StringUtils.isEmpty(text2)) {
			rootView.findViewById(R.id.waiting_sub_text).setVisibility(View.GONE);
		} else {
			TextView tv = rootView.findViewById(R.id.waiting_sub_text);
			tv.setText(text2);
			rootView.findViewById(R.id.waiting_sub_text).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void setupViews() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both teardown callbacks stop the indicator, and setting the field to null makes
		// whichever callback runs second skip the stop.
		if (waitingIndicator != null) {
			waitingIndicator.stop();
			waitingIndicator = null;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		if (waitingIndicator != null) {
			waitingIndicator.stop();
			waitingIndicator = null;
		}
	}

	@Override
	public int getLastIndex() {
		return 1;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}
}
