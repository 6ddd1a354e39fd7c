/*
 * Shows the currency converter in the single-pane itinerary shell and dismisses the soft keyboard
 * whenever the user leaves by back press or the toolbar up button. It shows an exit menu item when
 * accessibility is on, and reports under the home-screen module.
 */
package com.welderel.ui.activities.singlepane;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.galletix.cwttogo.R;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.utils.AccessibilityUtils;
import com.welderel.ui.fragments.currencyconverter.CurrencyConverterFragment;

public class CurrencyConverterRootActivity extends SinglePaneItineraryActivity {
	
	@Override
	protected void addContentFragment() {

		Bundle arguments = new Bundle();
		arguments.putString("actionbar_title_key",
				getString(R.string.service_currency_converter));
		arguments.putBoolean("actionbar_home_as_up_enabled", true);

		Fragment fragment = new CurrencyConverterFragment();

		fragment.setArguments(arguments);

		// Added without a tag, so this fragment cannot later be found by tag.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.content_frame, fragment).commit();

	}

	@Override
	public String getBIModuleName() {
		return ReportingConstants.modules.homeScreen.toString();
	}

	@Override
	public String getBIViewName() {
		return ReportingConstants.views.currencyConverterRoot.toString();
	}

    @Override
    public void onBackPressed() {
        dismissKeyboard();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        // The up button arrives as android.R.id.home. The keyboard is dismissed before the
        // superclass handles navigation, and other items pass straight through.
        if (itemId == android.R.id.home) {
            dismissKeyboard();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem exit = menu.findItem(R.id.action_exit);
        if(AccessibilityUtils.isAccessibilityEnabled()) {
            exit.setVisible(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }
}
