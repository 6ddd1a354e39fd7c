/*
 * Runs the car booking flow inside one container view, moving from a loading screen to search
 * results, checkout and confirmation by swapping fragments on the back stack. The view model and
 * the shared booking store publish LiveData, and the observer fields registered in onCreate turn
 * each emission into navigation, dialogs, bottom sheets or card pickers. Several checkout
 * responses (payment options, pre-checkout user and car, card brands, finished CDR fetch) each ask
 * the view model to recheck whether checkout data is complete. Finalizing validates the saved
 * payment method and the CDR warning flag, marks the store ready and submits. The store's booking
 * response then leads to trip approval or confirmation. Many entry points first check session
 * expiry and, if it has expired, set the view model's session-expired flag instead of acting.
 */
package com.welderel.car.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import beldezo.cdrcompose.cdr.common.CdrProduct;
import beldezo.cdrcompose.cdr.common.CdrProductHolder;
import beldezo.cdrcompose.cdr.common.FetchState;
import beldezo.cdrcompose.cdr.ui.fragments.CdrBottomSheetDialogFragment;
import beldezo.cdrcompose.cdr.ui.screens.cdr.CdrViewModel;
import beldezo.creditcard.AbstractCreditCard;
import beldezo.creditcard.AddNewCreditCardFragment;
import beldezo.creditcard.model.NewFopBrands;
import beldezo.memberships.AddMembershipCardActivity;

import com.common.ui.GenericErrorFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galletix.model.ModelsHub;
import com.galletix.model.users.telnetia.controller.TelneTiaController;
import com.galletix.utils.AppContext;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.utils.DisplayUtils;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.download.happydownload.base.HappyBaseError;
import com.utils.common.utils.log.AppLog;
import com.welderel.car.logic.CarBookingViewModel;
import com.welderel.car.logic.api.CarBookingApi;
import com.welderel.car.logic.api.CarPreSearchFetcher;
import com.welderel.car.model.presearch.PreSearchResponse;
import com.welderel.car.logic.report.CarBookingReportManager;
import com.welderel.car.model.CarBookingStore;
import com.welderel.car.model.CarSearchResponse;
import com.welderel.car.model.MembershipCardTypes;
import com.welderel.car.model.booking.response.CarBookingResponse;
import com.welderel.car.model.prebooking.response.FopResponse;
import com.welderel.car.model.prebooking.response.Membership;
import com.welderel.car.model.prebooking.response.PreCheckoutCarResponse;
import com.welderel.car.model.prebooking.response.PreCheckoutUserResponse;
import com.welderel.common.utils.StringUtils;
import com.welderel.databinding.CarBookingActivityBinding;
import com.welderel.databinding.CarLocationMoreInfoDialogTestBinding;
import com.welderel.model.CarBookingDetails;
import com.welderel.model.TextCollapsingContainerModel;
import com.welderel.tripapproval.detail.ReadyToBookHolder;
import com.welderel.ui.NavigationHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * Implements the error fragment's OK callback (handleOkClick) and the new-card callback
 * (onNewCardSelected), so both fragments report back to this activity rather than navigating
 * themselves.
 */
public class CarBookingActivity extends HiltActivityBase implements GenericErrorFragment.OkClickListener, AddNewCreditCardFragment.CardSelectionListener
{
	public static final String LOG_TAG = CarBookingActivity.class.getSimpleName();

	/**
	 * CDR view model scoped to this activity. It fetches CDR data for the traveller, refreshes
	 * when the pre-checkout car is missing, supplies the warning flag checked before booking, and
	 * builds the summary attached to reported events.
	 */
	private CdrViewModel cdrViewModel;
	private CarBookingActivityBinding binding;
	private CarBookingViewModel viewModel;
	/**
	 * Holds the conditions or more-info sheet shown most recently. Each show replaces it, so the
	 * dismiss and on-show handlers always act on the latest sheet.
	 */
	private BottomSheetDialog bottomSheetDialog;

	/**
	 * Shows the notice on every emission, whatever the Boolean carries, including false.
	 */
	Observer<Boolean> recommendedInfoObserver = value -> showRecommendedInfo(value);

	private void showRecommendedInfo(Boolean value) {
		getDialogsHelper().showOkDialog(getString(com.galletix.cwttogo.R.string.car_recommended_info_btn_notice), getString(com.galletix.cwttogo.R.string.dialog_button_ok));
	}

	/**
	 * Reads the arranger fields from the launch intent extras. A key that is absent leaves its
	 * field as an empty string, and the values are passed in that order, together with the
	 * localized product label, to CarBookingDetails.
	 */
	private CarBookingDetails buildTelneTia()
	{
		String externalUsername = "";
		String externalFirstName = "";
		String externalGUID = "";
		String externalSubGUID = "";
		String externalEmail = "";
		String topGUID = "";
		String telneTiaType = "";

		Bundle bundle = getIntent().getExtras();
		if (bundle.containsKey("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_USER_NAME"))
		{
			externalUsername = bundle.getString("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_USER_NAME");
		}

		if (bundle.containsKey("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_FIRST_NAME"))
		{
			externalFirstName = bundle.getString("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_FIRST_NAME");
		}

		if (bundle.containsKey("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_GUID"))
		{
			externalGUID = bundle.getString("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_GUID");
		}

		if (bundle.containsKey("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_SUB_GUID"))
		{
			externalSubGUID = bundle.getString("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_SUB_GUID");
		}

		if (bundle.containsKey("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_EMAIL"))
		{
			externalEmail = bundle.getString("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_EMAIL");
		}

		if (bundle.containsKey("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_TOP_GUID"))
		{
			topGUID = bundle.getString("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_TOP_GUID");
		}

		if (bundle.containsKey("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_GUID_TYPE"))
		{
			telneTiaType = bundle.getString("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_GUID_TYPE");
		}

		// The arranger counts as external only when username, GUID and sub-GUID are all non-empty;
		// email, first name, top GUID and type play no part. For example, username "a", GUID "g"
		// and sub-GUID "" give false, so fetchCdrs falls back to the current user's ids.
		boolean isArrangerExternal = !externalUsername.isEmpty() &&
				!externalSubGUID.isEmpty() &&
				!externalGUID.isEmpty();

		return new CarBookingDetails(
				externalFirstName,
				externalUsername,
				externalGUID,
				externalSubGUID,
				externalEmail,
				isArrangerExternal,
				getBaseContext().getString(com.galletix.cwttogo.R.string.car),
				topGUID,
				telneTiaType
		);
	}

	/**
	 * Opens the timeout screen only on true; false emissions do nothing.
	 */
	Observer<Boolean> sessionTimeoutObserver = value -> onSessionTimeout(value);

	private void onSessionTimeout(Boolean value) {
		if (value) {
			showSessionTimeout();
		}
	}

	/**
	 * Each observer field forwards to a private handler. Keeping them as fields lets onCreate hand
	 * the same instances to the view model and store observe methods, with this activity as
	 * lifecycle owner.
	 */
	Observer<Boolean> addCardObserver = value -> onAddCardRequested(value);
	Observer<CarSearchResponse> carSearchObserver = value -> handleCarSearchResponse(value);

	Observer<Boolean> checkoutLoadingObserver = value -> onCheckoutLoadingChanged(value);
	Observer<HappyBaseError> apiErrorObserver = value -> handleApiError(value);
	Observer<FopResponse> fopResponseObserver = value -> handleFopResponse(value);
	Observer<PreCheckoutUserResponse> preCheckoutUserObserver = value -> handlePreCheckoutUserResponse(value);
	Observer<NewFopBrands> newFopBrandsObserver = value -> handleNewFopBrands(value);
	Observer<Boolean> cdrsDoneObserver = value -> onCdrsCheckoutFetched(value);
	Observer<Boolean> flightNumberObserver = value -> onFlightNumberRequested(value);
	Observer<Boolean> taxObserver = value -> onTaxRequested(value);
	Observer<Boolean> cdrSheetObserver = value -> onCdrRequested(value);

