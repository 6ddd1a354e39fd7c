/*
 * Builds the car checkout screen from the activity-scoped CarBookingViewModel. onCreateView
 * inflates the data-bound layout, reuses or creates the checkout view model, wires the click
 * listeners and restyles the payment header, then runs initViews, applyArguments and setupViews in
 * that order. The loyalty and membership spinners follow the traveler info's observable indices
 * through two callbacks that are registered in onCreateView and removed in onDestroyView. Saved
 * cards are loaded into the PaymentMethodController in setupViews and reloaded by
 * refreshPaymentMethods. Public getters and setters let the host read and change loyalty, frequent
 * traveler and flight number state through the traveler info.
 */
package com.welderel.car.view;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.ViewModelProvider;

import beldezo.cdrcompose.cdr.ui.screens.cdr.CdrViewModel;
import beldezo.creditcard.PaymentControllerCreditCard;
import beldezo.creditcard.PaymentMethodController;

import com.common.chatmenu.ui.ChatMenuViews;
import com.galletix.cwttogo.R;
import com.utils.common.utils.DisplayUtils;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.car.logic.CarBookingViewModel;
import com.welderel.car.logic.CarCheckoutViewModel;
import com.welderel.car.logic.CarMembershipViewModel;
import com.welderel.car.model.CarCheckoutModel;
import com.welderel.car.model.search_response.CarOffer;
import com.welderel.common.utils.StringUtils;
import com.welderel.databinding.CarCheckoutBinding;
import com.welderel.ui.fragments.RootFragment;

import java.util.ArrayList;

public class CarCheckoutFragment extends RootFragment {
    public static final String TAG = CarCheckoutFragment.class.getSimpleName();

    private CarBookingViewModel viewModel;
    private Spinner loyaltySpinner;
    private Spinner membershipSpinner;
    private PaymentMethodController paymentController;
    private CarCheckoutViewModel carCheckoutViewModel;
    /**
     * Kept as fields so onDestroyView can remove the exact instances that onCreateView added.
     */
    private Observable.OnPropertyChangedCallback loyaltyIndexCallback;
    private Observable.OnPropertyChangedCallback frequentTravelerIndexCallback;

    /**
     * Held as fields so the binding receives one stable listener instance per action, each
     * forwarding to a private handler below.
     */
    private final View.OnClickListener toggleOnClickListener = this::onToggleOnClick;
    private final View.OnClickListener toggleOffClickListener = this::onToggleOffClick;
    private final View.OnClickListener resetClickListener = this::onResetClick;

    private void onToggleOnClick(View view) {
        viewModel.onToggleClicked(true);
    }

    private void onToggleOffClick(View view) {
        viewModel.onToggleClicked(false);
    }

    private void onResetClick(View view) {
        viewModel.onResetClicked();
    }

    /**
     * Relies entirely on the controller's validation. The controller is only assigned in
     * onCreateView, so this needs a created view.
     */
    public boolean isPaymentValid() {
        return paymentController.validateAll();
    }

    public void setExpirationMessage(String message) {
        paymentController.setSpecificExpirationMessage(message);
    }

    /**
     * Uses the same guard as setupViews: with no selected offer or an empty vendor code, nothing
     * is reloaded. Unlike setupViews, it always passes true for the second flag, puts the current
     * card at index 0 so it heads the list, and does not restore a selected card index.
     */
    public void refreshPaymentMethods() {
        CarOffer carOffer = viewModel.getSelectedOffer();
        if (carOffer == null || !StringUtils.isNotEmpty(carOffer.vendorCode)) {
            return;
        }
        ArrayList savedPaymentForms = viewModel.getSavedPaymentForms();
        ArrayList listCards = viewModel.getPaymentMethods(savedPaymentForms);
        PaymentControllerCreditCard currentCard = viewModel.getCurrentCreditCard();
        if (currentCard != null) {
            listCards.add(0, currentCard);
        }
        // The listener is set again before the cards are reloaded.
        paymentController.setListener(viewModel);
        paymentController.initWithSavedCards(listCards, true, true, false, false, null);
    }


