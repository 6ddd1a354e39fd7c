/*
 * Finds the children of a hotel suggestion layout by id and holds them in one object. bind looks
 * for five required views in a fixed order; the first one that is missing ends the search, and its
 * resource name is put into a NullPointerException. When all five are found, the root is cast to
 * HotelSuggestionContainer and wrapped together with them.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.galletix.cwttogo.R;
import com.welderel.ui.CirclePageIndicator;
import com.welderel.ui.SlidingViewPager;

import flight.dorrovik.HotelSuggestionContainer;

/**
 * All references are final, so an instance stays tied to the view tree it was built from.
 */
public final class HotelSuggestionBinding {
    @NonNull
    private final HotelSuggestionContainer rootView;

    @NonNull
    public final ImageView CarBookItemImageViewId;

    @NonNull
    public final TextView hotelSuggestTitle;

    @NonNull
    public final SlidingViewPager hotelsPager;

    @NonNull
    public final CirclePageIndicator pageIndicator;

    @NonNull
    public final TextView showMoreBtn;

    private HotelSuggestionBinding(@NonNull HotelSuggestionContainer rootView,
            @NonNull ImageView CarBookItemImageViewId, @NonNull TextView hotelSuggestTitle,
            @NonNull SlidingViewPager hotelsPager, @NonNull CirclePageIndicator pageIndicator,
            @NonNull TextView showMoreBtn) {
        this.rootView = rootView;
        this.CarBookItemImageViewId = CarBookItemImageViewId;
        this.hotelSuggestTitle = hotelSuggestTitle;
        this.hotelsPager = hotelsPager;
        this.pageIndicator = pageIndicator;
        this.showMoreBtn = showMoreBtn;
    }

    @NonNull
    public HotelSuggestionContainer getRoot() {
        return rootView;
    }

    @NonNull
    public static HotelSuggestionBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so when the labeled block is left by break it names
        // the view that was not found. Example: if hotels_pager is absent, the first two lookups
        // succeed, id holds R.id.hotels_pager, and the message ends with that resource's name.
        int id;
        missingId: {
            id = R.id.CarBookItemImageViewId;
            ImageView CarBookItemImageViewId = ViewBindings.findChildViewById(rootView, id);
            if (CarBookItemImageViewId == null) {
                break missingId;
            }

            id = R.id.hotel_suggest_title;
            TextView hotelSuggestTitle = ViewBindings.findChildViewById(rootView, id);
            if (hotelSuggestTitle == null) {
                break missingId;
            }

            id = R.id.hotels_pager;
            SlidingViewPager hotelsPager = ViewBindings.findChildViewById(rootView, id);
            if (hotelsPager == null) {
                break missingId;
            }

            id = R.id.page_indicator;
            CirclePageIndicator pageIndicator = ViewBindings.findChildViewById(rootView, id);
            if (pageIndicator == null) {
                break missingId;
            }

            id = R.id.show_more_btn;
            TextView showMoreBtn = ViewBindings.findChildViewById(rootView, id);
            if (showMoreBtn == null) {
                break missingId;
            }

            // The root must itself be a HotelSuggestionContainer; any other root fails this cast
            // with ClassCastException, after all five lookups have passed.
            return new HotelSuggestionBinding((HotelSuggestionContainer) rootView,
                    CarBookItemImageViewId, hotelSuggestTitle, hotelsPager, pageIndicator,
                    showMoreBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
