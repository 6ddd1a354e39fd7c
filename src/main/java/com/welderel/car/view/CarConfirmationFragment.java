/*
 * Shows the car booking confirmation. onCreateView creates fresh checkout and confirmation view
 * models from the shared CarBookingViewModel, binds them, and fills a "ready to book" list of
 * remaining trip segments. That list shows at most two segments until the show more/less toggle is
 * clicked; clicks travel through ShowMoreClickListener to dispatchShowMoreClick and then to
 * toggleItinerary. onRetry and onDismiss both restart the HOME screen in a new, cleared task with
 * different extras, and then finish the booking.
 */
package com.welderel.car.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appdynamics.eumagent.runtime.c;
import com.common.chatmenu.ui.ChatMenuViews;
import com.galletix.cwttogo.R;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.car.logic.CarBookingViewModel;
import com.welderel.car.logic.CarCheckoutViewModel;
import com.welderel.car.logic.CarConfirmationViewModel;
import com.welderel.car.logic.CarListCallbacks;
import com.welderel.car.model.CarCheckoutModel;
import com.welderel.car.model.CarCheckoutSummary;
import com.welderel.databinding.CarConfirmationLayoutBinding;
import com.welderel.tripapproval.detail.ReadyToBookHolder;
import com.welderel.tripapproval.detail.adapters.ReadyToBookAdapter;
import com.welderel.tripapproval.detail.model.ApprovedTripSegmentDetails;
import com.welderel.tripapproval.detail.utils.TripApprovalHelper;
import com.welderel.ui.NavigationHelper;
import com.welderel.ui.fragments.RootFragment;

import java.util.ArrayList;

public class CarConfirmationFragment extends RootFragment implements CarListCallbacks, ReadyToBookAdapter.SegmentClickListener {
    public final static String TAG = CarConfirmationFragment.class.getSimpleName();
    /**
     * Created in onCreateView with this fragment as its callbacks, and read by onItemSelected for
     * the cancellation text.
     */
    CarConfirmationViewModel cancellationPolicyProvider;
    private CarBookingViewModel viewModel;

    private final View.OnClickListener toggleOnClickListener = this::onToggleOnClick;
    private final View.OnClickListener toggleOffClickListener = this::onToggleOffClick;

    /**
     * Static bridge that lets ShowMoreClickListener, a separate class, reach the private
     * toggleItinerary.
     */
    public static void dispatchShowMoreClick(CarConfirmationFragment fragment, TextView showMore, RecyclerView recyclerView,
            TripApprovalHelper detailsHelper, ArrayList filteredItems, Context context, View view) {
        fragment.toggleItinerary(showMore, recyclerView, detailsHelper, filteredItems, context, view);
    }

    private void onToggleOnClick(final View view) {
        viewModel.onToggleClicked(true);
    }

    private void onToggleOffClick(final View view) {
        viewModel.onToggleClicked(false);
    }
    @Override
    public void onItemSelected() {
        // Shows the free cancellation text in a dialog with the cancellation policy title and an
        // OK button.
        getDialogsHelper().showDialog(
                cancellationPolicyProvider.getFreeCancellationText(getContext()),
                getString(R.string.hotel_booking_cancellation_policy),
                getString(R.string.dialog_button_ok),
                false
        );

    }

    @Override
    public void onRetry() {
        Bundle extras = new Bundle();
        // The default tab key ends up as 1 on both branches. An external arranger additionally
        // gets a traveler tab key of 777.
        extras.putInt("open_with_default_tab_key", 1);

        if(viewModel.getBookingModel().isArrangerExternal()) {
            extras.putInt("open_with_traveler_tab_key", 777);
        }
        else
            extras.putInt("open_with_default_tab_key", 1);

        // NEW_TASK with CLEAR_TASK starts HOME as the root of a fresh task and drops the booking
        // screens. The booking is finished only after navigation starts.
        NavigationHelper.startScreenInNewTaskWithExtras("HOME", Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK, extras);
        viewModel.finishBooking(getActivity());

    }

