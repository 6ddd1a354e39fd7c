/*
 * Carries everything toggleItinerary needs. On each click it passes these values, together with
 * the clicked view, to CarConfirmationFragment.dispatchShowMoreClick, so that the fragment's
 * private toggle can run from outside its class.
 */
package com.welderel.car.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welderel.tripapproval.detail.utils.TripApprovalHelper;

import java.util.ArrayList;

public final class ShowMoreClickListener implements View.OnClickListener {
    public final CarConfirmationFragment fragment;
    public final TextView toggleView;
    public final RecyclerView recyclerView;
    public final TripApprovalHelper detailsHelper;
    /**
     * The full filtered segment list. The fragment shows either all of it or only its first two
     * items.
     */
    public final ArrayList segments;
    public final Context context;

    public ShowMoreClickListener(final CarConfirmationFragment f, final TextView v, final RecyclerView r, final TripApprovalHelper h,final ArrayList s,final Context c) {
        this.fragment = f;
        this.toggleView = v;
        this.recyclerView = r;
        this.detailsHelper = h;
        this.segments = s;
        this.context = c;
    }

    @Override
    public final void onClick(final View clickedView) {
        // The same captured values are reused on every click, so each click toggles the state of
        // that single list.
        CarConfirmationFragment.dispatchShowMoreClick(this.fragment, this.toggleView, this.recyclerView, this.detailsHelper, this.segments, this.context, clickedView);
    }
}
