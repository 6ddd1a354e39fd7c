/*
 * Data binding for the seat map's no-res panel. It chooses the subtitle wording from the
 * SeatMapPresenter and leaves the image and title unbound. setViewModel stores the presenter, sets
 * dirty bit 1 and requests a rebind. executeBindings reads whether the trip is a round trip and
 * loads one of two string resources into the subtitle.
 */
package com.welderel.databinding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.galletix.cwttogo.R;

import flight.dorrovik.seatmap.viewmodel.SeatMapPresenter;

public class SeatNoResBinding extends AbstractSeatNoResBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private final ConstraintLayout rootLayout;
    private long mDirtyFlags = -1L;

    static {
        // Image and title are found by id at slots 2 and 3. The subtitle at slot 1 is found by its
        // binding tag, and it is the only view whose tag the constructor clears.
        sViewsWithIds.put(R.id.no_res_image, 2);
        sViewsWithIds.put(R.id.no_res_title, 3);
    }

    public SeatNoResBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 4, sIncludes, sViewsWithIds));
    }

    private SeatNoResBinding(
            DataBindingComponent component,
            View view,
            Object[] bindings) {
        // Arguments follow the superclass order image, subtitle, title, so slot 1 comes before
        // slot 3.
        super(component, view, 0, (ImageView) bindings[2], (TextView) bindings[1], (TextView) bindings[3]);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        this.noResSubtitle.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void setViewModel(SeatMapPresenter viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        super.notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        final SeatMapPresenter viewModel = this.viewModel;
        boolean isRoundTrip = false;
        String valueOfText0 = null;
        // Mask 3 covers bit 1 from setViewModel and bit 2 from invalidateAll. A null presenter
        // leaves isRoundTrip false.
        if ((flags & 3L) != 0) {
            if (viewModel != null) {
                // read viewModel.roundTrip
                isRoundTrip = viewModel.isRoundTrip();
            }
            if ((flags & 3L) != 0) {
                if (isRoundTrip) {
                    flags |= 8;
                } else {
                    flags |= 4;
                }
            }
            // A round trip selects the itinerary subtitle and anything else selects the flight
            // subtitle; for example, a null presenter shows the flight wording.
            if (isRoundTrip) {
                // read @string/air_booking_seat_selection_no_res_sub_title_itinerary
                Resources resources0 = this.noResSubtitle.getResources();
                valueOfText0 = resources0.getString(R.string.air_booking_seat_selection_no_res_sub_title_itinerary);
            } else {
                // read @string/air_booking_seat_selection_no_res_sub_title_flight
                Resources resources1 = this.noResSubtitle.getResources();
                valueOfText0 = resources1.getString(R.string.air_booking_seat_selection_no_res_sub_title_flight);
            }
        }
        if ((flags & 3L) != 0) {
            // The subtitle is written only when bit 1 or bit 2 was dirty, using the text chosen
            // above.
            TextViewBindingAdapter.setText(this.noResSubtitle, valueOfText0);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No BR ids are generated: variables are set through the typed setters.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Setting 2 alone still satisfies mask 3, so a full rebind rereads the presenter.
                mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }
}
