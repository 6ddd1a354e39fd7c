/*
 * Abstract binding base for a seat-map segment layout. It holds final references to the layout's
 * views, constraint helpers and one included header binding, all passed in once by a subclass
 * constructor. It also holds three protected view-model fields. The subclass implements the three
 * setters that store those models, and this class reads none of them itself.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import flight.dorrovik.seatmap.viewmodel.SeatMapDialogController;
import flight.dorrovik.seatmap.viewmodel.SeatMapPresenter;
import flight.dorrovik.seatmap.viewmodel.SeatMapSegmentViewModel;

public abstract class SeatMapSegmentBinding extends ViewDataBinding {

    public final Barrier mBarrier;
    public final FrameLayout mButtonContainer;
    public final Button mButtonPrimary;
    public final Button mButtonSecondary;
    public final View mDivider;
    public final Guideline mGuideline;
    public final Group mGroupOne;
    public final Group mGroupThree;
    public final Group mGroupTwo;
    public final HorizontalScrollView mHorizontalScroll;
    /**
     * A nested binding for the included header, not a view; the header's views are reached through
     * it.
     */
    public final AbstractSeatNoResBinding mIncludeHeader;
    public final NestedScrollView mNestedScroll;
    public final RelativeLayout mRelativeContainer;
    public final Space mSpace;
    public final Space mSpaceTwo;
    public final TextView mSubtitleView;
    public final FrameLayout mSubtitleContainer;
    public final TextView mTextFooter;
    public final TextView mTextQuaternary;
    public final TextView mTextQuinary;
    public final TextView mTextSecondary;
    public final TextView mTextTertiary;
    public final TextView mTitleView;
    /**
     * Set through setSeatMapViewModel; the field name and its type differ, so go by the type
     * SeatMapDialogController.
     */
    protected SeatMapDialogController mSeatMapViewModel;
    /**
     * Set through setSelectionViewModel and typed SeatMapPresenter.
     */
    protected SeatMapPresenter mSelectionViewModel;
    /**
     * Set through setSegmentViewModel.
     */
    protected SeatMapSegmentViewModel mSegmentViewModel;

    /**
     * Arguments are positional and follow this parameter order, not the field order above. For
     * example, titleView is the third view and subtitileView the fourth, so a caller that swaps
     * them puts each TextView into the other's field with no compile error.
     */
    protected SeatMapSegmentBinding(Object _bindingComponent, View _root, int _localFieldCount
            , Barrier barrier
            , FrameLayout buttonContainer
            , TextView titleView
            , TextView subtitileView
            , Space space
            , FrameLayout subtitleContainer
            , Group groupOne
            , View divider
            , Guideline guideline
            , Group groupTwo
            , Button buttonPrimary
            , TextView textSecondary
            , Button buttonSecondary
            , AbstractSeatNoResBinding includeHeader
            , TextView textFooter
            , HorizontalScrollView horizontalScroll
            , NestedScrollView nestedScroll
            , RelativeLayout relativeContainer
            , TextView textTertiary
            , Group groupThree
            , TextView textQuaternary
            , TextView textQuinary
            , Space spaceTwo
    ) {
        // _localFieldCount tells the base class how many observable objects the subclass may
        // register.
        super(_bindingComponent, _root, _localFieldCount);
        this.mBarrier = barrier;
        this.mButtonContainer = buttonContainer;
        this.mTitleView = titleView;
        this.mSubtitleView = subtitileView;
        this.mSpace = space;
        this.mSubtitleContainer = subtitleContainer;
        this.mGroupOne = groupOne;
        this.mDivider = divider;
        this.mGuideline = guideline;
        this.mGroupTwo = groupTwo;
        this.mButtonPrimary = buttonPrimary;
        this.mTextSecondary = textSecondary;
        this.mButtonSecondary = buttonSecondary;
        this.mIncludeHeader = includeHeader;
        this.mTextFooter = textFooter;
        this.mHorizontalScroll = horizontalScroll;
        this.mNestedScroll = nestedScroll;
        this.mRelativeContainer = relativeContainer;
        this.mTextTertiary = textTertiary;
        this.mGroupThree = groupThree;
        this.mTextQuaternary = textQuaternary;
        this.mTextQuinary = textQuinary;
        this.mSpaceTwo = spaceTwo;
    }

    /**
     * Implemented by the subclass; this class gives no default and never calls it.
     */
    public abstract void setSeatMapViewModel(SeatMapDialogController seatMapViewModel);

    public abstract void setSelectionViewModel(SeatMapPresenter selectionViewModel);

    public abstract void setSegmentViewModel(SeatMapSegmentViewModel viewModel);
}