	/**
	 * The value is ignored: any emission counts as "CDR fetch done" and triggers the same
	 * completeness check as the payment, pre-checkout and card-brand handlers.
	 */
	private void onCdrsCheckoutFetched(Boolean value) {
		AppLog.debug(LOG_TAG, "fetch cdrs of checkout is done");
		viewModel.checkCheckoutDataLoaded();
	}

	/**
	 * The null check avoids unboxing a null Boolean; only true opens the input.
	 */
	private void onFlightNumberRequested(Boolean value) {
		if (value != null && value) {
			showFlightNumberInput();
		}
	}

	private void onTaxRequested(Boolean value) {
		if (value != null && value) {
			showTaxBreakdown();
		}
	}

	private void onCdrRequested(Boolean value) {
		if (value != null && value) {
			showCdrSheet();
		}
	}

	/**
	 * Registered while the activity is being constructed, because the Activity Result API must be
	 * registered before the activity starts. The loyalty and airline pickers share this launcher,
	 * and the IS_LOYALTY result extra tells the two apart.
	 */
	ActivityResultLauncher<Intent> cardPickerLauncher = registerForActivityResult(
			new ActivityResultContracts.StartActivityForResult(),
			result -> handleCardSelection(result));

	/**
	 * Acts only on RESULT_OK with data; a cancelled picker leaves the memberships and lists
	 * unchanged. Both branches reach the checkout fragment through the view model's holder, which
	 * showCheckout fills, so checkout must have been shown before a picker returns.
	 */
	private void handleCardSelection(ActivityResult result) {
		if (result.getResultCode() == RESULT_OK) {
			Intent data = result.getData();
			if (data != null) {
				boolean isLoyalty = data.getBooleanExtra("IS_LOYALTY", false);
				data.getBooleanExtra("IS_CARD_SELECTED", false);
				String selectedCardName = data.getStringExtra("SELECTED_CARD_NAME");
				String selectedCardNumber = data.getStringExtra("SELECTED_CARD_VALUE");
				String selectedCardId = data.getStringExtra("SELECTED_CARD_VENDOR");

				// All three of name, value and vendor must be non-empty to add a membership. The
				// card value fills two constructor slots and the name fills three.
				if (StringUtils.isNotEmpty(selectedCardName) && StringUtils.isNotEmpty(selectedCardId) && StringUtils.isNotEmpty(selectedCardNumber)) {
					Membership pickedMember = new Membership(
							selectedCardName,
							selectedCardNumber,
							false,
							selectedCardNumber,
							selectedCardName,
							(isLoyalty ? MembershipCardTypes.Car : MembershipCardTypes.Airline).toString(),
							selectedCardId,
							selectedCardName
					);

					if (isLoyalty) {
						viewModel.setLoyaltyMembership(pickedMember);
						viewModel.getCheckoutFragmentHolder().getFragment().getLoyaltyCardsAdapter().addMembership(pickedMember);
					} else {
						viewModel.setAirlineMembership(pickedMember);
						viewModel.getCheckoutFragmentHolder().getFragment().getAirlineCardsAdapter().addMembership(pickedMember);
					}
				} else {
					// When the picker returned incomplete data, the matching list falls back to
					// its first entry (index 0) and is redrawn, so it no longer shows the picker
					// choice as selected.
					if (isLoyalty) {
						viewModel.getCheckoutFragmentHolder().getFragment().setSelectedLoyaltyCardIndex(0);
						viewModel.getCheckoutFragmentHolder().getFragment().getLoyaltyCardsAdapter().notifyDataSetChanged();
					} else {
						viewModel.getCheckoutFragmentHolder().getFragment().setSelectedAirlineCardIndex(0);
						viewModel.getCheckoutFragmentHolder().getFragment().getAirlineCardsAdapter().notifyDataSetChanged();
					}
				}
			}
		}
	}

	Observer<Boolean> loyaltyCardObserver = value -> onLoyaltyRequested(value);
	Observer<Boolean> airlineCardObserver = value -> onAirlineCardRequested(value);
	Observer<CarBookingResponse> bookingResponseObserver = value -> handleBookingResponse(value);
	Observer<PreCheckoutCarResponse> preCheckoutCarObserver = value -> handlePreCheckoutCarResponse(value);
	Observer<Boolean> fetchCdrsObserver = value -> fetchCdrs(value);
	Observer<ArrayList> tripApprovalObserver = value -> handleTripApprovalResponse(value);
	Observer<Boolean> expandedInfoObserver = value -> onExpandedInfoRequested(value);
	Observer<Boolean> collapsedInfoObserver = value -> onCollapsedInfoRequested(value);
	Observer<Boolean> conditionsObserver = value -> onConditionsRequested(value);

	private void onLoyaltyRequested(Boolean value) {
		if (value != null && value) {
			openLoyaltyCardPicker();
		}
	}

	private void onAirlineCardRequested(Boolean value) {
		if (value != null && value) {
			openAirlineCardPicker();
		}
	}

	/**
	 * Calls the base back handling directly, bypassing this class's onBackPressed override and its
	 * fragment checks.
	 */
	private void onBackDialogConfirmed(DialogInterface dialog, int which) {
		super.onBackPressed();
	}

	/**
	 * A null response shows the error dialog only when the store was marked ready by
	 * onCarFinalizeBookingClicked, so a null seen before any submit stays silent. A real response
	 * goes to trip approval while ReadyToBookHolder has items, otherwise straight to confirmation.
	 */
	private void handleBookingResponse(CarBookingResponse response) {
		if (response == null) {
			if (CarBookingStore.getInstance().isReady())
			{
				getDialogsHelper().showAlertDialog("Something went wrong, please try again", "Error", getString(com.galletix.cwttogo.R.string.dialog_button_ok), false, (dialog, which) -> onBackDialogConfirmed(dialog, which));
			}
		}
		else {
			// The early return skips the reset at the end of the method, so the store's ready flag
			// stays true on the trip approval path; confirmation then arrives through
			// tripApprovalObserver.
			if (!ReadyToBookHolder.getInstance().items.isEmpty()) {
				viewModel.requestTripApproval();
				return;
			}
			showConfirmation();
		}
		// Reached on both null paths and on the direct confirmation path, clearing the ready flag
		// so a later null emission shows no dialog.
		CarBookingStore.getInstance().setReady(false);
	}

	private void handlePreCheckoutCarResponse(PreCheckoutCarResponse response) {
		AppLog.debug(LOG_TAG, "Got preCheckoutCar response");
		// A missing pre-checkout car triggers a refresh of all CDR data. The completeness check
		// below runs in either case.
		if (response == null) {
			cdrViewModel.refreshAll();
		}

		viewModel.checkCheckoutDataLoaded();
	}

	private void onAddCardRequested(Boolean value) {
		if (value) {
			showAddCreditCard();
		}
	}

	/**
	 * Clears the store's processing flag on every state, then sets it back only for
	 * AccountSuccess, AccountError, CdrSuccess or CdrError. Any other state therefore leaves it
	 * false. It is static because it touches only the store singleton.
	 */
	private static void onFetchStateChanged(FetchState it) {
		CarBookingStore.getInstance().postProcessing(false);
		if (Objects.equals(it, FetchState.AccountSuccess) || Objects.equals(it, FetchState.AccountError) || Objects.equals(it, FetchState.CdrSuccess) || Objects.equals(it, FetchState.CdrError)) {
			CarBookingStore.getInstance().postProcessing(true);
		}
	}

