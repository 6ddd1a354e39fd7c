/*
 * Abstract base for a trip-approval layout binding: it holds final references to seven views, one
 * of them a ComposeView, and a protected view-model field that a concrete subclass fills through
 * setViewModel.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;

import com.welderel.tripapproval.approvetrip.viewmodel.ApproveTripVM;

public abstract class ApproveTripBinding extends androidx.databinding.ViewDataBinding {

    public final LinearLayout mActionLayout;
    public final ComposeView mComposeView;
    public final View mDivider;
    public final TextView mFooterView;
    public final LinearLayout mTitleLayout;
    public final TextView mTitleView;
    public final TextView mSubtitleView;

    /**
     * This class never assigns it; the abstract setViewModel is where a subclass receives the
     * value.
     */
    protected ApproveTripVM mViewModel;

    protected ApproveTripBinding(Object bindingComponent, View root, int localFieldCount
        , LinearLayout mItemsView
        , ComposeView container
        , LinearLayout actionLayout
        , TextView mTitleView
        , TextView mSubtitleView
        , TextView mFooterView
        , View mDivider
        ) {
        super(bindingComponent, root, localFieldCount);

        // Parameters map to fields by position, not by name: mItemsView becomes mTitleLayout and
        // container becomes mComposeView.
        this.mTitleLayout = mItemsView;
        this.mComposeView = container;
        this.mActionLayout = actionLayout;
        this.mTitleView = mTitleView;
        this.mSubtitleView = mSubtitleView;
        this.mFooterView = mFooterView;
        this.mDivider = mDivider;
    }

    /** Set the viewModel */
    public abstract void setViewModel(ApproveTripVM viewModel);
}
