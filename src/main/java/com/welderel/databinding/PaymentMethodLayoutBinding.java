/*
 * Binds the payment-method layout to typed view references. The static bind method looks up each
 * required child view by resource id, in a fixed order. It either builds an instance holding all
 * of them or throws, naming the first id it could not find. Two children are included layouts,
 * which are wrapped in PaymentCardBinding instead of being held as raw views. The root must be a
 * PaymentMethodController and is returned by getRoot. Every public field is final and is set once
 * by the private constructor.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import beldezo.creditcard.NoCopyEditText;
import beldezo.creditcard.PaymentMethodController;

import com.common.ui.AcceptableCCViewXMLWrapper;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galletix.cwttogo.R;
import com.welderel.commonui.NoAutoFillTextInputEditText;

/**
 * Holds one final reference per required view, so code that fills or reads the payment form uses
 * these fields instead of repeated id lookups; after a successful bind none of them is null.
 */
public final class PaymentMethodLayoutBinding {
  /**
   * Kept private and typed as PaymentMethodController; bind gets it by casting the View it was
   * given, so the same object is both the search root and the value getRoot returns.
   */
  private final PaymentMethodController rootView;

  /**
   * Looked up first in bind, so a layout missing this id fails with this id in the message before
   * any other lookup runs.
   */
  public final AcceptableCCViewXMLWrapper acceptableTypes;

  /**
   * Each billing address part follows the same trio of an input field, a TextView title and the
   * TextInputLayout holding the field; all three are required, so a layout that drops any one of
   * them makes bind throw.
   */
  public final TextInputEditText billingAddrCity;

  public final TextView billingAddrCityTitle;

  public final TextInputLayout billingAddrCityWrap;

  /**
   * Container for the billing address rows; bind only checks that it exists, and does not check
   * that the address views sit inside it.
   */
  public final LinearLayout billingAddrContainer;

  /**
   * Unlike the other address inputs this one is a NoAutoFillTextInputEditText; if the layout
   * declares another class at this id, the assignment in bind fails with a ClassCastException, so
   * layout and field type must change together.
   */
  public final NoAutoFillTextInputEditText billingAddrCountry;

  public final TextView billingAddrCountryTitle;

  public final TextInputLayout billingAddrCountryWrap;

  public final TextInputEditText billingAddrLine1;

  public final TextView billingAddrLine1Title;

  public final TextInputLayout billingAddrLine1Wrap;

  public final TextInputEditText billingAddrLine2;

  public final TextView billingAddrLine2Title;

  public final TextInputLayout billingAddrLine2Wrap;

  public final TextInputEditText billingAddrState;

  public final TextView billingAddrStateTitle;

  public final TextInputLayout billingAddrStateWrap;

  public final TextInputEditText billingAddrZip;

  public final TextView billingAddrZipTitle;

  public final TextInputLayout billingAddrZipWrap;

  /**
   * Wraps the included layout found at booking_title_container_billing_addr; the raw included View
   * is not kept, only its PaymentCardBinding.
   */
  public final PaymentCardBinding bookingTitleContainerBillingAddr;

  /**
   * Named creaditCardList as it stands; bind looks it up by creadit_card_list, so renaming the
   * field alone does not change the lookup.
   */
  public final RelativeLayout creaditCardList;

  public final TextInputEditText creditCardAddNew;

  public final TextInputLayout creditCardAddNewWrap;

  public final LinearLayout creditCardContainer;

  public final TextInputEditText creditCardExpiration;

  public final TextView creditCardExpirationTitle;

  public final TextInputLayout creditCardExpirationWrap;

  /**
   * Unlike the expiration and cvv trios, no creditCardNumber edit field or title is held next to
   * this wrap; the number input kept here is newCreditCardNumber, a NoCopyEditText.
   */
  public final TextInputLayout creditCardNumberWrap;

  /**
   * Card type appears twice: as this text field with its wrap, and as the newCreditCardType
   * Spinner with its own title; bind requires both to be present.
   */
  public final TextInputEditText creditCardType;