	/**
	 * For an external arranger, the GUID and sub-GUID come from the intent-built details;
	 * otherwise they come from the current user. The product type is set to Car before the
	 * request, as in onCreate. Each emission, whatever its value, calls cdrLiveData again and
	 * observes what it returns with this activity as owner.
	 */
	private void fetchCdrs(Boolean value) {
		String externalGuid = viewModel.getTelneTiaDetails().isArrangerExternal() ? viewModel.getTelneTiaDetails().getExternalGuid() : TelneTiaController.getInstance().getCurrentUser().getExternalId();
		String guidSub = viewModel.getTelneTiaDetails().isArrangerExternal() ? viewModel.getTelneTiaDetails().getExternalSubGuid() : TelneTiaController.getInstance().getCurrentUser().getSubGuid();
		CdrProductHolder.INSTANCE.setProductType(CdrProduct.Car);
		cdrViewModel.cdrLiveData(externalGuid, guidSub).observe(this, value2 -> onFetchStateChanged(value2));

	}

	/**
	 * Any list, including an empty one, leads to confirmation; the content is only logged.
	 */
	private void handleTripApprovalResponse(ArrayList value) {
		AppLog.debug(LOG_TAG, "Got trip approval response: " + value);
		showConfirmation();
	}

	/**
	 * Wired to pickup info requests in onCreate, so true here opens the pickup location info
	 * (showMoreInfo(true)).
	 */
	private void onExpandedInfoRequested(Boolean value) {
		if (value != null && value) {
			showMoreInfo(true);
		}
	}

	/**
	 * Wired to drop-off info requests in onCreate; it opens the drop-off location info
	 * (showMoreInfo(false)).
	 */
	private void onCollapsedInfoRequested(Boolean value) {
		if (value != null && value) {
			showMoreInfo(false);
		}
	}

	private void onConditionsRequested(Boolean value) {
		if (value != null && value) {
			showConditions();
		}
	}

	private void onFinishDialogOk(DialogInterface dialog, int which) {
		finish();
	}

	/**
	 * A null result shows an error dialog that finishes the activity only when the store reports
	 * no search requested. A non-null result is reported as a search click event with the raw
	 * search response, then the results screen replaces the loading screen.
	 */
	private void handleCarSearchResponse(CarSearchResponse response) {
		if (response == null) {

			if (!CarBookingStore.getInstance().isSearchRequested()) {
				getDialogsHelper().showAlertDialog("Something went wrong, please try again", "Error", getString(com.galletix.cwttogo.R.string.dialog_button_ok), false, (dialog, which) -> onFinishDialogOk(dialog, which));
			}
		} else {
			viewModel.getReportManager().trackEvent(
					AppContext.getContext(),
					CarBookingReportManager.CarBookingEvents.CAR_SEARCH_CLICK,
					viewModel.getSearchRequest(),
					null,
					null,
					null,
					response.carSearchRS,
					null
			);
			showSearchResults();
		}
	}

	/**
	 * Ignored while checkout or confirmation is already on top, so repeated emissions neither
	 * reopen checkout nor cover it with a loading screen. True opens checkout, which pops the
	 * loading screen. False adds an overlay loading screen that keeps the current titles.
	 */
	private void onCheckoutLoadingChanged(Boolean value) {
		Fragment fragment = getSupportFragmentManager().findFragmentById(com.galletix.cwttogo.R.id.container);
		if (value != null && !(fragment instanceof CarCheckoutFragment) && !(fragment instanceof CarConfirmationFragment)) {
			if (value) {
				showCheckout();
			} else {
				showLoadingFragment(this.getString(com.galletix.cwttogo.R.string.pre_checkout_loading_message), null, true);
			}
		}
	}

	/**
	 * Pops the loading screen first so the error screen replaces the content beneath it. The error
	 * argument is passed along, but loadGenericErrorFrag takes its error payload from the store.
	 */
	private void handleApiError(HappyBaseError error) {
		AppLog.debug(LOG_TAG, "ERROR IN API");
		popLoadingFragment();
		loadGenericErrorFrag(error);
	}

	/**
	 * Like the pre-checkout user and card-brand handlers below, this ignores its payload and only
	 * asks the view model whether all checkout data has now arrived.
	 */
	private void handleFopResponse(FopResponse fopResponse) {
		AppLog.debug(LOG_TAG, "Got fop response");
		viewModel.checkCheckoutDataLoaded();
	}

	private void handlePreCheckoutUserResponse(PreCheckoutUserResponse response) {
		AppLog.debug(LOG_TAG, "Got preCheckoutUser response");
		viewModel.checkCheckoutDataLoaded();
	}

	private void handleNewFopBrands(NewFopBrands newFopBrands) {
		AppLog.debug(LOG_TAG, "Got new fop brand response");
		viewModel.checkCheckoutDataLoaded();
	}

	private void dismissConditionsSheet(View view) {
		bottomSheetDialog.dismiss();
	}

	/**
	 * Expands the sheet fully once it appears, so long condition lists open at full height instead
	 * of the partial peek position.
	 */
	private void onConditionsSheetShown(DialogInterface dialog) {
		BottomSheetBehavior<FrameLayout> behavior = bottomSheetDialog.getBehavior();
		behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
	}

	/**
	 * Plays the given height animator for 200 ms. Expanding (finalValue > 0) adds 10 dp of top
	 * padding when it starts. Collapsing to 0 removes the padding when it ends, so the padding is
	 * present only while the section is open.
	 */
	private void cycleViewExpansion(View v, ValueAnimator valueAnimator, final int finalValue) {
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(valueAnimator);
		valueAnimator.setDuration(200).addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
				if (finalValue > 0) {
					v.setPadding(0, DisplayUtils.dpToPxApp(10), 0, 0);
				}
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				if (finalValue == 0) {
					v.setPadding(0, 0, 0, 0);
				}
			}