    /**
     * Both adapter getters need the checkout view model, which is reused or created in
     * onCreateView.
     */
    public CarMembershipViewModel.MembershipAdapter getLoyaltyCardsAdapter() {
        return viewModel.getCarCheckoutViewModel().getTravelerInfo().getLoyaltyPlanAdapter();
    }

    public CarMembershipViewModel.MembershipAdapter getAirlineCardsAdapter() {
        return viewModel.getCarCheckoutViewModel().getTravelerInfo().getFrequentTravelerAdapter();
    }

    /**
     * Nothing here moves the spinner directly. The spinner follows selectedLoyaltyIndex only
     * through loyaltyIndexCallback.
     */
    public void setSelectedLoyaltyCardIndex(int index) {
        viewModel.getCarCheckoutViewModel().getTravelerInfo().selectLoyaltyPlan(index);
    }

    public void setSelectedAirlineCardIndex(int index) {
        viewModel.getCarCheckoutViewModel().getTravelerInfo().selectFrequentTraveler(index);
    }

    public void setFlightNumber(String flightNumber) {
        viewModel.getCarCheckoutViewModel().getTravelerInfo().setFlightNumber(flightNumber);
    }

    /** Empty while no flight number is entered. */
    public String getFlightNumber() {
        String display = viewModel.getCarCheckoutViewModel().getTravelerInfo().getFlightNumberDisplay();
        // The traveler info shows the localized "optional" label when no number is set. That label
        // is mapped to "" so callers never receive placeholder text as a flight number.
        return display.equals(getString(R.string.optional)) ? "" : display;
    }

    /**
     * Returns 0, and as a side effect runs applyArguments whenever the base class asks for the
     * menu id. onCreateView also runs it, so it can run more than once.
     */
    @Override
    protected int getOptionsMenuId() {
        applyArguments();
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.car_checkout_fragment;
    }

    @Override
    protected void initViews(View rootView) {
        // The spinners must be found here before the index callbacks fire, because both callbacks
        // call setSelection on these fields.
        loyaltySpinner = rootView.findViewById(R.id.loyalty_spinner);
        membershipSpinner = rootView.findViewById(R.id.membership_spinner);
    }

    @Override
    protected void setupViews() {
        // When there is no offer or no vendor code, the payment controller is left without cards.
        final CarOffer carOffer = viewModel.getSelectedOffer();
        if (carOffer == null || !StringUtils.isNotEmpty(carOffer.vendorCode)) {
            return;
        }

        // The vendor code is stored before the saved forms and card lists are read.
        viewModel.setVendorCode(carOffer.vendorCode);

        ArrayList savedPaymentForms = viewModel.getSavedPaymentForms();
        ArrayList listCards = viewModel.getPaymentMethods(savedPaymentForms);
        // shouldShowSavedCards decides the second flag from the same saved forms that the card
        // list is built from.
        paymentController.initWithSavedCards(listCards, viewModel.shouldShowSavedCards(savedPaymentForms),
                true, false, false, null);

        int cardToSelect = viewModel.getSelectedCardIndex(savedPaymentForms);
        // An index of -1 means there is no card to preselect, so the controller keeps its own
        // default selection.
        if (cardToSelect > -1) {
            paymentController.selectCard(cardToSelect);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CarCheckoutBinding binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        binding.setLifecycleOwner(this);

        // Scoped to the activity, so this fragment shares the instance with the activity's other
        // fragments.
        viewModel = new ViewModelProvider(getActivity()).get(CarBookingViewModel.class);
        CarCheckoutModel model = viewModel.getCheckoutModel(getContext());
        // Without a checkout model the whole activity is finished and no view is returned, so the
        // fields set below stay unset.
        if (model == null) {
            getActivity().finish();
            return null;
        }

        // An existing checkout view model is reused so that traveler selections survive a
        // recreated view. A new one is only created on first use.
        CarCheckoutViewModel carViewModel = (viewModel.getCarCheckoutViewModel() != null) ? viewModel.getCarCheckoutViewModel() :
                viewModel.createCarCheckoutViewModel(model, getContext());

        carCheckoutViewModel = carViewModel;
        // The sender is the observed ObservableInt, and its new value is used directly as the
        // spinner position.
        loyaltyIndexCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                loyaltySpinner.setSelection(((ObservableInt) sender).get());
            }
        };
        carViewModel.getTravelerInfo().selectedLoyaltyIndex.addOnPropertyChangedCallback(loyaltyIndexCallback);

        frequentTravelerIndexCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                membershipSpinner.setSelection(((ObservableInt) sender).get());
            }
        };
        carViewModel.getTravelerInfo().selectedFrequentTravelerIndex.addOnPropertyChangedCallback(frequentTravelerIndexCallback);

        binding.setCheckoutModel(model);
        binding.setCarViewModel(carViewModel);
        // The CDR view model is also taken from the activity scope, so it is shared rather than
        // created for this fragment.
        binding.setCdrViewModel(new ViewModelProvider(getActivity()).get(CdrViewModel.class));
        // The binding's third listener turns the toggle on, the second turns it off, and the first
        // resets.
        binding.setThirdClickListener(toggleOnClickListener);
        binding.setSecondClickListener(toggleOffClickListener);
        binding.setFirstClickListener(resetClickListener);
        binding.setBookingModel(viewModel.getBookingModel());

        binding.descriptionText.setMovementMethod(LinkMovementMethod.getInstance());

        // The root of the included price layout is itself the PaymentMethodController, so the same
        // object is restyled here and stored as paymentController below.
        PaymentMethodController paymentMethodControllerBinding = binding.priceBinding.getRoot();
        paymentMethodControllerBinding.findViewById(R.id.flight_booking_title_container_payment).setBackgroundColor(getResources().getColor(R.color.white, null));

        ((TextView) paymentMethodControllerBinding.findViewById(R.id.payment_booking_title_textview)).setText(getString(R.string.payment_details));
        ((TextView) paymentMethodControllerBinding.findViewById(R.id.payment_booking_title_textview)).setTextColor(getContext().getColor(R.color.t93));
        ((ImageView) paymentMethodControllerBinding.findViewById(R.id.payment_booking_title_image)).setImageResource(R.drawable.ic_paymentdetails);

        TextView cancellationText = binding.paymentBinding.cancellationText;
        cancellationText.setText(carViewModel.getCancellationText(getContext()));
        cancellationText.setClickable(true);
        cancellationText.setLinksClickable(true);
        cancellationText.setMovementMethod(LinkMovementMethod.getInstance());

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) paymentMethodControllerBinding.findViewById(R.id.payment_booking_title_image).getLayoutParams();
        // Converts a 20dp left margin for the header image into pixels before applying it.
        params.leftMargin = (int) DisplayUtils.dpToPxFloat(20);
        paymentMethodControllerBinding.findViewById(R.id.payment_booking_title_image).setLayoutParams(params);
        // paymentController is assigned only here, and every payment method of this fragment
        // depends on it.
        paymentController = paymentMethodControllerBinding;
        paymentController.setListener(viewModel);

        binding.setLifecycleOwner(this);
        View root = binding.getRoot();

        // initViews must run before setupViews. setupViews only reads the view model and the
        // controller, but the spinners have to exist before any index change arrives.
        initViews(root);
        applyArguments();
        setupViews();

        return root;
    }

    @Override
    public void onDestroyView() {
        // Removes both callbacks from the same view model they were added to, so it no longer
        // refers to the destroyed view's spinners. Clearing the field makes a second call a no-op.
        if (carCheckoutViewModel != null) {
            carCheckoutViewModel.getTravelerInfo().selectedLoyaltyIndex.removeOnPropertyChangedCallback(loyaltyIndexCallback);
            carCheckoutViewModel.getTravelerInfo().selectedFrequentTravelerIndex.removeOnPropertyChangedCallback(frequentTravelerIndexCallback);
            carCheckoutViewModel = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Adds the chat icon to the prepared menu, with the main variant's reporting manager.
        ChatMenuViews.addMenuIcon(menu, getActivity(), getScreenName(), MainVariantProvider.getMainVariant().getThirdPartyReportingManager(getContext()));

    }
}
