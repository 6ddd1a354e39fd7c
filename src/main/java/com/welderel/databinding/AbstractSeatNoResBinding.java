/*
 * Abstract data-binding base for the seat map's no-res panel. It holds the panel's image, subtitle
 * and title views plus a SeatMapPresenter, and SeatNoResBinding implements setViewModel to store
 * the presenter and choose the subtitle text from it.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import flight.dorrovik.seatmap.viewmodel.SeatMapPresenter;

public abstract class AbstractSeatNoResBinding extends ViewDataBinding {

    public final ImageView noResImage;
    public final TextView noResSubtitle;
    public final TextView noResTitle;

    protected SeatMapPresenter viewModel;


    protected AbstractSeatNoResBinding(
            Object component,
            View view,
            int index,
            ImageView noResImage,
            TextView noResSubtitle,
            TextView noResTitle) {
        super(component, view, index);
        this.noResImage = noResImage;
        this.noResSubtitle = noResSubtitle;
        this.noResTitle = noResTitle;
    }

    public abstract void setViewModel(SeatMapPresenter viewModel);

}