			@Override
			public void onAnimationCancel(Animator animator) {

			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}
		});

		animatorSet.start();
	}

	private void dismissMoreInfoSheet(View view) {
		bottomSheetDialog.dismiss();
	}

	/**
	 * Same expansion as the conditions sheet, applied to the pickup or drop-off info sheet.
	 */
	private void onMoreInfoSheetShown(DialogInterface dialog) {
		BottomSheetBehavior<FrameLayout> behavior = bottomSheetDialog.getBehavior();
		behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
	}

	/**
	 * Adds the loading screen over the container rather than replacing it, and pushes it on the
	 * back stack under its tag. popLoadingFragment finds it by that tag, and onBackPressed ignores
	 * Back while it is on top.
	 */
	private void showLoadingFragment(String text, String subText, boolean overlay) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("actionbar_home_as_up_enabled", !overlay);
		// An overlay loading screen keeps the current action bar titles
		if (!overlay) {
			bundle.putString("actionbar_title_key", viewModel.getActionBarTitle(getBaseContext()));
			bundle.putString("actionbar_subtitle_key", viewModel.getActionBarSubtitle());
		}
		// Empty or null texts are left out of the arguments entirely rather than passed as empty
		// strings.
		if (StringUtils.isNotEmpty(subText)) {
			bundle.putString("DOT_WAITING_FRAGMET_SUB_TEXT", subText);
		}
		if (StringUtils.isNotEmpty(text)) {
			bundle.putString("DOT_WAITING_FRAGMET_PARAM_TEXT", text);
		}
		Fragment fragment = new CarLoadingFragment();
		fragment.setArguments(bundle);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(com.galletix.cwttogo.R.anim.slide_in_up, com.galletix.cwttogo.R.anim.hotel_results_fade_out);
		CarLoadingFragment.Companion companion = CarLoadingFragment.Companion;
		transaction.add(com.galletix.cwttogo.R.id.container, fragment, companion.getTag());
		transaction.addToBackStack(companion.getTag());
		transaction.commit();
	}

	/**
	 * Copies the flight_number extra into the view model. A missing key gives an empty string, and
	 * an intent without extras leaves the view model untouched.
	 */
	private void updateFlightNumber() {
		Bundle extras = getIntent().getExtras();
		AppLog.debug("BBB", "updateFlightNumber");
		if (extras != null) {
			String flightNumber = "";
			if (extras.containsKey("flight_number")) {
				flightNumber = extras.getString("flight_number");
			}
			AppLog.debug("BBB", "flightNumber ==> " + flightNumber);
			viewModel.setFlightNumber(flightNumber);
		}
	}

	/**
	 * Builds one collapsible row: the title is always visible, and the description container
	 * starts at height 0 and is animated open on tap. Each row's click listener keeps its own
	 * isExpanded flag, so rows open and close independently.
	 */
	private void addCollapsibleItem(LinearLayout infoContainer, TextCollapsingContainerModel contentModel) {
		LinearLayout itemContainer = (LinearLayout) getLayoutInflater().inflate(com.galletix.cwttogo.R.layout.hotel_extra_data_layout, null);
		itemContainer.setBackgroundColor(ContextCompat.getColor(this, com.galletix.cwttogo.R.color.white));
		TextView title = itemContainer.findViewById(io.smooch.ui.R.id.title);
		title.setText(contentModel.getTitle());
		title.setTextColor(ContextCompat.getColor(this, com.galletix.cwttogo.R.color.wtc01));
		title.setTextAppearance(this, com.galletix.cwttogo.R.style.TextAppearance_8);
		title.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
		FrameLayout descriptionContainer = itemContainer.findViewById(com.galletix.cwttogo.R.id.description_container);
		TextView description = itemContainer.findViewById(com.galletix.cwttogo.R.id.description);
		description.setTextColor(ContextCompat.getColor(this, com.galletix.cwttogo.R.color.wtc01));
		description.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));

		ImageView expandIcon = itemContainer.findViewById(com.galletix.cwttogo.R.id.btn_expand);
		// A very large line limit lets the measure pass on expand report the full text height
		// instead of a truncated one.
		description.setMaxLines(10000);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) descriptionContainer.getLayoutParams();
		// Height 0 starts the row collapsed even though the description text is already set.
		params.height = 0;
		descriptionContainer.setLayoutParams(params);
		description.setText(contentModel.getText());
		itemContainer.requestLayout();

		com.appdynamics.eumagent.runtime.c.B(itemContainer, new View.OnClickListener() {
			boolean isExpanded = false;

			@Override
			public void onClick(View view) {
				// Expanding switches to WRAP_CONTENT, measures at the current width with unbounded
				// height, and animates from 0 to that height plus 10 dp. For example, a 120 px
				// measure with dpToPxApp(10) returning 20 animates 0 to 140, and
				// cycleViewExpansion adds the top padding at the start.
				if (!isExpanded) {
					int[] range = new int[]{0, 0};
					LinearLayout mainLayout = (LinearLayout) view;
					// Child 1 of the inflated row is taken as the description container, so the
					// layout must keep it in that position.
					ViewGroup expandedLayout = (ViewGroup) mainLayout.getChildAt(1);
					ViewGroup.LayoutParams currentParams = expandedLayout.getLayoutParams();
					currentParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					currentParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
					expandedLayout.setLayoutParams(currentParams);
					int measureWidth = View.MeasureSpec.makeMeasureSpec(expandedLayout.getWidth(), View.MeasureSpec.EXACTLY);
					int measureHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
					expandedLayout.measure(measureWidth, measureHeight);
					range[1] = expandedLayout.getMeasuredHeight() + DisplayUtils.dpToPxApp(10);
					ValueAnimator valueAnimator = ValueAnimator.ofInt(range);
					valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						public void onAnimationUpdate(ValueAnimator valueAnimator) {
							Integer value = (Integer) valueAnimator.getAnimatedValue();
							ViewGroup.LayoutParams layoutParams = expandedLayout.getLayoutParams();
							layoutParams.height = value.intValue();
							expandedLayout.setLayoutParams(layoutParams);
							expandedLayout.requestLayout();
						}
					});

					cycleViewExpansion(expandedLayout, valueAnimator, range[1]);
					ObjectAnimator iconRotator = ObjectAnimator.ofFloat(expandIcon, "rotation", 0.0F, 180.0F).setDuration(200);
					iconRotator.start();
				} else {
					// Collapsing animates from the last measured height down to 0. range[1] stays
					// 0, so cycleViewExpansion clears the padding when the animation ends.
					int[] range = new int[]{0, 0};
					LinearLayout mainLayout = (LinearLayout) view;
					View expandedLayout = mainLayout.getChildAt(1);
					range[0] = expandedLayout.getMeasuredHeight();
					ValueAnimator valueAnimator = ValueAnimator.ofInt(range);
					valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						public void onAnimationUpdate(ValueAnimator valueAnimator) {
							Integer value = (Integer) valueAnimator.getAnimatedValue();
							ViewGroup.LayoutParams layoutParams = expandedLayout.getLayoutParams();
							layoutParams.height = value.intValue();
							expandedLayout.setLayoutParams(layoutParams);
							expandedLayout.requestLayout();
						}
					});

					cycleViewExpansion(expandedLayout, valueAnimator, range[1]);
					ObjectAnimator iconRotator = ObjectAnimator.ofFloat(expandIcon, "rotation", 180.0F, 0.0F).setDuration(200);
					iconRotator.start();
				}
				// The flag flips at tap time, before the animation finishes, so a quick second tap
				// reverses direction straight away.
				isExpanded = !isExpanded;
			}
		});

		infoContainer.addView(itemContainer);
	}

	/**
	 * Adds a full-width bold section title with 15 dp of left and top padding on white. It
	 * separates the groups of collapsible rows in the conditions sheet.
	 */
	private void addSectionHeader(LinearLayout infoContainer, String title) {
		TextView heading = new TextView(this);
		heading.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		heading.setPadding(DisplayUtils.dpToPxApp(15), DisplayUtils.dpToPxApp(15), 0, 0);
		heading.setBackgroundColor(Color.WHITE);
		heading.setTextColor(getColor(com.galletix.cwttogo.R.color.t93));
		heading.setText(title);
		heading.setTextAppearance(com.galletix.cwttogo.R.style.TextAppearance_4);
		heading.setTypeface(null, Typeface.BOLD);
		infoContainer.addView(heading);
	}

	@Override
	public String getBIModuleName() {
		return ReportingConstants.modules.carBooking.toString();
	}

	@Override
	public String getBIViewName() {
		return ReportingConstants.views.carBooking.toString();
	}

	/**
	 * Forwards the card to the view model, then refreshes the checkout payment list only if a
	 * checkout fragment is registered under its tag.
	 */
	@Override
	public void onNewCardSelected(AbstractCreditCard card, boolean dontAddCard) {
		viewModel.onNewCardSelected(card, dontAddCard);
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(CarCheckoutFragment.TAG);
		if (fragment != null && fragment instanceof CarCheckoutFragment) {
			((CarCheckoutFragment) fragment).refreshPaymentMethods();
		}
	}

	@Override
	public void handleOkClick(String uiModelKey) {
		// SEARCH_RESULTS pops everything from checkout upward, inclusive, and clears the stored
		// pre-checkout car, returning to results. LOBBY closes the activity. Any other key behaves
		// like Back.
		switch (uiModelKey) {
			case "SEARCH_RESULTS":
				getSupportFragmentManager().popBackStack(CarCheckoutFragment.TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				CarBookingStore.getInstance().clearPreCheckoutCar();
				break;

			case "LOBBY":
				finish();
				break;

			default:
				onBackPressed();
				break;
		}
	}

	/**
	 * Opens the add-card form over the container with the view model's available cards. CVV and
	 * billing address are turned off. The commit allows state loss, so it still runs if called
	 * after the activity state was saved.
	 */
	public void showAddCreditCard() {
		if (viewModel.isSessionExpired()) {
			viewModel.setSessionExpired(true);
			return;
		}
		Bundle args = new Bundle();

		String actionBarTitle = getString(com.galletix.cwttogo.R.string.add_credit_card);
		args.putString("actionbar_title_key", actionBarTitle);
		ExtrasHelper.putMap(args, "AVAILABLE_CREDIT_CARDS_MAP", AbstractCreditCard.MAP_CREATOR, viewModel.getAvailableCreditCards());
		args.putBoolean("MUST_ADD_CVV", false);
		args.putBoolean("WITH_BILLING_ADDR", false);
		args.putBoolean("BILLING_ADDR_ONLY", false);
		args.putString("BILLING_ADDRESS_TITLE_HTML", this.getString(com.galletix.cwttogo.R.string.payment_method_billing_addr_only_format_html, this.getString(com.galletix.cwttogo.R.string.payment_method_billing_addr_only), ""));

		AddNewCreditCardFragment addNewCreditCardFragment = AddNewCreditCardFragment.newInstance(args);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		setFragmentPopAnimation(transaction);
		transaction
				.setCustomAnimations(com.galletix.cwttogo.R.anim.slide_in_up, com.galletix.cwttogo.R.anim.splash_out_fast, com.galletix.cwttogo.R.anim.splash_in, com.galletix.cwttogo.R.anim.slide_out_down)
				.add(com.galletix.cwttogo.R.id.container, addNewCreditCardFragment, AddNewCreditCardFragment.TAG)
				.addToBackStack(AddNewCreditCardFragment.TAG)
				.commitAllowingStateLoss();
	}

	/**
	 * Pops the loading screen, then registers the new fragment in the view model's holder before
	 * committing. The card picker and flight number handlers reach checkout through that holder.
	 * The back stack tag is the one handleOkClick pops inclusively.
	 */
	public void showCheckout() {
		if (viewModel.isSessionExpired()) {
			viewModel.setSessionExpired(true);
			return;
		}

		AppLog.debug(LOG_TAG, "LOAD CHECKOUT");
		popLoadingFragment();
		Fragment fragment = new CarCheckoutFragment();
		viewModel.getCheckoutFragmentHolder().setFragment((CarCheckoutFragment) fragment);
		Bundle bundle = new Bundle();
		bundle.putBoolean("actionbar_home_as_up_enabled", true);
		bundle.putString("actionbar_title_key", getString(com.galletix.cwttogo.R.string.flight_booking_checkout));
		bundle.putString("actionbar_subtitle_key", "");

		fragment.setArguments(bundle);
		getSupportFragmentManager()
				.beginTransaction()
				.setCustomAnimations(com.galletix.cwttogo.R.anim.slide_in_right, android.R.anim.fade_out, android.R.anim.fade_in, com.galletix.cwttogo.R.anim.slide_right_out)
				.addToBackStack(CarCheckoutFragment.TAG)
				.replace(com.galletix.cwttogo.R.id.container, fragment, CarCheckoutFragment.TAG)
				.commit();
	}

	/**
	 * Reports the confirmation event with the CDR summary, hides the common toolbar and adds
	 * confirmation on top of the stack. It then records the current time under
	 * TS_LAST_BOOKING_EVENT. While confirmation is on top, onBackPressed ignores Back.
	 */
	public void showConfirmation() {
		viewModel.getReportManager().trackEvent(
				AppContext.getContext(),
				CarBookingReportManager.CarBookingEvents.CAR_CONFIRMATION_SCREEN_DISPLAYED,
				viewModel.getSearchRequest(),
				viewModel.getSelectedCar(),
				null,
				null,
				null,
				cdrViewModel.buildCdrSummary()
		);

		Fragment fragment = new CarConfirmationFragment();
		Bundle bundle = new Bundle();
		findViewById(com.galletix.cwttogo.R.id.common_toolbar).setVisibility(View.GONE);
		bundle.putBoolean("actionbar_home_as_up_enabled", false);
		fragment.setArguments(bundle);
		getSupportFragmentManager()
				.beginTransaction()
				.setCustomAnimations(com.galletix.cwttogo.R.anim.slide_in_right, android.R.anim.fade_out, android.R.anim.fade_in, com.galletix.cwttogo.R.anim.slide_left_out)
				.addToBackStack(CarConfirmationFragment.TAG)
				.add(com.galletix.cwttogo.R.id.container, fragment)
				.commit();
		ModelsHub.getInstance().getStatusTracker().putLong("TS_LAST_BOOKING_EVENT", System.currentTimeMillis());
	}

	public void showFilter(boolean fromMap) {
		if (viewModel.isSessionExpired()) {
			viewModel.setSessionExpired(true);
			return;
		}
		Bundle bundle = new Bundle();

		bundle.putBoolean("actionbar_home_as_up_enabled", true);
		bundle.putString("actionbar_title_key", getString(com.galletix.cwttogo.R.string.car_filter).toUpperCase());
		bundle.putString("actionbar_subtitle_key", null);
		// Tab index 1 when opened from the map view, 0 otherwise.
		bundle.putInt("SELECTED_TAB", fromMap ? 1 : 0);

		Fragment fragment = new CarFilterFragment();
		fragment.setArguments(bundle);
		getSupportFragmentManager()
				.beginTransaction()
				.setCustomAnimations(com.galletix.cwttogo.R.anim.slide_in_up, com.galletix.cwttogo.R.anim.splash_out_fast, com.galletix.cwttogo.R.anim.splash_in, com.galletix.cwttogo.R.anim.slide_out_down)
				.addToBackStack(CarFilterFragment.Companion.getTag())
				.replace(com.galletix.cwttogo.R.id.container, fragment)
				.commit();
	}

	/**
	 * Unlike most entry points, this has no session check. It pops the loading screen and replaces
	 * the container with results titled from the current search.
	 */
	public void showSearchResults() {
		popLoadingFragment();

		Bundle bundle = new Bundle();
		bundle.putBoolean("actionbar_home_as_up_enabled", true);
		bundle.putString("actionbar_title_key", viewModel.getActionBarTitle(getBaseContext()));
		bundle.putString("actionbar_subtitle_key", viewModel.getActionBarSubtitle());

		Fragment fragment = CarSearchResultsFragment.newInstance();
		fragment.setArguments(bundle);
		getSupportFragmentManager()
				.beginTransaction()
				.setCustomAnimations(com.galletix.cwttogo.R.anim.slide_in_right, android.R.anim.fade_out, android.R.anim.fade_in, com.galletix.cwttogo.R.anim.slide_right_out)
				.replace(com.galletix.cwttogo.R.id.container, fragment)
				.addToBackStack(CarSearchResultsFragment.TAG)
				.commit();
	}

	/**
	 * Pushes the view model's flight number into the checkout fragment, then passes the fragment's
	 * value as the argument, so the input opens with the current number.
	 */
	public void showFlightNumberInput() {
		if (viewModel.isSessionExpired()) {
			viewModel.setSessionExpired(true);
			return;
		}
		viewModel.getCheckoutFragmentHolder().getFragment().setFlightNumber(viewModel.getFlightNumber());
		Bundle bundle = new Bundle();
		bundle.putBoolean("actionbar_home_as_up_enabled", true);
		bundle.putString("actionbar_title_key", getString(com.galletix.cwttogo.R.string.booking_reservation_flight_number));
		bundle.putString("actionbar_subtitle_key", null);
		bundle.putString("flight_number", viewModel.getCheckoutFragmentHolder().getFragment().getFlightNumber());

		Fragment fragment = new AddFlightNumberFragment();
		fragment.setArguments(bundle);
		getSupportFragmentManager()
				.beginTransaction()
				.setCustomAnimations(com.galletix.cwttogo.R.anim.slide_in_up, com.galletix.cwttogo.R.anim.splash_out_fast, com.galletix.cwttogo.R.anim.splash_in, com.galletix.cwttogo.R.anim.slide_out_down)
				.addToBackStack(CarFilterFragment.Companion.getTag())
				.replace(com.galletix.cwttogo.R.id.container, fragment)
				.commit();
	}

	/**
	 * Uses the cached pre-search car rental vendors as both the saved and new card lists. It falls
	 * back to an empty list when there is no cached response or it has no vendors. The result
	 * returns through cardPickerLauncher with IS_LOYALTY true.
	 */
	public void openLoyaltyCardPicker() {
		if (viewModel.isSessionExpired()) {
			viewModel.setSessionExpired(true);
			return;
		}
		Intent cardPickerIntent = new Intent(this, AddMembershipCardActivity.class);
		Bundle bundleBag = new Bundle();

		// The picker offers the car rental programmes of the pre-search.
		PreSearchResponse preSearch = CarPreSearchFetcher.Companion.getCachedResponse();
		ArrayList programmes = preSearch != null && preSearch.getCarRentalVendors() != null ? preSearch.getCarRentalVendors() : new ArrayList();
		bundleBag.putSerializable("SAVED_CARDS", programmes);
		bundleBag.putSerializable("NEW_CARDS", programmes);
		bundleBag.putBoolean("IS_LOYALTY", true);

		cardPickerIntent.putExtra("BUNDLE", bundleBag);
		cardPickerLauncher.launch(cardPickerIntent);
	}

	/**
	 * Returns early when an error screen is already on top, so consecutive API errors don't stack
	 * several error screens. The errors shown come from the store, not from the parameter.
	 */
	public void loadGenericErrorFrag(HappyBaseError error) {
		Fragment topFragment = getSupportFragmentManager().findFragmentById(com.galletix.cwttogo.R.id.container);
		if (topFragment instanceof GenericErrorFragment) {
			return;
		}
		Bundle errorBundle = new Bundle();
		errorBundle.putSerializable("errors", CarBookingStore.getInstance().getError());
		errorBundle.putBoolean("actionbar_home_as_up_enabled", true);
		errorBundle.putString("actionbar_title_key", viewModel.getActionBarTitle(getBaseContext()));

		Fragment fragment = new GenericErrorFragment();
		fragment.setArguments(errorBundle);
		getSupportFragmentManager()
				.beginTransaction()
				.setCustomAnimations(com.galletix.cwttogo.R.anim.slide_in_up, com.galletix.cwttogo.R.anim.splash_out_fast, com.galletix.cwttogo.R.anim.splash_in, com.galletix.cwttogo.R.anim.slide_out_down)
				.addToBackStack(GenericErrorFragment.Companion.getTag())
				.replace(com.galletix.cwttogo.R.id.container, fragment)
				.commit();
	}

	/**
	 * Same as the loyalty picker, but offers the cached frequent flyer vendors and marks the
	 * request with IS_LOYALTY false.
	 */
	public void openAirlineCardPicker() {
		if (viewModel.isSessionExpired()) {
			viewModel.setSessionExpired(true);
			return;
		}
		Intent cardPickerIntent = new Intent(this, AddMembershipCardActivity.class);
		Bundle bundleBag = new Bundle();

		// The picker offers the frequent flyer programmes of the pre-search.
		PreSearchResponse preSearch = CarPreSearchFetcher.Companion.getCachedResponse();
		ArrayList programmes = preSearch != null && preSearch.getFreqFlyerVendors() != null ? preSearch.getFreqFlyerVendors() : new ArrayList();
		bundleBag.putSerializable("SAVED_CARDS", programmes);
		bundleBag.putSerializable("NEW_CARDS", programmes);
		bundleBag.putBoolean("IS_LOYALTY", false);

		cardPickerIntent.putExtra("BUNDLE", bundleBag);
		cardPickerLauncher.launch(cardPickerIntent);
	}

	/**
	 * Pops only the top back stack entry, so it removes the loading screen when that was the
	 * latest push. The callers here invoke it right before pushing the next screen.
	 */
	public void popLoadingFragment() {
		Fragment loadingFrag = getSupportFragmentManager().findFragmentByTag(CarLoadingFragment.Companion.getTag());
		if (loadingFrag != null) {
			getSupportFragmentManager().popBackStack();
		}
	}

	public void showCdrSheet() {
		if (viewModel.isSessionExpired()) {
			viewModel.setSessionExpired(true);
			return;
		}
		CdrBottomSheetDialogFragment bottomSheetDialogFragment = new CdrBottomSheetDialogFragment();

		// Shown as a dialog fragment tagged with its class name, so it sits over the current
		// screen without touching the container back stack.
		bottomSheetDialogFragment.show(getSupportFragmentManager(), CdrBottomSheetDialogFragment.class.getSimpleName());
	}

	/**
	 * The timeout screen closes the flow. Results on top trigger its navigateBack, finish and end
	 * the flow, then also fall through to the base back handling. Checkout on top notifies the
	 * view model before going back. Confirmation or loading on top swallows Back. An error screen
	 * with a search requested ends the flow after going back.
	 */
	@Override
	public void onBackPressed() {
		Fragment topFragment = getSupportFragmentManager().findFragmentById(com.galletix.cwttogo.R.id.container);

		if (topFragment instanceof CarSessionTimeOutFragment) {
			this.finish();
			viewModel.endBookingFlow(this);
			return;
		}
		if (topFragment instanceof CarSearchResultsFragment ||
				(getSupportFragmentManager().getFragments().size() <= 1) && !(topFragment instanceof CarLoadingFragment)
		) {
			// Of the outer condition, only the results-screen case does anything here.
			if (topFragment instanceof CarSearchResultsFragment) {
				((CarSearchResultsFragment) topFragment).navigateBack();
				this.finish();
				viewModel.endBookingFlow(this);
			}
		}

		if (topFragment instanceof CarCheckoutFragment) {
			viewModel.onCheckoutClosed();
		}

		if (!(topFragment instanceof CarConfirmationFragment) && !(topFragment instanceof CarLoadingFragment)) {
			super.onBackPressed();
		}

		if (topFragment instanceof GenericErrorFragment && CarBookingStore.getInstance().isSearchRequested()) {
			viewModel.endBookingFlow(this);
		}
	}

	/**
	 * Checks run in order: session, saved payment method present, expired (only for cards that
	 * aren't new), expiring before the rental, expiring during the rental, then the CDR warning
	 * flag. Each failure reports a failed finalize event with reason FOP or CDRS, shows a message
	 * and stops. Success reports with the CDR summary and submits.
	 */
	public void onCarFinalizeBookingClicked(View v) {
		if (AppLog.isLoggingEnabled()) {
			AppLog.info(LOG_TAG, "onCarFinalizeBookingClicked");
		}

		if (viewModel.isSessionExpired()) {
			viewModel.setSessionExpired(true);
			return;
		}

		HashMap<String, Object> eventArgs = new HashMap<>();

		Fragment fragment = getSupportFragmentManager().findFragmentByTag(CarCheckoutFragment.TAG);
		boolean isFilledCorrectly = true;

		if (fragment != null && fragment instanceof CarCheckoutFragment) {
			((CarCheckoutFragment) fragment).isPaymentValid();
		}

		if (CarBookingStore.getInstance().getSavedPaymentMethod() != null) {
			// A new card skips the stored-expiry check; only saved cards carry that metadata flag.
			if (!viewModel.isNewCard(CarBookingStore.getInstance().getSavedPaymentMethod()) && CarBookingStore.getInstance().getSavedPaymentMethod().getMeta().getExpired()) {
				isFilledCorrectly = false;
				eventArgs.put("Is successful", false);
				eventArgs.put("Fail reason", "FOP");

				viewModel.getReportManager().trackEvent(
						AppContext.getContext(),
						CarBookingReportManager.CarBookingEvents.CAR_CHECKOUT_FINALIZE_BOOKING_CLICKED,
						viewModel.getSearchRequest(),
						viewModel.getSelectedCar(),
						null,
						eventArgs,
						null,
						null
				);

				getDialogsHelper().showMessage("Your credit card has expired");
				((CarCheckoutFragment) fragment).setExpirationMessage("Your credit card has expired");
			} else if (viewModel.isCardExpiring(CarBookingStore.getInstance().getSavedPaymentMethod(), viewModel.getSearchRequest(), true)) {
				isFilledCorrectly = false;
				eventArgs.put("Is successful", false);
				eventArgs.put("Fail reason", "FOP");

				viewModel.getReportManager().trackEvent(
						AppContext.getContext(),
						CarBookingReportManager.CarBookingEvents.CAR_CHECKOUT_FINALIZE_BOOKING_CLICKED,
						viewModel.getSearchRequest(),
						viewModel.getSelectedCar(),
						null,
						eventArgs,
						null,
						null
				);

				getDialogsHelper().showMessage(getString(com.galletix.cwttogo.R.string.card_expires_before_your_car_rental));
				((CarCheckoutFragment) fragment).setExpirationMessage(getString(com.galletix.cwttogo.R.string.card_expires_before_your_car_rental));
			} else if (viewModel.isCardExpiring(CarBookingStore.getInstance().getSavedPaymentMethod(), viewModel.getSearchRequest(), false)) {
				isFilledCorrectly = false;
				eventArgs.put("Is successful", false);
				eventArgs.put("Fail reason", "FOP");

				viewModel.getReportManager().trackEvent(
						AppContext.getContext(),
						CarBookingReportManager.CarBookingEvents.CAR_CHECKOUT_FINALIZE_BOOKING_CLICKED,
						viewModel.getSearchRequest(),
						viewModel.getSelectedCar(),
						null,
						eventArgs,
						null,
						null
				);

				getDialogsHelper().showMessage(getString(com.galletix.cwttogo.R.string.card_expires_during_your_car_rental));
				((CarCheckoutFragment) fragment).setExpirationMessage(getString(com.galletix.cwttogo.R.string.card_expires_during_your_car_rental));
			}
		} else {
			isFilledCorrectly = false;
			eventArgs.put("Is successful", false);
			eventArgs.put("Fail reason", "FOP");

			viewModel.getReportManager().trackEvent(
					AppContext.getContext(),
					CarBookingReportManager.CarBookingEvents.CAR_CHECKOUT_FINALIZE_BOOKING_CLICKED,
					viewModel.getSearchRequest(),
					viewModel.getSelectedCar(),
					null,
					eventArgs,
					null,
					null
			);

			getDialogsHelper().showMessage("Please select form of payment");
		}

		// Runs only when the payment checks passed, so each click reports at most one failed
		// event.
		if (isFilledCorrectly && cdrViewModel.updateWarningFlag()){
			isFilledCorrectly = false;
			eventArgs.put("Is successful", false);
			eventArgs.put("Fail reason", "CDRS");

			viewModel.getReportManager().trackEvent(
					AppContext.getContext(),
					CarBookingReportManager.CarBookingEvents.CAR_CHECKOUT_FINALIZE_BOOKING_CLICKED,
					viewModel.getSearchRequest(),
					viewModel.getSelectedCar(),
					null,
					eventArgs,
					null,
					null
			);
			getDialogsHelper().showMessage("Please fill required information section");
		}

		if (!isFilledCorrectly) {
			return;
		}

		eventArgs.put("Is successful", true);

		viewModel.getReportManager().trackEvent(
				AppContext.getContext(),
				CarBookingReportManager.CarBookingEvents.CAR_CHECKOUT_FINALIZE_BOOKING_CLICKED,
				viewModel.getSearchRequest(),
				viewModel.getSelectedCar(),
				null,
				eventArgs,
				null,
				cdrViewModel.buildCdrSummary()
		);

		// Set before submitting so that a null booking response shows the error dialog in
		// handleBookingResponse instead of staying silent.
		CarBookingStore.getInstance().setReady(true);
		showLoadingFragment(getString(com.galletix.cwttogo.R.string.confirmation_loading_message), null, true);
		CarBookingApi.submitBooking(viewModel, viewModel, cdrViewModel, this);
	}

	/**
	 * Order matters: product type, binding and view models come first, then search params and
	 * observers. Arranger details and flight number are filled in before any screen appears. The
	 * store and trip approval observers are attached last.
	 */
	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);

		CdrProductHolder.INSTANCE.setProductType(CdrProduct.Car);

		binding = DataBindingUtil.setContentView(this, com.galletix.cwttogo.R.layout.car_booking_activity);
		viewModel = new ViewModelProvider(this).get(CarBookingViewModel.class);
		cdrViewModel = new ViewModelProvider(this).get(CdrViewModel.class);

		viewModel.setSearchParams(CarBookingStore.getInstance().getSearchParams());

		viewModel.observeCheckoutLoading(this, checkoutLoadingObserver);
		viewModel.observeAddCard(this, addCardObserver);
		viewModel.observeApiError(this, apiErrorObserver);
		viewModel.observeFopResponse(this, fopResponseObserver);
		viewModel.observePreCheckoutUser(this, preCheckoutUserObserver);
		viewModel.observePreCheckoutCar(this, preCheckoutCarObserver);
		viewModel.observeNewFopBrands(this, newFopBrandsObserver);
		viewModel.observeLoyaltyCardRequest(this, loyaltyCardObserver);
		viewModel.observeAirlineCardRequest(this, airlineCardObserver);
		viewModel.observeFlightNumberRequest(this, flightNumberObserver);
		viewModel.observeTaxBreakdownRequest(this, taxObserver);
		viewModel.observePickupInfoRequest(this, expandedInfoObserver);
		viewModel.observeDropoffInfoRequest(this, collapsedInfoObserver);
		viewModel.observeConditionsRequest(this, conditionsObserver);
		viewModel.observeCdrRequest(this, cdrSheetObserver);
		viewModel.observeFetchCdrs(this, fetchCdrsObserver);
		viewModel.observeCdrsFetched(this, cdrsDoneObserver);
		viewModel.observeRecommendedInfo(this, recommendedInfoObserver);
		viewModel.observeSessionTimeout(this, sessionTimeoutObserver);

		viewModel.setTelneTiaDetails(buildTelneTia());

		updateFlightNumber();
		setSupportActionBar(findViewById(com.galletix.cwttogo.R.id.toolbar));

		// Only on a fresh start: after recreation the restored back stack already holds the
		// screens, and another loading screen would cover them.
		if (bundle == null) {
			showLoadingFragment(getString(com.galletix.cwttogo.R.string.search_loading_message), getString(com.galletix.cwttogo.R.string.search_loading_sub_message), false);
		}

		CarBookingStore.getInstance().observeSearchResults(this, carSearchObserver, viewModel, viewModel);
		CarBookingStore.getInstance().observeBookingResponse(this, bookingResponseObserver);
		viewModel.getTripApprovalResponse().observe(this, tripApprovalObserver);

	}

	/**
	 * A non-empty terms URL opens a web view with JavaScript enabled. Otherwise a bottom sheet is
	 * built from the conditions map. "conditions" goes under a general header. "same_location"
	 * makes one combined pickup/drop-off section; without it, "pick-up" and "drop-off" each get
	 * their own section when present. A null map gives a sheet with only the title.
	 */
	public void showConditions() {
		if (viewModel.isSessionExpired()) {
			viewModel.setSessionExpired(true);
			return;
		}
		String termsUrl = viewModel.getTermsUrl();
		if (StringUtils.isNotEmpty(termsUrl)) {
			Intent intent = NavigationHelper.createIntent("NAV_WEB_VIEW");
			intent.putExtra("URL", termsUrl);
			intent.putExtra("EXTRA_SHOULD_SUPPORT_JS", true);
			intent.putExtra("actionbar_title_key", this.getString(com.galletix.cwttogo.R.string.rail_terms_conditions));
			intent.putExtra("com.galletix.cwttogo.FRAGMENT_WEBVIEW_TYPE_KEY", -1);
			startActivity(intent);
		} else {
			HashMap data = viewModel.getConditions();
			CarLocationMoreInfoDialogTestBinding moreInfoBinding = CarLocationMoreInfoDialogTestBinding.inflate(getLayoutInflater(), this.binding.rootLayout, false);
			moreInfoBinding.titleText.setText(getString(com.galletix.cwttogo.R.string.conditions));

			com.appdynamics.eumagent.runtime.c.B(moreInfoBinding.icon, view -> dismissConditionsSheet(view));
			LinearLayout infoContainer = moreInfoBinding.detailsContainer;

			if (data != null) {

				if (data.containsKey("conditions")) {
					addSectionHeader(infoContainer, getString(com.galletix.cwttogo.R.string.general));
					// Map values are cast unchecked to lists of TextCollapsingContainerModel; each
					// entry becomes one collapsible row.
					ArrayList<TextCollapsingContainerModel> content = (ArrayList<TextCollapsingContainerModel>) data.get("conditions");
					for (TextCollapsingContainerModel contentModel : content) {
						addCollapsibleItem(infoContainer, contentModel);
					}
				}

				if (data.containsKey("same_location")) {
					addSectionHeader(infoContainer, getString(com.galletix.cwttogo.R.string.title_pickup) + "/" + getString(com.galletix.cwttogo.R.string.title_dropoff));
					ArrayList<TextCollapsingContainerModel> content = (ArrayList<TextCollapsingContainerModel>) data.get("same_location");
					for (TextCollapsingContainerModel contentModel : content) {
						addCollapsibleItem(infoContainer, contentModel);
					}
				} else {
					if (data.containsKey("pick-up")) {
						addSectionHeader(infoContainer, getString(com.galletix.cwttogo.R.string.title_pickup));
						ArrayList<TextCollapsingContainerModel> content = (ArrayList<TextCollapsingContainerModel>) data.get("pick-up");
						for (TextCollapsingContainerModel contentModel : content) {
							addCollapsibleItem(infoContainer, contentModel);
						}
					}
					if (data.containsKey("drop-off")) {
						addSectionHeader(infoContainer, getString(com.galletix.cwttogo.R.string.title_dropoff));
						ArrayList<TextCollapsingContainerModel> content = (ArrayList<TextCollapsingContainerModel>) data.get("drop-off");
						for (TextCollapsingContainerModel contentModel : content) {
							addCollapsibleItem(infoContainer, contentModel);
						}
					}
				}
			}
			// Replaces the field so the close icon and on-show handler act on this sheet.
			bottomSheetDialog = new BottomSheetDialog(this, com.galletix.cwttogo.R.style.ThemeOverlay_App_BottomSheetDialog);
			bottomSheetDialog.setOnShowListener(dialog -> onConditionsSheetShown(dialog));
			bottomSheetDialog.setContentView(moreInfoBinding.getRoot());

			bottomSheetDialog.show();
		}
	}

	public void showMoreInfo(boolean pickupInfo) {
		if (viewModel.isSessionExpired()) {
			viewModel.setSessionExpired(true);
			return;
		}

		// Null location data shows nothing; otherwise each entry becomes a collapsible row in a
		// sheet that expands fully when shown.
		ArrayList<TextCollapsingContainerModel> data = (ArrayList<TextCollapsingContainerModel>) viewModel.getLocationInfo(pickupInfo);

		if (data != null) {
			CarLocationMoreInfoDialogTestBinding moreInfoBinding = CarLocationMoreInfoDialogTestBinding.inflate(getLayoutInflater(), this.binding.rootLayout, false);
			moreInfoBinding.titleText.setText(getString(com.galletix.cwttogo.R.string.more_information));

			com.appdynamics.eumagent.runtime.c.B(moreInfoBinding.icon, view -> dismissMoreInfoSheet(view));
			LinearLayout infoContainer = moreInfoBinding.detailsContainer;
			for (TextCollapsingContainerModel contentModel : data) {
				addCollapsibleItem(infoContainer, contentModel);
			}
			bottomSheetDialog = new BottomSheetDialog(this, com.galletix.cwttogo.R.style.ThemeOverlay_App_BottomSheetDialog);
			bottomSheetDialog.setOnShowListener(dialog -> onMoreInfoSheetShown(dialog));
			bottomSheetDialog.setContentView(moreInfoBinding.getRoot());
			bottomSheetDialog.show();
		}
	}

	/**
	 * No session check here. Null arguments from the view model mean nothing is shown; otherwise
	 * the breakdown is added by tag alone, without a container.
	 */
	public void showTaxBreakdown() {
		Bundle args = viewModel.getTaxBreakdownArgs(getApplicationContext());
		if (args != null)
		{
			Fragment fragment = new CarTaxBreakdownDialogFragment();
			fragment.setArguments(args);
			getSupportFragmentManager().beginTransaction()
					.add(fragment, "CarTaxBreakdownDialogFragment")
					.commit();
		}
	}

	/**
	 * Adds the timeout screen on top of the current one. onBackPressed then finishes the activity
	 * and ends the booking flow while it is on top.
	 */
	public void showSessionTimeout() {
		Fragment fragment = new CarSessionTimeOutFragment();
		getSupportFragmentManager()
				.beginTransaction()
				.setCustomAnimations(com.galletix.cwttogo.R.anim.slide_in_right, android.R.anim.fade_out, android.R.anim.fade_in, com.galletix.cwttogo.R.anim.slide_left_out)
				.addToBackStack(CarConfirmationFragment.TAG)
				.add(com.galletix.cwttogo.R.id.container, fragment)
				.commit();
	}
}
