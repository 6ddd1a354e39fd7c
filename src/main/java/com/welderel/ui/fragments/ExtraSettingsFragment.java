/*
 * Builds a developer screen that shows feature toggles and mock options, lets them be edited, and
 * writes them back. initViews finds every row, checkbox and spinner container and fills the
 * spinners from MockFlags. setupViews then labels the rows, shows default and account details,
 * wires the buttons and loads the current state through loadSettings. Update pushes the checkbox
 * and spinner state into SettingsManager.setOverrides and the MockFlags setters, pauses the
 * itinerary service and finishes the activity; reset restores fixed mock values and reloads the
 * screen. Most mock checkboxes show the inverse of a MockFlags "disabled" flag.
 */
package com.welderel.ui.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.appdynamics.eumagent.runtime.c;
import com.galletix.cwttogo.R;
import com.galletix.model.ModelsHub;
import com.utils.common.app.MockFlags;
import com.utils.common.app.SettingsManager;
import com.welderel.AppPreferences;
import com.welderel.ItineraryServiceActions;
import com.welderel.ui.ExtraSettingsSpinnerContainer;

import java.util.ArrayList;
import java.util.List;

public class ExtraSettingsFragment extends RootFragment {

	private RecyclerView signInRecyclerView;
	private TextView moreDetailsText;
	private TextView defaultValuesText;
	private CheckBox hotelBookingMockCheckBox;
	private View hotelBookingSubContainer;
	private CheckBox clickToCallCheckBox;
	private CheckBox isosCheckBox;

	private CheckBox approvedTripsCheckBox;

	private CheckBox flightCheckBox;
	private CheckBox hotelCheckBox;
	private CheckBox flightResultsCheckBox;
	private CheckBox flightReservationCheckBox;
	private CheckBox exceedsAllowanceCheckBox;
	private CheckBox creditCardCheckBox;
	private CheckBox bookingDotComCheckBox;
	/**
	 * These are row views. Every row holds its own extra_settings_checkbox,
	 * extra_settings_item_name and extra_settings_item_image_view, so those children must be
	 * looked up inside the row and not from the root.
	 */
	private View flightView;
	private View hotelView;
	private View clickToCallView;
	private View isosView;
	private View approvedTripsView;
	private View flightResultsView;
	private View flightReservationView;
	private View autocompleteView;
	private View useSavedCdrsView;
	/**
	 * Each container pairs an on/off state with a selected option from a list of names;
	 * saveSettings reads these back through isOptionChecked and getSelectedOption.
	 */
	private ExtraSettingsSpinnerContainer fopSpinner;
	private ExtraSettingsSpinnerContainer cdrSpinner;
	private ExtraSettingsSpinnerContainer accountsSpinner;
	private ExtraSettingsSpinnerContainer authErrorSpinner;
	private ExtraSettingsSpinnerContainer creditCardErrorSpinner;
	private ExtraSettingsSpinnerContainer reserveFlightSpinner;
	/**
	 * These are the parents of the five flag rows and the two flight mock rows, which are searched
	 * for only inside them.
	 */
	private View flagsContainer;
	private View mockContainer;

	private CheckBox autocompleteCheckBox;
	private CheckBox useSavedCdrsCheckBox;
	private View updateButton;
	private View resetButton;
	private View hotelBookingMockView;
	private View exceedsAllowanceView;
	private View creditCardView;
	private View bookingDotComView;

	@Override
	protected int getOptionsMenuId() {
		return 0;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_extra_settings;
	}

