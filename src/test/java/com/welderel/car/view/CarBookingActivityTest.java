package com.welderel.car.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.galletix.cwttogo.LoggedInSession;
import com.galletix.cwttogo.R;
import com.galletix.model.ModelsHub;
import com.galletix.model.UserInfo;
import com.galletix.model.users.telnetia.pojo.User;
import beldezo.creditcard.AbstractCreditCard;
import beldezo.memberships.AddMembershipCardActivity;
import beldezo.memberships.AddMembershipCardStartTest;
import com.welderel.car.logic.api.CarPreSearchFetcher;
import beldezo.creditcard.AddNewCreditCardFragment;
import com.utils.common.request.json.parser.JsonLocation;
import com.utils.common.utils.ExtrasHelper;
import com.welderel.car.logic.filter.CarSearchResultFilter;
import com.welderel.car.model.CarBookingStore;
import com.welderel.databinding.CarCheckoutBinding;
import com.welderel.databinding.CarListBinding;
import com.welderel.databinding.SearchRailBinding;
import com.welderel.newsearch.NewSearchActivity;
import com.welderel.newsearch.model.TimeData;
import com.welderel.newsearch.view.SearchViewModel;
import com.welderel.ui.NavigationHelper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import hotel.utils.HotelUtils;

/**
 * The car booking flow from the search form as the lobby opens it, through the results and the
 * checkout to the confirmation, against a car back end on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class CarBookingActivityTest {

    private final CarServer server = new CarServer().answer("/gateway/car-rental/search", "search.json")
            .answer("/gateway/car-rental/car-checkout", "car-checkout.json")
            .answer("/gateway/car-rental/user-checkout", "user-checkout.json")
            .answer("/gateway/car-rental/config", "presearch.json")
            .answer("/gateway/fop/methods", "fop.json")
            .answer("/gateway/fop/config", "fop-config.json")
            .answer("/gateway/car-rental/booking", "booking.json");

    @Before
    public void setUp() throws Exception {
        server.start();
        // A fresh process: no booking flow of an earlier test is left in the store.
        Field store = CarBookingStore.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
        User user = new User();
        user.externalId = "traveler-guid";
        LoggedInSession.start(user);
        // The users call of the login flow hands the user to the shared models as well.
        ModelsHub.getInstance().postUser(user);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * The search form as the lobby's car cell opens it (NAV_CAR_BOOKING_CWT, CAR_SEARCH_SCREEN): the
     * pick-up row's location search answers Heathrow, the date row's calendar two days, the time
     * picker 10:00 both ways, and Search opens the results with the form's extras.
     */
    private CarBookingActivity startSearch() throws Exception {
        Bundle extras = new Bundle();
        HotelUtils.putArrangeeExtras(extras, (UserInfo) ModelsHub.getInstance().getUserLiveData().getValue());
        extras.putString("INTENT_FLAG_BOOKING_SEARCH_FLOW", "CAR_SEARCH_SCREEN");
        // The form's waiting indicator animates forever: frames come only as the clock moves.
        ShadowChoreographer.setPaused(true);
        ActivityController<NewSearchActivity> formScreen = Robolectric.buildActivity(NewSearchActivity.class,
                NavigationHelper.buildIntent("NAV_CAR_BOOKING_CWT", Intent.FLAG_ACTIVITY_NEW_TASK, extras)).setup();
        NewSearchActivity formActivity = formScreen.get();
        CarServer.idleUntil(() -> CarPreSearchFetcher.Companion.getCachedResponse() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Fragment formFragment = formActivity.getSupportFragmentManager().findFragmentById(R.id.container);
        SearchRailBinding form = DataBindingUtil.getBinding(formFragment.requireView());

        tap(form.location1Layout);
        Intent locationSearch = shadowOf(formActivity).getNextStartedActivityForResult().intent;
        JsonLocation heathrow = new JsonLocation();
        heathrow.placeId = "LHR";
        heathrow.name = "London Heathrow";
        heathrow.type = "airports";
        heathrow.lat = 51.47;
        heathrow.lon = -0.45;
        Intent picked = new Intent().putExtra("KEY_DEPARTURE_OR_ARRIVAL", locationSearch.getBooleanExtra("KEY_DEPARTURE_OR_ARRIVAL", true));
        ExtrasHelper.putExternalizable(picked, "SELECTED_LOCATION", heathrow);
        shadowOf(formActivity).receiveResult(locationSearch, Activity.RESULT_OK, picked);
        tap(form.dateTimeOneView);
        Intent calendar = shadowOf(formActivity).getNextStartedActivityForResult().intent;
        long pickUp = System.currentTimeMillis() + 86_400_000L;
        shadowOf(formActivity).receiveResult(calendar, 200, new Intent()
                .putExtra("DATE_PICKER_FIRST_DATE_TIME_IN_MILLIS", pickUp)
                .putExtra("DATE_PICKER_SECOND_DATE_TIME_IN_MILLIS", pickUp + 2 * 86_400_000L));
        // The time picker's answer, as the form receives it (the picker itself is the form's own test's).
        new ViewModelProvider(formActivity).get(SearchViewModel.class).applySearchParams(new TimeData("10:00 AM", "10:00 AM", null, null), true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(form.searchButton);
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!CarBookingActivity.class.getName().equals(intent.getComponent().getClassName()));
        assertEquals("LHR", CarBookingStore.getInstance().getSearchParams().getSelectedLocation1().placeId);
        formScreen.pause().stop().destroy();
        ShadowChoreographer.setPaused(false);

        CarBookingActivity activity = Robolectric.buildActivity(CarBookingActivity.class, intent).setup().get();
        CarServer.idleUntil(() -> top(activity) instanceof CarSearchResultsFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    /** Checks that a user can reach the control (shown, with a size), then taps it. */
    static void tap(View control) {
        assertTrue(control.isShown() && control.getHeight() > 0);
        control.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Fragment top(CarBookingActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The shown text view under root that reads text, or null. */
    static TextView find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    @Test
    public void searchShowsResultsInGroups() throws Exception {
        CarBookingActivity activity = startSearch();
        assertTrue(String.valueOf(top(activity)), top(activity) instanceof CarSearchResultsFragment);
        RecyclerView list = ((CarListBinding) DataBindingUtil.getBinding(top(activity).requireView())).resultsList;
        // recommended header, its offer, other options header, its two offers
        assertEquals(5, list.getAdapter().getItemCount());
        assertTrue(shows(list, "Hertz") && shows(list, "120"));
        list.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(list, "Avis") && shows(list, "80"));
    }

    @Test
    public void filterAndSortRelistResults() throws Exception {
        CarBookingActivity activity = startSearch();
        CarListBinding results = DataBindingUtil.getBinding(top(activity).requireView());
        results.firstMenuItem.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View filter = top(activity).requireView();
        filter.findViewWithTag("AV").performClick();
        Button show = filter.findViewById(R.id.out_in_details_select_btn);
        assertEquals(activity.getString(R.string.show_cars).toUpperCase() + " (1)", show.getText().toString());
        show.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = ((CarListBinding) DataBindingUtil.getBinding(top(activity).requireView())).resultsList;
        assertTrue(shows(list, "Avis") && !shows(list, "Hertz"));

        // The sort tab: lowest price first, with the vendor filter reset.
        ((CarListBinding) DataBindingUtil.getBinding(top(activity).requireView())).secondMenuItem.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        filter = top(activity).requireView();
        filter.findViewById(R.id.reset_filter).performClick();
        ((View) find(filter, CarSearchResultFilter.SORT.PRICE_ASCENDING.getValue()).getParent().getParent()).performClick();
        filter.findViewById(R.id.out_in_details_select_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list = ((CarListBinding) DataBindingUtil.getBinding(top(activity).requireView())).resultsList;
        list.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(list.getLayoutManager().findViewByPosition(3), "Enterprise"));
    }

    /** Taps the first offer (Hertz) of the results and waits for checkout. */
    private CarCheckoutFragment openCheckout(CarBookingActivity activity) throws InterruptedException {
        RecyclerView list = ((CarListBinding) DataBindingUtil.getBinding(top(activity).requireView())).resultsList;
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        CarServer.idleUntil(() -> top(activity) instanceof CarCheckoutFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(String.valueOf(top(activity)), top(activity) instanceof CarCheckoutFragment);
        return (CarCheckoutFragment) top(activity);
    }

    @Test
    public void offerOpensCheckoutWithSavedCard() throws Exception {
        CarBookingActivity activity = startSearch();
        CarCheckoutFragment checkout = openCheckout(activity);
        assertTrue(shows(checkout.requireView(), "Hertz"));

        // The terms and the additional fees open on a tap of their rows.
        CarCheckoutBinding rows = DataBindingUtil.getBinding(checkout.requireView());
        tap(rows.paymentBinding.clickableRow);
        assertTrue(rows.paymentBinding.cancellationText.isShown() && rows.paymentBinding.cancellationText.length() > 0);
        tap(rows.headerBinding.tripDetailsTitleContainer);
        assertTrue(rows.headerBinding.linesContainer.isShown());
    }

    /** Finalize (scrolled to in the checkout) posts the booking; the confirmation shows the served numbers. Gives the posted body. */
    private String finalizeToConfirmation(CarBookingActivity activity, CarCheckoutFragment checkout) throws Exception {
        View finalize = checkout.requireView().findViewById(R.id.car_checkout_finalize_booking_button);
        assertTrue(finalize.isShown() && finalize.getHeight() > 0);
        finalize.performClick();
        CarServer.idleUntil(() -> top(activity) instanceof CarConfirmationFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(String.valueOf(top(activity)), top(activity) instanceof CarConfirmationFragment);
        View confirmation = top(activity).requireView();
        assertTrue(shows(confirmation, "Car confirmation locator: CARPNR1"));
        assertTrue(shows(confirmation, "Car confirmation vendor: CC-2049"));
        RecordedRequest call;
        do {
            call = server.server.takeRequest(5, TimeUnit.SECONDS);
        } while (!call.getPath().endsWith("/gateway/car-rental/booking"));
        return call.getBody().readUtf8();
    }

    /**
     * The second saved card, picked in the checkout, and the arrival flight number, typed on the
     * screen that the flight-number row opens, go with the booking; the confirmation shows the served numbers.
     */
    @Test
    public void finalizeShowsConfirmation() throws Exception {
        CarBookingActivity activity = startSearch();
        CarCheckoutFragment checkout = openCheckout(activity);
        Spinner saved = checkout.requireView().findViewById(R.id.select_credit_card_spinner);
        assertTrue(saved.isShown() && saved.getHeight() > 0);
        saved.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(saved, "CA ************4444"));

        TextView flightNumber = ((CarCheckoutBinding) DataBindingUtil.getBinding(checkout.requireView())).carInfoBinding.valueView;
        assertEquals(activity.getString(R.string.optional), flightNumber.getText().toString());
        tap((View) flightNumber.getParent());
        assertTrue(String.valueOf(top(activity)), top(activity) instanceof AddFlightNumberFragment);
        ((TextView) top(activity).requireView().findViewById(R.id.flight_number_value)).setText("LH401");
        // Back on the checkout, frames come only as the clock moves (as on the search form).
        ShadowChoreographer.setPaused(true);
        shadowOf(activity).clickMenuItem(R.id.action_approve_selection);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(String.valueOf(top(activity)), top(activity) == checkout);
        flightNumber = ((CarCheckoutBinding) DataBindingUtil.getBinding(checkout.requireView())).carInfoBinding.valueView;
        assertTrue(flightNumber.isShown() && "LH401".equals(flightNumber.getText().toString()));
        String booking = finalizeToConfirmation(activity, checkout);
        ShadowChoreographer.setPaused(false);
        assertTrue(booking, booking.contains("\"rentalPaymentPref\"") && booking.contains("card-2"));
        assertTrue(booking, booking.contains("\"flightNumber\":\"LH401\""));
    }

    /** The saved-card list's add row opens the card form, which offers the card types; Done shows the card, which Finalize books. */
    @Test
    public void addedCardIsSelected() throws Exception {
        CarBookingActivity activity = startSearch();
        CarCheckoutFragment checkout = openCheckout(activity);
        Spinner saved = addCard(activity, checkout);
        String booking = finalizeToConfirmation(activity, checkout);
        assertTrue(booking, booking.contains("\"rentalPaymentPref\":{\"id\":\"NEW\",\"description\":\"4111111111111111\""));
    }

    /** With a new card added, the expired saved card picked is refused at Finalize as expired, and no booking is sent. */
    @Test
    public void expiredSavedCardIsRefused() throws Exception {
        CarBookingActivity activity = startSearch();
        CarCheckoutFragment checkout = openCheckout(activity);
        Spinner saved = addCard(activity, checkout);
        // the new card, then the three saved cards
        saved.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(saved, "VI ************0005"));
        View finalize = checkout.requireView().findViewById(R.id.car_checkout_finalize_booking_button);
        assertTrue(finalize.isShown() && finalize.getHeight() > 0);
        finalize.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Your credit card has expired"));
        assertTrue(top(activity) == checkout);
        for (RecordedRequest call; (call = server.server.takeRequest(2, TimeUnit.SECONDS)) != null; ) {
            assertFalse(call.getPath(), call.getPath().endsWith("/gateway/car-rental/booking"));
        }
    }

    /** Adds a card through the saved-card list's add row and the card form; gives the saved-card list, which shows it. */
    private Spinner addCard(CarBookingActivity activity, CarCheckoutFragment checkout) {
        Spinner saved = checkout.requireView().findViewById(R.id.select_credit_card_spinner);
        assertTrue(saved.isShown() && saved.getHeight() > 0);
        saved.setSelection(saved.getAdapter().getCount() - 1);
        activity.getSupportFragmentManager().executePendingTransactions();
        Fragment form = activity.getSupportFragmentManager().findFragmentByTag(AddNewCreditCardFragment.TAG);
        assertTrue(String.valueOf(form), form instanceof AddNewCreditCardFragment);
        Spinner types = form.requireView().findViewById(R.id.new_credit_card_type);
        callOnce(types);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(6, types.getAdapter().getCount());
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            if ("VI".equals(((AbstractCreditCard) types.getAdapter().getItem(i)).cardTypeCode)) {
                types.setSelection(i);
            }
        }
        ((TextView) form.requireView().findViewById(R.id.new_credit_card_number)).setText("4111111111111111");
        ((TextView) form.requireView().findViewById(R.id.credit_card_expiration)).setText("12/39");
        tap(form.requireView().findViewById(R.id.out_in_details_select_btn));
        assertTrue(top(activity) instanceof CarCheckoutFragment);
        assertTrue(shows(saved, "4111111111111111"));
        return saved;
    }

    /** Robolectric calls a spinner's listener inside every setSelection, and the card type's listener selects
     * its own position again; a device calls it once, and so does the card type spinner after this wrap. */
    public static void callOnce(Spinner types) {
        AdapterView.OnItemSelectedListener typeListener = types.getOnItemSelectedListener();
        types.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            boolean inside;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!inside) {
                    inside = true;
                    typeListener.onItemSelected(parent, view, position, id);
                    inside = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * The loyalty list's add row opens the picker on the pre-search's two car rental programmes; one is
     * picked from the programme row's list, the typed
     * number comes back as the selected membership, and the add row opens the picker again. The
     * frequent flyer's add row does the same with the airline programmes; both reach the booking.
     */
    @Test
    public void addedMembershipIsSelected() throws Exception {
        CarBookingActivity activity = startSearch();
        CarCheckoutFragment checkout = openCheckout(activity);
        Spinner loyalty = ((CarCheckoutBinding) DataBindingUtil.getBinding(checkout.requireView())).carInfoBinding.firstSpinner;
        View addRow = loyalty.getAdapter().getDropDownView(loyalty.getAdapter().getCount() - 1, null, loyalty);
        assertEquals(activity.getString(R.string.add_membership), ((TextView) addRow.findViewById(R.id.title)).getText().toString());
        loyalty.setSelection(loyalty.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        AddMembershipCardActivity add = Robolectric.buildActivity(AddMembershipCardActivity.class, picker).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Two programmes are served: the programme row opens their list, and one is picked.
        AddMembershipCardStartTest.pickProgramme(add, "Gold Plus Rewards");
        ((TextView) add.findViewById(R.id.number_line_value)).setText("GP123");
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(add).clickMenuItem(R.id.action_approve_selection);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(add.isFinishing());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("GP123", CarBookingStore.getInstance().getPrimaryMembership().getNumber());
        assertTrue(shows(loyalty, "Gold Plus Rewards GP123"));

        loyalty.setSelection(loyalty.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        add = Robolectric.buildActivity(AddMembershipCardActivity.class, picker).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(add.findViewById(R.id.number_line_value).isShown());

        // The frequent flyer list's add row opens the picker on the pre-search's airline programmes.
        Spinner flyer = ((CarCheckoutBinding) DataBindingUtil.getBinding(checkout.requireView())).carInfoBinding.secondSpinner;
        flyer.setSelection(flyer.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        add = Robolectric.buildActivity(AddMembershipCardActivity.class, picker).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) add.findViewById(R.id.number_line_value)).setText("BA777");
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(add).clickMenuItem(R.id.action_approve_selection);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The booking carries the car programme's code and number, and the frequent flyer number.
        String booking = finalizeToConfirmation(activity, checkout);
        assertTrue(booking, booking.contains("\"frequentMembershipId\":\"ZEGP123\"") && booking.contains("\"idNumber\":\"BA777\""));
    }

    @Test
    public void priceInfoShowsTaxBreakdown() throws Exception {
        CarBookingActivity activity = startSearch();
        CarCheckoutFragment checkout = openCheckout(activity);
        CarCheckoutBinding binding = DataBindingUtil.getBinding(checkout.requireView());
        tap(binding.totalPriceBinding.infoIcon);
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("CarTaxBreakdownDialogFragment");
        assertTrue(dialog instanceof CarTaxBreakdownDialogFragment);
        // subtotal, tax and total of the pre-checkout rates, each labelled
        View shown = dialog.requireView();
        assertTrue(shows(shown, "USD 100.0") && shows(shown, "USD 20.0") && shows(shown, "USD 120.0"));
        assertTrue(shows(shown, activity.getString(R.string.car_tax_breakdown_sub_total))
                && shows(shown, activity.getString(R.string.car_tax_breakdown_tax)) && shows(shown, activity.getString(R.string.total)));
    }
}
