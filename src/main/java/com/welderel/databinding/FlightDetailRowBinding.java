/*
 * Finds the four child views of a flight detail row under a RelativeLayout root and holds them in
 * final fields. bind looks up each id in turn inside a labeled block. The first lookup that
 * returns null breaks out, and the id left in id becomes the resource name in a
 * NullPointerException. The binding is built only when all four views are found.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.galletix.cwttogo.R;

public final class FlightDetailRowBinding {
    /**
     * Private and set only from bind, where it is the passed root cast to RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView name;

    @NonNull
    public final LinearLayout textWrapper;

    @NonNull
    public final TextView value;

    private FlightDetailRowBinding(@NonNull RelativeLayout rootView,
        @NonNull View divider,
        @NonNull TextView name,
        @NonNull LinearLayout textWrapper,
        @NonNull TextView value) {
        this.rootView = rootView;
        this.divider = divider;
        this.name = name;
        this.textWrapper = textWrapper;
        this.value = value;
    }

    @NonNull
    public static FlightDetailRowBinding bind(@NonNull View rootView) {
        // id keeps the last looked-up view id so a missing view can be named in the exception.
        int id;
        missingId:
        {
            id = R.id.divider;
            // findChildViewById searches only the root's descendants, not the root itself.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                // Breaking skips the remaining lookups. For example, if name is absent, id still
                // holds R.id.name and the exception names that resource.
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.text_wrapper;
            LinearLayout textWrapper = ViewBindings.findChildViewById(rootView, id);
            if (textWrapper == null) {
                break missingId;
            }

            id = R.id.value;
            TextView value = ViewBindings.findChildViewById(rootView, id);
            if (value == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root given to bind is not a
            // RelativeLayout.
            return new FlightDetailRowBinding((RelativeLayout) rootView, divider, name, textWrapper,
                value);
        }
        // getResourceName turns the numeric id into its full package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
