/*
 * Checkout form: setupViews reads the booking, rules, traveler and accounts from the arguments,
 * shows the stay, then binds the account and the card spinner and builds the loyalty block. The
 * host feeds later changes back through updateCdrs, onCreditCardAdded, resetPayment,
 * markSessionExpired and checkBookingTimer, each of which rebinds what it changed. A click on
 * finalize validates the loyalty block when it is shown. finalizeBooking then checks the session
 * and the card, sends analytics and passes everything to the host. setupViews relies on the views
 * that initViews bound.
 */
package hotel.checkout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.date.ResourceDatePattern;
import com.welderel.thrift.gdslookup.model.GdsCreditCard;
import com.welderel.thrift.gdslookup.model.TravellerDetailsResponse;
import com.welderel.thrift.general.model.CreditCard;
import com.welderel.ui.fragments.RootFragment;

import java.util.ArrayList;
import java.util.List;

import beldezo.cdr.response.json.Account;
import beldezo.cdr.response.json.Cdr;
import beldezo.cdr.response.json.PnrNsi;
import beldezo.creditcard.AbstractCreditCard;
import hotel.memberships.AllMembershipsResponse;
import hotel.pojo.LoyaltyInfo;
import hotel.pojo.data.HotelBookingDataCwt;
import hotel.pojo.hotelhub.HotelBookingRulesResponse;
import hotel.pojo.hotelhub.HotelRatePlan;

/**
 * The hotel checkout form hosted by HotelBookingReservationCWTActivity1: the stay, the company
 * account and its CDRs, the payment card and the loyalty membership. Finalizing hands the choices
 * to the host, which sends the reservation.
 */
public class HotelBookingReservationCWTFragment extends RootFragment {

    /**
     * Implemented by the hosting activity.
     */
    public interface FragmentHost {
        /**
         * Gets the account currently shown, which is null when several accounts were passed and
         * none has been chosen yet; updateCdrs is where the chosen account and CDRs come in.
         */
        void popupAccountCdrFragment(Account currentAccount);

        void popupAddNewCardFragment();

        /**
         * This fragment always passes false for isTestBooking and includePpi.
         */
        void onFinalizeBooking(Account account, Cdr[] cdrs, PnrNsi pnrNsi, CreditCard creditCard,
                               boolean isTestBooking, boolean ccUpdated, boolean includePpi,
                               LoyaltyInfo membership);
    }

    /**
     * Set in onAttach by casting the context, so a host activity that does not implement
     * FragmentHost fails there with a ClassCastException.
     */
    private FragmentHost host;
    private HotelBookingDataCwt bookingData;
    private HotelRatePlan ratePlan;
    private HotelBookingRulesResponse bookingRules;
    private TravellerDetailsResponse travellerDetails;
    /**
     * Null until exactly one account is passed in the arguments or updateCdrs sets one.
     */
    private Account account;
    private Cdr[] cdrs;
    private PnrNsi pnrNsi;
    /**
     * The traveler's cards, then the company virtual card and the e-voucher when the rules allow
     * them, then a card added on this screen.
     */
    private final ArrayList<CreditCard> cards = new ArrayList<>();
    /**
     * Kept across bindCards calls so that every rebind puts it back at the end of the list; only
     * resetPayment clears it.
     */
    private CreditCard newCard;
    /**
     * Whether the user asked to save the added card; sent as true only while that card is the one
     * selected.
     */
    private boolean ccUpdated;
    /**
     * finalizeBooking checks this as well as the disabled button, so confirmBooking, which
     * bypasses the button, also sends nothing while it is set.
     */
    private boolean sessionExpired;
    /**
     * 0 until checkBookingTimer runs; analytics reports a renewed session from a positive value.
     */
    private long sessionTimestamp;
    /**
     * Null when the rate plan or the booking rules are missing, and every use checks for that.
     */
    private LoyaltyMembershipBlock loyaltyBlock;

    private View root;
    private TextView accountView;
    private Spinner cardSpinner;
    private Button finalizeButton;

    public static HotelBookingReservationCWTFragment newInstance(Bundle args) {
        HotelBookingReservationCWTFragment fragment = new HotelBookingReservationCWTFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (FragmentHost) context;
    }

