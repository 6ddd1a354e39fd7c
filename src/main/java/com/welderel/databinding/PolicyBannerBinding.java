/*
 * Binds a PolicyBannerView root and its two required children, an image view and a text view, with
 * no data variables. bind casts the root first, then looks up the children and throws a
 * NullPointerException naming the first missing id.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.galletix.cwttogo.R;

import flight.dorrovik.ui.PolicyBannerView;

public final class PolicyBannerBinding {

    private final PolicyBannerView rootView;

    @androidx.annotation.NonNull
    public final PolicyBannerView policyBanner;

    public final ImageView imageView;

    public final TextView textView;

    private PolicyBannerBinding(PolicyBannerView rootView, PolicyBannerView policyBanner, ImageView imageView, TextView textView) {
        this.rootView = rootView;
        this.policyBanner = policyBanner;
        this.imageView = imageView;
        this.textView = textView;
    }

    public static PolicyBannerBinding bind(@androidx.annotation.NonNull View view) {

        int id;
        missingId: {
            // The cast runs before any lookup, so a root of another type fails with a
            // ClassCastException even if both children exist. The same object is later stored as
            // both rootView and policyBanner.
            PolicyBannerView policyBanner = (PolicyBannerView) view;

            id = R.id.policy_banner_image_view;
            ImageView imageView = ViewBindings.findChildViewById(view, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.policy_banner_text_view;
            TextView textView = ViewBindings.findChildViewById(view, id);
            if (textView == null) {
                break missingId;
            }

            return new PolicyBannerBinding((PolicyBannerView) view, policyBanner, imageView, textView);
        }
        // Example: if policy_banner_text_view is missing, the image lookup has already succeeded
        // and id still holds the text view's id, which the message reports.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
