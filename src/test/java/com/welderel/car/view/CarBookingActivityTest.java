package com.welderel.car.view;

import static org.junit.Assert.assertEquals;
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
import androidx.recyclerview.widget.RecyclerView;

import com.galletix.cwttogo.LoggedInSession;
import com.galletix.cwttogo.R;
import com.galletix.model.ModelsHub;
import com.galletix.model.users.telnetia.pojo.User;
import beldezo.creditcard.AbstractCreditCard;
import beldezo.memberships.AddMembershipCardActivity;
import com.google.gson.Gson;
import com.welderel.car.logic.api.CarPreSearchFetcher;
import com.welderel.car.model.presearch.PreSearchResponse;
import beldezo.creditcard.AddNewCreditCardFragment;
import com.utils.common.request.json.parser.JsonLocation;
import com.welderel.car.logic.filter.CarSearchResultFilter;
import com.welderel.car.model.CarBookingStore;
import com.welderel.car.model.CarSearchParams;
import com.welderel.databinding.CarCheckoutBinding;
import com.welderel.databinding.CarListBinding;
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
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The car booking flow as the search form starts it after a car search: the search parameters in
 * CarBookingStore and NAV_CAR_BOOKING_RESULTS with the form's extras, against a car back end on
 * this machine.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class CarBookingActivityTest {

    private final CarServer server = new CarServer().answer("/gateway/car-rental/search", "search.json")
            .answer("/gateway/car-rental/car-checkout", "car-checkout.json")
            .answer("/gateway/car-rental/user-checkout", "user-checkout.json")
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

    private CarBookingActivity startSearch() throws InterruptedException {
        JsonLocation heathrow = new JsonLocation();
        heathrow.placeId = "LHR";
        heathrow.name = "London Heathrow";
        heathrow.type = "airports";
        heathrow.lat = 51.47;
        heathrow.lon = -0.45;
        CarSearchParams params = new CarSearchParams();
        params.setSelectedLocation1(heathrow);
        params.setSelectedLocation2(heathrow);
        params.setSelectedDay1(System.currentTimeMillis() + 86_400_000L);
        params.setSelectedTime1("10:00");
        params.setSelectedDay2(System.currentTimeMillis() + 3 * 86_400_000L);
        params.setSelectedTime2("10:00");
        CarBookingStore.getInstance().setSearchParams(params);
        Bundle extras = new Bundle();
        extras.putString("INTENT_FLAG_BOOKING_SEARCH_FLOW", "CAR_SEARCH_SCREEN");
        Intent intent = NavigationHelper.buildIntent("NAV_CAR_BOOKING_RESULTS", Intent.FLAG_ACTIVITY_NEW_TASK, extras);
        assertEquals(CarBookingActivity.class.getName(), intent.getComponent().getClassName());

        CarBookingActivity activity = Robolectric.buildActivity(CarBookingActivity.class, intent).setup().get();
        CarServer.idleUntil(() -> top(activity) instanceof CarSearchResultsFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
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

    /** Finalize with the saved card posts the booking with it; the confirmation shows the served numbers. */
    @Test
    public void finalizeShowsConfirmation() throws Exception {
        CarBookingActivity activity = startSearch();
        assertTrue(finalizeToConfirmation(activity, openCheckout(activity)).contains("\"rentalPaymentPref\""));
    }

    /** The saved-card list's add row opens the card form, which offers the card types; Done selects the card. */
    @Test
    public void addedCardIsSelected() throws Exception {
        CarBookingActivity activity = startSearch();
        CarCheckoutFragment checkout = openCheckout(activity);
        Spinner saved = checkout.requireView().findViewById(R.id.select_credit_card_spinner);
        saved.setSelection(saved.getAdapter().getCount() - 1);
        activity.getSupportFragmentManager().executePendingTransactions();
        Fragment form = activity.getSupportFragmentManager().findFragmentByTag(AddNewCreditCardFragment.TAG);
        assertTrue(String.valueOf(form), form instanceof AddNewCreditCardFragment);
        Spinner types = form.requireView().findViewById(R.id.new_credit_card_type);
        // Robolectric calls a spinner's listener inside every setSelection, and this listener selects
        // its own position again; a device calls it once.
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(6, types.getAdapter().getCount());
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            if ("VI".equals(((AbstractCreditCard) types.getAdapter().getItem(i)).cardTypeCode)) {
                types.setSelection(i);
            }
        }
        ((TextView) form.requireView().findViewById(R.id.new_credit_card_number)).setText("4111111111111111");
        ((TextView) form.requireView().findViewById(R.id.credit_card_expiration)).setText("12/39");
        form.requireView().findViewById(R.id.out_in_details_select_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(top(activity) instanceof CarCheckoutFragment);
        assertEquals("4111111111111111", CarBookingStore.getInstance().getCreditCard().cardNumber);
    }

    /**
     * The loyalty list's add row opens the picker on the pre-search's car rental programmes; the typed
     * number comes back as the selected membership, and the add row opens the picker again. The
     * frequent flyer's add row does the same with the airline programmes; both reach the booking.
     */
    @Test
    public void addedMembershipIsSelected() throws Exception {
        // As the search form's pre-search leaves it.
        CarPreSearchFetcher.Companion.setCachedResponse(new Gson().fromJson(CarServer.read("presearch.json"), PreSearchResponse.class));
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
        assertTrue(add.mViewModel.hasSelectedVendor());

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
        binding.totalPriceBinding.infoIcon.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("CarTaxBreakdownDialogFragment");
        assertTrue(dialog instanceof CarTaxBreakdownDialogFragment);
        // subtotal, tax and total of the pre-checkout rates
        View shown = dialog.requireView();
        assertTrue(shows(shown, "USD 100.0") && shows(shown, "USD 20.0") && shows(shown, "USD 120.0"));
    }
}