	@Override
	protected void initViews(View root) {
		// The two containers are found first because the flag rows and the flight mock rows below
		// are looked up through them.
		flagsContainer = root.findViewById(R.id.extra_settings_flags_container);
		mockContainer = root.findViewById(R.id.extra_settings_mock_container);

		flightView = flagsContainer.findViewById(R.id.extra_settings_flight);
		hotelView = flagsContainer.findViewById(R.id.extra_settings_hotel);
		clickToCallView = flagsContainer.findViewById(R.id.extra_settings_c2c);
		isosView = flagsContainer.findViewById(R.id.extra_settings_isos);
		approvedTripsView = flagsContainer.findViewById(R.id.extra_settings_a_trip);
		flightResultsView = mockContainer.findViewById(R.id.extra_settings_mock_flight);
		flightReservationView = mockContainer.findViewById(R.id.extra_settings_mock_book_flight);
		autocompleteView = root.findViewById(R.id.extra_settings_cdr_autocomplete_from_server);
		useSavedCdrsView = root.findViewById(R.id.extra_settings_cdr_use_saved_cdrs);
		hotelBookingMockView = root.findViewById(R.id.extra_settings_hotel_booking_moc);
		hotelBookingSubContainer = root.findViewById(R.id.hotel_booking_sub_container);
		exceedsAllowanceView = root.findViewById(R.id.extra_settings_exceeds_allowance);
		creditCardView = root.findViewById(R.id.extra_settings_credit_card);
		bookingDotComView = root.findViewById(R.id.extra_settings_booking_dot_com);
		signInRecyclerView = root.findViewById(R.id.extra_settings_sign_in_recycler_view);

		// This must follow the row lookups above, since each checkbox is found inside its row, and
		// the toggle setup in turn needs hotelBookingMockCheckBox.
		findCheckBoxes();
		setupHotelBookingToggle();

		updateButton = root.findViewById(R.id.extra_settings_update_button);
		resetButton = root.findViewById(R.id.extra_settings_reset_button);
		defaultValuesText = root.findViewById(R.id.extra_settings_default_values_text);
		moreDetailsText = root.findViewById(R.id.extra_settings_more_details_text);

		// Each spinner container is found and then filled at once with its title, option names,
		// icon and the current MockFlags state.
		fopSpinner = root.findViewById(R.id.extra_settings_mock_fop);
		setupFopSpinner();

		accountsSpinner = root.findViewById(R.id.extra_settings_mock_accounts);
		setupAccountsSpinner();

		cdrSpinner = root.findViewById(R.id.extra_settings_mock_cdrs);
		setupCdrSpinner();

		authErrorSpinner = root.findViewById(R.id.extra_settings_mock_auth_error);
		setupAuthErrorSpinner();

		creditCardErrorSpinner = root.findViewById(R.id.extra_settings_mock_credit_card_error);
		setupCreditCardErrorSpinner();

		reserveFlightSpinner = root.findViewById(R.id.extra_settings_mock_reserve_flight);
		setupReserveFlightSpinner();

		setupScramblePassword(root);
	}

	/**
	 * Every row uses the same child id, so the one id resolves to a different checkbox in each
	 * row. A row view that was not found would throw here.
	 */
	private void findCheckBoxes() {
		flightCheckBox = flightView.findViewById(R.id.extra_settings_checkbox);
		hotelCheckBox = hotelView.findViewById(R.id.extra_settings_checkbox);
		clickToCallCheckBox = clickToCallView.findViewById(R.id.extra_settings_checkbox);
		isosCheckBox = isosView.findViewById(R.id.extra_settings_checkbox);
		approvedTripsCheckBox = approvedTripsView.findViewById(R.id.extra_settings_checkbox);
		flightResultsCheckBox = flightResultsView.findViewById(R.id.extra_settings_checkbox);
		flightReservationCheckBox = flightReservationView.findViewById(R.id.extra_settings_checkbox);
		autocompleteCheckBox = autocompleteView.findViewById(R.id.extra_settings_checkbox);
		useSavedCdrsCheckBox = useSavedCdrsView.findViewById(R.id.extra_settings_checkbox);
		hotelBookingMockCheckBox = hotelBookingMockView.findViewById(R.id.extra_settings_checkbox);
		exceedsAllowanceCheckBox = exceedsAllowanceView.findViewById(R.id.extra_settings_checkbox);
		creditCardCheckBox = creditCardView.findViewById(R.id.extra_settings_checkbox);
		bookingDotComCheckBox = bookingDotComView.findViewById(R.id.extra_settings_checkbox);
	}

	private void setupAuthErrorSpinner() {
		ArrayList<String> representationNames = new ArrayList<>();
		representationNames.add("Password changed");
		representationNames.add("Password expired");
		representationNames.add("Account locked");
		representationNames.add("Email changed");
		// The enabled state comes straight from isAuthErrorMockEnabled, not from a negated
		// "disabled" flag as in most of the other spinners.
		authErrorSpinner.setup("Auth errors", representationNames,
			MockFlags.isAuthErrorMockEnabled(), MockFlags.getAuthErrorMockOption(), R.drawable.developer_accounts);
	}

