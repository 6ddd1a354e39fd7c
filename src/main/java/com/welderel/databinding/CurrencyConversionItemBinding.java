/*
 * Binds an already inflated currency-conversion row by resolving its five named children under a
 * ConstraintLayout root. The constructor is private, so bind is the only way to get an instance.
 * bind checks each lookup in turn and builds the holder only once all five views are non-null;
 * otherwise it throws.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.galletix.cwttogo.R;

public final class CurrencyConversionItemBinding {
    public final TextView currencyConversionExplanation;
    public final View divider;
    public final TextView name;
    /**
     * The root is held as a ConstraintLayout because bind casts it, so a root of any other type
     * fails in bind with a ClassCastException.
     */
    private final ConstraintLayout rootView;
    public final LinearLayout textWrapper;
    public final TextView value;

    private CurrencyConversionItemBinding(ConstraintLayout constraintLayout, TextView textView, View view, TextView textView2, LinearLayout linearLayout, TextView textView3) {
        this.rootView = constraintLayout;
        this.currencyConversionExplanation = textView;
        this.divider = view;
        this.name = textView2;
        this.textWrapper = linearLayout;
        this.value = textView3;
    }

    // Looks up every required child view; fails with the resource name of the first one missing.
    public static com.welderel.databinding.CurrencyConversionItemBinding bind(View rootView) {
        // id is reassigned before each lookup so that, when a lookup returns null, the throw below
        // can name the view that was missing. For example, if the explanation and divider are
        // found but the name view is not, the message names R.id.name.
        int id = R.id.currency_conversion_explanation;
        TextView currencyConversionExplanation = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (currencyConversionExplanation != null) {
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider != null) {
                id = R.id.name;
                TextView name = (TextView)ViewBindings.findChildViewById(rootView, id);
                if (name != null) {
                    id = R.id.text_wrapper;
                    LinearLayout textWrapper = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                    if (textWrapper != null) {
                        id = R.id.value;
                        TextView value = (TextView)ViewBindings.findChildViewById(rootView, id);
                        if (value != null) {
                            return new com.welderel.databinding.CurrencyConversionItemBinding((ConstraintLayout)rootView, currencyConversionExplanation, divider, name, textWrapper, value);
                        }
                    }
                }
            }
        }

        // Reached only when some lookup returned null. Throwing instead of returning null means
        // callers never receive a partly bound holder.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
