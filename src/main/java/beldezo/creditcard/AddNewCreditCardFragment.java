/*
 * Screen where the user enters a new card, or only a billing address, in a PaymentMethodController
 * view and returns the result to the hosting activity. initViews reads the arguments, sorts the
 * available cards by type name, narrows them to the accepted codes and initialises the controller
 * with this fragment as listener and validator. Each text change re-validates to enable or disable
 * the confirm button. Confirming builds the card from the controller, adds the save choice, hands
 * it to the activity's CardSelectionListener and navigates back. Picking a country opens
 * CountryAutoCompleteActivity with request code 0, and onActivityResult passes the chosen location
 * to the controller.
 */
package beldezo.creditcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.appdynamics.eumagent.runtime.c;
import com.common.CommonBookingHelper;
import com.galletix.cwttogo.R;
import com.utils.common.request.json.parser.JsonLocation;
import com.utils.common.utils.ExtrasHelper;
import com.welderel.ui.activities.singlepane.CountryAutoCompleteActivity;
import com.welderel.ui.fragments.RootFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class AddNewCreditCardFragment extends RootFragment implements TextWatcher,
		PaymentMethodController.PaymentMethodListener
{

	public static final String TAG = AddNewCreditCardFragment.class.getSimpleName();

	/**
	 * After initViews, a LinkedHashMap of AbstractCreditCard ordered by cardTypeName and keyed as
	 * in the argument map.
	 */
	private HashMap cardsByType;

	private PaymentMethodController paymentMethodView;

    private boolean billingOnly;

    private Button confirmButton;

	/**
	 * Placeholder until confirmSelection swaps in the card built by the controller.
	 */
	private AbstractCreditCard selectedCard = new AbstractCreditCard();

	public AddNewCreditCardFragment()
	{
	}

	private void loadSelectedCard()
	{
        selectedCard = this.paymentMethodView.buildCreditCard();
	}

    /**
     * Runs on each text change reported to this TextWatcher, so the button tracks current
     * validity.
     */
    private void updateConfirmButton() {
        boolean valid = paymentMethodView.validateAll();
        confirmButton.setEnabled(valid);
    }

	/**
	 * Linear scan that matches cardTypeCode case-insensitively and returns the first hit in the
	 * map's iteration order, or null.
	 */
	private AbstractCreditCard findCardByType(HashMap cards, String cardType)
	{
		Collection<AbstractCreditCard> values = cards.values();
		for (AbstractCreditCard card : values)
		{
			if (card.cardTypeCode.equalsIgnoreCase(cardType))
			{
				return card;
			}
		}
		return null;
	}

	private static String getCardTypeName(Map.Entry entry) {
        return ((AbstractCreditCard) entry.getValue()).cardTypeName;
    }

	/**
	 * Merge function that the toMap overload with a map supplier requires; on a key clash it keeps
	 * the earlier card.
	 */
	private static AbstractCreditCard keepFirstCard (AbstractCreditCard  card1, AbstractCreditCard card2) {
		return card1;
	}

    private void onConfirmClicked (View view) {
        confirmSelection();
    }

    public static AddNewCreditCardFragment newInstance(Bundle arguments)
	{
		AddNewCreditCardFragment fragment = new AddNewCreditCardFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	/**
	 * Does nothing if validation fails or the host activity is not a CardSelectionListener; the
	 * screen then stays open.
	 */
	private void confirmSelection()
	{
		if (paymentMethodView.validateAll())
		{
			FragmentActivity activity = getActivity();
			if (activity instanceof CardSelectionListener)
			{
				CardSelectionListener listener = (CardSelectionListener) activity;

				loadSelectedCard();
                // Overwrites the save flag on the freshly built card with the controller's current
                // choice before handing the card over.
                selectedCard.shouldSaveCard = paymentMethodView.shouldSaveCard();
				listener.onNewCardSelected(selectedCard, billingOnly);
				hideKeyboard();
				this.navigateBack();
			}
		}
	}

	public static interface CardSelectionListener
	{
		void onNewCardSelected(AbstractCreditCard card, boolean billingOnly);

	}

	@Override
	public void onCountryClick()
	{
		View currentFocus = getActivity().getCurrentFocus();
		if (currentFocus != null)
		{
			currentFocus.clearFocus();
		}
		// Request code 0 is the value onActivityResult checks for.
		startActivityForResult(new Intent(getActivity(), CountryAutoCompleteActivity.class), 0);
	}

	@Override
	public void onExpirationSet(int monthOfYear, int year)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.add_new_credit_card_fragment;
	}

	/**
	 * A null or empty accepted list returns the input unchanged. Otherwise the result is keyed by
	 * the accepted code strings: accepted ["VI","MC"] with only a VI card gives {"VI": that card}.
	 * If no code matches, it falls back to the cardsByType field, which is the same map initViews
	 * passes in.
	 */
	private HashMap filterAcceptedCards (HashMap cardsByType, ArrayList acceptedCards) {
		if (acceptedCards != null && !acceptedCards.isEmpty()) {
			HashMap map = new HashMap();
			for (Object string : acceptedCards) {
				AbstractCreditCard card = findCardByType(cardsByType, (String) string);
                if (card != null) {
					map.put(string, card);
				}
			}
			return (map.size() > 0) ? map : this.cardsByType;
		}
		return cardsByType;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			if (resultCode == Activity.RESULT_OK) {
				// A cancelled result or a missing location leaves the controller unchanged.
				JsonLocation location = (JsonLocation) ExtrasHelper.getObject(data, "EXTRA_DATA_COUNTRY", JsonLocation.class);
				if (location != null) {
					paymentMethodView.setCountrySelected(location);
				}
			}
		}
	}

	@Override
	protected void initViews(View root)
	{
		Bundle arguments = getArguments();

		// Precondition: the arguments must carry a card map, because the stream below dereferences
		// it directly.
		HashMap<Object, AbstractCreditCard> map = (HashMap) ExtrasHelper.getMap(arguments, "AVAILABLE_CREDIT_CARDS_MAP", AbstractCreditCard.MAP_CREATOR);
		// Collected into a LinkedHashMap so the sorted order survives; a plain HashMap would lose
		// it.
		Stream<Map.Entry<Object, AbstractCreditCard>> stream = map.entrySet().stream();
		// Order the available cards by their display name
		cardsByType = (HashMap) stream.sorted(Comparator.comparing(entry -> getCardTypeName(entry))).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (card1, card2) -> keepFirstCard(card1, card2), LinkedHashMap::new));

		// Missing boolean arguments read as false.
		boolean mustAddCvv = arguments.getBoolean("MUST_ADD_CVV");

		boolean withBillingAddr = arguments.getBoolean("WITH_BILLING_ADDR");

		billingOnly = arguments.getBoolean("BILLING_ADDR_ONLY");

		String billingAddressTitle = arguments.getString("BILLING_ADDRESS_TITLE_HTML");

        // May be null, in which case every card stays available; the raw list is also passed to
        // the controller.
        ArrayList<String> cc = arguments.getStringArrayList("ACCEPTED_CC");
        HashMap filteredCards = filterAcceptedCards(cardsByType, cc);

		paymentMethodView = (PaymentMethodController) root.findViewById(R.id.payment_method_layout);
		paymentMethodView.setListener(this);
		paymentMethodView.initWithCardMap (mustAddCvv, filteredCards, this, withBillingAddr, billingOnly, cc);

		// The HTML title is applied only in billing-only mode.
		if (billingOnly && billingAddressTitle != null) {
			paymentMethodView.setBillingAddressTitle(Html.fromHtml(billingAddressTitle));
		}

		confirmButton = root.findViewById(R.id.out_in_details_select_btn);
        // Billing-only mode labels the button as finalizing the booking; otherwise it reads as
        // done.
        confirmButton.setText(getString(billingOnly ? R.string.flight_booking_finalize_booking : R.string.btn_done));

        c.B(confirmButton, v -> this.onConfirmClicked(v));
    }

	@Override
	protected void setupViews()
	{
	}

	@Override
    protected int getOptionsMenuId() {
        // Calls applyArguments() each time the base class asks for the menu id, then returns 0.
        applyArguments();
        return 0;
    }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		this.updateConfirmButton();
	}

	@Override
	public boolean shouldShowToolbar()
	{
		// Hides the keyboard as a side effect whenever the base class asks whether to show the
		// toolbar.
		hideKeyboard();
		return super.shouldShowToolbar();
	}

	/**
	 * Each field validator delegates to the matching CommonBookingHelper check.
	 */
	@Override
	public PaymentMethodController.ValidationStatus validateCardNumber(TextView numberEdit)
	{
		return CommonBookingHelper.validateCardNumber(numberEdit);
	}

	@Override
	public PaymentMethodController.ValidationStatus validateRequiredField(TextView nameEdit)
	{
		return CommonBookingHelper.validateNotEmpty(nameEdit);
	}

	@Override
	public PaymentMethodController.ValidationStatus validateExpirationDate(TextView view)
	{
		return CommonBookingHelper.validateExpiryDate(view);
	}

	@Override
	public PaymentMethodController.ValidationStatus validateCardType(Spinner typeSpinner)
	{
		return CommonBookingHelper.validateSpinnerSelection(typeSpinner);
	}

	@Override
	public PaymentMethodController.ValidationStatus validateCardSelected(Spinner cardSpinner)
	{
		// Always reports VALID, whatever the spinner holds.
		return PaymentMethodController.ValidationStatus.VALID;
	}

	@Override
	public PaymentMethodController.ValidationStatus validateCvv(TextView editText)
	{
		return CommonBookingHelper.validateCvv(editText);
	}

	/**
	 * The remaining listener callbacks are no-ops on this screen.
	 */
	@Override
	public void notifyCardSelected(String label)
	{
	}

	@Override
	public void onAddNewCard()
	{
	}

	@Override
	public void onSaveCardEnabled() {
	}

}
