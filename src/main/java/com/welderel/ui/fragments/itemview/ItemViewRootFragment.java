/*
 * Shows the trip's routable itinerary items one per page in a ViewPager, with an action bar title,
 * previous/next buttons and a footer of actions (cancel, share, directions, modify, tickets)
 * chosen by the current item's type. Items and their titles come from the owning activity's
 * DirectionsHelper: setupViews loads them, sizes the pager adapter, selects the page named in the
 * fragment arguments and renders title, footer and nav buttons through showPage. A sync broadcast
 * receiver, registered in onStart and removed in onDestroy, reloads the items when a sync reports
 * changed data, and reloadItems finishes the activity when there is nothing left to show. Cancel,
 * modify and ticket actions start other screens whose OK results call notifyTripChanged and step
 * back, while share and directions wait in the static pendingAction until onGranted runs.
 * Subclasses decide editability through canEditItem and can react to page changes in
 * onItemChanged.
 */
package com.welderel.ui.fragments.itemview;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.galletix.cwttogo.R;
import com.galletix.model.ModelsHub;
import com.galletix.model.users.telnetia.controller.TelneTiaController;
import com.galletix.schemas.itinerary.Booking;
import com.galletix.schemas.itinerary.CarRental;
import com.galletix.schemas.itinerary.Flight;
import com.galletix.schemas.itinerary.FlightLeg;
import com.galletix.schemas.itinerary.HotelType;
import com.galletix.schemas.itinerary.ItineraryHelper;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.galletix.schemas.itinerary.MeetingType;
import com.galletix.schemas.itinerary.TrainBooking;
import com.galletix.utils.AppConfig;
import com.galletix.utils.FeatureFlags;
import com.utils.common.RequestHelper;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.NetworkUtils;
import com.utils.common.utils.commons.UrlEncoder;
import com.utils.common.utils.download.happydownload.base.HappyBaseError;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.permissions.PermissionChecker;
import com.utils.common.utils.permissions.PermissionListener;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.DirectionsHelper;
import com.welderel.DirectionsProvider;
import com.welderel.ItineraryServiceActions;
import com.welderel.SettingsWrapperActivity;
import com.welderel.StatusFlags;
import com.welderel.carcancel.logic.CarCancelHelper;
import com.welderel.carcancel.ui.CarCancelActivity;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.common.utils.StringUtils;
import com.welderel.databinding.FloatingActionButtonBinding;
import com.welderel.flightcancel.CancelFlightCallback;
import com.welderel.flightcancel.CancelFlightHttpClient;
import com.welderel.flightcancel.CancelFlightViewController;
import com.welderel.flightcancel.model.CancelReservationPenaltiesResponse;
import com.welderel.flightcancel.model.FetchDigestResponse;
import com.welderel.flightmodify.FlightModifyUtils;
import com.welderel.flightmodify.data.entities.ModifyResponse;
import com.welderel.flightmodify.ui.ModifyFlightFareRulesFragment;
import com.welderel.flightmodify.ui.ModifyInTripViewModel;
import com.welderel.ui.ForecastItemState;
import com.welderel.flightmodify.ui.ModifyFlightFareRulesView;
import com.welderel.flightmodify.ui.ModifyStep;
import com.welderel.itemcancel.hotel.logic.HotelItemCancelLogic;
import com.welderel.ItineraryStore.ItineraryQueries;
import com.welderel.ui.NavigationHelper;
import com.welderel.ui.activities.singlepane.CancelFlightReservationActivity;
import com.welderel.ui.customviews.BottomBarIconAction;
import com.welderel.ui.customviews.CustomBottomBar;
import com.welderel.ui.customviews.FooterView;
import com.welderel.ui.fragments.RootFragment;
import com.welderel.utils.MiscNotificationsManager;

import hotel.cancel.HotelCancelConfirmationCallback;
import hotel.cancel.HotelCancelUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Root fragment of the single-item view screen; pages through the trip items with a {@link ViewPager}.
 */
