/*
 * Backs the trip details screen. After the root fragment builds the list, fillItems picks a layout
 * path by schemeType: 10 binds the data-bound footer bar, the ready-to-book list and the share,
 * edit and remove actions; 12 shows join-trip cards or a collapsible stop-following section; any
 * other value offers rebook cards. The "trip-approval-android" feature flag is observed twice and
 * decides both the footer action set and whether approved-trip segments are loaded through an
 * activity-scoped TripDetailsViewModel. Rebook cards store the chosen Air or Hotel in the
 * inherited air/hotel fields and open a date picker with request code 11, and onActivityResult
 * reads those fields back to start booking. Analytics properties are gathered on resume and in
 * onReportPrepared, and the collapsible sections share one expanded flag and animate their height
 * with collapseView and expandView.
 */
package com.welderel.sharetrip.detailtrip;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.Air;
import com.common.AirReasons;
import com.common.Hotel;
import com.common.HotelReasons;
import com.common.JoinTripFacade;
import com.common.JoinTripManager;
import com.google.gson.Gson;
import com.galletix.cwttogo.R;
import com.galletix.model.ModelsHub;
import com.galletix.schemas.itinerary.Flight;
import com.galletix.schemas.itinerary.ItineraryHelper;
import com.galletix.schemas.itinerary.ItineraryInfo;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.galletix.schemas.itinerary.TrainBooking;
import com.galletix.schemas.itinerary.HotelType;
import com.galletix.schemas.itinerary.MeetingType;
import com.galletix.schemas.itinerary.CarRental;
import com.galletix.schemas.itinerary.Booking;
import com.galletix.utils.AppContext;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.NetworkUtils;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.download.happydownload.base.DownloadResult;
import com.utils.common.utils.download.happydownload.base.HappyBaseError;
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback;
import com.welderel.databinding.FloatingActionButtonBinding;
import com.welderel.sharetrip.DialogUtils;
import com.welderel.sharetrip.ShareTripManager;
import com.welderel.sharetrip.cabinclass.CabinClassRootActivity;
import com.welderel.sharetrip.managereceipt.ManageReceiptRootActivity;
import com.welderel.sharetrip.pojo.response.CollaboratorResponse;
import com.welderel.tripapproval.detail.adapters.ReadyToBookAdapter;
import com.welderel.tripapproval.detail.ReadyToBookHolder;
import com.welderel.tripapproval.detail.model.ApprovedTripSegmentDetails;
import com.welderel.tripapproval.detail.model.ReadyToBookData;
import com.welderel.tripapproval.detail.model.approvedtripresponse.BaseResponse;
import com.welderel.tripapproval.detail.utils.TripApprovalHelper;
import com.welderel.tripapproval.detail.viewmodel.TripDetailsViewModel;
import com.welderel.tripsapi.scheme.AirSegment;
import com.welderel.tripsapi.scheme.CarSegment;
import com.welderel.tripsapi.scheme.HotelSegment;
import com.welderel.tripsapi.scheme.RailSegment;
import com.welderel.ui.customviews.BottomBarIconAction;
import com.welderel.ui.customviews.CustomBottomBar;
import com.welderel.ui.customviews.materialdaterangepicker.date.DatePickerActivity;
import com.welderel.ui.customviews.materialdaterangepicker.date.simple.SimpleDatePickerActivity;
import com.welderel.ui.ForecastItemState;
import com.welderel.ui.NavigationHelper;
import com.welderel.ViewHelper;