  public final TextInputLayout creditCardTypeWrap;

  public final TextView cvvFieldTitle;

  public final TextInputEditText cvvTextEdit;

  public final TextInputLayout cvvWrap;

  public final PaymentCardBinding flightBookingTitleContainerPayment;

  /**
   * Held as NoCopyEditText rather than TextInputEditText, so the layout must declare that class at
   * new_credit_card_number for the implicit cast in bind to succeed.
   */
  public final NoCopyEditText newCreditCardNumber;

  public final TextView newCreditCardNumberTitle;

  public final Spinner newCreditCardType;

  public final TextView newCreditCardTypeTitle;

  /**
   * The save-card check box, its text, the cvv-not-saved text and the RelativeLayout around them
   * are four separate required lookups.
   */
  public final CheckBox paymentMethodLayoutSaveCreditCardCheckBox;

  public final RelativeLayout paymentMethodLayoutSaveCreditCardContainer;

  public final TextView paymentMethodLayoutSaveCreditCardCvvNotSavedTextView;

  public final TextView paymentMethodLayoutSaveCreditCardTextView;

  /**
   * There are two Spinners, this one and newCreditCardType, and they differ only by id, so
   * swapping their constructor arguments would still compile.
   */
  public final Spinner selectCreditCardSpinner;

  public final TextView selectCreditCardTitle;

  /**
   * Typed as plain View, so any view class at select_credit_card_wraper passes the lookup and only
   * View methods are reachable through this field.
   */
  public final View selectCreditCardWraper;

