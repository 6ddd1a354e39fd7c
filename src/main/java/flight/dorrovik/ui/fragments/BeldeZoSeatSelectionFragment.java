/*
 * Shows the seat map for the flight segment that the shared booking view model marks as current,
 * and redraws it each time that segment's dialogVisible value turns true while a flight is
 * selected. onCreateView takes the booking view model from the activity, picks the segment, binds
 * it to the layout and starts observing. Each redraw in setupSeatMap chooses a deck, swaps in a
 * fresh SeatSelectionCallback and rebuilds the map view through SeatMapFactory. The callback ties
 * the seat label observer to the view lifecycle and passes picked seats back to the segment, while
 * scroll offsets saved across redraws return a deck to where it was left.
 */
package flight.dorrovik.ui.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.galletix.cwttogo.R;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.welderel.common.utils.StringUtils;
import com.welderel.databinding.SeatMapSegmentBinding;
import com.welderel.ui.fragments.RootFragment;

import flight.dorrovik.oneway.DorroVikOneWayFlightViewModel;
import flight.dorrovik.seatmap.ui.BeldeZoSeatSelectionSpecialSeatDialog;
import flight.dorrovik.seatmap.ui.SeatLegendDialog;
import flight.dorrovik.seatmap.ui.SeatSelectionListener;
import flight.dorrovik.seatmap.ui.model.state.DeckState;
import flight.dorrovik.seatmap.ui.model.state.SeatMapResponseState;
import flight.dorrovik.seatmap.ui.model.state.SeatState;
import flight.dorrovik.seatmap.viewmodel.SeatMapDialogController;
import flight.dorrovik.seatmap.viewmodel.SeatMapFactory;
import flight.dorrovik.seatmap.viewmodel.SeatMapPresenter;
import flight.dorrovik.seatmap.viewmodel.SeatMapSegmentViewModel;

public class BeldeZoSeatSelectionFragment extends RootFragment {

    /**
     * Set on each redraw to the seat map's parent when that parent is a NestedScrollView,
     * otherwise null; onSeatSelected scrolls it.
     */
    NestedScrollView scrollView = null;
    DorroVikOneWayFlightViewModel bookingViewModel;
    SeatMapDialogController seatMapStateViewModel;
    SeatMapPresenter seatMapViewModel;

    SeatMapSegmentViewModel segmentViewModel;

    TextView notSeatAssignedTextView;
    /**
     * Deck flag from the previous redraw, null before the first one; compared with seatAssigned to
     * detect a deck switch.
     */
    private Boolean lastSeatAssigned;
    /**
     * True when setupSeatMap showed the first deck, false when it showed the second.
     */
    private Boolean seatAssigned;
    /**
     * Scroll offset read at the previous redraw, which is where the deck being left at that moment
     * stood.
     */
    private int lastScrollY = 0;
    /**
     * Callback of the map currently shown; replaced, with its observer cleared, on every redraw.
     */
    private SeatSelectionCallback seatSelectionCallback;

    @Override
    public String getModuleName() {
        return ReportingConstants.modules.flightBooking.toString();
    }

    /**
     * Screen and view names report the same seat selection constant.
     */
    @Override
    public String getScreenName() {
        return ReportingConstants.views.flightBookingSeatSelectionScreen.toString();
    }

    @Override
    public String getViewName() {
        return ReportingConstants.views.flightBookingSeatSelectionScreen.toString();
    }

    @Override
    protected int getOptionsMenuId() {
        // The menu is empty; this call applies the subtitle from the fragment arguments to the
        // action bar.
        applyActionBarArguments(getArguments());
        return R.menu.menu_empty;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.seat_selection_layout;
    }

    @Override
    protected void initViews(View view) {


    }

    private void setupSeatMap(FragmentActivity activity, View root, SeatMapResponseState seatMapResponseState, boolean selected) {
        SeatMapFactory factory = new SeatMapFactory(activity);
        ViewGroup rootLayout = root.findViewById(R.id.seat_map_root_layout);
        // The second deck is used only when the segment is not on its primary deck and the
        // response has one; otherwise the first deck is drawn and seatAssigned becomes true.
        DeckState airline = !segmentViewModel.isPrimaryDeck() ? seatMapResponseState.getSecondDeck() : null;
        if (airline == null) {
            // first deck
            airline = seatMapResponseState.getFirstDeck();
            seatAssigned = true;
        } else {
            seatAssigned = false;
        }
        // Detach the old callback's label observer so only the map being built reacts to
        // selectedSeatLabel.
        if (seatSelectionCallback != null) {
            seatSelectionCallback.clearObserver();
            seatSelectionCallback = null;
        }

        ViewParent parent = rootLayout.getParent();
        // Expects a ConstraintLayout three levels above rootLayout; any other nesting fails this
        // cast.
        ConstraintLayout rootView = (ConstraintLayout) parent.getParent().getParent();
        notSeatAssignedTextView = rootView.findViewById(R.id.notSeatAssignedTV);
        scrollView = null;
        int restoreScroll = -1;
        if (parent instanceof NestedScrollView) {
            scrollView = (NestedScrollView) parent;
            int currentScrollY = scrollView.getScrollY();
            // Restore only when the deck changed since the last redraw. Example: first deck drawn
            // at scroll 0, user scrolls to 800, switching to the second deck restores 0 and stores
            // 800; after scrolling to 200 and switching back, 800 is restored and 200 stored.
            if (lastSeatAssigned != null && !lastSeatAssigned.equals(seatAssigned)) {
                restoreScroll = lastScrollY;
            }
            lastScrollY = currentScrollY;
        }
        lastSeatAssigned = seatAssigned;
        seatSelectionCallback = new SeatSelectionCallback(segmentViewModel);
        String seatCode = segmentViewModel.getSeatCode();
        View mainContainerView = rootLayout.findViewById(R.id.seat_map_main_container);
        // Remove the previous map so the factory's new container is the only child with
        // seat_map_main_container.
        if (mainContainerView != null) {
            rootLayout.removeView(mainContainerView);
        }
        factory.createView(rootLayout, R.id.seat_map_main_container, airline, seatSelectionCallback, seatCode);
        // Applied after createView so the restored offset is set on the rebuilt content.
        if (scrollView != null && restoreScroll >= 0) {
            scrollView.setScrollY(restoreScroll);
        }
    }