import hotel.utils.HotelUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class TripDetailBaseFragment extends TripDetailRootFragment implements ReadyToBookAdapter.SegmentClickListener {

    /**
     * Expanded state of whichever collapsible section (join-trip or remove-trip) was bound. Both
     * toggle methods read it to choose between collapsing and expanding, then flip it, so it must
     * match what the section currently shows.
     */
    private boolean sectionExpanded = false;
    /**
     * Footer bar binding, assigned only in fillItems on the schemeType 10 path. bindFooterActions
     * and showUnassignedFooter dereference it, so they depend on that path having run first.
     */
    protected FloatingActionButtonBinding binding;
    /**
     * Footer buttons are picked out of the binding by bindFooterActions. shareTripButton is
     * assigned only when the ready-to-book flag is true; otherwise it stays null and fillItems
     * wires the separate share FAB instead.
     */
    private View removeTripButton;
    private View editTripButton;
    private View bookTripButton;
    private View shareTripButton;
    /**
     * Set to true only after the server confirms removal of sharing with status 200.
     * logSharedTripProperties reports it as "Remove trip clicked".
     */
    private boolean tripRemoved = false;
    /**
     * Looked up in observeYourItinerary and shown or hidden by updateYourItineraryVisibility
     * whenever the feature flag emits.
     */
    private View yourItineraryView;
    /**
     * True when the list adapter holds more than one row at the time fillItems runs, and false
     * when it is empty or holds one row.
     */
    private boolean hasMultipleTrips;
    private RecyclerView readyToBookRecycler;

    /**
     * Update listener body for collapseView: each animation frame writes the animated int into the
     * layout height, and requestLayout makes the new height take effect.
     */
    private static void setAnimatedHeight(View view, ValueAnimator valueAnimator) {
        view.getLayoutParams().height = (Integer) valueAnimator.getAnimatedValue();
        view.requestLayout();
    }

    /**
     * This hook and the other onBefore hooks set the click property to TRUE. onReportPrepared
     * registers the same keys with FALSE as default values.
     */
    @Override
    protected void onBeforeAddItem() {
        addProperty("Trip Screen Add Item Clicked", Boolean.TRUE);
    }

    /**
     * Rows created by provisioning or by a booking creator are read-only; every other row can be
     * edited.
     */
    @Override
    protected boolean isRowEditable(ItineraryItemBase row) {
        return !ItineraryHelper.isProvisioningOrBookingCreator(row);
    }

    @Override
    protected void onBeforeOpenItem() {
        addProperty("Missing Hotel Advisory Clicked", Boolean.TRUE);
    }

    @Override
    protected void onBeforeEditTrip() {
        addProperty("Trip Screen Edit Trip Button Clicked", Boolean.TRUE);
    }

    /**
     * Shared trips (schemeType 12) skip these properties entirely. onReportPrepared logs their own
     * segment counts through logSharedTripProperties instead.
     */
    @Override
    protected void addPropertiesOnResume() {
        if (schemeType == 12) {
            return;
        }

        // Both the itinerary and its info must be present; otherwise no trip properties are added
        // on resume.
        if (itinerary != null && itinerary.getInfo() != null) {
            ItineraryInfo itineraryInfo = itinerary.getInfo();
            addProperty("Trip Name", itineraryInfo.getName());
            addProperty("Trip Start Date", itinerary.getOwnStartDate());
            addProperty("Trip End Date", itinerary.getOwnEndDate());
            addProperty("Trip Destination City", itineraryInfo.getCity());
            addProperty("Trip Destination State", itineraryInfo.getStateCode());
            addProperty("Trip Destination Country", itineraryInfo.getCountryName());
            addProperty("Trip Length In Nights", itinerary.getNumberOfNights());
            addProperty("Trip Type", itineraryInfo.getType());
            int numberOfMissingAccommodations = itinerary.getNumberOfMissingAccommodations();
            addProperty("Missing Accommodation Shown", numberOfMissingAccommodations > 0);
            addProperty("Number of Missing Accommodation Shown", numberOfMissingAccommodations);
            addProperty("Missing Accommodation Nights", itinerary.getMissingAccommodationLength());

            addProperty("Flight Items In Trip", itinerary.getNumberOfItemsOfType(Flight.class));
            addProperty("Meeting Items In Trip", itinerary.getNumberOfItemsOfType(MeetingType.class));
            addProperty("Car Items In Trip", itinerary.getNumberOfItemsOfType(CarRental.class));
            addProperty("Transportation Items In Trip", itinerary.getNumberOfItemsOfType(TrainBooking.class));
            addProperty("Hotel Items In Trip", itinerary.getNumberOfItemsOfType(HotelType.class));
            addProperty("Booking Items In Trip", itinerary.getNumberOfItemsOfType(Booking.class));
            // Scans the rows currently displayed and stops at the first one whose item type is 2
            // with ticketing active. A missing list manager, adapter or row list leaves the result
            // at "No".
            boolean ticketingViewed = false;
            if (getListManager() != null && getListManager().getListAdapter() != null) {
                ArrayList<ForecastItemState> displayedItems = getListManager().getListAdapter().getRows();
                if (displayedItems != null) {
                    for (ForecastItemState forecastItemState : displayedItems) {
                        if (forecastItemState.getItemType() == 2 && forecastItemState.isTicketingActive()) {
                            ticketingViewed = true;
                            break;
                        }
                    }
                }
            }
            addProperty("Ticketing in progress viewed", ticketingViewed ? "Yes" : "No");
        }
    }

    /**
     * Shared trips report the same name here and in getScreenName. Non-shared trips differ: the
     * tracking name ends in "Displayed" and the screen name does not.
     */
    @Override
    public String getTrackingScreenName() {
        if (schemeType == 12) {
            return "Shared Trip Details Screen Displayed";
        }
        return "Trip Details Screen Displayed";
    }

    @Override
    public String getScreenName() {
        if (schemeType == 12) {
            return "Shared Trip Details Screen Displayed";
        }
        return "Trip Details Screen";
    }

    /**
     * Disables five of the footer controls. It uses the binding field, so the schemeType 10 branch
     * of fillItems must have bound the footer before this runs.
     */
    @Override
    protected void showUnassignedFooter(View rootView) {
        // hide the header's bottom line
        View monthHeader = rootView.findViewById(R.id.header_bottom_line);
        if (monthHeader != null) {
            monthHeader.setVisibility(View.INVISIBLE);
        }

        binding.textFirst.setEnabled(false);
        binding.textSecond.setEnabled(false);
        binding.actionButton.setEnabled(false);
        binding.textFourth.setEnabled(false);
        binding.textFifth.setEnabled(false);
    }

    /**
     * Empty hook that onSegmentSelected forwards to, with every argument passed through unchanged;
     * subclasses override it to act on a tapped ready-to-book segment.
     */
    public void onTripDetailsResult(int requestCode, String segmentId, ApprovedTripSegmentDetails segment, boolean showPopUp, String selectedERPType) {
    }

    /**
     * The cast assumes the hosting activity is a TripDetailRootActivity. true shows the waiting
     * overlay with the in-progress message, and false hides it.
     */
    @Override
    protected void updateTripList(Boolean showProgress) {
        if (showProgress) {
            Bundle extras = new Bundle();
            extras.putString("DOT_WAITING_FRAGMET_PARAM_TEXT", getString(R.string.hotel_booking_reservation_in_progress_message));
            ((TripDetailRootActivity) requireActivity()).showWaitingFragment(true, extras);
        } else {
            ((TripDetailRootActivity) requireActivity()).hideWaitingFragment();
        }
    }

    @Override
    protected int getListLayoutId() {
        return R.layout.fragment_trip_detail;
    }

    /**
     * Empty extension point, called on the schemeType 10 path after the footer is bound and the
     * feature-flag observer is registered, but before the edit and share buttons are wired.
     */
    protected void onViewBoundHook(View rootView) {
    }

    @Override
    public void onSegmentSelected(int requestCode, String segmentId, ApprovedTripSegmentDetails segment, boolean showPopUp, String selectedERPType) {
        onTripDetailsResult(requestCode, segmentId, segment, showPopUp, selectedERPType);
    }

    /**
     * Finishes the rebook flow. Request code 11 is what both rebook card listeners pass to
     * startActivityForResult, and they leave exactly one of hotel or air non-null, which picks the
     * branch below.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 11 && resultCode == 200) {
            long firstDate = data.getLongExtra("DATE_PICKER_FIRST_DATE_TIME_IN_MILLIS", 0);
            long lastDate = data.getLongExtra("DATE_PICKER_SECOND_DATE_TIME_IN_MILLIS", 0);

            // Both picked instants must be positive. A missing extra defaults to 0 and causes
            // nothing to happen.
            if (firstDate > 0 && lastDate > 0) {
                // Hotel rebook: the stay dates become the picked dates in ISO_DATE_TIME_ZONE
                // format, and the hotel search opens as a new task carrying the rebook flag and
                // the arrangee extras of the current user.
                if (hotel != null) {
                    DateFormatPattern dp = DateFormatPattern.ISO_DATE_TIME_ZONE;
                    hotel.setStartDateTime(new SimpleDateFormat(dp.getPattern()).format(new Date(firstDate)));

                    dp = DateFormatPattern.ISO_DATE_TIME_ZONE;
                    hotel.setEndDateTime(new SimpleDateFormat(dp.getPattern()).format(new Date(lastDate)));
                    Bundle args = new Bundle();
                    args.putParcelable(JoinTripManager.instance.getJoinTripKey(), hotel);
                    args.putBoolean("rebook_trip", true);
                    HotelUtils.putArrangeeExtras(args, ModelsHub.getInstance().getUserLiveData().getValue());
                    NavigationHelper.startScreenInNewTaskWithExtras("HOTEL_RESULTS", Intent.FLAG_ACTIVITY_NEW_TASK, args);
                } else if (air != null) {
                    Intent intent = new Intent(getActivity(), CabinClassRootActivity.class);
                    Date startDate = new Date(firstDate);
                    Date endDate = new Date(lastDate);

                    try {
                        startDate.setHours(Integer.parseInt(new SimpleDateFormat("HH").format(new SimpleDateFormat(DateFormatPattern.ISO_DATE_TIME.getPattern()).parse(air.getStartDateTime()))));
                        startDate.setMinutes(Integer.parseInt(new SimpleDateFormat("mm").format(new SimpleDateFormat(DateFormatPattern.ISO_DATE_TIME.getPattern()).parse(air.getStartDateTime()))));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    try {
                        endDate.setHours(Integer.parseInt(new SimpleDateFormat("HH").format(new SimpleDateFormat(DateFormatPattern.ISO_DATE_TIME.getPattern()).parse(air.getEndDateTime()))));
                        endDate.setMinutes(Integer.parseInt(new SimpleDateFormat("mm").format(new SimpleDateFormat(DateFormatPattern.ISO_DATE_TIME.getPattern()).parse(air.getEndDateTime()))));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    DateFormatPattern dp = DateFormatPattern.ISO_DATE_TIME_ZONE;
                    air.setStartDateTime(new SimpleDateFormat(dp.getPattern()).format(startDate));

                    dp = DateFormatPattern.ISO_DATE_TIME_ZONE;
                    air.setEndDateTime(new SimpleDateFormat(dp.getPattern()).format(endDate));

                    Bundle args = new Bundle();
                    args.putBoolean("rebook_trip", true);
                    // The flight is passed under JoinTripFacade's pending-join key, while the
                    // hotel branch above and the join-trip cards use JoinTripManager's join-trip
                    // key.
                    args.putParcelable(JoinTripFacade.INSTANCE.getPendingJoinId(), air);
                    intent.putExtras(args);
                    getBaseActivity().startActivity(intent);
                }
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Without an itinerary, or without a tvEdit view in this layout, the edit button gets no
     * listener.
     */
    private void bindEditButton(View rootView) {
        if (itinerary == null) {
            return;
        }

        View editButton = rootView.findViewById(R.id.tvEdit);
        if (editButton == null) {
            return;
        }

        editButton.setOnClickListener(this::openManageReceipts);
    }


    /**
     * Runs the layout setup for the current schemeType. checkMultipleTrips and
     * observeYourItinerary run first for every scheme, because both snapshot the adapter rows as
     * they are now.
     */
    @Override
    protected void fillItems(View rootView) {
        checkMultipleTrips(rootView);
        observeYourItinerary(rootView);
        if (schemeType == 10) {
            // The "shared with" banner is shown only when there is at least one collaborator. The
            // count is wrapped in <b> and rendered with Html.fromHtml, with a singular string for
            // exactly 1 and a plural string otherwise.
            if (collaboratorCount > 0) {
                rootView.findViewById(R.id.llMyTrips).setVisibility(View.VISIBLE);
                TextView txtShareTrip = rootView.findViewById(R.id.tvShareTrip);

                String txtShare;
                if (collaboratorCount == 1) {
                    txtShare = getActivity().getString(R.string.trip_shared_with) + "<b>" + getActivity().getString(R.string.person, collaboratorCount) + "</b>";
                } else {
                    txtShare = getActivity().getString(R.string.trip_shared_with) + "<b>" + getActivity().getString(R.string.people, collaboratorCount) + "</b>";
                }
                txtShareTrip.setText(Html.fromHtml(txtShare));
            } else {
                rootView.findViewById(R.id.llMyTrips).setVisibility(View.GONE);
            }

            binding = DataBindingUtil.bind(rootView.findViewById(R.id.buttons_footer_custom));
            binding.getRoot().setVisibility(View.VISIBLE);
            // On each flag value this may start loading approved-trip details and rebuilds the
            // footer action set. bindFooterActions is also what fills the button fields used just
            // below.
            ModelsHub.getInstance().observeFeatureFlag(getViewLifecycleOwner(), "trip-approval-android", new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean isReadyToBookEnabled) {
                    observeTripModel(rootView, isReadyToBookEnabled);
                    bindFooterActions(isReadyToBookEnabled);
                }
            });

            onViewBoundHook(rootView);

            bindEditButton(rootView);

            // The button fields are filled only by bindFooterActions inside the observer above, so
            // each listener here is attached only if that observer has already run. A null
            // shareTripButton falls back to the fabShareTrip view, and a null itinerary at this
            // point returns before the remove, edit and book listeners are wired.
            if (shareTripButton != null) {
                if (itinerary == null) {
                    return;
                }
                shareTripButton.setOnClickListener(this::onFabShareClicked);
                showSharePopup(shareTripButton);
            } else {
                setupShareButton(rootView);
            }
            if (removeTripButton != null) {
                removeTripButton.setOnClickListener(this::onRemoveClicked);
            }
            if (editTripButton != null) {
                editTripButton.setOnClickListener(this::onEditClicked);
            }
            if (bookTripButton != null) {
                bookTripButton.setOnClickListener((this::onBookClicked));
            }
        } else if (schemeType == 12) {
            // For a joined shared trip, join cards are preferred. bindJoinTripCards returns false
            // when the feature is off or there are no cards, and the stop-following section is
            // shown instead.
            if (joinedTrip) {
                if (!bindJoinTripCards(rootView)) {
                    bindRemoveTripsSection(rootView);
                }
            }
        } else {
            // Any schemeType other than 10 or 12 offers rebook cards, but only for joined trips.
            if (joinedTrip) {
                bindRebookTripsSection(rootView);
            }
        }
    }

    /**
     * Whether any row carries an itinerary item is computed once, here, and copied into a final
     * local so the flag lambda can capture it. Rows added later do not change this value.
     */
    private void observeYourItinerary(@NonNull View rootView) {
        boolean isItineraryItemExists = false;
        if (getListManager() != null && getListManager().getListAdapter() != null && getListManager().getListAdapter().getRows() != null) {
            for (ForecastItemState forecastItemState : getListManager().getListAdapter().getRows()) {
                if (forecastItemState.getItineraryItem() != null) {
                    isItineraryItemExists = true;
                    break;
                }
            }
        }
        boolean finalIsItineraryItemExists = isItineraryItemExists;
        yourItineraryView = rootView.findViewById(R.id.yourItinerary);
        ModelsHub.getInstance().observeFeatureFlag(getViewLifecycleOwner(), "trip-approval-android", value -> {
            updateYourItineraryVisibility(finalIsItineraryItemExists, value);
        });
    }

    /**
     * The flag picks the action layout. Both branches map textFourth, textSecond and textFirst to
     * remove, edit and book. Only the flag-true branch, which uses buildSharedActions, also
     * exposes textThird as the share button.
     */
    protected void bindFooterActions(Boolean isReadyToBookEnabled) {
        CustomBottomBar customBar;

        if (isReadyToBookEnabled) {
            customBar = buildSharedActions();
            binding.setViewModel(customBar);
            removeTripButton = binding.textFourth;
            editTripButton = binding.textSecond;
            bookTripButton = binding.textFirst;
            shareTripButton = binding.textThird;
        } else {
            customBar = buildOwnerActions();
            binding.setViewModel(customBar);
            removeTripButton = binding.textFourth;
            editTripButton = binding.textSecond;
            bookTripButton = binding.textFirst;
        }
    }

    /**
     * The ViewModel is scoped to the activity, so it is shared with other fragments of the same
     * activity. Details are requested and observed only when an approved trip id exists and the
     * flag is true.
     */
    protected void observeTripModel(@NonNull View rootView, Boolean isReadyToBookEnabled) {
        TripDetailsViewModel viewModel = new ViewModelProvider(requireActivity()).get(TripDetailsViewModel.class);
        if (getApprovedTripId() != null && isReadyToBookEnabled) {
            if (getApprovedTripId() != null) {
                viewModel.loadTripDetails(getApprovedTripId());
            }
            observeReadyToBook(viewModel, rootView);
        }
    }

    /**
     * A null flag value leaves the view as it is. Otherwise the section shows only when the flag
     * is true, at least one itinerary item was found, and the trip is schemeType 10.
     */
    private void updateYourItineraryVisibility(boolean finalIsItineraryItemExists, Boolean value) {
        if (value == null) return;

        if (value && finalIsItineraryItemExists && schemeType == 10) {
            yourItineraryView.setVisibility(View.VISIBLE);
        } else {
            yourItineraryView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on every ready-to-book result: it reattaches the layout manager and adapter, hides the
     * section when the list is empty, and submits the items.
     */
    private void setupReadyToBookList(@NonNull ReadyToBookAdapter adapter, List<ReadyToBookData> items, @NonNull View readyToBook) {
        readyToBookRecycler = readyToBook.findViewById(R.id.rv_ready_to_book);
        readyToBookRecycler.setLayoutManager(new LinearLayoutManager(AppContext.getContext()));
        readyToBookRecycler.setAdapter(adapter);
        readyToBook.setVisibility(items.size() > 0 ? View.VISIBLE : View.GONE);
        adapter.submitList(items);
    }

    /**
     * Missing list manager, adapter or rows count as an empty list, so hasMultipleTrips becomes
     * false.
     */
    private void checkMultipleTrips(View rootView) {
        ArrayList<ForecastItemState> data = new ArrayList<>();
        if (getListManager() != null && getListManager().getListAdapter() != null && getListManager().getListAdapter().getRows() != null) {
            data = getListManager().getListAdapter().getRows();
        }
        hasMultipleTrips = data.size() > 1;
    }

    /**
     * FAB fallback used when the footer provides no share button. It does nothing without an
     * itinerary or a fabShareTrip view, and otherwise wires the share action and anchors the share
     * popup to the FAB.
     */
    private void setupShareButton(View rootView) {
        if (itinerary == null) {
            return;
        }

        View parent = rootView.findViewById(R.id.fabShareTrip);
        if (parent == null) {
            return;
        }

        parent.setOnClickListener(this::onShareTripClicked);
        showSharePopup(parent);
    }

    /**
     * Returns true only when the join-trip feature is on and at least one joined card was bound.
     * In every other case it returns false so fillItems shows the remove-trip section. An empty
     * card list also logs why the cards were not shown.
     */
    private boolean bindJoinTripCards(View rootView) {
        if (!JoinTripManager.instance.isJoinTripEnabled()) {
            return false;
        }

        List uiTrips = JoinTripManager.instance.getJoinedItems(joinResponse);
        if (uiTrips.size() > 0) {
            bindJoinTripsSection(rootView, uiTrips);
            if (joinResponse != null && joinResponse.getData() != null) {
                // Card counts come from the raw response's air and hotel lists, which may differ
                // from the number of cards actually bound.
                addProperty("Number of flight cards", joinResponse.getData().getAir().size());
                addProperty("Number of hotel cards", joinResponse.getData().getHotels().size());
            }
        } else {
            logUnshownCards();
            return false;
        }

        return true;
    }

    private void onShareTripClicked(View view) {
        shareTrip();
    }

    /**
     * Update listener body for expandView: it writes each animated height into the layout params
     * and requests a new layout.
     */
    private static void setExpandingHeight(View view, ValueAnimator valueAnimator) {
        view.getLayoutParams().height = (Integer) valueAnimator.getAnimatedValue();
        view.requestLayout();
    }

    /**
     * Opens the receipts screen for the current itinerary, passing its id under the "id" extra. It
     * does nothing if the itinerary is null.
     */
    private void openManageReceipts(View view) {
        if (itinerary != null) {
            Bundle extras = new Bundle();
            extras.putString("id", itinerary.getId());
            Intent intent = new Intent(getActivity(), ManageReceiptRootActivity.class);
            intent.putExtras(extras);
            startActivity(intent);
        }
    }


    private void onFabShareClicked(View view) {
        shareTrip();
    }

    /**
     * The edit-trip dialog reports the user's choice through TripDetailEditListener, which calls
     * back into openEditTrip or openAddItemUrl on this fragment.
     */
    private void onRemoveClicked(View view) {
        DialogUtils.showEditTripDialog(getBaseActivity(), new TripDetailEditListener(TripDetailBaseFragment.this));
    }

    /**
     * The edit footer action goes through requestLocationPermission from the root fragment.
     */
    private void onEditClicked(View view) {
        requestLocationPermission();
    }

    private void onBookClicked(View view) {
        openTripMap();
    }

    /**
     * The backing list is cleared and refilled on every emission, so a result without a payload
     * leaves it empty and setupReadyToBookList then hides the section. The payload is cast to
     * BaseResponse, so the ViewModel must emit that type.
     */
    private void handleReadyToBookResult(
            ArrayList<ReadyToBookData> approvedTripSegmentDetails1,
            @NonNull ReadyToBookAdapter adapter, View readyToBook,
            DownloadResult<?> response
    ) {
        approvedTripSegmentDetails1.clear();

        if (response.getPayload() != null) {
            approvedTripSegmentDetails1.addAll(TripApprovalHelper.INSTANCE.buildReadyToBookList((BaseResponse) response.getPayload()));
            setupReadyToBookList(adapter, approvedTripSegmentDetails1, readyToBook);

            // Only a successful payload updates the ReadyToBookHolder singleton; an empty result
            // leaves the holder's previous items in place.
            ReadyToBookHolder.getInstance().setItems(approvedTripSegmentDetails1);
        } else {
            setupReadyToBookList(adapter, approvedTripSegmentDetails1, readyToBook);
        }
    }

    /**
     * Joins the reasons' log messages into a JSON array. For example, two reasons give a
     * two-element string array. It returns null for an empty list so the caller can skip the
     * property.
     */
    private String serializeAirReasons(List<AirReasons> reasons) {
        List<String> toLog = new ArrayList<>();
        for (int i = 0; i < reasons.size(); i++) {
            AirReasons reason = reasons.get(i);
            toLog.add(reason.getLogMessage());
        }
        if (toLog.size() > 0) {
            return new Gson().toJson(toLog);
        } else {
            return null;
        }
    }

    /**
     * Same as serializeAirReasons but for hotel reasons: a JSON array of log messages, or null
     * when there are none.
     */
    private String serializeHotelReasons(List<HotelReasons> reasons) {
        List<String> toLog = new ArrayList<>();
        for (int i = 0; i < reasons.size(); i++) {
            HotelReasons reason = reasons.get(i);
            toLog.add(reason.getLogMessage());
        }
        if (toLog.size() > 0) {
            return new Gson().toJson(toLog);
        } else {
            return null;
        }
    }

    /**
     * Logs why join or rebook cards were hidden, as one JSON property per segment type. It needs
     * the response, its data and its reasons all to be non-null, and skips any type that has no
     * reasons.
     */
    private void logUnshownCards() {
        if ((joinResponse != null) && (joinResponse.getData() != null) && (joinResponse.getData().getReasons() != null)) {
            String airReasons = serializeAirReasons(joinResponse.getData().getReasons().getAir());
            if (airReasons != null) {
                addProperty("Flight card not shown", serializeAirReasons(joinResponse.getData().getReasons().getAir()));
            }
            String hotelReasons = serializeHotelReasons(joinResponse.getData().getReasons().getHotels());
            if (hotelReasons != null) {
                addProperty("Hotel card not shown", serializeHotelReasons(joinResponse.getData().getReasons().getHotels()));
            }
        }
    }

    /**
     * Collapsing shows the right arrow and the remove row and animates the child closed. Expanding
     * hides the remove row, makes the child visible before measuring, and animates it open. The
     * shared flag is flipped afterwards, and the view parameter is not read.
     */
    private void toggleJoinTripDetails(@NonNull ImageView offerArrowIcon, @NonNull RelativeLayout removeIt, View child, View view) {
        if (sectionExpanded) {
            offerArrowIcon.setImageResource(R.drawable.ic_baseline_keyboard_arrow_right_24);
            removeIt.setVisibility(View.VISIBLE);
            collapseView(child);
        } else {
            offerArrowIcon.setImageResource(R.drawable.ic_baseline_keyboard_arrow_down_24);
            removeIt.setVisibility(View.GONE);
            child.setVisibility(View.VISIBLE);
            expandView(child);
        }

        sectionExpanded = !sectionExpanded;
    }

    /**
     * Same toggle as toggleJoinTripDetails, except that it uses a different down-arrow drawable
     * when expanding.
     */
    private void toggleRemoveTripDetails(@NonNull ImageView offerArrowIcon, @NonNull RelativeLayout removeIt, View child, View view) {
        if (sectionExpanded) {
            offerArrowIcon.setImageResource(R.drawable.ic_baseline_keyboard_arrow_right_24);
            removeIt.setVisibility(View.VISIBLE);
            collapseView(child);
        } else {
            offerArrowIcon.setImageResource(R.drawable.ic_baseline_keyboard_arrow_down_24_0);
            removeIt.setVisibility(View.GONE);
            child.setVisibility(View.VISIBLE);
            expandView(child);
        }

        sectionExpanded = !sectionExpanded;
    }

    /**
     * Creates a fresh adapter and backing list for each call. The lambda captures both, so every
     * later emission of trip details reuses them through handleReadyToBookResult while the view
     * lifecycle is active.
     */
    private void observeReadyToBook(TripDetailsViewModel viewModel, View rootViewx) {
        ReadyToBookAdapter adapter = new ReadyToBookAdapter(
                new ArrayList<>(),
                SettingsManager.getInstance(AppContext.getContext()),
                this,
                false
        );

        ArrayList<ReadyToBookData> approvedTripSegmentDetails = new ArrayList<>();
        View readyToBook = rootViewx.findViewById(R.id.ready_to_book);

        viewModel.getTripDetails().observe(getViewLifecycleOwner(), response -> handleReadyToBookResult(approvedTripSegmentDetails, adapter, readyToBook, response));
    }

    /**
     * Builds "if you don't…" + "remove it" text in which only the second part is blue and
     * clickable and opens the remove-sharing dialog. isShared controls only the underline. A null
     * view is ignored.
     */
    private void setRemoveLinkText(TextView tvRemoveIt, Boolean isShared) {
        if (tvRemoveIt != null) {
            String msg = getString(R.string.if_you_don_) + getString(R.string.remove_it);
            SpannableString ss = new SpannableString(msg);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    showRemoveSharingDialog();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(isShared);
                }
            };
            // Both spans start at the length of the first string, so the click target covers
            // exactly the appended "remove it" text.
            ss.setSpan(clickableSpan, getString(R.string.if_you_don_).length(), msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.BLUE), getString(R.string.if_you_don_).length(), msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvRemoveIt.setText(ss);
            // LinkMovementMethod is what delivers taps to the ClickableSpan, and the transparent
            // highlight suppresses the press tint.
            tvRemoveIt.setMovementMethod(LinkMovementMethod.getInstance());
            tvRemoveIt.setHighlightColor(Color.TRANSPARENT);
        }
    }

    /**
     * Binds the join-trip card section, which starts expanded with sectionExpanded set to true.
     * Its header row toggles the cards open and closed. The child container falls back to
     * joinTripChild2 when joinTripChild1 is not in this layout.
     */
    private void bindJoinTripsSection(@NonNull View rootViewx, List airTrips) {
        LinearLayout llJoinTrips = rootViewx.findViewById(R.id.llJoinTrips);
        llJoinTrips.setVisibility(View.VISIBLE);
        View child = rootViewx.findViewById(R.id.joinTripChild1);
        if (child == null) {
            child = rootViewx.findViewById(R.id.joinTripChild2);
        }
        TextView tvRemoveIt = rootViewx.findViewById(R.id.tvJoinTripStopFollowing);
        setRemoveLinkText(tvRemoveIt, true);

        ImageView offerArrowIcon =
                rootViewx.findViewById(R.id.ivJoinTripArrow);
        TextView offerMessage = rootViewx.findViewById(R.id.tvJoinTripPerson);
        RelativeLayout removeIt = rootViewx.findViewById(R.id.rlJoinTripRemoveIt);
        RelativeLayout rl = rootViewx.findViewById(R.id.rlJoinTrip);
        TextView tvRemoveTrip = rootViewx.findViewById(R.id.tvJoinTripRemoveIt);
        RecyclerView viewBtns = rootViewx.findViewById(R.id.rvJoinOrRebookTrip);
        viewBtns.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        //joinedTrip Cards
        JoinTripAdapter adapter = new JoinTripAdapter(
                airTrips,
                false,
                new JoinTripAdapter.JoinTripListener() {


                    // Tapping a flight card logs whether it is one-way or round trip, then opens
                    // cabin-class selection with the flight under the join-trip key.
                    @Override
                    public void onAirSelected(Air airTrip) {
                        Map<String, Object> properties = new HashMap<>();
                        if (JoinTripManager.instance.isOneWay(airTrip)) {
                            properties.put("Type of Journey", "One way");
                        } else {
                            properties.put("Type of Journey", "Round trip");
                        }

                        trackEvent3("Join Trip - Flight Card Clicked", properties);
                        Bundle args = new Bundle();
                        args.putParcelable(JoinTripManager.instance.getJoinTripKey(), airTrip);
                        Intent intent = new Intent(getActivity(), CabinClassRootActivity.class);
                        intent.putExtras(args);
                        getBaseActivity().startActivity(intent);
                    }

                    @Override
                    public void onHotelSelected(Hotel hotel) {
                        Bundle args = new Bundle();
                        args.putParcelable(JoinTripManager.instance.getJoinTripKey(), hotel);
                        HotelUtils.putArrangeeExtras(args, ModelsHub.getInstance().getUserLiveData().getValue());
                        NavigationHelper.startScreenInNewTaskWithExtras("HOTEL_RESULTS", Intent.FLAG_ACTIVITY_NEW_TASK, args);
                        trackEvent3("Join Trip - Hotel Card Clicked", new HashMap<>());
                    }
                }
        );
        viewBtns.setAdapter(adapter);

        offerMessage.setText(getString(R.string.shared_a_trip, trip.fullName));
        setRemoveLinkText(tvRemoveTrip, false);

        offerArrowIcon.setImageResource(R.drawable.ic_baseline_keyboard_arrow_down_24);
        removeIt.setVisibility(View.GONE);
        // A final copy of child is needed because child was reassigned above and the click lambda
        // can only capture a final variable.
        final View child2 = child;
        child.setVisibility(View.VISIBLE);
        sectionExpanded = true;
        rl.setOnClickListener(ignored -> {
            toggleJoinTripDetails(offerArrowIcon, removeIt, child2, ignored);
        });
    }

    /**
     * Binds the stop-following section, which is expanded only for a share whose status is
     * "pending" (case-insensitive) and otherwise starts collapsed with the remove row visible.
     * shareStatus must be non-null for the comparison.
     */
    private void bindRemoveTripsSection(@NonNull View rootViewx) {
        LinearLayout llRemoveTrips = rootViewx.findViewById(R.id.llRemoveTrips);
        llRemoveTrips.setVisibility(View.VISIBLE);
        View child = rootViewx.findViewById(R.id.child);
        TextView tvRemoveIt = rootViewx.findViewById(R.id.tvStopFollowing);
        setRemoveLinkText(tvRemoveIt, true);

        ImageView offerArrowIcon =
                rootViewx.findViewById(R.id.ivArrow);
        TextView offerMessage = rootViewx.findViewById(R.id.tvPerson);
        RelativeLayout removeIt = rootViewx.findViewById(R.id.rlRemoveIt);
        RelativeLayout rl = rootViewx.findViewById(R.id.rl);
        TextView tvRemoveTrip = rootViewx.findViewById(R.id.tvRemoveIt);

        offerMessage.setText(getString(R.string.shared_a_trip, trip.fullName));
        setRemoveLinkText(tvRemoveTrip, false);

        if (trip.shareStatus.equalsIgnoreCase("pending")) {
            offerArrowIcon.setImageResource(R.drawable.ic_baseline_keyboard_arrow_down_24_0);
            removeIt.setVisibility(View.GONE);
            child.setVisibility(View.VISIBLE);
            sectionExpanded = true;
        } else {
            offerArrowIcon.setImageResource(R.drawable.ic_baseline_keyboard_arrow_right_24);
            removeIt.setVisibility(View.VISIBLE);
            child.setVisibility(View.GONE);
        }
        rl.setOnClickListener(ignored -> {
            toggleRemoveTripDetails(offerArrowIcon, removeIt, child, ignored);

        });
    }

    /**
     * Shows the rebook cards only when rebooking is enabled and at least one card exists. An empty
     * list logs the reasons instead and leaves the section hidden.
     */
    private void bindRebookTripsSection(@NonNull View rootViewx) {
        if (!JoinTripFacade.INSTANCE.isRebookEnabled()) {
            return;
        }

        List tripList = JoinTripFacade.INSTANCE.toTripList(joinResponse);
        if (tripList.size() == 0) {
            logUnshownCards();
            return;
        }

        if (joinResponse != null && joinResponse.getData() != null) {
            addProperty("Number of flight cards", joinResponse.getData().getAir().size());
            addProperty("Number of hotel cards", joinResponse.getData().getHotels().size());
        }

        LinearLayout llRebookTrips = rootViewx.findViewById(R.id.llRebookTrips);
        TextView tvTitle = llRebookTrips.findViewById(R.id.tvTitle);
        RelativeLayout rlJoinTripStopFollowing = llRebookTrips.findViewById(R.id.rlJoinTripStopFollowing);
        RecyclerView viewBtns = llRebookTrips.findViewById(R.id.rvJoinOrRebookTrip);
        llRebookTrips.setVisibility(View.VISIBLE);
        // The stop-following row is part of the shared card layout but is not used when rebooking.
        rlJoinTripStopFollowing.setVisibility(View.GONE);
        tvTitle.setText(R.string.book_this_t);
        viewBtns.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        JoinTripAdapter adapter = new JoinTripAdapter(
                tripList,
                true,
                new JoinTripAdapter.JoinTripListener() {

                    // Stores the chosen flight and clears hotel so onActivityResult takes the
                    // flight branch. One-way flights use the simple date picker, and round trips
                    // use the range picker.
                    @Override
                    public void onAirSelected(Air airTrip) {
                        air = airTrip;
                        hotel = null;

                        Map<String, Object> properties = new HashMap<>();
                        if (JoinTripManager.instance.isOneWay(airTrip)) {
                            properties.put("Type of Journey", "One way");
                        } else {
                            properties.put("Type of Journey", "Round trip");
                        }

                        trackEvent3("Rebook Past Trip - Flight Card Clicked", properties);

                        Class<?> datePickerActivityClass =
                                JoinTripManager.instance.isOneWay(airTrip)
                                        ? SimpleDatePickerActivity.class
                                        : DatePickerActivity.class;

                        Intent intent = new Intent(getBaseActivity(), datePickerActivityClass);
                        // Default dates are tomorrow and four days from now: 86,400,000 ms and
                        // 345,600,000 ms ahead. Both products fit in int.
                        intent.putExtra("DATE_PICKER_FIRST_DATE_TIME_IN_MILLIS", System.currentTimeMillis() + 24 * 1000 * 60 * 60);
                        intent.putExtra("DATE_PICKER_SECOND_DATE_TIME_IN_MILLIS", System.currentTimeMillis() + 4 * 24 * 60 * 60 * 1000);
                        intent.putExtra("DATE_PICKER_MODE_FLIGHT_BOOKING", true);
                        startActivityForResult(intent, 11);
                    }

                    @Override
                    public void onHotelSelected(Hotel hotelTrip) {
                        hotel = hotelTrip;
                        air = null;

                        trackEvent3("Rebook Past Trip - Hotel Card Clicked", new HashMap<>());

                        Intent intent = new Intent(getBaseActivity(), DatePickerActivity.class);
                        intent.putExtra("DATE_PICKER_FIRST_DATE_TIME_IN_MILLIS", System.currentTimeMillis() + 24 * 1000 * 60 * 60);
                        intent.putExtra("DATE_PICKER_SECOND_DATE_TIME_IN_MILLIS", System.currentTimeMillis() + 4 * 24 * 60 * 60 * 1000);
                        intent.putExtra("DATE_PICKER_MODE_FLIGHT_BOOKING", false);
                        startActivityForResult(intent, 11);
                    }
                }
        );

        viewBtns.setAdapter(adapter);
    }

    /**
     * Confirming checks the network first and returns with no waiting overlay if it is down.
     * Otherwise it shows the overlay and asks the server to remove this trip's collaborators.
     */
    private void showRemoveSharingDialog() {
        DialogUtils.showInfoDialog(getBaseActivity(),
                DialogUtils.InfoOption.REMOVESHARING, getResources().getString(R.string.remove_sharing, trip.fullName),
                new DialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirm() {

                        if (!NetworkUtils.ensureNetworkConnected()) {
                            return;
                        }

                        Bundle extras = new Bundle();
                        extras.putString("DOT_WAITING_FRAGMET_PARAM_TEXT", getString(R.string.hotel_booking_reservation_in_progress_message));
                        ((TripDetailRootActivity) requireActivity()).showWaitingFragment(true, extras);

                        ShareTripManager.getInstance().removeCollaborators(getTripIdForLookup(), new ObjectCallback() {
                            @Override
                            public void onError(Throwable error, HappyBaseError errorDetail, String message, ResponseBody errorBody) {
                                // Results are handed to the main looper before any dialog or view
                                // is touched. If the fragment has no activity by then, the result
                                // is dropped.
                                if (getActivity() == null) {
                                    return;
                                }

                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(() -> showErrorDialog(message));
                            }

                            @Override
                            public void onObject(Object params) {
                                dispatchResponse((CollaboratorResponse) params);
                            }

                            public void dispatchResponse(final CollaboratorResponse collaboratorResponse) {
                                if (getActivity() == null) {
                                    return;
                                }

                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(() -> handleRemoveResponse(collaboratorResponse));
                            }

                            private void handleRemoveResponse(CollaboratorResponse collaboratorResponse) {
                                // Status 200 marks the trip as removed, posts true to the shared
                                // trips LiveData and closes the screen. Any other status shows the
                                // server's message. The waiting overlay is hidden in both cases.
                                if (collaboratorResponse.getStatusCode() == 200) {
                                    tripRemoved = true;
                                    ShareTripManager.getInstance().tripsLiveData.postValue(true);
                                    getActivity().finish();
                                } else {
                                    ViewHelper.showDialog(getActivity(), null, null, collaboratorResponse.getMessage(), null, true);
                                }
                                ((TripDetailRootActivity) getActivity()).hideWaitingFragment();
                            }

                            private void showErrorDialog(String message) {
                                ViewHelper.showDialog(getActivity(), null, null, message, null, true);
                                ((TripDetailRootActivity) getActivity()).hideWaitingFragment();
                            }
                        }, null);
                    }
                });
    }

    /**
     * Owner layout: slot three is empty and book and share fill the last two slots. In
     * buildSharedActions below, share takes slot three and the last two slots are empty.
     */
    private CustomBottomBar buildOwnerActions() {
        BottomBarIconAction mapAction = new BottomBarIconAction(R.string.map, R.drawable.ic_map_pin, true, true);
        BottomBarIconAction weatherAction = new BottomBarIconAction(R.string.weather, R.drawable.ic_sun, true, true);
        BottomBarIconAction shareTripAction = new BottomBarIconAction(R.string.share_trip, R.drawable.ic_share_trip, true, true);
        BottomBarIconAction editAction = new BottomBarIconAction(R.string.edit, R.drawable.ic_edit_detials, true, true);
        BottomBarIconAction bookTripAction = new BottomBarIconAction(R.string.book, R.drawable.drawable_book_trip, true, true);
        return new CustomBottomBar(mapAction, weatherAction, null, editAction, bookTripAction, shareTripAction);
    }

    private CustomBottomBar buildSharedActions() {
        BottomBarIconAction mapAction = new BottomBarIconAction(R.string.map, R.drawable.ic_map_pin, true, true);
        BottomBarIconAction weatherAction = new BottomBarIconAction(R.string.weather, R.drawable.ic_sun, true, true);
        BottomBarIconAction shareTripAction = new BottomBarIconAction(R.string.share_trip, R.drawable.ic_share_trip, true, true);
        BottomBarIconAction editAction = new BottomBarIconAction(R.string.edit, R.drawable.ic_edit_detials, true, true);
        return new CustomBottomBar(mapAction, weatherAction, shareTripAction, editAction, null, null);
    }

    /**
     * Shared trips log their own properties and return before the status and defaults are set.
     * Upcoming (10) and past (11) trips set the status, and any other value skips it.
     */
    @Override
    public void onReportPrepared() {
        super.onReportPrepared();
        if (schemeType == 12) {
            logSharedTripProperties();
            return;
        } else if (schemeType == 10) {
            addProperty("Trip Status", "Upcoming");
        } else if (schemeType == 11) {
            addProperty("Trip Status", "Past");
        }

        // Defaults for the click and advisory properties, whose TRUE values come from the onBefore
        // hooks and from addPropertiesOnResume.
        addDefaultValueProperty("Trip Screen Booking Button Clicked", Boolean.FALSE);
        addDefaultValueProperty("Missing Hotel Advisory Clicked", Boolean.FALSE);
        addDefaultValueProperty("Trip Screen Add Item Clicked", Boolean.FALSE);
        addDefaultValueProperty("Trip Screen Edit Trip Button Clicked", Boolean.FALSE);
        addDefaultValueProperty("Missing Accommodation Shown", Boolean.FALSE);

        // The counts below need an itinerary; without one, only the status and defaults are
        // reported.
        if (itinerary == null) {
            return;
        }

        addProperty("Number of Missing Accommodation Shown", itinerary.getNumberOfMissingAccommodations());
        addProperty("Missing Accommodation Nights", itinerary.getMissingAccommodationLength());
        addProperty("Flight Items In Trip", itinerary.getNumberOfItemsOfType(Flight.class));
        addProperty("Meeting Items In Trip", itinerary.getNumberOfItemsOfType(MeetingType.class));
        addProperty("Car Items In Trip", itinerary.getNumberOfItemsOfType(CarRental.class));
        addProperty("Transportation Items In Trip", itinerary.getNumberOfItemsOfType(TrainBooking.class));
        addProperty("Hotel Items In Trip", itinerary.getNumberOfItemsOfType(HotelType.class));
        addProperty("Booking Items In Trip", itinerary.getNumberOfItemsOfType(Booking.class));
        addProperty("Trip Length In Nights", itinerary.getNumberOfNights());
    }

    /**
     * Counts segments on the shared trip model rather than the itinerary, and reports rail
     * segments under their own key.
     */
    private void logSharedTripProperties() {
        if (trip == null) {
            return;
        }

        addProperty("Remove trip clicked", tripRemoved);
        addProperty("Flight Items In Trip", trip.getNumberOfItemsOfType(AirSegment.class));
        addProperty("Car Items In Trip", trip.getNumberOfItemsOfType(CarSegment.class));
        addProperty("Rail Items In Trip", trip.getNumberOfItemsOfType(RailSegment.class));
        addProperty("Hotel Items In Trip", trip.getNumberOfItemsOfType(HotelSegment.class));
    }

    /**
     * Animates the height from the current measured height to 0 over 300 ms, then sets the view
     * GONE. The layout height is left at 0, so expandView has to set the height itself when
     * reopening.
     */
    public static void collapseView(View view) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(view.getMeasuredHeight(), 0);
        valueAnimator.addUpdateListener((valueAnimator1) -> {
            setAnimatedHeight(view, valueAnimator1);
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationEnd(Animator animator) {
                view.setVisibility(View.GONE);
            }

            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationStart(Animator animator) {
            }
        });
        valueAnimator.setDuration(300L);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.start();
    }

    /**
     * Measures the view's natural height, then grows it from 1 pixel to that height over 300 ms.
     * The overshoot interpolator briefly passes the target before settling.
     */
    public void expandView(View view) {
        view.measure(-1, -2);
        int homeAmimatorHeight = view.getMeasuredHeight();
        int[] animatedInt = new int[]{1, homeAmimatorHeight};
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(animatedInt);
        valueAnimator.addUpdateListener((valueAnimator1) -> {
            setExpandingHeight(view, valueAnimator1);
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
                // Restores WRAP_CONTENT once open, so the view can resize later instead of staying
                // at the measured height.
                view.getLayoutParams().height = -2;
            }

            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }
        });
        valueAnimator.setDuration(300L);
        valueAnimator.setInterpolator(new OvershootInterpolator());
        valueAnimator.start();
    }
}
