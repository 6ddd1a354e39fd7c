/*
 * A LinearLayout row with a title, an icon, a checkbox and a spinner found in its inflated
 * children. setup() must run first: it stores the title and icon, fills the spinner, and binds the
 * on/off row, which sets the checkBox field used by isOptionChecked. Checking the box shows the
 * spinner and unchecking hides it. selectedIndex records the last spinner position and is what
 * getSelectedOption returns. refreshState rebinds the row and can move the selection.
 */
package com.welderel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import beldezo.creditcard.HintSpinnerAdapter;
import com.galletix.cwttogo.R;

import java.util.ArrayList;

public class ExtraSettingsSpinnerContainer extends LinearLayout {

	private String title;
	private int iconResId;
	private CheckBox checkBox;
	private Spinner spinner;
	/**
	 * -1 until setup, refreshState or the spinner supplies a position.
	 */
	private int selectedIndex = -1;

	public ExtraSettingsSpinnerContainer(Context context, AttributeSet settings) {
		super(context, settings);
	}

	/**
	 * Requires spinner to be set already. Each call finds the views again, rebinds title and icon,
	 * and replaces the click listener.
	 */
	private void updateOnOffState(boolean isOn) {
		View onOffContainer = (View) findViewById(R.id.extra_settings_spinner_on_off_container);

		TextView itemName = (TextView) onOffContainer.findViewById(R.id.extra_settings_item_name);
		itemName.setText(title);

		ImageView itemImage = (ImageView) onOffContainer.findViewById(R.id.extra_settings_item_image_view);
		itemImage.setImageResource(iconResId);

		checkBox = (CheckBox) onOffContainer.findViewById(R.id.extra_settings_checkbox);
		checkBox.setChecked(isOn);
		spinner.setVisibility(isOn ? View.VISIBLE : View.GONE);

		// Toggling the checkbox shows or hides the spinner
		com.appdynamics.eumagent.runtime.c.B(checkBox, new OnClickListener() {
            @Override
            public void onClick(View v) {
				spinner.setVisibility((spinner.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);
            }
        });
	}

	public void setup(String title, ArrayList spinnerData, boolean isOn, int spinnerSelectedIndex, int iconResId) {
		this.iconResId = iconResId;
		this.title = title;

		spinner = (Spinner)findViewById(R.id.extra_settings_spinner_spinner);
		HintSpinnerAdapter.create("not set", spinner, spinnerData);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

		updateOnOffState(isOn);

		// Out-of-range indexes are ignored. With 3 items, 0 to 2 are applied, while -1 or 3 leave
		// selectedIndex as it was.
		if (spinnerSelectedIndex >= 0 && spinnerData.size() > spinnerSelectedIndex) {
			selectedIndex = spinnerSelectedIndex;
			spinner.setSelection(spinnerSelectedIndex);
		}
	}

	public boolean isOptionChecked() {
		return checkBox.isChecked();
	}

	public void refreshState(boolean isOn, int selectedOption) {
		updateOnOffState(isOn);
		// Bounds are checked against the spinner's item count here, not against the original data
		// list.
		if (selectedOption >= 0 && spinner.getCount() > selectedOption) {
			selectedIndex = selectedOption;
			spinner.setSelection(selectedOption);
		}
	}

	public int getSelectedOption() {
		return selectedIndex;
	}

}
