/*
 * Binds one lobby list cell: a root ConstraintLayout holding an arrow image, a container view and
 * a text view. bind finds the three children by ID in order and fails on the first missing one
 * with a NullPointerException naming its resource ID.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.galletix.cwttogo.R;

public final class LobbyCellBinding {
    private final ConstraintLayout rootView;

    public final ImageView arrow;

    /**
     * A child with its own ID, distinct from the root, typed only as View so any view class
     * satisfies the lookup.
     */
    public final View container;

    public final TextView text;

    private LobbyCellBinding(ConstraintLayout rootView, ImageView arrow,
            View container, TextView text) {
        this.rootView = rootView;
        this.arrow = arrow;
        this.container = container;
        this.text = text;
    }

    public static LobbyCellBinding bind(View rootView) {
        // Each lookup records its ID first so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.lobby_cell_arrow;
            ImageView arrow = ViewBindings.findChildViewById(rootView, id);
            if (arrow == null) {
                break missingId;
            }

            id = R.id.lobby_cell_container;
            View container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.lobby_cell_text;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            // The root is cast only after all three lookups succeed, so a root that is not a
            // ConstraintLayout but has all its children fails here with ClassCastException.
            return new LobbyCellBinding((ConstraintLayout) rootView, arrow, container, text);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
