/*
 * Wraps a car summary layout with a root ConstraintLayout and five required children: a
 * show-more/less text, an empty-state text, a ready-to-book list with its label and a trip status
 * text. bind looks the children up one by one and builds the wrapper only when all five exist;
 * otherwise it throws, naming the first missing view. It holds views only, with no dirty state or
 * rebinding.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.galletix.cwttogo.R;

public final class CarSummaryBinding {
    private final ConstraintLayout rootView;

    
    public final TextView rdShowMoreLess;

    
    public final TextView approvedTripEmptyView;

    
    public final RecyclerView rvReadyToBook;

    
    public final TextView txtReadyToBook;

    
    public final TextView txtTripStatus;

    /**
     * Private: instances come only from bind, so every field is non-null.
     */
    private CarSummaryBinding(ConstraintLayout rootView, TextView rdShowMoreLess, TextView approvedTripEmptyView, RecyclerView rvReadyToBook, TextView txtReadyToBook, TextView txtTripStatus) {
        this.rootView = rootView;
        this.rdShowMoreLess = rdShowMoreLess;
        this.approvedTripEmptyView = approvedTripEmptyView;
        this.rvReadyToBook = rvReadyToBook;
        this.txtReadyToBook = txtReadyToBook;
        this.txtTripStatus = txtTripStatus;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static CarSummaryBinding bind(View view) {
        // id holds the last looked-up view, so the error names the first one that is missing
        int id = R.id.RdShowMoreLess;
        // Searches the children of view for this id.
        TextView rdShowMoreLess = (TextView) ViewBindings.findChildViewById(view, R.id.RdShowMoreLess);
        if (rdShowMoreLess != null) {
            id = R.id.approved_trip_empty_view;
            TextView approvedTripEmptyView = (TextView) ViewBindings.findChildViewById(view, R.id.approved_trip_empty_view);
            if (approvedTripEmptyView != null) {
                id = R.id.rv_ready_to_book;
                RecyclerView rvReadyToBook = (RecyclerView) ViewBindings.findChildViewById(view, R.id.rv_ready_to_book);
                if (rvReadyToBook != null) {
                    id = R.id.txt_ready_to_book;
                    TextView txtReadyToBook = (TextView) ViewBindings.findChildViewById(view, R.id.txt_ready_to_book);
                    if (txtReadyToBook != null) {
                        id = R.id.txt_trip_status;
                        TextView txtTripStatus = (TextView) ViewBindings.findChildViewById(view, R.id.txt_trip_status);
                        if (txtTripStatus != null) {
                            // The root must itself be a ConstraintLayout, or the cast throws.
                            ConstraintLayout root = (ConstraintLayout) view;

                            return new CarSummaryBinding(root, rdShowMoreLess, approvedTripEmptyView, rvReadyToBook, txtReadyToBook, txtTripStatus);
                        }
                    }
                }
            }
        }
        // Example: if rv_ready_to_book is absent, id still holds R.id.rv_ready_to_book and the
        // message ends with that resource's name.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
