/*
 * Holds direct references to the views of one car-booking list item so callers can reach them
 * without repeated lookups. The static bind method searches the given root for each required child
 * ID in a fixed order and stops at the first one it cannot find, reporting that ID by resource
 * name in a NullPointerException. When all are found it builds an immutable instance whose
 * rootView and container fields refer to the same view.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.galletix.cwttogo.R;
import com.utils.customviews.ColoredButton;

public final class CarBookItemBinding {
    private final ConstraintLayout rootView;

    public final ColoredButton button;

    /**
     * Same object as rootView, because bind passes the cast root for both constructor arguments.
     */
    public final ConstraintLayout container;

    public final ImageView image;

    public final LinearLayout detailsLayout;

    public final TextView subtitle;

    public final TextView title;

    private CarBookItemBinding(ConstraintLayout rootView,
            ColoredButton button,
            ConstraintLayout container,
            ImageView image, LinearLayout detailsLayout,
            TextView subtitle, TextView title) {
        this.rootView = rootView;
        this.button = button;
        this.container = container;
        this.image = image;
        this.detailsLayout = detailsLayout;
        this.subtitle = subtitle;
        this.title = title;
    }

    /**
     * The root itself must be a ConstraintLayout. The cast runs only after the button is found, so
     * a missing button is reported before a wrong root type would raise ClassCastException.
     */
    public static CarBookItemBinding bind(View rootView) {
        // Each lookup records its ID first so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.CarBookItemButtonId;
            ColoredButton button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                // Leaving the labelled block skips the return and falls through to the throw, with
                // id still holding the ID that failed.
                break missingId;
            }

            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.CarBookItemImageViewId;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.CarBookItemLinearLayoutId;
            LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
            if (detailsLayout == null) {
                break missingId;
            }

            id = R.id.CarBookItemSubTitleId;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.CarBookItemTitleId;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new CarBookItemBinding(container, button,
                    container, image, detailsLayout, subtitle, title);
        }
        // getResourceName turns the numeric ID into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