    @Override
    protected int getOptionsMenuId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hotel_booking_reservation;
    }

    @Override
    protected void initViews(View rootView) {
        root = rootView;
        accountView = rootView.findViewById(R.id.hotel_reservation_account);
        cardSpinner = rootView.findViewById(R.id.hotel_reservation_card_spinner);
        finalizeButton = rootView.findViewById(R.id.hotel_reservation_finalize);
        // The account listener reads the field when clicked, so it sees an account set later by
        // updateCdrs.
        com.appdynamics.eumagent.runtime.c.B(accountView, v -> host.popupAccountCdrFragment(account));
        com.appdynamics.eumagent.runtime.c.B(rootView.findViewById(R.id.hotel_reservation_add_card), v -> host.popupAddNewCardFragment());
        com.appdynamics.eumagent.runtime.c.B(finalizeButton, v -> onFinalizeClicked());
    }

    @Override
    protected void setupViews() {
        // Throws when the fragment has no arguments; newInstance is where they are set.
        Bundle args = requireArguments();
        bookingData = ExtrasHelper.getObject(args, "INTENT_KEY_HOTEL_BOOKING_DATA", HotelBookingDataCwt.class);
        ratePlan = ExtrasHelper.getObject(args, HotelBookingReservationCWTActivity1.INTENT_KEY_HOTEL_BOOKING_RATE_PLAN, HotelRatePlan.class);
        bookingRules = ExtrasHelper.getObject(args, HotelBookingReservationCWTActivity1.INTENT_KEY_HOTEL_BOOKING_RULE, HotelBookingRulesResponse.class);
        travellerDetails = ExtrasHelper.getObject(args, "TRAVELLER_DETAILS", TravellerDetailsResponse.class);
        pnrNsi = args.getParcelable("PNR_NSI");
        Parcelable[] accounts = args.getParcelableArray("ACCOUNTS_ARRAY");
        // A single account needs no choice; with several the user picks one in the CDR screen.
        if (accounts != null && accounts.length == 1) {
            account = (Account) accounts[0];
        }
        // The header is filled only when both the booking data and the rate plan are present; the
        // price uses two decimals and the default locale, so 123.4 with "EUR" shows "123.40 EUR"
        // in an English locale.
        if (bookingData != null && ratePlan != null) {
            DateFormatter formatter = DateUtils.createContextFormatter(requireContext(), ResourceDatePattern.WEEKDAY_MONTH_DAY_YEAR_B);
            ((TextView) root.findViewById(R.id.hotel_reservation_hotel_name)).setText(bookingData.getSelectedHotel().getName());
            ((TextView) root.findViewById(R.id.hotel_reservation_room)).setText(ratePlan.getRoomTypeDesc());
            ((TextView) root.findViewById(R.id.hotel_reservation_dates)).setText(
                    formatter.format(bookingData.getCheckIn().getTime()) + " - " + formatter.format(bookingData.getCheckOut().getTime()));
            ((TextView) root.findViewById(R.id.hotel_reservation_price)).setText(
                    String.format("%.2f %s", ratePlan.getTotalAmmount(), ratePlan.getTotalCurrCode()));
        }
        // Bound after the arguments are read, because both use the account, traveler details and
        // rules read above.
        bindAccount();
        bindCards();
        if (ratePlan != null && bookingRules != null) {
            // The memberships and the traveler loyalties may each be null here; they are passed on
            // as they are.
            AllMembershipsResponse memberships = args.getParcelable(HotelBookingReservationCWTActivity1.INTENT_KEY_All_MEMBERSHIPS_RESPONSE);
            List travelers = travellerDetails != null ? travellerDetails.getLoyalties() : null;
            loyaltyBlock = new LoyaltyMembershipBlock(memberships, travelers, ratePlan, bookingRules, this, root);
        }
    }

    private void bindAccount() {
        accountView.setText(account != null ? account.getName() : null);
    }

    private void bindCards() {
        // Cleared first so that rebinding after a card is added or reset does not repeat entries.
        cards.clear();
        if (travellerDetails != null && travellerDetails.getCreditCards() != null) {
            for (GdsCreditCard card : travellerDetails.getCreditCards()) {
                cards.add(card.getCreditCard());
            }
        }
        if (bookingRules != null) {
            // The company virtual card and the e-voucher are each added only when the rules yield
            // one.
            GdsCreditCard conferma = GdsCreditCard.getConfermaCard(bookingRules);
            if (conferma != null) {
                cards.add(conferma.getCreditCard());
            }
            GdsCreditCard evoucher = GdsCreditCard.getEvoucher(bookingRules);
            if (evoucher != null) {
                cards.add(evoucher.getCreditCard());
            }
        }
        if (newCard != null) {
            cards.add(newCard);
        }
        ArrayList<String> labels = new ArrayList<>();
        for (CreditCard card : cards) {
            labels.add(cardLabel(card));
        }
        // A new adapter each time, so the spinner goes back to its first card unless a new card is
        // selected below.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cardSpinner.setAdapter(adapter);
        // A card just added is the one selected.
        if (newCard != null) {
            cardSpinner.setSelection(cards.size() - 1);
        }
    }

    /**
     * The description, or the vendor code, followed by the last four digits of a real number.
     */
    private static String cardLabel(CreditCard card) {
        // Description "null" and vendor code "VI" with number "4111111111111111" give "VI
        // ...1111"; a number of three characters or fewer, or none, leaves the name alone.
        String name = card.getCardDescription() != null ? card.getCardDescription() : card.getVendorCode();
        String number = card.getCardNumber();
        return number != null && number.length() > 3 ? name + " ..." + number.substring(number.length() - 4) : name;
    }

    private CreditCard getSelectedCard() {
        int position = cardSpinner.getSelectedItemPosition();
        // The spinner reports -1 when it is empty, which the bounds check turns into null.
        return position >= 0 && position < cards.size() ? cards.get(position) : null;
    }

    private void onFinalizeClicked() {
        // Loyalty fields are validated only while the block is shown; any error opens a dialog and
        // stops the booking.
        if (loyaltyBlock != null && loyaltyBlock.isLoyaltyShown()) {
            loyaltyBlock.validateFields();
            String error = loyaltyBlock.getValidationError();
            if (error != null) {
                getDialogsHelper().showErrorDialog(error);
                return;
            }
        }
        finalizeBooking(loyaltyBlock != null && loyaltyBlock.isLoyaltyShown() ? loyaltyBlock.getLoyaltyInfo(true) : null);
    }

    /**
     * Nothing is sent once the session has expired or without a card.
     */
    private void finalizeBooking(LoyaltyInfo membership) {
        CreditCard card = getSelectedCard();
        if (sessionExpired) {
            return;
        }
        if (card == null) {
            getDialogsHelper().showErrorDialog(getString(R.string.payment_tap_to_book_with_new_card));
            return;
        }
        sendAnalytics();
        // card == newCard compares references, so having saved a new card and then picking a
        // traveler card sends ccUpdated as false.
        host.onFinalizeBooking(account, cdrs, pnrNsi, card, false, ccUpdated && card == newCard, false, membership);
    }

    /**
     * Books with the chosen card but without the membership the server refused.
     */
    public void confirmBooking() {
        // Skips loyalty validation, but the session and card checks still apply.
        finalizeBooking(null);
    }

    /**
     * Lets the user correct the membership number the server asked to update.
     */
    public void refreshLoyalty() {
        if (loyaltyBlock != null && loyaltyBlock.isLoyaltyShown()) {
            loyaltyBlock.focusCardNumber();
        }
    }

    /**
     * After a refused payment the card added here is dropped and the first card is selected again.
     */
    public void resetPayment() {
        // Both fields are cleared before bindCards, so the rebuilt list no longer holds the added
        // card.
        newCard = null;
        ccUpdated = false;
        bindCards();
    }

    public void onCreditCardAdded(AbstractCreditCard added) {
        CreditCard card = new CreditCard();
        card.setVendorCode(added.cardTypeCode);
        card.setCardDescription(added.cardTypeName);
        card.setCardNumber(added.cardNumber);
        // Expiry as MMYY: the month and the last two digits of the year, each padded to two
        // digits, so month 7 becomes "07".
        card.setExpireDate(String.format("%02d%02d", added.expirationMonth, added.expirationYear % 100));
        card.setCvv(added.cvv);
        newCard = card;
        ccUpdated = added.shouldSaveCard;
        // Rebinding places the new card last and selects it.
        bindCards();
    }

    public void updateCdrs(Cdr[] cdrs, Account account, PnrNsi pnrNsi) {
        this.cdrs = cdrs;
        this.account = account;
        this.pnrNsi = pnrNsi;
        // Only the account is shown; the CDRs and the PNR are held until finalizeBooking passes
        // them to the host.
        bindAccount();
    }

    public void markSessionExpired() {
        // finalizeBooking also checks this flag, so an expired session blocks every path to the
        // host, not just the button.
        sessionExpired = true;
        finalizeButton.setEnabled(false);
    }

    /**
     * A renewed session opens the form for booking again from the given time.
     */
    public void checkBookingTimer(long timestampSession) {
        // A positive timestamp also marks the session as renewed in the analytics.
        sessionTimestamp = timestampSession;
        sessionExpired = false;
        finalizeButton.setEnabled(true);
    }

    public void sendAnalytics() {
        if (bookingData != null) {
            addProperty("Hotel Name", bookingData.getSelectedHotel().getName());
        }
        if (ratePlan != null) {
            addProperty("Room Type", ratePlan.getRoomTypeDesc());
        }
        CreditCard card = getSelectedCard();
        // The vendor code of the selected card, or an empty string when there is none.
        addProperty("Payment Method", card != null ? card.getVendorCode() : "");
        addProperty("Account Selected", account != null ? "Yes" : "No");
        addProperty("Session Renewed", sessionTimestamp > 0 ? "Yes" : "No");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (loyaltyBlock != null) {
            // Every result is forwarded, and the loyalty block decides from the request code
            // whether it is its own.
            loyaltyBlock.onLoyaltyActivityResult(requestCode, resultCode, data);
        }
    }
}