  /**
   * Private, so bind is the only way to build an instance. Parameters are positional and many
   * share a type; the thirteen TextView parameters, for example, can be swapped without a compile
   * error, so their order must match the call in bind.
   */
  private PaymentMethodLayoutBinding(PaymentMethodController rootView,
      AcceptableCCViewXMLWrapper acceptableTypes,
      TextInputEditText billingAddrCity, TextView billingAddrCityTitle,
      TextInputLayout billingAddrCityWrap, LinearLayout billingAddrContainer,
      NoAutoFillTextInputEditText billingAddrCountry,
      TextView billingAddrCountryTitle, TextInputLayout billingAddrCountryWrap,
      TextInputEditText billingAddrLine1, TextView billingAddrLine1Title,
      TextInputLayout billingAddrLine1Wrap, TextInputEditText billingAddrLine2,
      TextView billingAddrLine2Title, TextInputLayout billingAddrLine2Wrap,
      TextInputEditText billingAddrState, TextView billingAddrStateTitle,
      TextInputLayout billingAddrStateWrap, TextInputEditText billingAddrZip,
      TextView billingAddrZipTitle, TextInputLayout billingAddrZipWrap,
      PaymentCardBinding bookingTitleContainerBillingAddr,
      RelativeLayout creaditCardList, TextInputEditText creditCardAddNew,
      TextInputLayout creditCardAddNewWrap, LinearLayout creditCardContainer,
      TextInputEditText creditCardExpiration,
      TextView creditCardExpirationTitle,
      TextInputLayout creditCardExpirationWrap,
      TextInputLayout creditCardNumberWrap, TextInputEditText creditCardType,
      TextInputLayout creditCardTypeWrap, TextView cvvFieldTitle,
      TextInputEditText cvvTextEdit, TextInputLayout cvvWrap,
      PaymentCardBinding flightBookingTitleContainerPayment,
      NoCopyEditText newCreditCardNumber, TextView newCreditCardNumberTitle,
      Spinner newCreditCardType, TextView newCreditCardTypeTitle,
      CheckBox paymentMethodLayoutSaveCreditCardCheckBox,
      RelativeLayout paymentMethodLayoutSaveCreditCardContainer,
      TextView paymentMethodLayoutSaveCreditCardCvvNotSavedTextView,
      TextView paymentMethodLayoutSaveCreditCardTextView,
      Spinner selectCreditCardSpinner, TextView selectCreditCardTitle,
      View selectCreditCardWraper) {
    // Plain assignments with no null checks; the non-null guarantee comes from the checks in bind,
    // not from here.
    this.rootView = rootView;
    this.acceptableTypes = acceptableTypes;
    this.billingAddrCity = billingAddrCity;
    this.billingAddrCityTitle = billingAddrCityTitle;
    this.billingAddrCityWrap = billingAddrCityWrap;
    this.billingAddrContainer = billingAddrContainer;
    this.billingAddrCountry = billingAddrCountry;
    this.billingAddrCountryTitle = billingAddrCountryTitle;
    this.billingAddrCountryWrap = billingAddrCountryWrap;
    this.billingAddrLine1 = billingAddrLine1;
    this.billingAddrLine1Title = billingAddrLine1Title;
    this.billingAddrLine1Wrap = billingAddrLine1Wrap;
    this.billingAddrLine2 = billingAddrLine2;
    this.billingAddrLine2Title = billingAddrLine2Title;
    this.billingAddrLine2Wrap = billingAddrLine2Wrap;
    this.billingAddrState = billingAddrState;
    this.billingAddrStateTitle = billingAddrStateTitle;
    this.billingAddrStateWrap = billingAddrStateWrap;
    this.billingAddrZip = billingAddrZip;
    this.billingAddrZipTitle = billingAddrZipTitle;
    this.billingAddrZipWrap = billingAddrZipWrap;
    this.bookingTitleContainerBillingAddr = bookingTitleContainerBillingAddr;
    this.creaditCardList = creaditCardList;
    this.creditCardAddNew = creditCardAddNew;
    this.creditCardAddNewWrap = creditCardAddNewWrap;
    this.creditCardContainer = creditCardContainer;
    this.creditCardExpiration = creditCardExpiration;
    this.creditCardExpirationTitle = creditCardExpirationTitle;
    this.creditCardExpirationWrap = creditCardExpirationWrap;
    this.creditCardNumberWrap = creditCardNumberWrap;
    this.creditCardType = creditCardType;
    this.creditCardTypeWrap = creditCardTypeWrap;
    this.cvvFieldTitle = cvvFieldTitle;
    this.cvvTextEdit = cvvTextEdit;
    this.cvvWrap = cvvWrap;
    this.flightBookingTitleContainerPayment = flightBookingTitleContainerPayment;
    this.newCreditCardNumber = newCreditCardNumber;
    this.newCreditCardNumberTitle = newCreditCardNumberTitle;
    this.newCreditCardType = newCreditCardType;
    this.newCreditCardTypeTitle = newCreditCardTypeTitle;
    this.paymentMethodLayoutSaveCreditCardCheckBox = paymentMethodLayoutSaveCreditCardCheckBox;
    this.paymentMethodLayoutSaveCreditCardContainer = paymentMethodLayoutSaveCreditCardContainer;
    this.paymentMethodLayoutSaveCreditCardCvvNotSavedTextView = paymentMethodLayoutSaveCreditCardCvvNotSavedTextView;
    this.paymentMethodLayoutSaveCreditCardTextView = paymentMethodLayoutSaveCreditCardTextView;
    this.selectCreditCardSpinner = selectCreditCardSpinner;
    this.selectCreditCardTitle = selectCreditCardTitle;
    this.selectCreditCardWraper = selectCreditCardWraper;
  }

  /**
   * Returns the same object bind received as its argument, already cast; no lookup happens here.
   */
  public PaymentMethodController getRoot() {
    return rootView;
  }

