/*
 * Hotel booking variant of the account CDR fragment: it reports under the hotel booking module and
 * view, uses the hotel menu plus a chat icon, and hides the continue and checkout title areas.
 * Whenever toolbar visibility is queried, it also hides the keyboard. Once a CDR response is
 * loaded, it also re-validates the selection and continues with it.
 */
package beldezo.cdr.ui;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import beldezo.ui.AccountCrdsFragment;

import com.common.chatmenu.ui.ChatMenuViews;
import com.galletix.cwttogo.R;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.utils.variants.MainVariantProvider;

/**
 * Account CDR fragment variant reported under the hotel booking module.
 */
public class AccountCdrFragmentHB extends AccountCrdsFragment {

	@Override
	public String getModuleName() {
		return ReportingConstants.modules.hotelBooking.toString();
	}

	@Override
	public String getViewName() {
		return ReportingConstants.views.hotelBookingAccountCdrScreen.toString();
	}
	
	@Override
	protected int getOptionsMenuId() {
		// Action bar arguments are applied here as a side effect of supplying the menu id.
		applyActionBarArguments(getArguments());
		return R.menu.hotel_default_menu;
	}

	@Override
	protected void initViews(View view) {
		super.initViews(view);
		continueContainer.setVisibility(View.GONE);
		// Nulled after hiding, so any later read of this field gets null.
		continueContainer = null;
		view.findViewById(R.id.checkout_title_container).setVisibility(View.GONE);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		ChatMenuViews.addMenuIcon(menu, getActivity(), getViewName(), MainVariantProvider.getMainVariant().getThirdPartyReportingManager(getContext()));
	}
	
	@Override
	public boolean shouldShowToolbar() {
		reloadAccounts();
		return super.shouldShowToolbar();
	}
	
	private void reloadAccounts() {
		hideKeyboard();
		if (cdrResponse != null) {
			boolean force = false, restore = true;
			validateSelection(force, restore, true);
			continueWithSelection();
		}
	}

}