	/**
	 * Called from setupViews. The update listener writes all state and closes the activity, while
	 * the reset listener restores the mock values and stays on screen.
	 */
	private void setupButtons() {
		c.B(updateButton, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				saveSettings();
			}
		});

		c.B(resetButton, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				resetSettings();
			}
		});
	}

	private void setupCdrSpinner() {
		ArrayList<String> representationNames = new ArrayList<>();
		representationNames.add("cdr autocomplete");
		representationNames.add("cdr spinner");
		representationNames.add("cdr hidden");
		representationNames.add("cdr null");
		// MockFlags stores a "disabled" flag, so it is negated to give the container its enabled
		// state; the selected option comes from getCdrMockOption.
		cdrSpinner.setup("User cdr mock", representationNames,
				!MockFlags.isCdrMockDisabled(), MockFlags.getCdrMockOption(), R.drawable.developer_cdr_mock);
	}

	private void setupHotelBookingToggle() {

		// Keeps the hotel booking sub-options visible only while the mock checkbox is checked. The
		// listener is set in initViews before loadSettings runs, so loading a checked state shows
		// the container. When the loaded state equals the current one, CompoundButton fires no
		// change and the container keeps the visibility set by the layout.
		hotelBookingMockCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					hotelBookingSubContainer.setVisibility(View.VISIBLE);
				} else {
					hotelBookingSubContainer.setVisibility(View.GONE);
				}
			}
		});
	}

	private void setupCreditCardErrorSpinner() {
		ArrayList<String> representationNames = new ArrayList<>();
		representationNames.add("Invalid credit card format");
		representationNames.add("Invalid credit card type");
		representationNames.add("Invalid credit card date");
		representationNames.add("Invalid corp id");
		representationNames.add("Invalid credit card");
		representationNames.add("Manual Booking");
		// Like the auth error spinner, this one reads an "enabled" flag directly, with no
		// negation.
		creditCardErrorSpinner.setup("Credit card errors", representationNames,
				MockFlags.isCreditCardErrorMockEnabled(), MockFlags.getCreditCardErrorMockOption(), R.drawable.developer_cdr_mock);
	}

	/**
	 * Shows read-only values from the shared model data and the SettingsManager eligibility
	 * checks, separate from the live toggle state read in loadSettings. Each value maps to
	 * "Enabled" or "Disabled", and the lines follow the order Hotel, Click To Call, ISOS, Flight,
	 * Approved Trip. For example, hotel on and all others off gives "Hotel Booking: Enabled"
	 * followed by four "Disabled" lines.
	 */
	private void showDefaultValues() {
		SettingsManager s = SettingsManager.getInstance(getActivity());
		String hotelsDefault = ModelsHub.getInstance().getSharedData().isHotelBookingEnabled() ? "Enabled" : "Disabled";
		String clickToCallDefault = s.isEligibleCorporate() ? "Enabled" : "Disabled";
		String isosDefault = s.isEligibleIsos() ? "Enabled" : "Disabled";
		String approvedTripDefault = s.isTripApprovalAllowed() ? "Enabled" : "Disabled";
		String flightsDefault = ModelsHub.getInstance().getSharedData().isFlightBookingEnabled() ? "Enabled" : "Disabled";
		defaultValuesText.setText("Hotel Booking: " + hotelsDefault
				+ "\nClick To Call: " + clickToCallDefault + "\nISOS: " + isosDefault + "\nFlight Booking: "
				+ flightsDefault + "\nApproved Trip: " + approvedTripDefault);
	}

	private void setupAccountsSpinner() {
		ArrayList<String> representationNames = new ArrayList<>();
		representationNames.add("one account");
		representationNames.add("multiple accounts");
		representationNames.add("4 accounts");
		// The same negated-flag pattern applies here; the three names are the options this
		// container offers.
		accountsSpinner.setup("User accounts mock", representationNames,
				!MockFlags.isAccountsMockDisabled(), MockFlags.getAccountsMockOption(), R.drawable.developer_accounts);
	}

	private void setupFopSpinner() {
		ArrayList<String> representationNames = new ArrayList<>();
		representationNames.add("BTA card");
		representationNames.add("Missing CDR");
		representationNames.add("New Card only");
		representationNames.add("Personal card");
		representationNames.add("error");
		fopSpinner.setup("Flight FOP mock", representationNames,
				!MockFlags.isFlightFopMockDisabled(), MockFlags.getFlightFopMockOption(), R.drawable.developer_flight_fop);
	}

	private void setupReserveFlightSpinner() {
		ArrayList<String> representationNames = new ArrayList<>();
		representationNames.add("Cdr hidden");
		representationNames.add("Driven cdr");
		representationNames.add("Multiple account");
		representationNames.add("Singe account");
		representationNames.add("Multiple account + cdrs");
		representationNames.add("Ready For Booking");
		reserveFlightSpinner.setup("Booking API booking mock", representationNames,
				!MockFlags.isBookingApiMockDisabled(), MockFlags.getBookingApiMockOption(), R.drawable.developer_flight_fop);
	}

	/**
	 * Sets the icon of each row. Only the image view inside each row is touched, so the state of
	 * its checkbox does not change.
	 */
	private void setItemImages() {
		((ImageView) flightView.findViewById(R.id.extra_settings_item_image_view))
				.setImageResource(R.drawable.developer_flight_booking);
		((ImageView) hotelView.findViewById(R.id.extra_settings_item_image_view)).setImageResource(R.drawable.developer_hotel_booking);
		((ImageView) clickToCallView.findViewById(R.id.extra_settings_item_image_view))
				.setImageResource(R.drawable.developer_click_to_call);

		((ImageView) isosView.findViewById(R.id.extra_settings_item_image_view))
			.setImageResource(R.drawable.developer_click_to_call);

		((ImageView) approvedTripsView.findViewById(R.id.extra_settings_item_image_view))
			.setImageResource(R.drawable.developer_click_to_call);

		((ImageView) flightResultsView.findViewById(R.id.extra_settings_item_image_view))
				.setImageResource(R.drawable.developer_flight_results);
		((ImageView) flightReservationView.findViewById(R.id.extra_settings_item_image_view))
				.setImageResource(R.drawable.developer_flight_booking_mock);
		((ImageView) autocompleteView.findViewById(R.id.extra_settings_item_image_view))
				.setImageResource(R.drawable.developer_aurtocomplete);
		((ImageView) useSavedCdrsView.findViewById(R.id.extra_settings_item_image_view))
				.setImageResource(R.drawable.developer_cdr_dontsave);
		((ImageView) hotelBookingMockView.findViewById(R.id.extra_settings_item_image_view))
				.setImageResource(R.drawable.developer_hotel_booking_mock);
		((ImageView) exceedsAllowanceView.findViewById(R.id.extra_settings_item_image_view))
				.setImageResource(R.drawable.developer_hotel_booking_mock);
		((ImageView) creditCardView.findViewById(R.id.extra_settings_item_image_view))
				.setImageResource(R.drawable.developer_hotel_booking_mock);
		((ImageView) bookingDotComView.findViewById(R.id.extra_settings_item_image_view))
				.setImageResource(R.drawable.developer_hotel_booking_mock);
	}

	/**
	 * Each label is written in code onto the row's own extra_settings_item_name child.
	 */
	private void setItemNames() {
		((TextView) flightView.findViewById(R.id.extra_settings_item_name)).setText("Flight Booking");
		((TextView) hotelView.findViewById(R.id.extra_settings_item_name)).setText("Hotel Booking");
		((TextView) clickToCallView.findViewById(R.id.extra_settings_item_name)).setText("Click To Call");
		((TextView) flightResultsView.findViewById(R.id.extra_settings_item_name)).setText("Flight Results");
		((TextView) flightReservationView.findViewById(R.id.extra_settings_item_name))
				.setText("Flight Reservation");
		((TextView) autocompleteView.findViewById(R.id.extra_settings_item_name)).setText("Make autocomplete from server");
		((TextView) useSavedCdrsView.findViewById(R.id.extra_settings_item_name)).setText("Dont use saved cdrs");
		((TextView) isosView.findViewById(R.id.extra_settings_item_name)).setText("ISOS");
		((TextView) approvedTripsView.findViewById(R.id.extra_settings_item_name)).setText("Approved Trips");
		((TextView) hotelBookingMockView.findViewById(R.id.extra_settings_item_name)).setText("Hotel booking mock");
		((TextView) exceedsAllowanceView.findViewById(R.id.extra_settings_item_name)).setText("Exceeds allowance");
		((TextView) creditCardView.findViewById(R.id.extra_settings_item_name)).setText("Credit card (reservation)");
		((TextView) bookingDotComView.findViewById(R.id.extra_settings_item_name)).setText("Booking.com");
	}

	/**
	 * Builds a multi-line summary from SettingsManager with one "Label: value" per line. The line
	 * labelled Password shows getExternalId, the same value the scramble button reverses.
	 */
	private void showMoreDetails() {
		SettingsManager s = SettingsManager.getInstance(getActivity());
		StringBuilder builder = new StringBuilder();
		builder.append("Environment: ").append(s.getServerEnvironment());
		builder.append("\nUsername: ").append(s.getSavedUsername());
		builder.append("\nPassword: ").append(s.getExternalId());
		builder.append("\nGuid: ").append(s.getExternalGuid());
		builder.append("\nTop Guid: ").append(s.getTopGuid());
		builder.append("\nSub Guid: ").append(s.getSubGuid());
		builder.append("\nAccount Id: ").append(s.getAccountId());
		builder.append("\nIs Migrated: ").append(s.isUserMigratedToPing());

		moreDetailsText.setText(builder);
	}

	/**
	 * The button reverses the stored external id in place and shows the result in a toast, so
	 * "abc123" becomes "321cba" and a second press restores the first value. The StringBuilder
	 * constructor throws if getExternalId returns null.
	 */
	private void setupScramblePassword(View root) {
		View scrambleButton = root.findViewById(R.id.extra_settings_scramble_password);
		c.B(scrambleButton, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SettingsManager sm = AppPreferences.from(getActivity());
				String newPassword = new StringBuilder(sm.getExternalId()).reverse().toString();
				sm.setExternalId(newPassword);
				Toast.makeText(getActivity(), "Password is now:" + newPassword, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void setupViews() {
		// This uses fields set in initViews, so initViews must run first. Names and images are set
		// first, then the read-only text, then the buttons, and loadSettings runs last so the
		// controls show the current state.
		setItemNames();
		setItemImages();
		showDefaultValues();
		showMoreDetails();
		setupButtons();
		loadSettings();
	}

	/**
	 * Copies the current state into the controls. The first five checkboxes read SettingsManager.
	 * The mock checkboxes show the negation of a "disabled" flag, so isHotelBookingMockDisabled()
	 * returning false shows as checked. useSavedCdrs is checked when saved CDRs are not used,
	 * which matches its "Dont use saved cdrs" label.
	 */
	private void loadSettings() {

		SettingsManager s = SettingsManager.getInstance(getActivity());
		flightCheckBox.setChecked(s.isFlightAllowed(getActivity()));
		hotelCheckBox.setChecked(s.isHotelAllowed(getActivity()));
		clickToCallCheckBox.setChecked(s.isCorporateTravelAgentUsed());
		isosCheckBox.setChecked(s.isIsosEnabled());
		approvedTripsCheckBox.setChecked(s.isTripApprovalEnabled(getContext()));

		flightResultsCheckBox.setChecked(!MockFlags.isFlightResultsMockDisabled());
		flightReservationCheckBox.setChecked(!MockFlags.isFlightReservationMockDisabled());
		autocompleteCheckBox.setChecked(!MockFlags.isCdrAutocompleteFromServerDisabled());
		useSavedCdrsCheckBox.setChecked(!MockFlags.isSavedCdrsUsed());
		cdrSpinner.refreshState(!MockFlags.isCdrMockDisabled(), MockFlags.getCdrMockOption());
		fopSpinner.refreshState(!MockFlags.isFlightFopMockDisabled(), MockFlags.getFlightFopMockOption());
		accountsSpinner.refreshState(!MockFlags.isAccountsMockDisabled(), MockFlags.getAccountsMockOption());
		hotelBookingMockCheckBox.setChecked(!MockFlags.isHotelBookingMockDisabled());
		exceedsAllowanceCheckBox.setChecked(!MockFlags.isExceedsAllowanceMockDisabled());
		creditCardCheckBox.setChecked(!MockFlags.isCreditCardMockDisabled());
		bookingDotComCheckBox.setChecked(!MockFlags.isBookingDotComMockDisabled());
		authErrorSpinner.refreshState(MockFlags.isAuthErrorMockEnabled(), MockFlags.getAuthErrorMockOption());
		creditCardErrorSpinner.refreshState(MockFlags.isCreditCardErrorMockEnabled(), MockFlags.getCreditCardErrorMockOption());
		reserveFlightSpinner.refreshState(!MockFlags.isBookingApiMockDisabled(), MockFlags.getBookingApiMockOption());
	}

	/**
	 * Sets a fixed mock state and reloads the controls from it, without finishing the activity or
	 * pausing the itinerary service. The arguments take the same positions as in saveSettings.
	 * setCdrMocks(true, false, 0, false, false, 0) therefore sets autocomplete disabled, the
	 * accounts mock off with option 0, the saved-CDR flag false, and the CDR mock off with option
	 * 0.
	 */
	private void resetSettings() {
		SettingsManager.resetStatics();
		MockFlags.setFlightFopMock(0, false);
		MockFlags.setCdrMocks(true, false, 0, false, false, 0);
		MockFlags.setHotelBookingMockDisabled(true);
		MockFlags.setCreditCardMockDisabled(true);
		MockFlags.setExceedsAllowanceMockDisabled(true);
		MockFlags.setBookingDotComMockDisabled(true);
		MockFlags.setAuthErrorMock(false, 0);
		MockFlags.setCreditCardErrorMock(false, 0);
		MockFlags.setBookingApiMock(0, false);
		loadSettings();
	}

	/**
	 * Writes every control back. The five feature toggles and the two flight mock checkboxes go
	 * together into setOverrides, and the rest become MockFlags calls. Each "disabled" setter gets
	 * the negated checkbox, so a checked credit card box calls setCreditCardMockDisabled(false).
	 * Some setters take the option before the enabled flag and others take them in the reverse
	 * order.
	 */
	private void saveSettings() {
		SettingsManager.setOverrides(hotelCheckBox.isChecked(), clickToCallCheckBox.isChecked(),
			isosCheckBox.isChecked(), flightCheckBox.isChecked(), flightResultsCheckBox.isChecked(), flightReservationCheckBox.isChecked(), approvedTripsCheckBox.isChecked());
		MockFlags.setFlightFopMock(fopSpinner.getSelectedOption(), fopSpinner.isOptionChecked());
		MockFlags.setCdrMocks(!autocompleteCheckBox.isChecked(), accountsSpinner.isOptionChecked(),
				accountsSpinner.getSelectedOption(), useSavedCdrsCheckBox.isChecked(),
				cdrSpinner.isOptionChecked(), cdrSpinner.getSelectedOption());
		ItineraryServiceActions.pauseService(getActivity());

		MockFlags.setHotelBookingMockDisabled(!hotelBookingMockCheckBox.isChecked());
		MockFlags.setExceedsAllowanceMockDisabled(!exceedsAllowanceCheckBox.isChecked());
		MockFlags.setCreditCardMockDisabled(!creditCardCheckBox.isChecked());
		MockFlags.setBookingDotComMockDisabled(!bookingDotComCheckBox.isChecked());
		MockFlags.setAuthErrorMock(authErrorSpinner.isOptionChecked(), authErrorSpinner.getSelectedOption());
		MockFlags.setCreditCardErrorMock(creditCardErrorSpinner.isOptionChecked(),
				creditCardErrorSpinner.getSelectedOption());
		MockFlags.setBookingApiMock(reserveFlightSpinner.getSelectedOption(),
				reserveFlightSpinner.isOptionChecked());
		// Finishing the host activity comes last, so the screen closes only after every setter has
		// been called.
		getActivity().finish();
	}
}
