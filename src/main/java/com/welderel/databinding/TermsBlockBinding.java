/*
 * Binds a terms block: a RelativeLayout root holding a text view and a check box. bind casts the
 * root first, then looks up the two children by ID and fails on the first missing one with a
 * NullPointerException naming it.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.galletix.cwttogo.R;

public final class TermsBlockBinding {
    private final RelativeLayout rootView;

    /**
     * Same object as rootView, because bind passes the cast root for both.
     */
    public final RelativeLayout termsBlock;

    public final TextView termsText;

    public final CheckBox termsCheckbox;

    private TermsBlockBinding(RelativeLayout rootView, RelativeLayout termsBlock,
            TextView termsText, CheckBox termsCheckbox) {
        this.rootView = rootView;
        this.termsBlock = termsBlock;
        this.termsText = termsText;
        this.termsCheckbox = termsCheckbox;
    }

    public static TermsBlockBinding bind(View rootView) {
        // Each lookup records its ID first so a missing view can be reported by name.
        int id;
        missingId: {
            // The cast runs before any ID is assigned, so a root of another type raises
            // ClassCastException instead of reaching the missing-ID report.
            RelativeLayout termsBlock = (RelativeLayout) rootView;

            id = R.id.termsBlock;
            TextView termsText = ViewBindings.findChildViewById(rootView, id);
            if (termsText == null) {
                break missingId;
            }

            id = R.id.termsBlockCheckbox;
            CheckBox termsCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (termsCheckbox == null) {
                break missingId;
            }

            return new TermsBlockBinding(termsBlock, termsBlock, termsText, termsCheckbox);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
