/*
 * A dialog that lists the membership options from an AllMembershipsResponse and reports the user's
 * choice to its target fragment through onActivityResult. setResponse must be called before the
 * view is built, because setupMembershipList and the layout listener both read
 * response.topLoyaltyOptions. Tapping a membership returns RESULT_OK with the LoyaltyInfo under
 * KEY_SELECTED_MEMBERSHIP, Cancel returns RESULT_CANCELED with no data, and View all returns
 * result code 313 with an empty Intent. Each path then dismisses the dialog. After layout, the
 * list height is cut when the dialog is taller than a share of the screen derived from the option
 * count.
 */
package hotel.memberships;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galletix.cwttogo.R;
import com.utils.common.app.BaseActivity;
import com.utils.common.app.LocalApplicationBase;
import com.utils.common.reporting.AbstractReportingListener;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.reporting.internal.reporting.ReportingConstantsHotelBooking;
import com.welderel.common.utils.MathUtils;
import com.welderel.ui.fragments.RootDialogFragment;

public class MatchedMembershipsFragment extends RootDialogFragment {
	private ListView membershipList;
	private View cancelButton;
	private View viewAllButton;

	/**
	 * Supplied through setResponse; it and its topLoyaltyOptions must be non-null before
	 * onViewReady runs.
	 */
	private AllMembershipsResponse response;

	private MembershipSelectionList adapter;

	@Override
	protected int getOptionsMenuId() {
		return 0;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_fragment_switch_membership;
	}

	@Override
	protected void initViews(final View v) {
		membershipList = (ListView) v.findViewById(R.id.switch_membership_list);
		cancelButton = v.findViewById(R.id.switchable_memberships_list_cancel_button);
		viewAllButton = v.findViewById(R.id.switchable_memberships_list_view_all_button);
	}

	@Override
	protected void onViewReady(final View baseView) {
		// initViews must have run first, because these steps use the views it looks up.
		setupMembershipList();
		setupCancelButton();
		setupViewAllButton();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		final View root = super.onCreateView(inflater, container, savedInstanceState);
		if(root != null) {
			root.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(final View v, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
					final int currentHeight = v.getHeight();

					final int listExpectedHeight = membershipList.getHeight();
					// Example: a screen height of 2100 and a weight of 7.2 give 2100 × 7.2 / 10.5
					// = 1440 px.
					final double layoutExpectedHeight = LocalApplicationBase.screenHeight * computeLayoutWeight() / 10.5;

					// Shrink the dialog when it is taller than the height expected for the number of items
					int heightDiff = (int) (currentHeight - layoutExpectedHeight);
					// With that 1440 px target and a 1600 px dialog, heightDiff is 160, so a 900
					// px list is set to 740 px. A dialog at or under the target is left unchanged.
					if(heightDiff > 0 && root != null) {
						final ViewGroup.LayoutParams listParams = membershipList.getLayoutParams();
						listParams.height = listExpectedHeight - heightDiff;
						membershipList.setLayoutParams(listParams);
					}
				}
			});
		}
		return root;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
		final Dialog dialog = super.onCreateDialog(savedInstanceState);
		final Window window = dialog.getWindow();
		// Must run before the dialog's content is set, because Window.requestFeature is rejected
		// after that point.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	/**
	 * The raw weight starts at 4.8 and grows by 0.8 for each option beyond two, then passes
	 * through clampFloat with 4.8 and 10. Example: 5 options give 4.8 + 3 × 0.8 = 7.2.
	 */
	private float computeLayoutWeight() {
		final int maxNumberOfExpectedItems = 10;
		final float minWeight = 4.8F;
		final double defaultWeightIncrementPerItem = 0.8;
		final int minNumberOfExpectedItems = 2;
		return MathUtils.clampFloat(minWeight, (float) (minWeight + (response.topLoyaltyOptions.size() - minNumberOfExpectedItems) * defaultWeightIncrementPerItem), maxNumberOfExpectedItems);

	}

	@Override
	public String getBIModuleName() {
		return ReportingConstants.modules.hotelBooking.toString();
	}

	@Override
	public String getBIViewName() {
		return ReportingConstants.views.loyaltyMembershipsScreen.toString();
	}

	private void setupCancelButton() {
		com.appdynamics.eumagent.runtime.c.B(cancelButton, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Requires a target fragment to be set; the result carries null data.
				getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
				dismiss();
			}
		});
	}

	private void setupViewAllButton() {
		com.appdynamics.eumagent.runtime.c.B(viewAllButton, new AbstractReportingListener(ReportingConstants.modules.hotelBooking.toString(), ReportingConstants.views.loyaltyMembershipsScreen.toString(), ReportingConstantsHotelBooking.elements.loyaltyMembershipViewAll.toString(), "", getBaseActivity()) {
			@Override
			public void onClick(View v) {
				super.onClick(v);
				final Intent intent = new Intent();
				// 313 differs from both RESULT_OK and RESULT_CANCELED, so the target can tell a
				// view-all request apart from a selection or a cancel.
				getTargetFragment().onActivityResult(getTargetRequestCode(), 313, intent);
				dismiss();
			}
		});
	}

	private void setupMembershipList() {
		// Uses the flat list without section titles, so each row comes straight from one entry of
		// topLoyaltyOptions.
		adapter = new MembershipSelectionList((BaseActivity) getActivity(), MembershipSelectionList.createItemsFrom(response.topLoyaltyOptions));
		membershipList.setAdapter(adapter.getAdapter());
		com.appdynamics.eumagent.runtime.c.D(membershipList, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				final MembershipListItem item = (MembershipListItem) adapter.getItem(position);
				if(item.loyalty == null) {
					return;
				}
				final Intent intent = new Intent();
				intent.putExtra("KEY_SELECTED_MEMBERSHIP", item.loyalty);
				getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
				dismiss();
			}
		});
	}

	public void setResponse(final AllMembershipsResponse response) {
		this.response = response;
	}
}