  /**
   * Looks up each required view under rootView in the order below, stopping at the first one that
   * is absent. On success it casts rootView to PaymentMethodController and returns a new binding;
   * on a missing view it throws a NullPointerException naming that id. A view of the wrong class
   * at a known id fails earlier, with ClassCastException at its assignment, because
   * findChildViewById returns a generic type.
   */
  public static PaymentMethodLayoutBinding bind(View rootView) {
    // Declared outside the labeled block and set before each lookup, so after a break it still
    // holds the id that failed.
    int id;
    // Every null check breaks out of this block to the error path after it; only the return at its
    // end leaves the method normally. For example, if billing_addr_city_title is absent, the first
    // two lookups succeed, id is left at R.id.billing_addr_city_title, and the message ends with
    // that id's resource name.
    missingId: {
      id = R.id.acceptableTypes;
      AcceptableCCViewXMLWrapper acceptableTypes = ViewBindings.findChildViewById(rootView, id);
      if (acceptableTypes == null) {
        break missingId;
      }

      id = R.id.billing_addr_city;
      TextInputEditText billingAddrCity = ViewBindings.findChildViewById(rootView, id);
      if (billingAddrCity == null) {
        break missingId;
      }

      id = R.id.billing_addr_city_title;
      TextView billingAddrCityTitle = ViewBindings.findChildViewById(rootView, id);
      if (billingAddrCityTitle == null) {
        break missingId;
      }

      id = R.id.billing_addr_city_wrap;
      TextInputLayout billingAddrCityWrap = ViewBindings.findChildViewById(rootView, id);
      if (billingAddrCityWrap == null) {
        break missingId;
      }

      id = R.id.billing_addr_container;
      LinearLayout billingAddrContainer = ViewBindings.findChildViewById(rootView, id);
      if (billingAddrContainer == null) {
        break missingId;
      }

      id = R.id.billing_addr_country;
      NoAutoFillTextInputEditText billingAddrCountry = ViewBindings.findChildViewById(rootView, id);
      if (billingAddrCountry == null) {
        break missingId;
      }

      id = R.id.billing_addr_country_title;
      TextView billingAddrCountryTitle = ViewBindings.findChildViewById(rootView, id);
      if (billingAddrCountryTitle == null) {
        break missingId;
      }

      id = R.id.billing_addr_country_wrap;
      TextInputLayout billingAddrCountryWrap = ViewBindings.findChildViewById(rootView, id);
      if (billingAddrCountryWrap == null) {
        break missingId;
      }

      id = R.id.billing_addr_line1;
      TextInputEditText billingAddrLine1 = ViewBindings.findChildViewById(rootView, id);
      if (billingAddrLine1 == null) {
        break missingId;
      }

      id = R.id.billing_addr_line1_title;
      TextView billingAddrLine1Title = ViewBindings.findChildViewById(rootView, id);
      if (billingAddrLine1Title == null) {
        break missingId;
      }

      id = R.id.billing_addr_line1_wrap;
      TextInputLayout billingAddrLine1Wrap = ViewBindings.findChildViewById(rootView, id);
      if (billingAddrLine1Wrap == null) {
        break missingId;
      }

      id = R.id.billing_addr_line2;
      TextInputEditText billingAddrLine2 = ViewBindings.findChildViewById(rootView, id);
      if (billingAddrLine2 == null) {
        break missingId;
      }

      id = R.id.billing_addr_line2_title;
      TextView billingAddrLine2Title = ViewBindings.findChildViewById(rootView, id);
      if (billingAddrLine2Title == null) {
        break missingId;
      }

      id = R.id.billing_addr_line2_wrap;
      TextInputLayout billingAddrLine2Wrap = ViewBindings.findChildViewById(rootView, id);
      if (billingAddrLine2Wrap == null) {
        break missingId;
      }

      id = R.id.billing_addr_state;
      TextInputEditText billingAddrState = ViewBindings.findChildViewById(rootView, id);
      if (billingAddrState == null) {
        break missingId;
      }

      id = R.id.billing_addr_state_title;
      TextView billingAddrStateTitle = ViewBindings.findChildViewById(rootView, id);
      if (billingAddrStateTitle == null) {
        break missingId;
      }

      id = R.id.billing_addr_state_wrap;
      TextInputLayout billingAddrStateWrap = ViewBindings.findChildViewById(rootView, id);
      if (billingAddrStateWrap == null) {
        break missingId;
      }

      id = R.id.billing_addr_zip;
      TextInputEditText billingAddrZip = ViewBindings.findChildViewById(rootView, id);
      if (billingAddrZip == null) {
        break missingId;
      }

      id = R.id.billing_addr_zip_title;
      TextView billingAddrZipTitle = ViewBindings.findChildViewById(rootView, id);
      if (billingAddrZipTitle == null) {
        break missingId;
      }

      id = R.id.billing_addr_zip_wrap;
      TextInputLayout billingAddrZipWrap = ViewBindings.findChildViewById(rootView, id);
      if (billingAddrZipWrap == null) {
        break missingId;
      }

      // Included layouts are looked up as a plain View and then passed to PaymentCardBinding.bind;
      // here the raw View is only null-checked.
      id = R.id.booking_title_container_billing_addr;
      View bookingTitleContainerBillingAddr = ViewBindings.findChildViewById(rootView, id);
      if (bookingTitleContainerBillingAddr == null) {
        break missingId;
      }
      // Called as soon as the include is found, so any exception from PaymentCardBinding.bind
      // leaves this method directly, not through the missing-id path, and the later ids are never
      // looked up.
      PaymentCardBinding bindingBookingTitleContainerBillingAddr = PaymentCardBinding.bind(bookingTitleContainerBillingAddr);

      id = R.id.creadit_card_list;
      RelativeLayout creaditCardList = ViewBindings.findChildViewById(rootView, id);
      if (creaditCardList == null) {
        break missingId;
      }

      id = R.id.credit_card_add_new;
      TextInputEditText creditCardAddNew = ViewBindings.findChildViewById(rootView, id);
      if (creditCardAddNew == null) {
        break missingId;
      }

      id = R.id.credit_card_add_new_wrap;
      TextInputLayout creditCardAddNewWrap = ViewBindings.findChildViewById(rootView, id);
      if (creditCardAddNewWrap == null) {
        break missingId;
      }

      id = R.id.credit_card_container;
      LinearLayout creditCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (creditCardContainer == null) {
        break missingId;
      }

      id = R.id.credit_card_expiration;
      TextInputEditText creditCardExpiration = ViewBindings.findChildViewById(rootView, id);
      if (creditCardExpiration == null) {
        break missingId;
      }

      id = R.id.credit_card_expiration_title;
      TextView creditCardExpirationTitle = ViewBindings.findChildViewById(rootView, id);
      if (creditCardExpirationTitle == null) {
        break missingId;
      }

      id = R.id.credit_card_expiration_wrap;
      TextInputLayout creditCardExpirationWrap = ViewBindings.findChildViewById(rootView, id);
      if (creditCardExpirationWrap == null) {
        break missingId;
      }

      id = R.id.credit_card_number_wrap;
      TextInputLayout creditCardNumberWrap = ViewBindings.findChildViewById(rootView, id);
      if (creditCardNumberWrap == null) {
        break missingId;
      }

      id = R.id.credit_card_type;
      TextInputEditText creditCardType = ViewBindings.findChildViewById(rootView, id);
      if (creditCardType == null) {
        break missingId;
      }

      id = R.id.credit_card_type_wrap;
      TextInputLayout creditCardTypeWrap = ViewBindings.findChildViewById(rootView, id);
      if (creditCardTypeWrap == null) {
        break missingId;
      }

      id = R.id.cvv_field_title;
      TextView cvvFieldTitle = ViewBindings.findChildViewById(rootView, id);
      if (cvvFieldTitle == null) {
        break missingId;
      }

      id = R.id.cvv_text_edit;
      TextInputEditText cvvTextEdit = ViewBindings.findChildViewById(rootView, id);
      if (cvvTextEdit == null) {
        break missingId;
      }

      id = R.id.cvv_wrap;
      TextInputLayout cvvWrap = ViewBindings.findChildViewById(rootView, id);
      if (cvvWrap == null) {
        break missingId;
      }

      id = R.id.flight_booking_title_container_payment;
      View flightBookingTitleContainerPayment = ViewBindings.findChildViewById(rootView, id);
      if (flightBookingTitleContainerPayment == null) {
        break missingId;
      }
      // Like the billing include, this second included layout gets its own PaymentCardBinding,
      // bound before the remaining lookups run.
      PaymentCardBinding bindingFlightBookingTitleContainerPayment = PaymentCardBinding.bind(flightBookingTitleContainerPayment);

      id = R.id.new_credit_card_number;
      NoCopyEditText newCreditCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (newCreditCardNumber == null) {
        break missingId;
      }

      id = R.id.new_credit_card_number_title;
      TextView newCreditCardNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (newCreditCardNumberTitle == null) {
        break missingId;
      }

      id = R.id.new_credit_card_type;
      Spinner newCreditCardType = ViewBindings.findChildViewById(rootView, id);
      if (newCreditCardType == null) {
        break missingId;
      }

      id = R.id.new_credit_card_type_title;
      TextView newCreditCardTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (newCreditCardTypeTitle == null) {
        break missingId;
      }

      id = R.id.payment_method_layout_save_credit_card_check_box;
      CheckBox paymentMethodLayoutSaveCreditCardCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodLayoutSaveCreditCardCheckBox == null) {
        break missingId;
      }

      id = R.id.payment_method_layout_save_credit_card_container;
      RelativeLayout paymentMethodLayoutSaveCreditCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodLayoutSaveCreditCardContainer == null) {
        break missingId;
      }

