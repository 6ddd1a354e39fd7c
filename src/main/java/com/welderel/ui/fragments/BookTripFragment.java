/*
 * Shows the book-a-trip screen: search lobby items plus a list of approved past trips, controlled
 * by a feature flag. onCreateView inflates the binding, sets the search models, runs setupViews
 * and observes the "trip-approval-android" flag. Each value the flag delivers rebuilds the
 * approval section through updateApprovalSection, which lists getTrips results two at a time
 * behind a show-more footer. Tapping a row opens trip details, and tapping the lobby item opens a
 * new approval request. The binding exists from onCreateView until onDestroyView.
 */
package com.welderel.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.appdynamics.eumagent.runtime.c;
import com.galletix.cwttogo.R;
import com.galletix.model.ModelsHub;
import com.utils.common.app.SettingsManager;
import com.welderel.ItineraryStore;
import com.welderel.databinding.TripApprovalItemBinding;
import com.welderel.newsearch.model.CarLobbyItem;
import com.welderel.newsearch.model.FlightLobbyItem;
import com.welderel.newsearch.model.HotelLobbyItem;
import com.welderel.newsearch.model.RebookSearchOption;
import com.welderel.newsearch.model.SearchSectionModels;
import com.welderel.newsearch.model.TrainSearchOption;
import com.welderel.tripapproval.detail.adapters.LobbyBookingAdapter;
import com.welderel.tripapproval.ui.basetripapproval.TripStatus;
import com.welderel.ui.ItemListBuilder;
import com.welderel.ui.ItineraryListItem;
import com.welderel.ui.NavigationHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class BookTripFragment extends RootFragment implements LobbyBookingAdapter.ItemClickListener {

    private TripApprovalItemBinding binding;


    /**
     * Copies the items at index 0 and 1, so the list needs at least two. Its callers reach it only
     * when the footer is visible, which requires more than two trips.
     */
    private List limitToTwo(List item) {
        List newItem = new ArrayList();
        for (int i = 0; i <= 1; i++) {
            newItem.add(item.get(i));
        }
        return newItem;
    }

    /**
     * Flips the footer text first and then picks the adapter from the new text: "show more" means
     * collapsed to two items, and "show less" means the full list. With five trips, the first tap
     * changes the text to show less and the adapter gets all five. Every toggle creates a new
     * adapter.
     */
    private void toggleShowMore(ArrayList item, View view) {
        // toggle text View
        binding.footerView.setText(binding.footerView.getText().toString().equals(getString(R.string.show_more)) ? R.string.show_less :
                R.string.show_more);

        if (binding.footerView.getText().toString().equals(getString(R.string.show_more))) {
            binding.recyclerView.setAdapter(new LobbyBookingAdapter(limitToTwo(item), this));
        } else {
            binding.recyclerView.setAdapter(new LobbyBookingAdapter(item, this));
        }
    }


    /**
     * Opens the approval-request screen with an empty bundle and FLAG_ACTIVITY_CLEAR_TOP.
     */
    private void openTripApprovalRequest(View view) {
        Bundle data = new Bundle();
        NavigationHelper.startScreen(requireActivity(), "NAV_TRIP_APPROVAL_REQUEST", Intent.FLAG_ACTIVITY_CLEAR_TOP, data);
    }

    private static boolean isNotApproved(final ItineraryListItem item) {
        return !item.isApproved();
    }


    public static BookTripFragment newInstance(Bundle bundle) {
        BookTripFragment frag = new BookTripFragment();
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Looks up the position in a freshly built getTrips() list. It passes that item's id, approval
     * flag and approval id as extras to the trip detail screen, which starts in a new task with
     * clear-top.
     */
    @Override
    public void onItemClick(int position) {
        List trips = getTrips();
        Bundle extras = new Bundle();
        extras.putString("id", ((ItineraryListItem) (trips.get(position))).getItemId());
        extras.putBoolean("HAS_APPROVED", ((ItineraryListItem) (trips.get(position))).isApproved());
        extras.putString("HAS_APPROVED_ID", ((ItineraryListItem) (trips.get(position))).getApproveId());
        NavigationHelper.startScreenInNewTaskWithExtras("NAV_TRIPS_DETAIL_ACTIVITY", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, extras);

    }

    /**
     * With approval off, the details view is hidden and the list stays empty. The title then shows
     * in place of the list, and the footer stays hidden.
     */
    void updateApprovalSection(final Boolean enableApproval) {
        ArrayList<ItineraryListItem> trips = new ArrayList<>();
        binding.detailsView.setVisibility(enableApproval ? View.VISIBLE : View.GONE);

        if (enableApproval) {
            trips.addAll(getTrips());
        }

        if (trips.size() == 0) {
            binding.recyclerView.setVisibility(View.GONE);
            binding.titleView.setVisibility(View.VISIBLE);
        } else {
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.titleView.setVisibility(View.GONE);
        }

        binding.recyclerView.setNestedScrollingEnabled(false);
        // Vertical scrolling is turned off on the layout manager and nested scrolling on the list,
        // so the list never scrolls by itself.
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The lambda captures this call's trips list, so toggling works on the list as of the last
        // flag update rather than querying again.
        c.B(binding.footerView, view -> toggleShowMore(trips, view));
        binding.footerView.setText(R.string.show_more);
        // The footer is reset to "show more" and shown only above two trips, matching the adapter
        // that starts with two. With three trips, two rows and the footer show; with two trips,
        // both rows show and there is no footer.
        binding.footerView.setVisibility(trips.size() > 2 ? View.VISIBLE : View.GONE);
        binding.recyclerView.setAdapter(new LobbyBookingAdapter(trips.size() > 2 ? limitToTwo((List) trips) : (List) trips, BookTripFragment.this));

        binding.lobbyItem.bind(getResources().getString(R.string.trip_lobby_new_approval), TripStatus.NEW);


        c.B(binding.lobbyItem, view -> openTripApprovalRequest(view));


    }

    /**
     * Builds past trips from the itinerary store relative to the settings time source's current
     * time. It removes every item that is not approved from that same list before returning it.
     */
    protected List getTrips() {
        List itineraries = ItineraryStore.ItineraryQueries.getItineraries();
        List<ItineraryListItem> trips = ItemListBuilder.getPastTrips(getActivity(), itineraries, SettingsManager.getInstance(getActivity()).getTimeSource().getCurrentTime());
        trips.removeIf((Predicate<ItineraryListItem>) ((item) -> isNotApproved(item)));
        return trips;

    }

    @Override
    public String getTrackingScreenName() {
        return "Book A Trip Trip Screen Displayed";
    }

    @Override
    public String getScreenName() {
        return  "Booking trip";
    }

    @Override
    protected int getOptionsMenuId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_book_a_trip;
    }

    @Override
    protected void initViews(View v) {

    }

    @Override
    protected void setupViews() {

        if (binding != null) {
            com.utils.common.app.NavigationHelper.isTopInfo19Enabled2(getActivity());
        }


    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is inflated here instead of by the base class, and setupViews is called from
        // this method.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_book_a_trip, container, false);

        View view = binding.getRoot();
        TextView headerTextView = view.findViewById(R.id.lobby_header_text);
        headerTextView.setVisibility(View.GONE);


        SearchSectionModels searchSectionModels = new SearchSectionModels(new FlightLobbyItem(), new HotelLobbyItem(), new CarLobbyItem(), new TrainSearchOption(), new RebookSearchOption());
        binding.setSearchModel(searchSectionModels);
        applyArguments();
        setupViews();
        // Each value the flag delivers rebuilds the list, footer and lobby item.
        ModelsHub.getInstance().observeFeatureFlag(getViewLifecycleOwner(), "trip-approval-android", new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean enableApproval) {
                updateApprovalSection(enableApproval);
            }
        });


        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null; // Release the reference to the binding
    }
}
