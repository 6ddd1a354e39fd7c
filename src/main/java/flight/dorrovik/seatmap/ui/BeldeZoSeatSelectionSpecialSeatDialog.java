/*
 * Non-cancelable dialog fragment that binds a seat modal view model to its layout. onCreateView
 * looks up the one-way flight view model in the activity scope, takes its seat-map presenter, and
 * picks the segment view model at the presenter's current segment index. It asks that segment view
 * model to create the seat modal view model and binds it. The dialog closes itself as soon as that
 * model reports loading as true.
 */
package flight.dorrovik.seatmap.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.galletix.cwttogo.R;
import com.welderel.databinding.SeatMapBinding;
import com.welderel.ui.fragments.RootDialogFragment;

import flight.dorrovik.oneway.DorroVikOneWayFlightViewModel;
import flight.dorrovik.seatmap.viewmodel.SeatMapPresenter;
import flight.dorrovik.seatmap.viewmodel.SeatMapSegmentViewModel;
import flight.dorrovik.seatmap.viewmodel.SeatModalViewModel;

/**
 * Dialog for displaying special seat selection dialog.
 */
public class BeldeZoSeatSelectionSpecialSeatDialog extends RootDialogFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.seat_selection_special_seat_dialog_layout;
    }

    @Override
    protected int getOptionsMenuId() {
        return 0;
    }

    @Override
    protected void initViews(View view) {

    }

    @Override
    protected void onViewReady(View view) {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Back presses and outside touches cannot close the dialog; here, the loading observer is
        // what dismisses it.
        setCancelable(false);
        SeatMapBinding binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        // Scoping the provider to the activity returns the flight view model shared with the
        // activity and its other fragments, not a new one; getActivity must be non-null at this
        // point.
        ViewModelProvider provider = new ViewModelProvider(getActivity());
        DorroVikOneWayFlightViewModel viewModel = provider.get(DorroVikOneWayFlightViewModel.class);
        SeatMapPresenter seatMapViewModel = viewModel.getSeatMapViewModel();
        SeatMapSegmentViewModel segmentViewModel = seatMapViewModel.getSegmentViewModels().get(seatMapViewModel.getCurrentSegmentIndex());
        SeatModalViewModel seatViewModel = segmentViewModel.createSeatViewModel(getContext(), seatMapViewModel);
        seatViewModel.loadingState.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isLoading) {
                if (isLoading)
                    dismiss();
            }
        });
        binding.setViewModel(seatViewModel);
        View view = binding.getRoot();
        initViews(view);
        return view;
    }

}
