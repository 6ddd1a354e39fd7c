package com.welderel.logic;

import android.animation.LayoutTransition;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.BaseObservable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.welderel.model.NamedOptionSet;

/**
 * The collapsible fee block of a checkout: a title that expands three price lines (fee, tax and
 * fare, from the set's primary, secondary and tertiary options). The block shows only for an
 * active set.
 */
public class ItineraryItemViewModel extends BaseObservable {

    private final NamedOptionSet options;
    private final MutableLiveData<Boolean> expanded = new MutableLiveData<>(false);

    public ItineraryItemViewModel(NamedOptionSet options, Context context) {
        this.options = options;
    }

    public String getTitle() {
        return options == null ? null : options.getLabel();
    }

    public PriceViewModel getFee() {
        return options == null ? null : new PriceViewModel(options.getPrimaryOption());
    }

    public PriceViewModel getTax() {
        return options == null ? null : new PriceViewModel(options.getSecondaryOption());
    }

    public PriceViewModel getFare() {
        return options == null ? null : new PriceViewModel(options.getTertiaryOption());
    }

    public int getVisibility() {
        return options != null && options.isActive() ? View.VISIBLE : View.GONE;
    }

    public LiveData<Boolean> getExpanded() {
        return expanded;
    }

    public void onTitleClicked(View view) {
        expanded.setValue(!Boolean.TRUE.equals(expanded.getValue()));
    }

    public static void animateRotation(View icon, boolean expanded) {
        TextCollapsingViewModel.animateRotation(icon, expanded);
    }

    /**
     * Shows or hides the price lines, animating the change on the container's parent.
     */
    public static void toggleLayoutAnimation(View container, boolean expanded) {
        if (container.getParent() instanceof ViewGroup && ((ViewGroup) container.getParent()).getLayoutTransition() == null) {
            ((ViewGroup) container.getParent()).setLayoutTransition(new LayoutTransition());
        }
        TextCollapsingViewModel.toggleView(container, expanded);
    }
}