    @Override
    protected int getOptionsMenuId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.car_confirmation_layout;
    }

    @Override
    protected void initViews(View rootView) {
    }

    @Override
    protected void setupViews() {
    }


    @Override
    public void onSegmentSelected(int position, String pnr, ApprovedTripSegmentDetails model, boolean calledFromReadyToBook,String dateStr) {
        TripApprovalHelper.INSTANCE.openBookingScreen(getContext(), pnr, model, calledFromReadyToBook,dateStr);
    }

    @Override
    public void onDismiss() {
        Bundle extras = new Bundle();
        // Asks HOME to retrieve reservations again. An external arranger gets a traveler tab key
        // of 888, where onRetry uses 777.
        extras.putBoolean("SHOULD_RETRIEVE_RESERVATIONS", true);

        if(viewModel.getBookingModel().isArrangerExternal()) {
            extras.putInt("open_with_traveler_tab_key", 888);
        }

        NavigationHelper.startScreenInNewTaskWithExtras("HOME",
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                extras);

        viewModel.finishBooking(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CarConfirmationLayoutBinding binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        binding.setLifecycleOwner(this);
        viewModel = new ViewModelProvider(getActivity()).get(CarBookingViewModel.class);
        CarCheckoutModel model = viewModel.getCheckoutModel(getContext());
        // Unlike the checkout fragment, a new checkout view model is always created here rather
        // than reused.
        CarCheckoutViewModel carViewModel = viewModel.createCarCheckoutViewModel(model, getContext());
        CarCheckoutSummary summary = viewModel.getCheckoutSummary();
        // The summary is read from the booking view model, and this fragment is passed in as the
        // callbacks that receive onItemSelected and onRetry.
        cancellationPolicyProvider = viewModel.createConfirmationViewModel(summary, this);

        binding.setCarOption(carViewModel);
        binding.setCarLogic(cancellationPolicyProvider);
        // In this layout the second listener turns the toggle on and the first turns it off.
        binding.setSecondClickListener(toggleOnClickListener);
        binding.setFirstClickListener(toggleOffClickListener);
        binding.setModel(viewModel.getBookingModel());
        binding.titleText.setClickable(true);
        binding.titleText.setLinksClickable(true);
        // The movement method lets links inside the title text be clicked.
        binding.titleText.setMovementMethod(LinkMovementMethod.getInstance());
        View root = binding.getRoot();
        initViews(root);

        // The ready-to-book list is set up before applyArguments and the empty setupViews run.
        setupReadyToBook(binding);

        applyArguments();
        setupViews();
        return root;
    }

    private void setupReadyToBook(CarConfirmationLayoutBinding binding) {
        Context context = getContext();
        TripApprovalHelper detailsHelper = TripApprovalHelper.INSTANCE;
        // Only the filtered segments are used, both for the visibility decision and for the
        // adapter content.
        ArrayList filteredItems = detailsHelper.filterReadyToBook(ReadyToBookHolder.getInstance().items, getContext());
        boolean showReadyToBook = filteredItems.size() > 0;
        // With no remaining segments, the whole details section is hidden.
        binding.detailsLayout.setVisibility(showReadyToBook ? View.VISIBLE : View.GONE);
        binding.detailsLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        ((TextView) binding.detailsLayout.findViewById(R.id.txt_ready_to_book)).setText(R.string.trip_approval_complete_your_itinerary);
        final TextView myShowMore = binding.detailsLayout.findViewById(R.id.RdShowMoreLess);
        myShowMore.setText(R.string.show_more);
        final RecyclerView myRecyclerView = binding.detailsLayout.findViewById(R.id.rv_ready_to_book);
        myRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        c.B(myShowMore, new ShowMoreClickListener(this, myShowMore, myRecyclerView, detailsHelper, filteredItems, context));
        myShowMore.setText(R.string.show_more);
        // The toggle and the two-item cut apply only above two segments. For example, five
        // segments show the first two with the toggle visible, while two segments show both with
        // the toggle hidden.
        myShowMore.setVisibility(filteredItems.size() > 2 ? View.VISIBLE : View.GONE);
        myRecyclerView.setAdapter(new ReadyToBookAdapter(filteredItems.size() > 2 ? detailsHelper.takeFirstTwo(filteredItems) : filteredItems, detailsHelper.getSettingsManager(context), this,true));
    }

    private void toggleItinerary(TextView showMore,RecyclerView myRecyclerView, TripApprovalHelper detailsHelper, ArrayList filteredItems, Context context, View view) {
        // The current state is read from the label text: "show more" means the list is collapsed.
        // The comparison is against the localized string, so the label must be exactly one of the
        // two strings.
        boolean isShowMore = showMore.getText().toString().equals(getString(R.string.show_more));
        showMore.setText(isShowMore? R.string.show_less: R.string.show_more);
        // This check reads the label that was just set, so the adapter gets the full list under
        // "show less" and the first two segments under "show more".
        myRecyclerView.setAdapter(new ReadyToBookAdapter(showMore.getText().toString().equals(getString(R.string.show_more)) ?
                detailsHelper.takeFirstTwo(filteredItems) : filteredItems, detailsHelper.getSettingsManager(context), this, true));
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Adds the chat icon with the main variant's reporting manager.
        ChatMenuViews.addMenuIcon(menu, getActivity(), getScreenName(),
                MainVariantProvider.getMainVariant().getThirdPartyReportingManager(getContext()));
    }
}
