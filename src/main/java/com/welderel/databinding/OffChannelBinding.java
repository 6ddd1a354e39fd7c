/*
 * Binds an already inflated off-channel layout by finding each required child view by id under the
 * given root and returning them all in one immutable holder. The lookups run as a fixed chain,
 * each only after the previous one found its view. The first missing view therefore ends the
 * chain, and its resource name is reported in a NullPointerException. The root must itself be a
 * RelativeLayout, because it is cast to one when the holder is built.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import io.smooch.ui.R;

public final class OffChannelBinding {
    public final ImageView icon;
    public final RelativeLayout offChannelFooter;
    public final RelativeLayout offChannelHeader;
    public final LinearLayout offChannelMiddle;
    /**
     * Private; this is the view passed to inflate, cast to RelativeLayout.
     */
    private final RelativeLayout rootView;
    public final TextView textFooter;
    public final TextView textFooterAlt;
    public final TextView tripTypeName;
    public final TextView tripTypeValue;

    /**
     * Only inflate calls this, and only after every lookup returned non-null, so no field ends up
     * null.
     */
    private OffChannelBinding(RelativeLayout relativeLayout, ImageView imageView, RelativeLayout relativeLayout2, RelativeLayout relativeLayout3, LinearLayout linearLayout, TextView textView, TextView textView2, TextView textView3, TextView textView4) {
        this.rootView = relativeLayout;
        this.icon = imageView;
        this.offChannelFooter = relativeLayout2;
        this.offChannelHeader = relativeLayout3;
        this.offChannelMiddle = linearLayout;
        this.textFooter = textView;
        this.textFooterAlt = textView2;
        this.tripTypeName = textView3;
        this.tripTypeValue = textView4;
    }

    /**
     * This inflates nothing: it only searches the given view's children and wraps what it finds.
     */
    public static OffChannelBinding inflate(View view) {
        // id always holds the id currently being looked up, so the error below can name the view
        // that was missing.
        int id = R.id.icon;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.icon);
        if (imageView != null) {
            id = com.galletix.cwttogo.R.id.off_chnnel_footer;
            RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, com.galletix.cwttogo.R.id.off_chnnel_footer);
            if (relativeLayout != null) {
                id = com.galletix.cwttogo.R.id.off_chnnel_header;
                RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(view, com.galletix.cwttogo.R.id.off_chnnel_header);
                if (relativeLayout2 != null) {
                    id = com.galletix.cwttogo.R.id.off_chnnel_middle;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, com.galletix.cwttogo.R.id.off_chnnel_middle);
                    if (linearLayout != null) {
                        id = com.galletix.cwttogo.R.id.text_footer;
                        TextView textView = (TextView) ViewBindings.findChildViewById(view, com.galletix.cwttogo.R.id.text_footer);
                        if (textView != null) {
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, com.galletix.cwttogo.R.id.text_footer);
                            if (textView2 != null) {
                                id = com.galletix.cwttogo.R.id.txt_trip_type_name;
                                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, com.galletix.cwttogo.R.id.txt_trip_type_name);
                                if (textView3 != null) {
                                    id = com.galletix.cwttogo.R.id.txt_trip_type_value;
                                    TextView textView4 = (TextView) ViewBindings.findChildViewById(view, com.galletix.cwttogo.R.id.txt_trip_type_value);
                                    if (textView4 != null) {
                                        // The cast of view to RelativeLayout throws
                                        // ClassCastException if the root is of another type.
                                        return new OffChannelBinding((RelativeLayout) view, imageView, relativeLayout, relativeLayout2, linearLayout, textView, textView2, textView3, textView4);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the resource name of that id is appended to
        // the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