    private SeatSelectionListener specialSeatListener;

    @Override
    protected void setupViews() {
        SeatLegendDialog seatLegendDialog = new SeatLegendDialog(getActivity());
        seatMapStateViewModel = new SeatMapDialogController(seatLegendDialog);
    }

    @Override
    protected void applyActionBarArguments(Bundle arguments) {
        super.applyActionBarArguments(arguments);
        String subtitle = arguments.getString("actionbar_subtitle_key");
        if (StringUtils.isNotEmpty(subtitle)) {
            subtitle += "   ";
            SpannableString subtitleSpan = new SpannableString(subtitle);
            Drawable icon = ContextCompat.getDrawable(getContext(), R.drawable.ic_outbound);
            // An ImageSpan draws its drawable within these bounds, so they are set to the
            // intrinsic size.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            // Three spaces are appended and the icon covers the middle one, leaving a space on
            // each side: "LHR" becomes length 6 and the span covers index 4 up to 5.
            subtitleSpan.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BASELINE), subtitle.length() - 2, subtitle.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            getActionBar().setSubtitle(subtitleSpan);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);

        // Kept in a field and handed to the segment, which calls it to open the special seat
        // dialog.
        specialSeatListener = this::showSpecialSeatDialog;
        FragmentActivity activity = requireActivity();
        SeatMapSegmentBinding binding = DataBindingUtil.inflate(layoutInflater, getLayoutId(), viewGroup, false);
        // Scoped to the activity, so this booking state is the same instance any other component
        // gets from this activity.
        bookingViewModel = new ViewModelProvider(activity).get(DorroVikOneWayFlightViewModel.class);
        seatMapViewModel = bookingViewModel.getSeatMapViewModel();
        // Only the segment at the presenter's current index is shown; that index must be valid for
        // getSegmentViewModels.
        segmentViewModel = seatMapViewModel.getSegmentViewModels().get(seatMapViewModel.getCurrentSegmentIndex());
        segmentViewModel.setCallback(specialSeatListener);
        binding.setSelectionViewModel(seatMapViewModel);
        binding.setSegmentViewModel(segmentViewModel);
        binding.setSeatMapViewModel(seatMapStateViewModel);
        View root = binding.getRoot();
        initViews(root);

        // Observed with the view lifecycle owner, so redraws stop when this view is destroyed.
        segmentViewModel.dialogVisible.observe(getViewLifecycleOwner(), visible -> onSeatAssignedChanged(root, visible));
        return root;
    }

    public boolean onBackPressed() {
        return false;
    }

    private void showSpecialSeatDialog() {
        FragmentActivity activity = getActivity();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        new BeldeZoSeatSelectionSpecialSeatDialog()
                .show(fragmentManager, "FLIGHT_BOOKING_SEAT_SELECTION_TAG");
    }

    /**
     * Redraws only when visible is true and the segment has a selected flight; a false value
     * leaves the current map in place.
     */
    private void onSeatAssignedChanged(View root, Boolean visible) {
        if (visible && segmentViewModel.hasSelectedFlight()) {
            // show select seat screen
            FragmentActivity activity = requireActivity();
            setupSeatMap(activity, root, segmentViewModel.getResponseState(), false);
        }
    }

    /**
     * Given to SeatMapFactory for one drawn map; holds at most one observer on the segment's
     * selectedSeatLabel.
     */
    class SeatSelectionCallback implements SeatMapFactory.SeatMapCallback {

        private final SeatMapSegmentViewModel viewModel;
        private Observer observer;

        SeatSelectionCallback(SeatMapSegmentViewModel viewModel) {
            this.viewModel = viewModel;
        }

        @Override
        public void bindObserver(Observer newObserver) {
            // INITIALIZED ranks above only DESTROYED, so binding is skipped just once the fragment
            // is destroyed.
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED)) {
                // A different or null newObserver removes the current one first; a non-null one is
                // then observed with the view lifecycle owner.
                if (observer != null && observer != newObserver) {
                    viewModel.selectedSeatLabel.removeObserver(observer);
                    observer = null;
                }
                if (newObserver != null) {
                    observer = newObserver;
                    viewModel.selectedSeatLabel.observe(getViewLifecycleOwner(), observer);
                }
            }
        }

        @Override
        public void onSeatSelected(SeatState selected) {
            // The segment stores the choice. The scroll below is posted only when the not-assigned
            // label has no height yet; it reads that height again 100 ms later and scrolls down by
            // it plus 10 pixels.
            viewModel.setSelectedSeat(selected);
            // wait to scroll
            if (notSeatAssignedTextView.getHeight() <= 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BeldeZoSeatSelectionFragment.this.scrollView.smoothScrollTo(
                                scrollView.getScrollX(),
                                scrollView.getScrollY() + notSeatAssignedTextView.getHeight() + 10);
                    }
                }, 100);
            }
        }

        /**
         * Called before a redraw drops this callback, so its observer does not outlive the map it
         * served.
         */
        void clearObserver() {
            if (observer != null) {
                viewModel.selectedSeatLabel.removeObserver(observer);
                observer = null;
            }
        }
    }
}