      id = R.id.payment_method_layout_save_credit_card_cvv_not_saved_text_view;
      TextView paymentMethodLayoutSaveCreditCardCvvNotSavedTextView = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodLayoutSaveCreditCardCvvNotSavedTextView == null) {
        break missingId;
      }

      id = R.id.payment_method_layout_save_credit_card_text_view;
      TextView paymentMethodLayoutSaveCreditCardTextView = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodLayoutSaveCreditCardTextView == null) {
        break missingId;
      }

      id = R.id.select_credit_card_spinner;
      Spinner selectCreditCardSpinner = ViewBindings.findChildViewById(rootView, id);
      if (selectCreditCardSpinner == null) {
        break missingId;
      }

      id = R.id.select_credit_card_title;
      TextView selectCreditCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectCreditCardTitle == null) {
        break missingId;
      }

      id = R.id.select_credit_card_wraper;
      View selectCreditCardWraper = ViewBindings.findChildViewById(rootView, id);
      if (selectCreditCardWraper == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null. The cast of rootView runs here, so
      // a root that is not a PaymentMethodController fails with ClassCastException only after all
      // children are found. The arguments must keep the constructor's order.
      return new PaymentMethodLayoutBinding((PaymentMethodController) rootView, acceptableTypes,
          billingAddrCity, billingAddrCityTitle, billingAddrCityWrap, billingAddrContainer,
          billingAddrCountry, billingAddrCountryTitle, billingAddrCountryWrap, billingAddrLine1,
          billingAddrLine1Title, billingAddrLine1Wrap, billingAddrLine2, billingAddrLine2Title,
          billingAddrLine2Wrap, billingAddrState, billingAddrStateTitle, billingAddrStateWrap,
          billingAddrZip, billingAddrZipTitle, billingAddrZipWrap, bindingBookingTitleContainerBillingAddr,
          creaditCardList, creditCardAddNew, creditCardAddNewWrap, creditCardContainer,
          creditCardExpiration, creditCardExpirationTitle, creditCardExpirationWrap,
          creditCardNumberWrap, creditCardType, creditCardTypeWrap, cvvFieldTitle, cvvTextEdit,
          cvvWrap, bindingFlightBookingTitleContainerPayment, newCreditCardNumber,
          newCreditCardNumberTitle, newCreditCardType, newCreditCardTypeTitle,
          paymentMethodLayoutSaveCreditCardCheckBox, paymentMethodLayoutSaveCreditCardContainer,
          paymentMethodLayoutSaveCreditCardCvvNotSavedTextView,
          paymentMethodLayoutSaveCreditCardTextView, selectCreditCardSpinner, selectCreditCardTitle,
          selectCreditCardWraper);
    }
    // id is the last value assigned, which is the lookup that returned null; getResourceName turns
    // it into the full package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException, so a caller that wants to handle a missing view has to
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
