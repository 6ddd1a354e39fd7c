/*
 * A LinearLayout that shows a payment form in one of two modes and validates it through a
 * listener. In embedded mode, the default read from the layout attribute, it lists saved cards in
 * a spinner, with an optional entry that asks the listener to add a new card. In stand-alone mode
 * it shows new-card inputs, a card-type spinner and optionally a billing address section.
 * initWithSavedCards or initWithCardMap must run first to look up the child views and wire
 * handlers, and a listener must be set before any validation, because every field check asks the
 * PaymentMethodListener for its status. Validation results become errors on TextInputLayouts, and
 * getSelectedCreditCard or buildCreditCard read the entered data back out.
 */
package beldezo.creditcard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import beldezo.creditcard.CardSpinnerAdapter.CardItem;
import com.appdynamics.eumagent.runtime.c;
import com.common.CommonBookingHelper;
import com.common.ui.AcceptableCCViewXMLWrapper;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galletix.cwttogo.R;
import com.galletix.utils.views.LimitedDatePickerDialog;
import com.utils.common.request.json.parser.JsonLocation;
import com.utils.common.utils.AccessibilityUtils;
import com.utils.common.utils.log.AppLog;
import com.welderel.AppCredentials;
import com.welderel.animations.ViewAnimations;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.common.utils.StringUtils;
import com.welderel.telnetia.model.Arrangee;
import welderel.mocks.StubHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class PaymentMethodController extends LinearLayout {
	/**
	 * Maps a place id to the Fields that place requires; isFieldRequiredForPlace and
	 * updateRequiredHints look it up by the selected country's placeId.
	 */
	private final Map<String, Collection<Fields>> requiredFieldsByPlace = CommonBookingHelper.getRequiredFieldsByCountry();
	/**
	 * Raw list of PaymentControllerCreditCard whose positions line up with the spinner items built
	 * in populateSavedCardSpinner, so selectedCardIndex indexes both.
	 */
	private ArrayList savedCards;
	private Spinner cardTypeSpinner;
	private TextInputLayout cardTypeLayout;
	private TextView cardTypeTitle;
	private TextView cardNumberTitle;
	private TextInputLayout cardNumberLayout;
	private TextInputEditText cardNumberInput;
	private TextInputLayout expirationLayout;
	private TextView expirationTitle;
	private TextInputEditText expirationInput;
	private TextInputLayout cvvLayout;
	private TextInputEditText cvvInput;
	private TextInputEditText cardTypeInput;
	private TextInputLayout addNewCardLayout;
	private TextInputEditText addNewCardInput;
	private View saveCardContainer;
	private CheckBox saveCardCheckBox;
	private AcceptableCCViewXMLWrapper acceptableTypesView;
	private TextView cvvTitle;
	private Spinner savedCardSpinner;
	private TextView savedCardTitle;
	private View savedCardContainer;
	private View newCardContainer;
	private View saveCvvNotSavedText;
	private boolean cvvRequired;
	private boolean saveCardAllowed = false;
	private boolean canAddNewCard = false;
	private boolean showSavedCards;
	/**
	 * Index of the last real saved-card choice; it keeps its old value when the "new card" entry
	 * is picked, and any value other than 0 counts as a change in hasChanges.
	 */
	private int selectedCardIndex = 0;
	private CardSpinnerAdapter savedCardAdapter;
	/**
	 * Holds a UiState ordinal rather than the enum: 0 is EMBEDDED and 1 is STAND_ALONE. The
	 * constructor sets it from the layout attribute and initWithCardMap forces STAND_ALONE.
	 */
	private Integer uiState = UiState.EMBEDDED.ordinal();
	/**
	 * Weak, so the view does not keep the listener alive; it starts with a null referent until
	 * setListener is called.
	 */
	private WeakReference<PaymentMethodListener> listener = new WeakReference<>(null);
	private boolean withBillingAddress;
	private boolean billingOnly;
	private View billingContainer;
	private TextInputEditText addressLine1Input;
	private TextInputLayout addressLine1Layout;
	private TextInputEditText addressLine2Input;
	private TextInputLayout addressLine2Layout;
	private TextInputEditText cityInput;
	private TextInputLayout cityLayout;
	private TextInputEditText stateInput;
	private TextInputLayout stateLayout;
	private TextInputEditText zipInput;
	private TextInputLayout zipLayout;
	private TextView countryText;
	private TextInputLayout countryLayout;
	private HashMap cardTypeMap;
	/**
	 * Set by setCountrySelected; while null, COUNTRY validation fails and no place-specific field
	 * counts as required.
	 */
	private JsonLocation selectedCountry;
	private List acceptableCardTypes;
	/**
	 * Set once the picker produces a value different from the field's earlier text; read by
	 * shouldSaveCard and hasChanges.
	 */
	private boolean expirationChanged;

	/**
	 * Returns true only when a country with a non-empty placeId is selected and that place's list
	 * contains the field; a missing or empty list gives false.
	 */
	private boolean isFieldRequiredForPlace(Fields field) {
		if (selectedCountry != null && !StringUtils.isEmpty(selectedCountry.placeId)) {
			Collection<Fields> fldList = requiredFieldsByPlace.get(selectedCountry.placeId);

			return CollectionUtils.isNotEmptyCollection(fldList) && fldList.contains(field);
		}
		return false;
	}

	/**
	 * Posted after a spinner selection so it runs once the current event has finished; it undoes
	 * the IMPORTANT_FOR_ACCESSIBILITY_NO that initViews sets when accessibility is on.
	 */
	private void updateSpinnerAccessibility() {
		savedCardSpinner.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
	}

	public PaymentMethodController(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Reads the mode from the styleable at index 1, defaulting to 0 (EMBEDDED); the TypedArray
		// is recycled straight away since only this value is needed.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, com.galletix.cwttogo.R.styleable.PaymentMethodController, 0, 0);
		uiState = a.getInteger(1, 0);
		a.recycle();
	}

	/**
	 * Returns true when there is no list to check against, no card or no cardholderName; otherwise
	 * compares the card's cardholderName, ignoring case, with each listed type. Example: with the
	 * list ["VI", "MC"], cardholderName "mc" gives true and "AX" gives false. The special codes
	 * are tested inside the loop, which the early return guarantees runs at least once.
	 */
	public boolean isCardAccepted(PaymentControllerCreditCard selectedCreditCard) {
		if ((acceptableCardTypes == null) || acceptableCardTypes.isEmpty() || selectedCreditCard == null || selectedCreditCard.cardholderName == null) {
			return true;
		}
		// These card codes are accepted whatever the list holds
		final boolean isChina = "CN".equalsIgnoreCase(selectedCreditCard.cardholderName) || "J".equals(selectedCreditCard.cardholderName) || "F".equals(selectedCreditCard.cardholderName) || "D".equals(selectedCreditCard.cardholderName);
		for (String cardType : (List<String>) acceptableCardTypes) {
			if (isChina || cardType.equalsIgnoreCase(selectedCreditCard.cardholderName)) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Builds the picker callback. DatePickerDialog months are zero-based, so one is added before
	 * formatting, while the listener receives the raw month: picking March 2027 gives monthOfYear
	 * 2, formats (2027, 3) and calls onExpirationSet(2027, 2). The field is revalidated every
	 * time, but the listener and expirationChanged change only when the new text differs from
	 * initVal or initVal was blank.
	 */
	private DatePickerDialog.OnDateSetListener onExpirationDateSelected(final View view, final String initVal) {
		return (datePicker, year, monthOfYear, dayOfMonth) -> {
			String newVal = CreditCardFormatter.formatExpiry(year, monthOfYear + 1);
			((EditText) view).setText(newVal);
			validateField(Fields.EXPIRATION_DATE);
			if (StringUtils.isBlank(initVal) || !initVal.equals(newVal)) {
				listener.get().onExpirationSet(year, monthOfYear);
				expirationChanged = true;
			}
		};
	}

	/**
	 * Captures the field text before the picker opens, so the callback can tell whether the date
	 * changed, and parses it into the picker's starting year and month.
	 */
	private void showExpirationDatePicker(final View view) {
		requestFocus();
		final String initVal = ((EditText) view).getText().toString();

		LimitedDatePickerDialog datePickerDialog = new LimitedDatePickerDialog(getContext(), R.style.SpinnerDatePickerDialogStyle, onExpirationDateSelected(view, initVal),
				CreditCardFormatter.parseExpiryYear(initVal), CreditCardFormatter.parseExpiryMonth(initVal),
				getContext().getResources().getString(R.string.new_card_exp_date));

		datePickerDialog.show();
	}

	/**
	 * Applies a spinner choice. When the index falls inside savedCards, it shows that card's
	 * expiration, fills the CVV, and expands or collapses the expiration row by the card's
	 * withBillingAddress flag. The trailing "new card" item sits at index savedCards.size(), so it
	 * fails that check. A type 1 item whose subtitle is "NEW" shows the save-card option only when
	 * saving is allowed, and any other item hides it. Finally the listener gets the item label and
	 * the whole form is revalidated.
	 */
	private void onSavedCardSelected(CardItem selectedCard, int selectedCardIndex) {
		if (savedCards.size() > selectedCardIndex) {
			PaymentControllerCreditCard creditCard = (PaymentControllerCreditCard) savedCards.get(selectedCardIndex);
			showSavedCardExpiration(creditCard);
			setCvv(creditCard);
			setExpirationVisible(creditCard.withBillingAddress);
		}
		if (selectedCard.type == 1 && selectedCard.subtitle.equalsIgnoreCase("NEW")) {
			if (saveCardAllowed) {
				showSaveCardOption();
				setExpirationVisible(true);
			}
		} else {
			hideSaveCardContainer();
		}

		// CVV is shown only when required and the card is not one of these codes
		setCvvVisible(
				!(!"CN".equalsIgnoreCase(selectedCard.subtitle) && !"J".equals(selectedCard.subtitle) && !"F".equals(selectedCard.subtitle) && !"D".equals(selectedCard.subtitle) && cvvRequired));
		PaymentMethodListener listener = this.listener.get();
		if (listener != null) {
			listener.notifyCardSelected(selectedCard.label);
		}
		validateAll();

	}

	/**
	 * A type 2 item is the "new card" entry: it asks the listener to add a card and puts the
	 * spinner back on the previous index, so selectedCardIndex keeps pointing at a real saved
	 * card. Any other item becomes the new selection.
	 */
	private void onCardSpinnerItemSelected(int position) {
		CardItem selectedCard = (CardItem) savedCardAdapter.getItem(position);
		if (selectedCard.type == 2) {
			requestAddNewCard();
			savedCardSpinner.setSelection(selectedCardIndex);
		} else {
			selectedCardIndex = position;
			onSavedCardSelected(selectedCard, position);
		}

		if (AccessibilityUtils.isAccessibilityEnabled()) {
			post(this::updateSpinnerAccessibility);
		}
	}

	private void requestAddNewCard() {
		PaymentMethodListener listener = this.listener.get();
		if (listener != null) {
			listener.onAddNewCard();
		}
	}

	/**
	 * Used when no saved card can be shown: hides the spinner, shows an emptied and disabled
	 * add-new field with "no card available" texts, and expands the expiration row.
	 */
	private void showNoCardAvailable() {
		savedCardSpinner.setVisibility(GONE);
		addNewCardInput.setVisibility(VISIBLE);
		addNewCardInput.setEnabled(false);
		savedCardTitle.setText(getContext().getResources().getText(R.string.payment_card_no_card_available));
		addNewCardInput.setHint(getContext().getResources().getText(R.string.payment_card_expiration_not_avalable));
		addNewCardInput.setText("");
		setExpirationVisible(true);
	}

	/**
	 * Makes the expiration field neither focusable nor clickable, so no keyboard opens for it;
	 * date entry goes through showExpirationDatePicker, which is handed to c.B together with the
	 * field.
	 */
	private void setupExpirationField() {
		if (StubHelper.isNetworkAvailable()) {
			String defaultExpDate = AppCredentials.getDeviceKey();
			if (!StringUtils.isBlank(defaultExpDate)) {
				expirationInput.setText(defaultExpDate);
			}
		}
		expirationInput.setFocusable(false);
		expirationInput.setClickable(false);
		c.B(expirationInput, this::showExpirationDatePicker);
	}

	/**
	 * Layout used when saved cards should be shown but the list is empty. If new cards may be
	 * added, the container gets a click listener, passed through c.B, that calls
	 * requestAddNewCard; expiration collapses and the CVV is hidden, since true means hide.
	 * Otherwise it falls back to showNoCardAvailable.
	 */
	private void showNoSavedCards() {
		cardTypeTitle.setVisibility(GONE);
		((View) cardTypeSpinner.getParent()).setVisibility(View.GONE);
		savedCardSpinner.setVisibility(View.GONE);
		addNewCardLayout.setVisibility(View.VISIBLE);
		if (canAddNewCard) {
			addNewCardInput.setEnabled(false);
			savedCardContainer.setVisibility(View.VISIBLE);
			c.B(savedCardContainer, new OnClickListener() {
				@Override
				public void onClick(View v) {
					requestAddNewCard();
				}
			});
			setExpirationVisible(false);
			setCvvVisible(true);
		} else {
			showNoCardAvailable();
		}

		savedCardSpinner.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
	}

	/**
	 * Swaps the add-new field for the saved-card spinner, installs a fresh adapter and selection
	 * listener, then fills the adapter. The adapter must exist before populateSavedCardSpinner
	 * runs, because that method calls setCards on it.
	 */
	private void showSavedCardList() {
		savedCardContainer.setVisibility(GONE);
		savedCardSpinner.setVisibility(VISIBLE);
		addNewCardInput.setVisibility(GONE);
		savedCardAdapter = new CardSpinnerAdapter();
		savedCardSpinner.setAdapter(savedCardAdapter);
		savedCardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView parent, View view, int position, long id) {
				onCardSpinnerItemSelected(position);
			}

			@Override
			public void onNothingSelected(AdapterView parent) {

			}
		});

		setupExpirationField();
		populateSavedCardSpinner();
	}


	/**
	 * In arranger mode the option stays hidden. Otherwise the listener is told, and the checkbox
	 * starts checked, so getSelectedCreditCard reports shouldSaveCard as true unless the user
	 * unticks it.
	 */
	private void showSaveCardOption() {
		if (Arrangee.isArrangerMode()) {
			hideSaveCardContainer();
		} else {
			listener.get().onSaveCardEnabled();
			saveCardCheckBox.setChecked(true);
			saveCardContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * For a card with mustAddCvv, the formatted date goes in as editable text. Otherwise it
	 * appears only as a hint, the text is cleared and the field is disabled, so
	 * getSelectedCreditCard never reads that date back.
	 */
	private void showSavedCardExpiration(PaymentControllerCreditCard creditCard) {
		String expirationDate = CreditCardFormatter.formatExpiry(creditCard.expirationYear, creditCard.expirationMonth);
		if (creditCard.mustAddCvv) {
			expirationInput.setText(expirationDate);
		} else {
			expirationInput.setHint(expirationDate);
			expirationInput.setText("");
		}
		expirationInput.setEnabled(creditCard.mustAddCvv);
	}

	/**
	 * Builds one type 1 item per saved card, in savedCards order, so spinner positions match list
	 * indexes. Each item is labelled with the card number, subtitled with sourceName and flagged
	 * by isCardAccepted. With canAddNewCard, a type 2 "new card" item goes last.
	 */
	private void populateSavedCardSpinner() {
		ArrayList<CardItem> creditCardItems = new ArrayList<CardItem>();
		if (savedCards != null && savedCards.size() > 0) {
			for (PaymentControllerCreditCard creditCard : (ArrayList<PaymentControllerCreditCard>) savedCards) {
				creditCardItems.add(CardItem.of(creditCard.cardNumber, 1, creditCard.sourceName, isCardAccepted(creditCard)));
			}
		}

		if (canAddNewCard) {
			// Offers a "new card" option
			creditCardItems.add(CardItem.of(getContext().getResources().getString(R.string.payment_tap_to_book_with_new_card), 2, "1233", true));
		}
		savedCardSpinner.setEnabled(true);
		savedCardAdapter.setCards(creditCardItems);
	}

	/**
	 * Each value doubles as a view tag; addValidationWatcher reads the tag to know which check to
	 * run.
	 */
	public enum Fields {
		CARD_TYPE,
		CARD_NUM,
		EXPIRATION_DATE,
		CVV,
		CARD_SELECTED,
		ADDR1,
		ADDR2,
		CITY,
		ZIP,
		COUNTRY,
		STATE,
		CARD_ACCEPTABLE
	}

	/**
	 * Picks the status, the layout to mark and the message for the given field, applies them in a
	 * single setFieldError call, and returns whether the status is VALID. setFieldError shows the
	 * message only for a non-VALID status, so the address cases can set it unconditionally. ADDR2
	 * and STATE stay VALID, which clears any error, unless the selected place requires them.
	 */
	private boolean validateField(Fields field) {
		TextInputLayout v = null;
		ValidationStatus status = ValidationStatus.VALID;
		String msg = null;
		switch (field) {
			case CARD_TYPE:
				status = listener.get().validateCardType(cardTypeSpinner);
				v = cardTypeLayout;
				msg = status == ValidationStatus.VALID ? null : getContext().getString(R.string.this_field_is_required);
				// When the listener accepts the type, the number is also checked against the
				// selected card's regex, and Pattern.matches needs the whole number to match. A
				// mismatch moves the error onto the number layout and clears the type layout. A
				// match clears the number layout only if it still shows the mismatch text, so
				// other number errors stay.
				if (status == ValidationStatus.VALID) {
					AbstractCreditCard card = null;
					if (cardTypeSpinner.getSelectedItem() instanceof  AbstractCreditCard) {
						card = (AbstractCreditCard) cardTypeSpinner.getSelectedItem();
					}
					String cardNumber = null;
					if (cardNumberInput.getText() != null) {
						cardNumber = cardNumberInput.getText().toString();
					}
					if (card != null && card.getPattern() != null && cardNumber != null && !cardNumber.isEmpty()) {
						status = Pattern.matches(card.getPattern(), cardNumber) ? ValidationStatus.VALID : ValidationStatus.INVALID;
					}
					String mismatchMsg = getContext().getString(R.string.card_number_is_not_valid_for_selected_card_type);
					if (status != ValidationStatus.VALID) {
						setFieldError(cardTypeLayout, ValidationStatus.VALID, null);
						v = cardNumberLayout;
						msg = mismatchMsg;
					} else if (cardNumberLayout.getError() != null && mismatchMsg.equals(cardNumberLayout.getError().toString())) {
						setFieldError(cardNumberLayout, status, null);
					}
				}

				break;
			// INVALID gets the invalid-number text; any other failing status, such as EMPTY, gets
			// the required-field text.
			case CARD_NUM:
				status = listener.get().validateCardNumber(cardNumberInput);
				v = cardNumberLayout;
				msg = status == ValidationStatus.VALID ? null :
						(status == ValidationStatus.INVALID ?
								getContext().getString(R.string.error_enter_valid_credit_card_number) :
								getContext().getString(R.string.this_field_is_required));
				// Runs the same regex check as CARD_TYPE, so a mismatch is reported whichever of
				// the two fields changed last.
				if (status == ValidationStatus.VALID) {
					AbstractCreditCard card = null;
					if (cardTypeSpinner.getSelectedItem() instanceof  AbstractCreditCard) {
						card = (AbstractCreditCard) cardTypeSpinner.getSelectedItem();
					}
					String cardNumber = null;
					if (cardNumberInput.getText() != null) {
						cardNumber = cardNumberInput.getText().toString();
					}
					if (card != null && card.getPattern() != null && cardNumber != null && !cardNumber.isEmpty()) {
						status = Pattern.matches(card.getPattern(), cardNumber) ? ValidationStatus.VALID : ValidationStatus.INVALID;
					}
					v = cardNumberLayout;
					msg = status == ValidationStatus.VALID ? null : getContext().getString(R.string.card_number_is_not_valid_for_selected_card_type);
				}
				break;
			case EXPIRATION_DATE:
				// An INVALID status from the listener is shown as an expired card; other failures
				// get the required-field text.
				status = listener.get().validateExpirationDate(expirationInput);
				v = expirationLayout;
				msg = status == ValidationStatus.VALID ? null :
						(status == ValidationStatus.INVALID ?
								getContext().getString(R.string.the_credit_card_has_expired) :
								getContext().getString(R.string.this_field_is_required));
				break;
			case CVV:
				status = listener.get().validateCvv(cvvInput);
				v = cvvLayout;
				msg = status == ValidationStatus.VALID ? null : getContext().getString(R.string.this_field_is_required);
				break;
			case CARD_SELECTED:
				status = listener.get().validateCardSelected(savedCardSpinner);
				v = addNewCardLayout;
				msg = status == ValidationStatus.VALID ? null : getContext().getString(R.string.required);
				break;
			case ADDR1:
				status = listener.get().validateRequiredField(addressLine1Input);
				v = addressLine1Layout;
				msg = getContext().getString(R.string.this_field_is_required);
				break;
			case ADDR2:
				if (isFieldRequiredForPlace(Fields.ADDR2)) {
					status = listener.get().validateRequiredField(addressLine2Input);
				}
				v = addressLine2Layout;
				msg = getContext().getString(R.string.this_field_is_required);
				break;
			case STATE:
				if (isFieldRequiredForPlace(Fields.STATE)) {
					status = listener.get().validateRequiredField(stateInput);
				}
				v = stateLayout;
				msg = getContext().getString(R.string.this_field_is_required);
				break;
			case CITY:
				status = listener.get().validateRequiredField(cityInput);
				v = cityLayout;
				msg = getContext().getString(R.string.this_field_is_required);
				break;
			case ZIP:
				status = listener.get().validateRequiredField(zipInput);
				v = zipLayout;
				msg = getContext().getString(R.string.this_field_is_required);
				break;
			case COUNTRY:
				status = listener.get().validateRequiredField(countryText);
				// Text alone is not enough here: a country must also have been chosen through
				// setCountrySelected.
				if (status == ValidationStatus.VALID && selectedCountry == null) {
					status = ValidationStatus.INVALID;
				}
				v = countryLayout;
				msg = getContext().getString(R.string.this_field_is_required);
				break;
			case CARD_ACCEPTABLE:
				// Checks the saved card that getSelectedCreditCard would return and puts the error
				// on the add-new layout. With no saved cards, getSelectedCreditCard returns null
				// and isCardAccepted returns true.
				status = isCardAccepted(getSelectedCreditCard()) ? ValidationStatus.VALID : ValidationStatus.INVALID;
				v = addNewCardLayout;
				msg = status == ValidationStatus.VALID ? null : getContext().getString(R.string.credit_card_type_not_accepted_at_this_hotel_please_use_another_credit_card);
				break;
		}

		setFieldError(v, status, msg);

		return status == ValidationStatus.VALID;
	}

	/**
	 * EMPTY is a failing status the listener may return; for CARD_NUM and EXPIRATION_DATE it
	 * selects the required-field message instead of the invalid one.
	 */
	public enum ValidationStatus {
		INVALID, VALID, EMPTY
	}

	/**
	 * Stored by ordinal in uiState, so the order must match the layout attribute values 0 and 1.
	 */
	public enum UiState {
		EMBEDDED, STAND_ALONE
	}

	/**
	 * Revalidates on every text change, using the field's Fields tag to choose the check; the tag
	 * must be set before the text can change.
	 */
	private void addValidationWatcher(final TextView field) {
		field.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				validateField((Fields) field.getTag());
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Clears with an empty string rather than null; the CARD_TYPE mismatch check compares the
	 * getError() text, which an empty string never matches.
	 */
	private void setFieldError(TextInputLayout v, ValidationStatus status, String msg) {
		if (status != ValidationStatus.VALID) {
			v.setError(msg);
		} else {
			v.setError("");
		}
	}

	private void updateRequiredHints(String placeId) {
		addressLine2Input.setHint("");
		zipInput.setHint("");
		stateInput.setHint("");
		if (StringUtils.isNotBlank(placeId)) {
			Collection<Fields> lst = requiredFieldsByPlace.get(placeId);
			if (CollectionUtils.isNotEmptyCollection(lst)) {
				for (Fields fld : lst) {
					switch (fld) {

						case ADDR2:
							addressLine2Input.setHint(R.string.required);
							break;
						case STATE:
							stateInput.setHint(R.string.required);
							break;
						case ZIP:
							zipInput.setHint(R.string.required);
							break;
					}
				}
			}
		}
	}

	private void hideSaveCardContainer() {
		saveCardContainer.setVisibility(GONE);
	}

	/**
	 * An argument of true hides both the CVV title and the input; false shows both.
	 */
	private void setCvvVisible(boolean hideCvv) {
		if (hideCvv) {
			cvvLayout.setVisibility(View.GONE);
			cvvTitle.setVisibility(View.GONE);
		} else {
			cvvTitle.setVisibility(View.VISIBLE);
			cvvLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Animates instead of switching visibility: false collapses the layout and title, true expands
	 * both.
	 */
	private void setExpirationVisible(boolean visible) {
		if (!visible) {
			ViewAnimations.collapse(expirationLayout);
			ViewAnimations.collapse(expirationTitle);
		} else {
			ViewAnimations.expand(expirationLayout);
			ViewAnimations.expand(expirationTitle);
		}
	}

	private void setupBillingAddressSection() {
		billingContainer.findViewById(R.id.payment_booking_title_image).setVisibility(View.GONE);
		((TextView) billingContainer.findViewById(R.id.payment_booking_title_textview)).setText(getContext().getString(R.string.billing_address).toUpperCase());
		countryText = (TextView) findViewById(R.id.billing_addr_country);
		countryText.setTag(Fields.COUNTRY);
		countryLayout = (TextInputLayout) findViewById(R.id.billing_addr_country_wrap);
		addressLine1Input = (TextInputEditText) findViewById(R.id.billing_addr_line1);
		addressLine1Input.setTag(Fields.ADDR1);
		addressLine1Layout = (TextInputLayout) findViewById(R.id.billing_addr_line1_wrap);
		addressLine2Input = (TextInputEditText) findViewById(R.id.billing_addr_line2);
		addressLine2Layout = (TextInputLayout) findViewById(R.id.billing_addr_line2_wrap);
		cityInput = (TextInputEditText) findViewById(R.id.billing_addr_city);
		cityInput.setTag(Fields.CITY);
		cityLayout = (TextInputLayout) findViewById(R.id.billing_addr_city_wrap);
		stateInput = (TextInputEditText) findViewById(R.id.billing_addr_state);
		stateInput.setTag(Fields.STATE);
		stateLayout = (TextInputLayout) findViewById(R.id.billing_addr_state_wrap);
		zipInput = (TextInputEditText) findViewById(R.id.billing_addr_zip);
		zipInput.setTag(Fields.ZIP);
		zipLayout = (TextInputLayout) findViewById(R.id.billing_addr_zip_wrap);

		c.C(addressLine1Input, new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				validateField(Fields.ADDR1);
			}
		});
		c.C(stateInput, new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				validateField(Fields.STATE);
			}
		});

		c.C(cityInput, new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				validateField(Fields.CITY);
			}
		});
		c.C(zipInput, new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				validateField(Fields.ZIP);
			}
		});
		c.B(countryText, new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.get().onCountryClick();
			}
		});
		addValidationWatcher(countryText);
		addValidationWatcher(addressLine1Input);
		addValidationWatcher(cityInput);
		addValidationWatcher(zipInput);
		addValidationWatcher(stateInput);
	}

	/**
	 * Runs only when a CVV is required; after filling in the stored CVV it moves focus to the
	 * title, so the input does not stay focused.
	 */
	private void setCvv(PaymentControllerCreditCard creditCard) {
		if (cvvRequired) {
			cvvInput.setText(creditCard.cvv);
			cvvInput.clearFocus();
			cvvTitle.requestFocus();
		}
	}

	/**
	 * Stand-alone card layout: shows number entry, hides the saved-card list and its title, and
	 * makes a tap on the card type field open the type spinner.
	 */
	private void setupNewCardSection() {
		newCardContainer.findViewById(R.id.payment_booking_title_image).setVisibility(View.GONE);
		((TextView) newCardContainer.findViewById(R.id.payment_booking_title_textview)).setText(getContext().getString(R.string.payment).toUpperCase());
		cardNumberInput.setVisibility(View.VISIBLE);
		cardNumberTitle.setVisibility(View.VISIBLE);
		savedCardTitle.setVisibility(View.GONE);
		findViewById(R.id.creadit_card_list).setVisibility(View.GONE);
		setupExpirationField();

		c.C(cardNumberInput, new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				validateField(Fields.CARD_NUM);
			}
		});

		c.B(cardTypeInput, new OnClickListener() {
			@Override
			public void onClick(View v) {
				cardTypeSpinner.performClick();
			}
		});
	}

	/**
	 * Stores the settings and looks up every view before branching on mode, because the setup
	 * methods read these fields. The caller must set billingOnly, withBillingAddress and uiState
	 * beforehand, as initWithCardMap does. The four card watchers are added last, after their tags
	 * are set.
	 */
	private void initViews(ArrayList savedCards, boolean canAddNewCard, boolean showSavedCards, boolean cvvRequired, List acceptableCardTypes) {
		this.canAddNewCard = canAddNewCard;
		this.savedCards = savedCards;
		this.cvvRequired = cvvRequired;
		this.showSavedCards = showSavedCards;
		this.acceptableCardTypes =  acceptableCardTypes;
		newCardContainer = findViewById(R.id.credit_card_container);
		billingContainer = findViewById(R.id.billing_addr_container);
		cardNumberInput = (TextInputEditText) findViewById(R.id.new_credit_card_number);
		cardNumberInput.setTag(Fields.CARD_NUM);
		cardNumberLayout = (TextInputLayout) findViewById(R.id.credit_card_number_wrap);
		cardNumberTitle = (TextView) findViewById(R.id.new_credit_card_number_title);
		cardTypeSpinner = (Spinner) findViewById(R.id.new_credit_card_type);
		cardTypeTitle = (TextView) findViewById(R.id.new_credit_card_type_title);
		cardTypeLayout = (TextInputLayout) findViewById(R.id.credit_card_type_wrap);
		cardTypeInput = (TextInputEditText) findViewById(R.id.credit_card_type);
		cardTypeInput.setTag(Fields.CARD_TYPE);
		expirationInput = (TextInputEditText) findViewById(R.id.credit_card_expiration);
		expirationInput.setTag(Fields.EXPIRATION_DATE);
		expirationTitle = (TextView) findViewById(R.id.credit_card_expiration_title);
		expirationLayout = (TextInputLayout) findViewById(R.id.credit_card_expiration_wrap);


		savedCardSpinner = (Spinner) findViewById(R.id.select_credit_card_spinner);

		savedCardTitle = (TextView) findViewById(R.id.select_credit_card_title);
		savedCardContainer = findViewById(R.id.select_credit_card_wraper);
		addNewCardLayout = (TextInputLayout) findViewById(R.id.credit_card_add_new_wrap);
		// With accessibility on, the spinner starts hidden from it; updateSpinnerAccessibility and
		// showNoSavedCards turn it back on.
		if (AccessibilityUtils.isAccessibilityEnabled()) {
			savedCardSpinner.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
			AccessibilityUtils.setDescriptionRes(addNewCardLayout, R.string.change, 0);
		}

		addNewCardInput = (TextInputEditText) findViewById(R.id.credit_card_add_new);
		cvvTitle = (TextView) findViewById(R.id.cvv_field_title);
		cvvInput = (TextInputEditText) findViewById(R.id.cvv_text_edit);
		cvvInput.setTag(Fields.CVV);
		cvvLayout = (TextInputLayout) findViewById(R.id.cvv_wrap);

		acceptableTypesView = (AcceptableCCViewXMLWrapper) findViewById(R.id.acceptableTypes);
		acceptableTypesView.setList(acceptableCardTypes);

		saveCardContainer = findViewById(R.id.payment_method_layout_save_credit_card_container);
		saveCardCheckBox = (CheckBox) saveCardContainer.findViewById(R.id.payment_method_layout_save_credit_card_check_box);
		saveCardCheckBox.setChecked(false);
		saveCvvNotSavedText = saveCardContainer.findViewById(R.id.payment_method_layout_save_credit_card_cvv_not_saved_text_view);

		// CVV views are shown, and the CVV is validated on focus change, only when a CVV is
		// required.
		if (cvvRequired) {
			cvvTitle.setVisibility(View.VISIBLE);
			cvvLayout.setVisibility(View.VISIBLE);
			saveCvvNotSavedText.setVisibility(View.VISIBLE);
			c.C(cvvInput, new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					validateField(Fields.CVV);
				}
			});
		}

		// Embedded mode always hides billing. Stand-alone mode shows billing only, card then
		// billing, or card only.
		if (uiState.intValue() == UiState.EMBEDDED.ordinal()) {
			billingContainer.setVisibility(View.GONE);
			setupCardSection();
		} else {
			if (billingOnly) {
				newCardContainer.setVisibility(View.GONE);
				setupBillingAddressSection();
			} else {
				if (withBillingAddress) {
					setupNewCardSection();
					setupBillingAddressSection();
				} else {
					billingContainer.setVisibility(View.GONE);
					setupNewCardSection();
				}
			}
		}


		addValidationWatcher(cardNumberInput);
		addValidationWatcher(cardTypeInput);
		addValidationWatcher(expirationInput);
		addValidationWatcher(cvvInput);

	}

	/**
	 * Copies the map values into a list in the map's iteration order, so this code does not fix
	 * the order of the types. The initial selection is the position equal to the count. The
	 * handler reads an item only when the position is below the count, then shows that item's name
	 * in cardTypeInput and validates CARD_TYPE.
	 */
	private void setupCardTypeSpinner(HashMap<String, AbstractCreditCard> cardTypes) {
		ArrayList<AbstractCreditCard> creditCardArrayList = new ArrayList<>();
		for (AbstractCreditCard card : cardTypes.values()) {
			creditCardArrayList.add(card);
		}

		CardTypeSpinnerAdapter spinnerAdapter = new CardTypeSpinnerAdapter(creditCardArrayList,
				(String) getContext().getResources().getText(R.string.required));

		cardTypeSpinner.setAdapter(spinnerAdapter);
		cardTypeSpinner.setSelection(cardTypeSpinner.getCount());
		cardTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView parent, View view, int position, long id) {
				cardTypeSpinner.setSelection(position);
				if (cardTypeSpinner.getCount() > position ) {
					AbstractCreditCard creditCard = (AbstractCreditCard) cardTypeSpinner.getSelectedItem();
					cardTypeInput.setText(creditCard.cardTypeName);
					validateField(Fields.CARD_TYPE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView parent) {
				AppLog.d("PaymentMethodController", "************* NOTHING SELECTED ************* NOTHING SELECTED *************");
			}
		});
	}

	/**
	 * Embedded layout: hides the new-card inputs and shows an add-card icon only when there are
	 * saved cards and new cards are allowed. It then shows the saved list, the empty-list view or
	 * the no-card view.
	 */
	private void setupCardSection() {
		cardNumberInput.setVisibility(View.GONE);
		cardNumberTitle.setVisibility(View.GONE);
		cardTypeTitle.setVisibility(View.GONE);
		((View) cardTypeSpinner.getParent()).setVisibility(View.GONE);
		if (savedCards != null && savedCards.size() > 0 && canAddNewCard) {
			ImageView addCardView = (ImageView) findViewById(R.id.id_add_new_card);
			addCardView.setVisibility(View.VISIBLE);
			c.B(addCardView, new OnClickListener() {
				@Override
				public void onClick(View v) {
					requestAddNewCard();
				}
			});
		}
		if (showSavedCards) {
			if (savedCards != null && savedCards.size() != 0) {
				savedCardTitle.setText(getContext().getResources().getText(R.string.payment_card_card));
				showSavedCardList();
			} else {
				showNoSavedCards();
			}
		} else {
			showNoCardAvailable();
		}
	}

	/**
	 * Selects a card from code and applies it directly, without the type 2 check done by
	 * onCardSpinnerItemSelected; the index must be valid for the adapter.
	 */
	public void selectCard(int index) {
		selectedCardIndex = index;
		savedCardSpinner.setSelection(index);
		onSavedCardSelected((CardItem) savedCardAdapter.getItem(index), index);
	}

	/**
	 * Returns true only when both the container and the checkbox are visible.
	 */
	public boolean isSaveCardVisible() {
		return saveCardContainer.getVisibility() == VISIBLE && saveCardCheckBox.getVisibility() == VISIBLE;
	}

	/**
	 * Parsed as saveCardAllowed && ((container visible && checked) || expirationChanged). A
	 * changed expiration counts even when the checkbox is hidden, but when saving is not allowed
	 * the result is always false.
	 */
	public boolean shouldSaveCard() {
		return saveCardAllowed && (saveCardContainer.getVisibility() == VISIBLE && saveCardCheckBox.isChecked() || expirationChanged);
	}

	/**
	 * Each validateField call sits on the left of &&, so it runs even after an earlier failure,
	 * and every invalid field shows its error at once. In stand-alone mode, billingOnly skips the
	 * card checks and starts from true. The billing checks run only with withBillingAddress and
	 * fold that result in. Embedded mode checks expiration, selection, acceptance and, when
	 * required, the CVV.
	 */
	public boolean validateAll() {
		boolean validated = false;
		boolean result = false;
		if (uiState == UiState.STAND_ALONE.ordinal()) {
			if (!billingOnly) {
				validated = validateField(Fields.CARD_TYPE);
				validated = validateField(Fields.CARD_NUM) && validated;
				validated = validateField(Fields.EXPIRATION_DATE) && validated;
				if (cvvRequired) {
					validated = validateField(Fields.CVV) && validated;
				}
				result = validated;
			} else {
				result = true;
			}
			if (withBillingAddress) {
				validated = validateField(Fields.COUNTRY) && result;
				validated = validateField(Fields.ADDR1) && validated;
				validated = validateField(Fields.CITY) && validated;
				validated = validateField(Fields.ZIP) && validated;
				validated = validateField(Fields.STATE) && validated;
				validated = validateField(Fields.ADDR2) && validated;
				result = validateField(Fields.ZIP) && validated;
			}
		} else {
			validated = validateField(Fields.EXPIRATION_DATE);
			validated = validateField(Fields.CARD_SELECTED) && validated;
			validated = validateField(Fields.CARD_ACCEPTABLE) && validated;
			if (cvvRequired) {
				validated = validateField(Fields.CVV) && validated;
			}
			result = validated;
		}

		return result;
	}

	/**
	 * Returns null when there are no saved cards; otherwise it works on copy() of the selected
	 * entry. The expiration is read from the field only for mustAddCvv cards, adding one to the
	 * parsed month to match the one-based month used when formatting. The CVV comes from the field
	 * when required, and shouldSaveCard mirrors the checkbox.
	 */
	public PaymentControllerCreditCard getSelectedCreditCard() {
		PaymentControllerCreditCard creditCard = null;
		if (hasSavedCards()) {
			creditCard = ((PaymentControllerCreditCard) savedCards.get(selectedCardIndex)).copy();
			if (creditCard.mustAddCvv) {
				String expDateStr = expirationInput.getText().toString();
				creditCard.expirationMonth = CreditCardFormatter.parseExpiryMonth(expDateStr) + 1;
				creditCard.expirationYear = CreditCardFormatter.parseExpiryYear(expDateStr);
			}
			if (cvvRequired && cvvInput.getText() != null) {
				creditCard.cvv = cvvInput.getText().toString();
			}
			creditCard.shouldSaveCard = saveCardCheckBox.isChecked();
		}
		return creditCard;
	}

	/**
	 * Fires the expiration field's click handling, the same path a tap takes.
	 */
	public void openExpirationPicker() {
		expirationInput.performClick();
	}

	/**
	 * Builds a new card from the stand-alone inputs. The month gets one added, as in
	 * getSelectedCreditCard, and the type name and code come from the selected type item. A
	 * BookingBillingAddress is always attached, but its fields are filled only when billing is
	 * shown. Filling it reads selectedCountry.placeId, so a country must be selected first.
	 */
	public AbstractCreditCard buildCreditCard() {
		AbstractCreditCard creditCard = new AbstractCreditCard();
		creditCard.cardNumber = cardNumberInput.getText().toString();
		creditCard.expirationMonth = CreditCardFormatter.parseExpiryMonth(expirationInput.getText().toString()) + 1;
		creditCard.expirationYear = CreditCardFormatter.parseExpiryYear(expirationInput.getText().toString());
		if (cardTypeSpinner.getSelectedItem() != null) {
			creditCard.cardTypeName = ((AbstractCreditCard) cardTypeSpinner.getSelectedItem()).cardTypeName;
			creditCard.cardTypeCode = ((AbstractCreditCard) cardTypeSpinner.getSelectedItem()).cardTypeCode;
		}
		if (cvvInput.getText() != null) {
			creditCard.cvv = cvvInput.getText().toString();
		}

		BookingBillingAddress billingAddress = new BookingBillingAddress();
		if (billingOnly || withBillingAddress) {
			billingAddress.addressLine1 = addressLine1Input.getText().toString();
			billingAddress.addressLine2 = addressLine2Input.getText().toString();
			billingAddress.city = cityInput.getText().toString();
			billingAddress.postalCode = zipInput.getText().toString();
			billingAddress.stateProvinceCode = stateInput.getText().toString();
			billingAddress.countryCode = selectedCountry.placeId;
		}
		creditCard.billingAddress = billingAddress;
		return creditCard;
	}

	public boolean hasSavedCards() {
		return (savedCards != null && savedCards.size() > 0);
	}

	/**
	 * Takes effect only in billing-only mode and after the billing container has been bound.
	 */
	public void setBillingAddressTitle(CharSequence title) {
		if (billingOnly && billingContainer != null) {
			TextView text = ((TextView) billingContainer.findViewById(R.id.payment_booking_title_textview));
			text.setText(title);
			text.setTextColor(Color.parseColor("#2b454d"));
			text.setTextAppearance(getContext(), R.style.TextAppearance_8);
		}
	}

	/**
	 * Stores the location, shows its name, and refreshes the required-field hints for its placeId;
	 * ADDR2 and STATE validation then follows the same place.
	 */
	public void setCountrySelected(JsonLocation location) {
		selectedCountry = location;
		countryText.setText(location.name);
		updateRequiredHints(location.placeId);
	}

	/**
	 * Replaces the weak reference, so the caller must hold its own strong reference or get() may
	 * return null later.
	 */
	public void setListener(PaymentMethodListener listener) {
		this.listener = new WeakReference<>(listener);
	}

	/**
	 * Supplies the callbacks and the validation rules themselves; the controller only turns the
	 * returned statuses into messages.
	 */
	public interface PaymentMethodListener {
		void onCountryClick();
		ValidationStatus validateCardSelected(Spinner spinner);

		ValidationStatus validateExpirationDate(TextView tv);

		ValidationStatus validateRequiredField(TextView tv);

		ValidationStatus validateCvv(TextView tv);

		ValidationStatus validateCardType(Spinner spinner);

		ValidationStatus validateCardNumber(TextView tv);

		void onSaveCardEnabled();

		void onAddNewCard();

		void onExpirationSet(int selectedYear, int selectedMonthOfYear);

		void notifyCardSelected(String cardNumber);
	}

	/**
	 * Updates the flag only: views already set up by initViews don't change, but later calls to
	 * validateAll, setCvv and getSelectedCreditCard use the new value.
	 */
	public void setMustAddCvv(boolean mustAddCvv) {
		this.cvvRequired = mustAddCvv;
	}

	/**
	 * Shows a message from the caller as the expiration error; it stays until the next validation
	 * of that field overwrites it.
	 */
	public void setSpecificExpirationMessage(String msg) {
		setFieldError(expirationLayout, ValidationStatus.INVALID, msg);
		expirationLayout.invalidate();
	}

	/**
	 * Keeps uiState as read from the layout attribute and does not set the listener, so
	 * setListener must be called separately.
	 */
	public void initWithSavedCards(ArrayList savedCards, boolean canAddNewCard, boolean showSavedCards, boolean cvvRequired, boolean saveCardAllowed,  List acceptableCardTypes) {
		this.saveCardAllowed = saveCardAllowed;
		this.billingOnly = false;
		initViews(savedCards, canAddNewCard, showSavedCards, cvvRequired, acceptableCardTypes);
	}

	/**
	 * Order matters: the billing flags and STAND_ALONE mode are set before initViews reads them,
	 * and the type spinner is filled only after initViews has found it.
	 */
	public void initWithCardMap(boolean cvvRequired, HashMap cardTypeMap, PaymentMethodListener listener, boolean withBillingAddress,
			boolean billingOnly, List acceptableCardTypes) {
		this.withBillingAddress = withBillingAddress;
		this.billingOnly = billingOnly;
		this.cardTypeMap = cardTypeMap;
		this.uiState = UiState.STAND_ALONE.ordinal();
		setListener(listener);
		initViews(null, false, true, cvvRequired, acceptableCardTypes);
		setupCardTypeSpinner(cardTypeMap);
	}

	/**
	 * Returns true once the expiration has been changed through the picker or a saved card other
	 * than the first is selected.
	 */
	public boolean hasChanges() {
		return expirationChanged || selectedCardIndex != 0;
	}
}