public abstract class ItemViewRootFragment extends RootFragment implements View.OnClickListener,
FooterView.FooterListener, SwipeRefreshLayout.OnRefreshListener, PermissionListener, CancelFlightCallback {

    /**
     * Read by ItemViewReceiver to choose between reloading at once and deferring the reload to
     * onResume through needsReload; onStart and onResume both set it to false.
     */
    private boolean resumed;

    // Reload the pager content on resume, since a sync broadcast may have been received meanwhile
    private boolean needsReload;

    /**
     * Request code passed to startActivityForResult in onDigestResult; onActivityResult handles
     * only this code itself and hands every other code to the superclass.
     */
    private static final int REQUEST_CODE_FOR_CANCEL_ACTIVITY = 11;
    /**
     * Bundle keys for the car-cancel screen, filled in onCarCancelClick; the receiving screen has
     * to read the same strings to find its values.
     */
    private final String pnrKey = "PNR";
    private final String confirmationNumberKey = "CONFIRMATION_NUMBER";
    private final String accountIdKey = "ACCOUNT_ID";
    private final String itineraryIdKey = "ITINERARY_ID";
    private final String carIdKey = "CAR_ID";
    private final String titleKey = "TITLE";
    private final String subTitleKey = "SUB_TITLE";

    /**
     * Values stored in pendingAction so onGranted knows which permission-gated action to run once
     * the request is granted.
     */
    private static final int DIRECTION_REQ_CODE = 1;
    private static final int SHARE_REQ_CODE = 2;
    /**
     * Static, so one pending action is shared by every instance of this class; -1 means nothing is
     * pending, and onGranted resets it to -1 after dispatching.
     */
    private static int pendingAction = -1;

    /**
     * Protected so subclasses can read the current page; most methods index items with
     * viewPager.getCurrentItem(), so the pager position and the items list have to stay in step.
     */
    protected ViewPager viewPager;
    private Button cancelButton;
    private ImageButton prevButton;
    private ImageButton nextButton;
    private ImageButton directionsButton;
    private ImageView shareButton;
    /**
     * Data binding for the custom footer; each show*Footer method swaps its view model and wires
     * the textFirst to textFifth targets for the current item type.
     */
    private FloatingActionButtonBinding footerBinding;
    /**
     * The plain button row; the typed footers set it to INVISIBLE, which keeps its layout space,
     * or to GONE when a past flight hides both footers.
     */
    private View buttonsFooter;
    private View leftPane;
    private View mainPane;
    private View rightPane;
    /**
     * Assigned only on the cancellable branch of showFlightFooter; onCancelFlightClicked calls
     * fetchDigest on it, and the answer comes back through onDigestResult.
     */
    private CancelFlightViewController cancelFlightController;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created in setupSwipeRefresh; hideRefresh and the sync receiver both call it, so
     * setupSwipeRefresh has to run before either of them fires.
     */
    private FooterView refreshHelper;

    /**
     * Scoped to the activity, so the modify screens opened from here share it; refreshTripData
     * fills its journey views and onModifyFlightClicked reads them.
     */
    private ModifyInTripViewModel modifyViewModel;


    /**
     * A collection of booking/routing items retrieved from the data provider.
     */
    protected List items;
    /**
     * A collection of items' labels.
     */
    private List titles;
    /**
     * User settings actor used to fetch settings and features.
     */
    private SettingsManager userSettings;

    /**
     * Pager adapter used as the data source for the pager.
     */
    protected ItemPagerAdapter pagerAdapter;

    /**
     * Data provider on the owner activity, used to get and refresh the items and data.
     */
    private DirectionsHelper tripData;

    /**
     * Receiver to capture the sync event and refresh/refetch the data.
     */
    private BroadcastReceiver receiver;
    /**
     * Holds the HotelCancelConfirmationCallback made when the user confirms; it is cast back to
     * that type when handed to cancelHotelBooking.
     */
    HotelItemCancelLogic hotelCancelController;

    /**
     * Stays FALSE until the feature-flag map observed in setupViews arrives;
     * onHotelCancelConfirmed forwards whatever value it holds at that moment.
     */
    private Boolean useNodeHotelBooking = Boolean.FALSE;

    /**
     * Registered in a field initializer because AndroidX requires registerForActivityResult to be
     * called before the fragment is created; the car-cancel screen is launched through it.
     */
    ActivityResultLauncher<Intent> activityLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Every result from a screen launched this way goes to onModifyResultReceived,
                // which acts only on RESULT_OK.
                onModifyResultReceived(result);
            }
    );


    /**
     * Create a new instance of the default fragment.
     */
    public ItemViewRootFragment() {
        super();
    }

    @Override
    public void onTripUpdated() {
        // A trip update is handled the same way as a pull-to-refresh: both end in
        // notifyTripChanged, which does nothing without a network connection.
        notifyTripChanged();
    }

    /**
     * A pull on the swipe layout asks the trip sync to refetch, as a trip update does.
     */
    @Override
    public void onRefresh() {
        notifyTripChanged();
    }


    /**
     * Hide the refresh progress indicator.
     */
    @Override
    public void hideRefresh() {
        refreshHelper.hideRefreshing();
    }

    /**
     * Empty: cancel results delivered through this callback cause no change in this fragment.
     */
    @Override
    public void onCancelResult(HappyBaseError error, String pnr, String creator) {
    }


    private void onHotelCancelClick(final HotelType hotelBooking, View view) {
        // The tap is tracked with the fragment's origin, falling back to the activity's origin
        // when the field is null; the cancellation itself starts only from the dialog's positive
        // button.
        HotelCancelUtils.trackCancellationClicked(hotelBooking, getBaseActivity(),
                origin == null ? getBaseActivity().getOrigin() : origin);
        new AlertDialog.Builder(getActivity())
                .setTitle(getActivity().getResources().getString(R.string.hotel_cancellation_confirm_dialog_title))
                .setMessage(getActivity().getResources().getString(R.string.hotel_cancellation_confirm_dialog_message))
                .setPositiveButton(getActivity().getResources().getString(R.string.hotel_cancellation_confirm_positive_button),
                        (dialog, which) -> onHotelCancelConfirmed(hotelBooking, dialog, which))
                .setNegativeButton(getActivity().getResources().getString(R.string.hotel_cancellation_confirm_negative_button),
                        (dialog, which) -> onHotelCancelDeclined(dialog, which))
                .create()
                .show();
    }

    private void onHotelCancelConfirmed(HotelType hotelBooking, DialogInterface dialog, int which) {
        trackEvent3("Hotel Cancellation Yes Clicked", new HashMap<>());

        // The callback is kept in hotelCancelController and passed to cancelHotelBooking together
        // with the current useNodeHotelBooking value; the dialog is dismissed only after the
        // request has been started.
        hotelCancelController = new HotelCancelConfirmationCallback(hotelBooking, this);
        HotelCancelUtils.cancelHotelBooking(hotelBooking, getBaseActivity(),
                (HotelCancelConfirmationCallback) hotelCancelController, null, useNodeHotelBooking);
        dialog.dismiss();
    }

    /**
     * Only records the decline and closes the dialog; no booking state changes.
     */
    private void onHotelCancelDeclined(DialogInterface dialog, int which) {
        trackEvent3("Hotel Cancellation No Clicked", new HashMap<>());
        dialog.dismiss();
    }

    /**
     * Both hotel footer targets wired in showHotelFooter lead to the same permission request, so
     * whichever one is tapped, the action run after the grant is the share in onGranted.
     */
    private void onHotelPrimaryClick(View view) {
        requestShareReadPermission();
    }

    private void onHotelSecondaryClick(View view) {
        requestShareReadPermission();
    }

    private void onTicketsShareClick(View view) {
        requestShareReadPermission();
    }

    private void onTrainTicketsClick(TrainBooking trainBooking, View view) {
        // Opens the tickets screen keyed by the booking's PNR; showTransportFooter wires this only
        // on the branch where the PNR is not null.
        openTrainTickets(trainBooking.getPNR());
    }

    private void onTrainShareClick(View view) {
        requestShareReadPermission();
    }

    /**
     * A null map keeps the current value. A map without the key sets the field to FALSE.
     */
    private void onHotelBookingFlagLoaded(HashMap flags) {
        if (flags != null) {
            // Boolean.TRUE.equals treats a null or non-Boolean value as false as well, so only an
            // actual TRUE switches the flag on.
            useNodeHotelBooking = Boolean.TRUE.equals(flags.get("android-use-node-hotel-booking"));
        }
    }

    /**
     * Hook for subclasses, called from onPageSelected after the page is rendered; the item is null
     * when the position has no item.
     */
    protected void onItemChanged(ItineraryItemBase item) {}

    /**
     * Marks the share as pending and asks for the contacts permission; onGranted then opens the
     * share for the current item. requestDirections uses the same request code 12321, so
     * pendingAction, not the code, tells the two requests apart.
     */
    protected void requestShareReadPermission() {
        pendingAction = SHARE_REQ_CODE;
        getBaseActivity().requestPermission(Manifest.permission.READ_CONTACTS, 12321, this);
    }

    /**
     * Re-renders whatever page the pager shows now; onResume and reloadItems use it so the title,
     * footer and nav buttons follow changed data.
     */
    protected void updateCurrentPage() {
        int position;
        if (viewPager != null) {
            position = viewPager.getCurrentItem();
            showPage(position);
        }
    }

    protected void showPage(int position) {
        updateTitle(position);
        // The title and nav buttons are updated even when the position has no item, but the footer
        // changes only for a real item, so an out-of-range position leaves the previous footer
        // showing.
        ItineraryItemBase item = (ItineraryItemBase) CollectionUtils.getOrNull(items, position);
        if (item != null) {
            showItem(item);
        }
        updateNavButtons(position);
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        if (getActivity() != null) {
            // The model is shared with the activity, so its view state is cleared here to drop any
            // modify step left from earlier use before this screen's observer can see it.
            modifyViewModel = new ViewModelProvider(requireActivity()).get(ModifyInTripViewModel.class);
            modifyViewModel.clearViewState();
        }
        userSettings = SettingsManager.getInstance(getActivity());
        // requireActivityOfType returns the owning activity as a DirectionsProvider; without a
        // helper the activity is finished, and setupViews tries once more to fetch one.
        tripData = ((DirectionsProvider) requireActivityOfType(DirectionsProvider.class)).getDirectionsHelper();
        if (tripData == null) {
            getActivity().finish();
        }
    }

    @Override
    protected void setupViews() {
        // onCreate may have found no helper, so it is fetched again before any data is read from
        // it.
        if (tripData == null) {
            tripData = ((DirectionsProvider) requireActivityOfType(DirectionsProvider.class))
                    .getDirectionsHelper();
        }
        // Order matters: setupSwipeRefresh creates refreshHelper, refreshTripData fills items and
        // titles, and only then can setupPager size the adapter from items.size().
        setupSwipeRefresh();
        refreshTripData();
        setupPager();
        // -1 when the arguments name no item or the item is not found; in that case this block
        // selects nothing and renders nothing.
        int selected = findSelectedItemIndex();
        if (selected >= 0 && selected < items.size()) {
            // Jumps without animation; for a position other than the current one the pager's
            // listener then runs onPageSelected for the new page.
            viewPager.setCurrentItem(selected, false);
            updateNavButtons(viewPager.getCurrentItem());
        }
        // Page 0 is already current after setAdapter, so setting it again fires no selection
        // callback and the page is rendered explicitly here. Example: arguments naming the first
        // routable item give selected 0 and land in this branch.
        if (selected == 0) {
            onPageSelected(0);
            updateTitleForCurrent();
            // Guards an empty trip: items.get(0) would throw, while onPageSelected(0) copes with
            // it through getOrNull.
            if (!CollectionUtils.isEmptyCollection(items)) {
                showItem((ItineraryItemBase) items.get(0));
            }
        }

        // Each flag map delivered to this observer updates useNodeHotelBooking through
        // onHotelBookingFlagLoaded; until the first one arrives the field keeps FALSE.
        ModelsHub.getInstance().observeFeatureFlags(
                getBaseActivity(), (flags) -> onHotelBookingFlagLoaded((HashMap) flags));
    }

    /**
     * Set the click listeners of the navigation and cancel buttons.
     */
    @Override
    protected void setupData() {
        // Null checks let layouts without these buttons skip them; onClick below tells prev and
        // next apart by comparing the view with the stored buttons.
        if (prevButton != null)
            com.appdynamics.eumagent.runtime.c.B(prevButton, this);
        if (nextButton != null)
            com.appdynamics.eumagent.runtime.c.B(nextButton, this);
        if (cancelButton != null)
            com.appdynamics.eumagent.runtime.c.B(cancelButton, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_item_view_root;
    }

    @Override
    protected void initViews(View view) {
        // footerBinding is obtained with DataBindingUtil.bind on the custom footer view; the
        // show*Footer methods rely on all these views existing in fragment_item_view_root.
        viewPager = (ViewPager) view.findViewById(R.id.item_view_pager);
        cancelButton = (Button) view.findViewById(R.id.cancel_reservation_btn);
        prevButton = (ImageButton) view.findViewById(R.id.prev_button);
        nextButton = (ImageButton) view.findViewById(R.id.next_button);
        directionsButton = (ImageButton) view.findViewById(R.id.get_directions_button);
        shareButton = (ImageView) view.findViewById(R.id.btn_share_by_email);
        buttonsFooter = view.findViewById(R.id.buttons_footer);
        footerBinding = (FloatingActionButtonBinding) androidx.databinding.DataBindingUtil.bind(view.findViewById(R.id.buttons_footer_custom));
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.item_view_swipe_refresh_layout);
    }

    public SettingsManager getUserSettings() {
        // Lazy fallback for callers that may run before onCreate sets the field; the other methods
        // of this class read userSettings directly and so need onCreate to have run.
        if (userSettings == null) {
            userSettings = SettingsManager.getInstance(getActivity());
        }
        return userSettings;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        // The dialog shows the title and message returned by the cancel screen for any result
        // code, but only on RESULT_OK does pressing OK refresh the trip and leave this screen.
        // With null data nothing is shown, even on RESULT_OK.
        if (requestCode == REQUEST_CODE_FOR_CANCEL_ACTIVITY) {
            if (data != null) {
                String title = data.getStringExtra("key_title");
                String message = data.getStringExtra("key_message");
                getDialogsHelper().showDialogWithListener(message, title,
                        getString(R.string.dialog_button_ok), false,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (resultCode == Activity.RESULT_OK) {
                                    notifyTripChanged();
                                    getActivity().onBackPressed();
                                }
                            }
                        });
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        // Matched by equality with the stored buttons; any other view is ignored.
        if (view.equals(prevButton)) {
            showPreviousItem();
        } else if (view.equals(nextButton)) {
            showNextItem();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mainPane != null) {
            adjustPaneLayout(newConfig);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        int currentId;

        // Menu shortcuts use their alphabetic characters in qwerty mode.
        menu.setQwertyMode(true);

        if (viewPager != null) {
            ItineraryItemBase item = (ItineraryItemBase) CollectionUtils.getOrNull(items, viewPager.getCurrentItem());
            // An edit entry is switched on only for an item that exists, belongs to an assigned
            // itinerary and passes the subclass's canEditItem; type ids follow the same mapping as
            // ItemPagerAdapter.getItem, and an id without a case, such as 10, shows no edit entry.
            if (item != null && !ItineraryQueries.isUnassignedById(item.getItineraryId()) && canEditItem(item)) {
                currentId = item.getTypeId();
                switch (currentId) {
                    case 1: // car
                        menu.findItem(R.id.action_edit_car_details).setVisible(true);
                        break;
                    case 2: // flight
                        menu.findItem(R.id.action_edit_flight_details).setVisible(true);
                        break;
                    case 3: // hotel
                        menu.findItem(R.id.action_edit_hotel_details).setVisible(true);
                        break;
                    case 5: // meeting
                        menu.findItem(R.id.action_edit_meeting_details).setVisible(true);
                        break;
                    case 6: // transportation
                        menu.findItem(R.id.action_edit_transportation_details).setVisible(true);
                        break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterSyncReceiver();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ItineraryItemBase currentItem;
        StringBuilder sb = new StringBuilder(ServerEnvironments.getInstance().getServerUrl());
        sb.append("/trips/trip/");

        // The edit URL base is built and the current item read for every selection, before the
        // switch, so this needs a non-empty items list and a current page inside it.
        currentItem = (ItineraryItemBase) items.get(viewPager.getCurrentItem());
        switch (item.getItemId()) {
            case R.id.action_edit_car_details:
                // Each edit entry appends its own path segment to the shared base; openEditor then
                // adds the page path and the query.
                openEditor(sb.append("car"), "EditCar",
                        getString(R.string.menu_edit_car_details));
                break;
            case R.id.action_edit_flight_details:
                openEditor(sb.append("flight"), "EditFlight",
                        getString(R.string.menu_edit_flight_details));
                break;
            case R.id.action_edit_hotel_details:
                openEditor(sb.append("hotel"), "EditHotel",
                        getString(R.string.menu_edit_hotel_details));
                break;
            case R.id.action_edit_meeting_details:
                openEditor(sb.append("meeting"),
                        "EditMeeting",
                        getString(R.string.menu_edit_meeting_details));
                break;
            case R.id.action_edit_transportation_details:
                openEditor(sb.append("transport"),
                        "EditTrain",
                        getString(R.string.menu_edit_transportation_details));
                break;
            case R.id.action_get_directions:
                requestDirections();
                break;
            case R.id.action_next:
                showNextItem();
                break;
            case R.id.action_previous:
                showPreviousItem();
                break;
            case R.id.action_settings:
                // The settings wrapper is told by class name which activity opened it.
                Intent i = new Intent(getActivity(), SettingsWrapperActivity.class);
                i.putExtra("EXTRA_TARGET_ACTIVITY_NAME", getActivity().getClass().getName());
                startActivity(i);
                break;
            case R.id.action_share:
                requestShareReadPermission();
                break;
            default:
                break;
        }
        // The superclass still receives every selection, including those handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        int currentIdx;

        if (viewPager != null) {
            currentIdx = viewPager.getCurrentItem();
            ItineraryItemBase item = (ItineraryItemBase) CollectionUtils.getOrNull(items, currentIdx);
            // Directions are offered only for type id 2, the flight type in getItem; the past
            // check needs userSettings, which onCreate sets.
            boolean routable = item != null && item.getTypeId() == 2;
            boolean isPast = item == null || item.isInPast(userSettings.getTimeSource());

            MenuItem getDirections = menu.findItem(R.id.action_get_directions);
            if (getDirections != null) {
                getDirections.setVisible(routable);
            }
            // Share
            if (menu.findItem(R.id.action_share) != null) {
                if (isPast) {
                    menu.findItem(R.id.action_share).setVisible(true);
                } else {
                    menu.findItem(R.id.action_share).setVisible(true);
                }
            }
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        // A sync whose reload was deferred leaves needsReload set, and then the whole list is
        // reloaded; otherwise only the current page is re-rendered.
        super.onResume();
        resumed = false;

        if (needsReload) {
            reloadItems();
        } else {
            updateCurrentPage();
        }
    }

    @Override
    public void onStart() {
        // Registered before super.onStart; registerSyncReceiver ignores repeated calls while a
        // receiver exists, and the receiver stays registered across onStop until onDestroy.
        registerSyncReceiver();
        super.onStart();
        resumed = false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // The pager may restore a saved position after setupViews ran, so the nav button alpha is
        // recomputed for that position.
        super.onViewStateRestored(savedInstanceState);
        if (viewPager != null) {
            updateNavButtons(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onGranted() {
        // Both actions use the item on the page current when the grant arrives, not when the
        // request was made. Example: request a share on page 2, swipe to page 3, then grant, and
        // page 3's item is shared.
        switch (pendingAction) {
            case DIRECTION_REQ_CODE: {
                if (tripData != null) {
                    tripData.routeTo((ItineraryItemBase) items.get(viewPager.getCurrentItem()),
                            getActivity());
                }
                break;
            }
            case SHARE_REQ_CODE:
                MiscNotificationsManager.getInstance()
                        .openItemShare(getBaseActivity(), (ItineraryItemBase) items.get(viewPager.getCurrentItem()), false);
        }
        // Cleared so a later grant with nothing pending runs no action.
        pendingAction = -1;
    }

    @Override
    public void onDenied() {
    }

    @Override
    public boolean shouldShowRationale() {
        return true;
    }

    /**
     * Update the title for the current page.
     */
    private void updateTitleForCurrent() {
        int position;
        if (viewPager != null) {
            position = viewPager.getCurrentItem();
            updateTitle(position);
        }
    }

    /**
     * Update the title for the given page.
     */
    private void updateTitle(int position) {
        // Copied into a local before use; null titles mean no load has happened yet and the
        // current title is kept.
        List titles = this.titles;
        if (titles == null) {
            // The items were not loaded yet
            return;
        }
        // Titles are built by buildItemLabels from the same items list, so title p belongs to item
        // p; an out-of-range position leaves the title unchanged.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            if (CollectionUtils.isValidIndex(titles, position)) {
                actionBar.setTitle((String) titles.get(position));
            }
        }
    }

    /**
     * Register the sync broadcast receiver.
     */
    private void registerSyncReceiver() {
        // The receiver field doubles as the registered flag. Only the sync status action is
        // listened for, with the app's general permission, not exported, and delivered on
        // getHandler2's handler; the itinerary service is restarted right after registering.
        if (receiver == null) {
            receiver = new ItemViewReceiver();
            final IntentFilter filter = new IntentFilter("app_actions.action.SYNC_CURRENT_STATUS_NOTIFICATION");
            getActivity().registerReceiver(receiver, filter, AppConfig.getGeneralPermission(getActivity()), getHandler2(),
                    Context.RECEIVER_NOT_EXPORTED);
            ItineraryServiceActions.restartService(getActivity());
        }
    }

    /**
     * Unregister the sync broadcast receiver.
     */
    private void unregisterSyncReceiver() {
        // Nulling the field lets a later onStart register a fresh receiver.
        if (receiver != null) {
            ExtrasHelper.unregisterReceiver(getActivity(), receiver);
            receiver = null;
        }
    }

    protected void setupSwipeRefresh() {
        // refreshHelper is built here around the layout and this fragment; setupViews runs this
        // before refreshTripData and setupPager.
        refreshHelper = new FooterView(getHandler2(), swipeRefreshLayout, this);
        swipeRefreshLayout.setOnRefreshListener(this);
        final Resources res = getResources();
        swipeRefreshLayout.setColorSchemeColors(
                res.getColor(R.color.swipe_refresh_seq1),
                res.getColor(R.color.swipe_refresh_seq2),
                res.getColor(R.color.swipe_refresh_seq3)
        );
    }

    private void setupPager() {
        // The adapter count is fixed from items here and changes only through setCount, so items
        // must be loaded first; a null list would throw.
        pagerAdapter = new ItemPagerAdapter(getChildFragmentManager(), items.size());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Pull-to-refresh is enabled only while the pager is idle, so a horizontal drag
                // between pages cannot start a refresh.
                swipeRefreshLayout.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                ItemViewRootFragment.this.onPageSelected(position);
            }
        });
    }

    /**
     * Callback for the page change event.
     */
    private void onPageSelected(int position) {
        // The subclass hook runs after the page is rendered and receives null for a position with
        // no item.
        showPage(position);
        onItemChanged((ItineraryItemBase) CollectionUtils.getOrNull(items, position));
    }

    private void adjustPaneLayout(Configuration config) {
        // Only portrait changes the layout: weights 100 and 0 with zero widths give the main pane
        // the whole row, while a landscape change keeps the previous params.
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mainPane.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 100));
            leftPane.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0));
            rightPane.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0));
        }
    }

    /**
     * Open the editor for the selected item.
     *
     * @param builder  The {@link StringBuilder} holding the editor's base URL for the item type.
     * @param pageName The name of the editor page.
     * @param title    The action bar title text to be shown in the web page activity.
     */
    private void openEditor(StringBuilder builder, String pageName, String title) {
        // The item on the current page supplies both ids, URL-encoded, and the trailing ampersand
        // leaves room for appendLanguage's parameter. Example for a car with server S, trip T and
        // item I: S/trips/trip/car/edit.ahtml?tripId=T&itemId=I& followed by the language
        // parameter.
        if (builder != null) {
            ItineraryItemBase item = (ItineraryItemBase) items.get(viewPager.getCurrentItem());
            builder.append("/edit.ahtml").append("?tripId=").append(UrlEncoder.encode(item.getItineraryId()));
            builder.append("&itemId=").append(UrlEncoder.encode(item.getId())).append('&');
            RequestHelper.appendLanguage(getActivity(), builder);
            ItineraryItemUtils.openWebPage(getActivity(), builder.toString(), title);
        }
    }

    /**
     * Refresh the data source after a sync to make sure that the changes are reflected in
     * the adapter and the graphic elements.
     */
    private void refreshTripData() {
        // Items are reread from the existing helper; unlike loadTripData, no new helper is created
        // here.
        if (tripData != null) {
            items = tripData.getRoutableItems();
            titles = ItineraryItemUtils.buildItemLabels(getActivity(), items);
            // The modify flow groups the flight with its connections from the trip's rows.
            List<ForecastItemState> rows = new ArrayList<>();
            // Rows are taken by index up to getItemCount, the helper's full adapter list, not only
            // the routable items.
            for (int i = 0; i < tripData.getItemCount(); i++) {
                rows.add(tripData.getAdapterItem(i));
            }
            // Journey views are built only here; reloadItems does not rebuild them.
            if (modifyViewModel != null) {
                modifyViewModel.buildJourneyViews(rows);
            }
        }
    }

    /**
     * Requesting directions to the current item.
     */
    private void requestDirections() {
        // The location permissions use the same request code as the share request; pendingAction
        // carries which action follows the grant.
        pendingAction = DIRECTION_REQ_CODE;
        getBaseActivity().requestPermissions(PermissionChecker.getLocationPermissions(),
                12321, this);
    }

    /**
     * Show the next item in the list, if the current item is not already the last item.
     */
    private void showNextItem() {
        if (viewPager.getCurrentItem() < items.size()) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }
    }

    /**
     * Show the previous item in the list, if the current item is not already the first item.
     */
    private void showPreviousItem() {
        if (viewPager.getCurrentItem() > 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
        }
    }

    /**
     * Update the previous/next buttons for the given pager position.
     *
     * @param position The current pager position
     */
    private void updateNavButtons(int position) {
        // Alpha only dims the buttons; it does not disable them. Example with three items:
        // position 0 gives prev 0.5 and next 1, position 2 gives prev 1 and next 0.5; with no
        // items, position 0 dims both.
        if (position > 0) {
            prevButton.setAlpha(1);
        } else {
            prevButton.setAlpha(0.5f);
        }
        if (position >= items.size() - 1) {
            nextButton.setAlpha(0.5f);
        } else {
            nextButton.setAlpha(1);
        }
    }

    /**
     * Retrieves the identifying information of the selected item and returns the index of this item in the items list;
     * if the selected item could not be found in the list, -1 is returned.
     *
     * @return
     */
    private int findSelectedItemIndex() {
        // The arguments name an item by type id and id, plus its position in the helper's full
        // item list; when that type and id match more than one routable item, the raw position
        // picks which match is returned.
        int i, idx = -1;
        BaseBundle arguments = getArguments();

        if (arguments != null) {
            String id;
            int type, rawPos = -1;
            boolean found = false;
            type = arguments.getInt("ItemViewRootActivity.selected_item_type", 0);
            id = arguments.getString("ItemViewRootActivity.selected_item_id");
            rawPos = arguments.getInt("ItemViewRootActivity.selected_item_raw_position", -1);
            if (id != null) {
                // If the item already appears before the raw position, skip its first match below
                if (rawPos >= 0 && tripData != null) {
                    List rawItems = tripData.getAllItems();
                    // rawPos equal to the list size is accepted, since the loop reads only indices
                    // below rawPos. Example: rawPos 4 with a match at raw index 1 sets found, so
                    // routable matches at 0 and 3 yield 3; with no earlier raw match the first
                    // routable match, 0, is returned.
                    if (rawPos <= rawItems.size()) {
                        for (i = 0; !found && i < rawPos; i++) {
                            ItineraryItemBase itm = (ItineraryItemBase) rawItems.get(i);
                            if (itm != null && itm.getTypeId() == type && id.equals(itm.getId())) {
                                found = true;
                            }
                        }
                    }
                }
                // Stops at the first accepted match; found skips at most one match, because it is
                // cleared when used.
                for (i = 0; idx < 0 && i < items.size(); i++) {
                    ItineraryItemBase itm = (ItineraryItemBase) items.get(i);
                    if (itm != null && itm.getTypeId() == type && id.equals(itm.getId())) {
                        if (found) {
                            found = false;
                        } else {
                            idx = i;
                        }
                    }
                }
            }
        }
        return idx;
    }

    @Override
    protected int getOptionsMenuId() {
        return R.menu.menu_item_view;
    }

    /**
     * Decides for each item whether onCreateOptionsMenu shows its edit entry.
     */
    public abstract boolean canEditItem(ItineraryItemBase item);

    /**
     * Notify the trip sync that it has to refetch and refresh data.
     * <p>
     * Only perform the sync if network is available, otherwise ignore request.
     */
    public void notifyTripChanged() {
        // A false result from ensureNetworkConnected ends the call without any feedback; otherwise
        // pauseService is called on the itinerary service.
        if (!NetworkUtils.ensureNetworkConnected()) {
            return;
        }
        ItineraryServiceActions.pauseService(getActivity());
    }

    /**
     * Reload the items collection from the owning activity and refresh the view from the newly-loaded data.
     */
    protected void reloadItems() {
        // needsReload is cleared only when a non-empty list loads; a failed load or an empty trip
        // finishes the hosting activity instead. An existing adapter is kept and recounted, and
        // notifyDataSetChanged together with getItemPosition's POSITION_NONE rebuilds every page.
        boolean success = loadTripData();
        if (success) {
            int itemsNum;
            itemsNum = CollectionUtils.sizeOf(items);
            if (itemsNum > 0) {
                needsReload = false;
                // The adapter is still null only when this runs before setupPager.
                if (pagerAdapter == null) {
                    pagerAdapter = new ItemPagerAdapter(getChildFragmentManager(),
                            itemsNum);
                    viewPager.setAdapter(pagerAdapter);
                } else {
                    pagerAdapter.setCount(itemsNum);
                    pagerAdapter.notifyDataSetChanged();
                }
                updateCurrentPage();
                return;
            }
        }
        // Reached on a failed load or zero items; getActivity returns null once the fragment is
        // detached, hence the check.
        Activity ca = getActivity();
        if (ca != null) {
            ca.finish();
        }
    }

    /**
     * Helper method, prepare the list of data items and associated titles.
     *
     * @return true if the data was loaded successfully and false otherwise.
     */
    private boolean loadTripData() {
        // Asks the provider for a fresh helper and replaces tripData with it; a null provider or a
        // null helper is reported as failure.
        DirectionsProvider provider = (DirectionsProvider) getActivityOfType(DirectionsProvider.class);
        if (provider != null) {
            DirectionsHelper helper = provider.createDirectionsHelper(true);
            if (helper != null) {
                tripData = helper;
                items = helper.getRoutableItems();
                titles = ItineraryItemUtils.buildItemLabels(getActivity(), items);
                return true;
            }
        }
        return false;
    }

    /**
     * Show an item on the footer.
     *
     * @param item The item to show on the footer.
     */
    private void showItem(ItineraryItemBase item) {
        // The directions button is hidden first and shown again only in the generic branch, so
        // moving from a meeting page to a flight page clears it. The checks run Flight, CarRental,
        // HotelType, TrainBooking; any other item gets neither the custom footer nor the cancel
        // button.
        boolean isPast = item.isInPast(userSettings.getTimeSource());

        directionsButton.setVisibility(View.GONE);

        if (item instanceof Flight) {
            showFlightFooter((Flight) item);
        } else if (item instanceof CarRental) {
            showCarFooter((CarRental) item);
        } else if (item instanceof HotelType) {
            showHotelFooter((HotelType) item);

        } else if (item instanceof TrainBooking) {
            showTransportFooter((TrainBooking) item);
        } else {
            cancelButton.setVisibility(View.GONE);
            footerBinding.getRoot().setVisibility(View.GONE);

            // INVISIBLE keeps the button's space for past items, whereas the GONE above removes it
            // for the typed footers.
            if (isPast) {
                directionsButton.setVisibility(View.INVISIBLE);
            } else {
                directionsButton.setVisibility(View.VISIBLE);
                com.appdynamics.eumagent.runtime.c.B(directionsButton, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (tripData != null) {
                            requestDirections();
                        }
                    }
                });
            }
        }

        // The share icon is made visible for every item type.
        shareButton.setVisibility(View.VISIBLE);
        com.appdynamics.eumagent.runtime.c.B(shareButton, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestShareReadPermission();
            }
        });
    }

    private void showCarFooter(CarRental carRental) {
        // CarCancelHelper decides from the rental and the user settings whether cancel is offered
        // and builds the bottom bar from that flag; the custom footer then takes the place of the
        // plain row, which stays INVISIBLE to hold its space.
        final boolean canCancel = CarCancelHelper.canCancel(carRental, userSettings);

        CustomBottomBar viewModel = CarCancelHelper.createCancelButtons(canCancel);

        footerBinding.setViewModel(viewModel);

        footerBinding.getRoot().setVisibility(View.VISIBLE);
        buttonsFooter.setVisibility(View.INVISIBLE);

        com.appdynamics.eumagent.runtime.c.B(footerBinding.textSecond, v -> onCarCancelClick(carRental, v));
        com.appdynamics.eumagent.runtime.c.B(footerBinding.textFourth, this::onCarShareClick);
        com.appdynamics.eumagent.runtime.c.B(footerBinding.textThird, this::onCarDirectionsClick);
    }

    private void showFlightFooter(Flight flight) {
        CustomBottomBar viewModel;

        // The view model can be built up to twice: first from the cancel rules, then, when flight
        // booking is disabled in the shared data, again with both cancel flags false, which
        // replaces the first.
        if (CancelFlightViewController.canCancel()) {
            trackEvent3("Cancel Reservation Button Displayed", new HashMap<>());

            cancelButton.setVisibility(View.VISIBLE);
            // A non-cancellable flight gets the gray cancel style; a cancellable one gets the red
            // style and a new controller for the digest request.
            boolean isCancellable = CancelFlightViewController.isCancellable(flight);

            viewModel = FlightModifyUtils.buildFlightActions(true, isCancellable, flight);
            footerBinding.setViewModel(viewModel);

            if (!isCancellable) {
                trackEvent3("Cancel Reservation Button Not Clickable", new HashMap<>());

                cancelButton.setTextColor(getResources().getColor(R.color.wtc21));
                cancelButton.setBackground(getResources().getDrawable(R.drawable.gray_border_shape));

                com.appdynamics.eumagent.runtime.c.B(cancelButton, null);
            } else {
                CancelFlightHttpClient client = new CancelFlightHttpClient();
                cancelFlightController = new CancelFlightViewController(this, client);

                cancelButton.setTextColor(getResources().getColor(R.color.wpc03));
                cancelButton.setBackground(getResources().getDrawable(R.drawable.red_border_shape));
            }
        } else {
            // When the global check fails, a resource boolean decides whether the cancel entry
            // appears, and it is never marked cancellable on this path.
            boolean showCancellationButton = getResources().getBoolean(R.bool.cancel_flight_shown);
            viewModel = FlightModifyUtils.buildFlightActions(showCancellationButton, false, flight);
            footerBinding.setViewModel(viewModel);
        }

        if (!ModelsHub.getInstance().getSharedData().isFlightBookingEnabled()) {
            viewModel = FlightModifyUtils.buildFlightActions(false, false, flight);
            footerBinding.setViewModel(viewModel);
        }

        footerBinding.getRoot().setVisibility(View.VISIBLE);
        buttonsFooter.setVisibility(View.INVISIBLE);

        // Both footers are hidden only when the flight is past, arguments exist and the extras
        // flag is false; with no arguments at all a past flight keeps its footer.
        if (flight.isInPast(userSettings.getTimeSource()) && getArguments() != null &&
                !getArguments().getBoolean("ItemViewRootActivity.selected_item_extras", false)) {
            // Past flights get no footer unless the extras flag is set
            footerBinding.getRoot().setVisibility(View.GONE);
            buttonsFooter.setVisibility(View.GONE);
        } else {
            footerBinding.getRoot().setVisibility(View.VISIBLE);
            buttonsFooter.setVisibility(View.INVISIBLE);
        }

        com.appdynamics.eumagent.runtime.c.B(footerBinding.textFirst, v -> onFlightCancelClick(flight, v));
        com.appdynamics.eumagent.runtime.c.B(footerBinding.textFifth, this::onFlightShareClick);
        com.appdynamics.eumagent.runtime.c.B(footerBinding.textThird, v -> onFlightActionClick(flight, v));
    }

    private void showHotelFooter(HotelType hotelBooking) {
        CustomBottomBar viewModel;
        // The tracking event fires only when a cancel is offered, while createCancelDialog builds
        // the bar for either case.
        final boolean canCancel = HotelCancelUtils.isCancellable(hotelBooking, getUserSettings());

        if (canCancel) {
            trackEvent3("Hotel Cancellation Button Shown", new HashMap<>());
        }

        viewModel = HotelCancelUtils.createCancelDialog(canCancel);
        footerBinding.setViewModel(viewModel);

        footerBinding.getRoot().setVisibility(View.VISIBLE);
        buttonsFooter.setVisibility(View.INVISIBLE);

        com.appdynamics.eumagent.runtime.c.B(footerBinding.textSecond, v -> onHotelCancelClick(hotelBooking, v));
        com.appdynamics.eumagent.runtime.c.B(footerBinding.textFourth, this::onHotelPrimaryClick);
        com.appdynamics.eumagent.runtime.c.B(footerBinding.textThird, this::onHotelSecondaryClick);
    }

    private void showTransportFooter(TrainBooking trainBooking) {
        // Tickets need a PNR, a booking whose creator passes ItineraryHelper's check, a trip not
        // in the past and the train tickets feature flag; failing any of these leaves only the
        // email share action in slot 3, otherwise slot 5 adds the tickets action.
        boolean isTrainTicketsAvailable = FeatureFlags.Companion.isTrainTicketsEnabled();

        CustomBottomBar viewModel = new CustomBottomBar();

        String pnr = trainBooking.getPNR();
        BottomBarIconAction secondAction;

        // The email icon and label are used by both branches below.
        Integer icon = R.drawable.ic_email;
        Integer text = R.string.settings_email_title;

        if (pnr == null || !ItineraryHelper.isTrainlineBookingCreator(trainBooking)
                || trainBooking.getIsPast() || !isTrainTicketsAvailable) {

            secondAction = new BottomBarIconAction(text, icon, true, true);
            viewModel.setAction3(secondAction);

            footerBinding.setViewModel(viewModel);

            footerBinding.getRoot().setVisibility(View.VISIBLE);

            com.appdynamics.eumagent.runtime.c.B(footerBinding.textThird, this::onTrainShareClick);

        } else {
            secondAction = new BottomBarIconAction(text, icon, true, true);
            viewModel.setAction3(secondAction);

            BottomBarIconAction tertiaryAction = new BottomBarIconAction(R.string.get_tickets,
                    R.drawable.ic_rail_ticket, true, true);
            viewModel.setAction5(tertiaryAction);

            footerBinding.setViewModel(viewModel);

            footerBinding.getRoot().setVisibility(View.VISIBLE);

            com.appdynamics.eumagent.runtime.c.B(footerBinding.textThird, this::onTicketsShareClick);
            com.appdynamics.eumagent.runtime.c.B(footerBinding.textFifth, v -> onTrainTicketsClick(trainBooking, v));
        }
    }

    /**
     * The PNR travels in a Bundle under CollectionReferenceKey to the NAV_TRAIN_TICKETS screen in
     * a new task; nothing happens once the fragment has no activity.
     */
    private void openTrainTickets(String pnr) {
        Bundle bundle;

        if (getActivity() != null) {
            trackEvent3("Get tickets clicked", new HashMap<>());

            bundle = new Bundle();
            bundle.putSerializable("CollectionReferenceKey", pnr);

            NavigationHelper.startScreen(getActivity(), "NAV_TRAIN_TICKETS", Intent.FLAG_ACTIVITY_NEW_TASK,
                    bundle);
            NavigationHelper.disableActivityTransition(getActivity());
        }
    }

    /**
     * Acts only when flags can be read from the intent, the sync did not fail and the data
     * changed; the refresh indicator is closed first. While resumed is set the reload waits for
     * onResume through needsReload, otherwise the items reload at once.
     */
    protected class ItemViewReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            StatusFlags flags;
            if (intent != null) {
                flags = ItineraryServiceActions.getFlagsFromIntent(intent);
                if (flags != null && !flags.isSyncFailed() && flags.isDataChanged()) {
                    refreshHelper.onRefreshCompleted(); // in case is still shown
                    if (AppLog.isLoggingEnabled()) {
                        AppLog.debug(getLogTag(), "Update item views in adapter");
                    }
                    if (resumed) {
                        needsReload = true;
                    } else {
                        reloadItems();
                    }
                }
            }
        }
    }

    /**
     * Pager adapter to organize the different item views.
     */
    private class ItemPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Kept so restoreState can go through the fragments it holds.
         */
        private final FragmentManager fragmentManager;
        /**
         * Held apart from items; when the list size changes, reloadItems has to call setCount and
         * then notifyDataSetChanged, or getItem may index past the end of items.
         */
        private int count;

        public ItemPagerAdapter(FragmentManager fm, int itemsCount) {
            super(fm);
            fragmentManager = fm;
            count = itemsCount;
        }

        @Override
        public int getCount() {
            return count;
        }

        // POSITION_NONE: all pages are rebuilt when the data changes
        @Override
        public int getItemPosition(Object object) {
            return -2;
        }

        /**
         * Removes the restored item fragments that hold no item.
         */
        @Override
        public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
            // After the superclass restores its page fragments, each ItemViewBaseFragment without
            // an item is removed in one transaction, which is opened only when the first removal
            // is needed.
            FragmentTransaction transaction = null;
            super.restoreState(parcelable, classLoader);
            List fragments = fragmentManager.getFragments();
            if (!CollectionUtils.isEmptyCollection(fragments)) {
                for (Object f : fragments) {
                    if (f instanceof ItemViewBaseFragment) {
                        Fragment fragment = (Fragment) f;
                        ItemViewBaseFragment vf = (ItemViewBaseFragment) fragment;
                        if (!vf.hasItem()) {
                            if (transaction == null)
                                transaction = fragmentManager.beginTransaction();
                            transaction.remove(fragment);
                        }
                    }
                }
                if (transaction != null) {
                    transaction.commit();
                }
            }

        }

        @Override
        public Parcelable saveState() {
            // Returns null instead of the superclass's saved page states.
            return null;
        }

        @Override
        public Fragment getItem(int position) {
            // Type ids map to fragment classes, and each case casts the item to the class for its
            // id; an id without a case yields null.
            ItineraryItemBase item = (ItineraryItemBase) items.get(position);
            switch (item.getTypeId()) {
                case 1:
                    return ItemViewCarRentalFragment.newInstance((CarRental) item);
                case 2:
                    return ItemViewFlightFragment.newInstance((Flight) item);
                case 3:
                    return ItemViewHotelFragment.newInstance((HotelType) item);
                case 5:
                    return ItemViewMeetingFragment.newInstance((MeetingType) item);
                case 6:
                    return ItemViewTransportationFragment.newInstance((TrainBooking) item);
                case 10:
                    return ItemViewBookingFragment.newInstance((Booking) item);
                default:
                    return null;
            }
        }

        /**
         * Only changes the number reported to the pager; callers follow it with
         * notifyDataSetChanged.
         */
        public void setCount(int count) {
            this.count = count;
        }
    }

    /**
     * The pager position is bounds-checked before the extras are built. The rental's PNR,
     * confirmation number, numeric ids, title and date range go into a Bundle stored under BUNDLE;
     * the screen's result returns through activityLauncher to onModifyResultReceived, and a
     * tracking event records the tap with its screen name.
     */
    private void onCarCancelClick(CarRental carRental, View view) {
        if (viewPager.getCurrentItem() < items.size() && viewPager.getCurrentItem() >= 0) {
            Intent intent = new Intent(getContext(), CarCancelActivity.class);

            Bundle bundle = new Bundle();
            bundle.putString(pnrKey, CarCancelHelper.getPnr(carRental));
            bundle.putString(confirmationNumberKey, CarCancelHelper.getConfirmationNumber(carRental));
            bundle.putInt(carIdKey, CarCancelHelper.getIdAsInt(carRental));
            bundle.putInt(itineraryIdKey, CarCancelHelper.getItineraryIdAsInt(carRental));
            bundle.putInt(accountIdKey, CarCancelHelper.getUserAccountId());
            bundle.putString(titleKey, CarCancelHelper.buildRentalTitle(carRental));
            bundle.putString(subTitleKey, CarCancelHelper.formatDateRange(carRental));

            intent.putExtra("BUNDLE", bundle);

            activityLauncher.launch(intent);

            HashMap<String, Object> trackParams = new HashMap<>();
            trackParams.put("Screen name", "Car Rental");
            MainVariantProvider.getMainVariant().getThirdPartyReportingManager(getContext()).trackMap("Cancel Car button selected", trackParams);
        }
    }

    private void onCarShareClick(View view) {
        requestShareReadPermission();
    }

    private void onCarDirectionsClick(View view) {
        requestShareReadPermission();
    }

    /**
     * Same bounds check as the car path; the flight captured when the footer was wired, not the
     * page index, is passed on.
     */
    private void onFlightCancelClick(Flight flight, View view) {
        if (viewPager.getCurrentItem() < items.size() && viewPager.getCurrentItem() >= 0) {
            onCancelFlightClicked(flight);
        }
    }

    private void onFlightShareClick(View view) {
        requestShareReadPermission();
    }

    private void onFlightActionClick(Flight flight, View view) {
        // The status comes from the current user and the flight: Modify opens the modify flow,
        // Alternate the schedule search, and any other status ignores the tap.
        switch (FlightModifyUtils.getModifyButtonStatus(
                TelneTiaController.getInstance().getCurrentUser(), flight)) {
            case Modify:
                onModifyFlightClicked(flight);
                break;
            case Alternate:
                openAlternateFlight(flight);
                break;
            default:
                break;
        }

    }

    private void openAlternateFlight(Flight flight) {
        if (getActivity() != null) {
            // Passed to openFlightSchedules as isModify false.
            Boolean isModify = false;
            ItineraryItemUtils.openFlightSchedules(getActivity(), flight, isModify);

        }
    }

    /**
     * Domestic means the first leg's location and the last leg's location info share a country
     * code, ignoring case; a one-leg flight compares its own leg. Example: FR and fr give
     * Domestic, FR and DE give International. The flight needs at least one leg and a non-null
     * creator.
     */
    private void onCancelFlightClicked(Flight flight) {
        HashMap cancelReservationData = new HashMap();

        String originCountryCode = ((FlightLeg) flight.getLegs().get(0)).getLegLocation().getCountryCode();
        String destinationCountryCode = ((FlightLeg) flight.getLegs().get(flight.getLegs().size() - 1))
                .getLegLocationInfo().getCountryCode();

        boolean isFlightDomestic = originCountryCode.equalsIgnoreCase(destinationCountryCode);

        String domesticOrInternational = isFlightDomestic ? "Domestic" : "International";
        cancelReservationData.put("International or Domestic", domesticOrInternational);

        cancelReservationData.put("PNR", flight.getPNR());
        trackEvent3("Cancel Reservation Click", cancelReservationData);

        String creator = flight.getCreator();
        // A flight whose creator equals webCreator is not cancelled here; an explanatory dialog is
        // shown instead.
        if (creator.equalsIgnoreCase(CancelFlightViewController.webCreator)) {
            getDialogsHelper().showDialog(getString(R.string.cancel_manual_flight_error_message),
                    getString(R.string.reservation_cannot_be_canceled_with_cwt),
                    getString(R.string.dialog_button_ok), false);
        } else {
            String accountId = SettingsManager.getInstance(getActivity()).getAccountId();
            // getItem builds a new fragment from items at the current page, and that fragment's
            // item supplies the PNR; the cast assumes the current page holds a flight.
            ItemViewFlightFragment flightFragment = (ItemViewFlightFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
            String pnr = ((Flight) flightFragment.getItem()).getPNR();

            // A blank account id or PNR ends the flow here with no dialog; otherwise a progress
            // dialog covers the digest request, which reports back to onDigestResult.
            if (StringUtils.isNotBlank(accountId) && StringUtils.isNotBlank(pnr)) {
                showProgressDialog("", "", null);
                cancelFlightController.fetchDigest(accountId, pnr);
            }
        }
    }

    @Override
    public void onDigestResult(FetchDigestResponse digestResponse, HappyBaseError error,
                               String accountId, String pnr) {

        // Success needs no error, a response and at least one segment; the digest is then
        // serialised to bytes for the cancel screen. If serialisation fails, the stack trace is
        // printed and the screen still starts without the digest extra.
        hideProgress();
        if (error == null && digestResponse != null && !CollectionUtils.isEmptyArray(digestResponse.segments)) {
            Intent intent = new Intent(getActivity(), CancelFlightReservationActivity.class);
            intent.putExtra("key_pnr", pnr);
            try {
                intent.putExtra("key_digest_response", DataStreams.toByteArray(digestResponse));
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Started from this fragment with request code 11, so the result reaches
            // onActivityResult here.
            startActivityForResult(intent, REQUEST_CODE_FOR_CANCEL_ACTIVITY);
        } else {
            String errorTitle;
            String errorMessage;

            // Server text is used only when both its title and message are non-blank; otherwise a
            // generic title and message are shown.
            if (error != null && StringUtils.isNotBlank(error.getErrorTitle()) &&
                    StringUtils.isNotBlank(error.getErrorMessage())) {
                errorTitle = error.getErrorTitle();
                errorMessage = error.getErrorMessage();
            } else {
                errorTitle = getString(R.string.error_msg_header);
                errorMessage = getString(R.string.error_something_went_wrong);
            }
            getDialogsHelper().showDialog(errorMessage, errorTitle,
                    getString(R.string.dialog_button_ok), true);
        }
    }

    @Override
    public void onPenaltiesResult(CancelReservationPenaltiesResponse penaltiesResponse,
                                  HappyBaseError error, String pnr, String accountId) {

    }

    private void onModifyFlightClicked(Flight flight) {

        boolean isModifiedPhase2Enabled;


        // Set before navigating so the next onResume reloads the whole list and picks up any
        // change made by the modify flow.
        needsReload = true;
        // Groups the flight with its connected segments from the journey views built in
        // refreshTripData; the result drives the e-ticket and same-route checks below.
        HashMap hashConnectedFlights = FlightModifyUtils
                .groupModifiedJourneys(flight, modifyViewModel.getJourneyViews());

        boolean isETicketed = FlightModifyUtils.hasETicketedFlight(hashConnectedFlights);
        isModifiedPhase2Enabled = FlightModifyUtils.isModifyPhase2Enabled() &&
                FlightModifyUtils.isSameRouteSegments(hashConnectedFlights);

        HashMap eventProperties = new HashMap();
        // Phase is 2 or 1, and phase 2 with an e-ticketed flight becomes No Eticket, a case that
        // the condition below sends to the fare-rules screen.
        eventProperties.put("Phase", isModifiedPhase2Enabled ? "2" : "1");
        if (isModifiedPhase2Enabled && isETicketed) {
            eventProperties.put("Phase", "No Eticket");
        }
        trackEvent3("Modify Flight Button Clicked", eventProperties);

        // The fare-rules screen replaces the activity's content frame, with a slide-up animation
        // and a back-stack entry, when phase 2 is off, a flight is e-ticketed or no journey views
        // exist.
        if (!isModifiedPhase2Enabled || isETicketed || modifyViewModel.getJourneyViews() == null) {
            ModifyFlightFareRulesFragment modifyFlightFareRulesFragment
                    = ModifyFlightFareRulesFragment.create(flight, isETicketed);

            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down);
            transaction.replace(R.id.content_frame,
                    modifyFlightFareRulesFragment, modifyFlightFareRulesFragment.getClass().getSimpleName())
                    .addToBackStack(ModifyFlightFareRulesFragment.class
                            .getSimpleName())
                    .commit();

        } else { // phase2 - API call
            // Phase 2: the request is started and the step set to READY_TO_MODIFY, which the
            // observer below requires before it acts.
            modifyViewModel.getModifyData(flight); // prepare
            modifyViewModel.updateStep(ModifyStep.READY_TO_MODIFY); // state READY_TO_MODIFY

            // The observer is bound to this fragment's lifecycle and a new one is added on each
            // click that reaches this branch; emissions for other steps are ignored.
            modifyViewModel.getViewState().observe(this, new Observer<ModifyFlightFareRulesView>() {
                @Override
                public void onChanged(ModifyFlightFareRulesView modifyState) {
                    if (modifyState.getStep() != ModifyStep.READY_TO_MODIFY) {
                        return;
                    }

                    if (modifyState.getReactiveResponseWrapper() == null) return;
                    switch (modifyState.getReactiveResponseWrapper().status) {
                        case STARTED:
                            // STARTED opens a progress dialog; both finished states close it and
                            // set the step back to TRIP_DETAILS, so later emissions fail the step
                            // check.
                            getBaseActivity().showProgressDialog("", "", false);
                            break;
                        case FINISHED_ERROR:
                        case FINISHED_SUCCESS:

                            hideProgress();
                            modifyViewModel.updateStep(ModifyStep.TRIP_DETAILS); // restore the state
                            if (modifyState.getErrorPopup() != null && ServerEnvironments.getInstance().getAccountsBaseUrl().equals("Production")) {
                                trackEvent3("Modify Flight Error Displayed", new HashMap<>());
                                getDialogsHelper().showMessageDialog(modifyState.getErrorPopup().getMessage(),
                                        modifyState.getErrorPopup().getTitle(), getString(R.string.dialog_button_ok), true);
                            } else { // success
                                // The connected flights get the modify rules from the response
                                // attached, and the same response is also passed as a Parcelable,
                                // so the value must be both a ModifyResponse and Parcelable.
                                Bundle args = new Bundle();
                                args.putSerializable("hashConnectedFlights",
                                        FlightModifyUtils.attachModifyRules(hashConnectedFlights,
                                                (ModifyResponse) modifyState.getReactiveResponseWrapper().value));

                                args.putParcelable("fareRulesResponse",
                                        (Parcelable) modifyState.getReactiveResponseWrapper().value);

                                if (getActivity() != null) {
                                    NavigationHelper.startScreen(getActivity(),
                                            "NAv_MODIFY_FLIGHT", Intent.FLAG_ACTIVITY_NEW_TASK,
                                            args);
                                    NavigationHelper.disableActivityTransition(getActivity());
                                }

                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * The car-cancel screen launched through activityLauncher lands here; on RESULT_OK the trip is
     * refreshed and the screen steps back, and any other code does nothing.
     */
    private void onModifyResultReceived(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) { //b == result code
            notifyTripChanged();
            getActivity().onBackPressed();
        }
    }
}
