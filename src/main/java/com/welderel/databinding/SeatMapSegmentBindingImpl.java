/*
 * Connects a seat map segment layout to three models: a SeatMapSegmentViewModel it observes, a
 * SeatMapPresenter and a SeatMapDialogController. Setters and observed property changes OR bits
 * into dirtyFlags and request a rebind. executeBindings then snapshots and clears those bits,
 * re-reads only the model values whose bit is set, and applies them to the views. Four click
 * callbacks route taps back to the models through onViewClicked, keyed by the id each callback was
 * built with. An included no-results binding receives the presenter and is executed after this
 * binding's own views.
 */
package com.welderel.databinding;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.utils.customviews.ViewBindingAdapters;
import com.welderel.generated.callback.ClickListenerCallback;

import flight.dorrovik.seatmap.viewmodel.SeatMapDialogController;
import flight.dorrovik.seatmap.viewmodel.SeatMapPresenter;
import flight.dorrovik.seatmap.viewmodel.SeatMapSegmentViewModel;

public class SeatMapSegmentBindingImpl extends SeatMapSegmentBinding implements com.welderel.generated.callback.ClickListenerCallback.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final android.util.SparseIntArray viewsWithIds;
    /**
     * Each callback is built in the constructor with a fixed source id, and the field names do not
     * follow those ids: One is 3, Two is 2, Three is 4, Four is 1.
     */
    private final android.view.View.OnClickListener clickCallbackFour;
    private final android.view.View.OnClickListener clickCallbackOne;
    private final android.view.View.OnClickListener clickCallbackThree;
    private final android.view.View.OnClickListener clickCallbackTwo;
    /**
     * Bit set of pending changes, guarded by synchronized(this). Bit 1 is a new or wholly changed
     * segment model, 2 the include, 4 the presenter and 8 the dialog controller. Bits 16 to 4096
     * are single segment-model properties, and 8192 is a full rebind. The initial -1 is replaced
     * by 8192 when the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1L;
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    static {
        // 24 is the size of the bindings array that mapBindings fills; the single include sits at
        // index 13 under the root at index 0.
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(24);
        includes = includedLayouts;
        includedLayouts.setIncludes(0, new String[]{"seat_selection_no_results_layout"}, new int[]{13}, new int[]{com.galletix.cwttogo.R.layout.seat_selection_no_results_layout});
        // view id -> index in the bindings array
        viewsWithIds = new SparseIntArray();
        // Only indices 14 to 23 are found by id. Index 0 is the root, cast to ConstraintLayout,
        // and index 13 is the include.
        viewsWithIds.put(com.galletix.cwttogo.R.id.bottom_barrier, 14);
        viewsWithIds.put(com.galletix.cwttogo.R.id.title_spacer, 15);
        viewsWithIds.put(com.galletix.cwttogo.R.id.decks_strip, 16);
        viewsWithIds.put(com.galletix.cwttogo.R.id.deck_spacer, 17);
        viewsWithIds.put(com.galletix.cwttogo.R.id.guideline_center_horizontal, 18);
        viewsWithIds.put(com.galletix.cwttogo.R.id.seat_map_root_layout_wrapper, 19);
        viewsWithIds.put(com.galletix.cwttogo.R.id.seat_map_root_layout_vs, 20);
        viewsWithIds.put(com.galletix.cwttogo.R.id.seat_map_root_layout, 21);
        viewsWithIds.put(com.galletix.cwttogo.R.id.bottom_strip, 22);
        viewsWithIds.put(com.galletix.cwttogo.R.id.selected_seat_title, 23);
    }

    public SeatMapSegmentBindingImpl(DataBindingComponent bindingComponent, View view) {
        // mapBindings walks the inflated tree once and fills the 24-slot array that the private
        // constructor unpacks.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 24, includes, viewsWithIds));
    }

    private SeatMapSegmentBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // A local field count of 2 gives two observation slots: slot 0 for the segment view model
        // and slot 1 for the included binding.
        super(bindingComponent, view, 2, (Barrier) bindings[14], (FrameLayout) bindings[22], (TextView) bindings[3], (TextView) bindings[4], (Space) bindings[17], (FrameLayout) bindings[16], (Group) bindings[11], (View) bindings[7], (Guideline) bindings[18], (Group) bindings[12], (Button) bindings[5], (TextView) bindings[1], (Button) bindings[8], (AbstractSeatNoResBinding) bindings[13], (TextView) bindings[6], (HorizontalScrollView) bindings[21], (NestedScrollView) bindings[20], (RelativeLayout) bindings[19], (TextView) bindings[2], (Group) bindings[10], (TextView) bindings[9], (TextView) bindings[23], (Space) bindings[15]);
        // Clears the tags that mapBindings used to locate each bound view, so every bound view's
        // tag ends up null.
        this.mTitleView.setTag(null);
        this.mSubtitleView.setTag(null);
        this.mGroupOne.setTag(null);
        this.mDivider.setTag(null);
        this.mGroupTwo.setTag(null);
        this.mButtonPrimary.setTag(null);
        this.mTextSecondary.setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag(null);
        this.mButtonSecondary.setTag(null);
        setContainedBinding(this.mIncludeHeader);
        this.mTextFooter.setTag(null);
        this.mTextTertiary.setTag(null);
        this.mGroupThree.setTag(null);
        this.mTextQuaternary.setTag(null);
        setRootTag(view);
        // The second argument is the sourceId later passed to onViewClicked.
        this.clickCallbackOne = new ClickListenerCallback(this, 3);
        this.clickCallbackTwo = new ClickListenerCallback(this, 2);
        this.clickCallbackThree = new ClickListenerCallback(this, 4);
        this.clickCallbackFour = new ClickListenerCallback(this, 1);
        // Sets the full-rebind bit, so the first executeBindings applies every view and attaches
        // the click callbacks.
        invalidateAll();
    }

    /**
     * Reached through onFieldChange for slot 1. Field id 0 marks bit 2, which hasPendingBindings
     * then sees. Any other field id is ignored and returns false, so no rebind follows.
     */
    private boolean onChangeNoResults(AbstractSeatNoResBinding abstractSeatNoResBinding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    /**
     * Maps each observed field id to its own dirty bit, so executeBindings re-reads only that
     * property. Id 0 sets bit 1; 48 sets 16; 50 sets 32; 76 sets 64; 77 sets 128; 68 sets 256; 14
     * sets 512; 15 sets 1024; 71 sets 2048; 66 sets 4096. Unknown ids return false.
     */
    private boolean onChangeViewModel(SeatMapSegmentViewModel seatMapSegmentViewModel, int fieldId) {
        if (fieldId != 0) {
            if (fieldId != 48) {
                if (fieldId != 50) {
                    if (fieldId != 76) {
                        if (fieldId != 77) {
                            if (fieldId != 68) {
                                if (fieldId != 14) {
                                    if (fieldId != 15) {
                                        if (fieldId != 71) {
                                            if (fieldId != 66) {
                                                return false;
                                            }
                                            synchronized (this) {
                                                this.dirtyFlags |= 4096;
                                            }
                                            return true;
                                        }
                                        synchronized (this) {
                                            this.dirtyFlags |= 2048;
                                        }
                                        return true;
                                    }
                                    synchronized (this) {
                                        this.dirtyFlags |= 1024;
                                    }
                                    return true;
                                }
                                synchronized (this) {
                                    this.dirtyFlags |= 512;
                                }
                                return true;
                            }
                            synchronized (this) {
                                this.dirtyFlags |= 256;
                            }
                            return true;
                        }
                        synchronized (this) {
                            this.dirtyFlags |= 128;
                        }
                        return true;
                    }
                    synchronized (this) {
                        this.dirtyFlags |= 64;
                    }
                    return true;
                }
                synchronized (this) {
                    this.dirtyFlags |= 32;
                }
                return true;
            }
            synchronized (this) {
                this.dirtyFlags |= 16;
            }
            return true;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    // sourceId is the id each ClickListenerCallback was created with
    @Override
    public final void onViewClicked(int sourceId, View callbackView) {
        // Each branch reads the model field at click time and does nothing when it is null, so a
        // tap before the model is set is ignored. Id 1 comes from the title view, 2 from the
        // subtitle view, 3 from the primary button and 4 from the secondary button.
        if (sourceId == 1) {
            SeatMapSegmentViewModel seatMapSegmentViewModel = this.mSegmentViewModel;
            if (seatMapSegmentViewModel != null) {
                seatMapSegmentViewModel.applyLeftSelection(false);
            }
        } else if (sourceId == 2) {
            SeatMapSegmentViewModel seatMapSegmentViewModel2 = this.mSegmentViewModel;
            if (seatMapSegmentViewModel2 != null) {
                seatMapSegmentViewModel2.applyRightSelection(false);
            }
        } else if (sourceId == 3) {
            // The dialog controller is read only here, at click time, so no view depends on it.
            SeatMapDialogController seatMapDialogController = this.mSeatMapViewModel;
            if (seatMapDialogController != null) {
                seatMapDialogController.showDialog();
            }
        } else if (sourceId == 4) {
            SeatMapPresenter seatMapPresenter = this.mSelectionViewModel;
            if (seatMapPresenter != null) {
                seatMapPresenter.onContinueClicked();
            }
        }
    }

    @Override
    public void setSelectionViewModel(SeatMapPresenter seatMapPresenter) {
        // Bit 4 makes the next pass refresh the secondary and tertiary text state and hand the
        // presenter to the include.
        this.mSelectionViewModel = seatMapPresenter;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    @Override
    public void setSeatMapViewModel(SeatMapDialogController seatMapDialogController) {
        // Bit 8 is in no mask that executeBindings tests; the new controller matters only to the
        // next click with source id 3.
        this.mSeatMapViewModel = seatMapDialogController;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    public void setSegmentViewModel(SeatMapSegmentViewModel seatMapSegmentViewModel) {
        // Moves observation slot 0 to the new model, so property changes of the previous model
        // stop reaching onChangeViewModel.
        updateRegistration(0, seatMapSegmentViewModel);
        this.mSegmentViewModel = seatMapSegmentViewModel;
        synchronized (this) {
            // Bit 1 is part of every segment-model mask, so a new model refreshes every view
            // derived from it.
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reading and clearing under the lock means a change that arrives during binding sets
        // fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SeatMapPresenter seatMapPresenter = this.mSelectionViewModel;
        SeatMapSegmentViewModel seatMapSegmentViewModel = this.mSegmentViewModel;
        // 8196 is 8192 plus 4, so this branch runs on a full rebind or a new presenter.
        long presenterDirtyFlags = dirtyFlags & 8196;
        String secondaryText;
        int secondaryTextVisibility;
        if (presenterDirtyFlags != 0) {
            boolean secondaryTextHidden;
            if (seatMapPresenter != null) {
                secondaryText = seatMapPresenter.getTitle();
                secondaryTextHidden = seatMapPresenter.isRoundTrip();
            } else {
                secondaryText = null;
                secondaryTextHidden = false;
            }
            if (presenterDirtyFlags != 0) {
                dirtyFlags |= secondaryTextHidden ? 131072 : 65536;
            }
            // 8 is View.GONE and 0 is View.VISIBLE. A round-trip presenter hides the secondary and
            // tertiary texts; a null presenter leaves them visible with null text.
            secondaryTextVisibility = secondaryTextHidden ? 8 : 0;
        } else {
            secondaryTextVisibility = 0;
            secondaryText = null;
        }
        boolean dividerVisible;
        int groupOneVisibility;
        int groupTwoVisibility;
        int groupThreeVisibility;
        int noResultsVisibility;
        Spannable footerText;
        String tertiaryText;
        int titleTextColor;
        int subtitleTextColor;
        Drawable titleBackground;
        Drawable subtitleBackground;
        Drawable secondaryButtonBackground;
        String secondaryButtonText;
        int secondaryButtonTextColor;
        String quaternaryText;
        // 16369 is bit 1 plus bits 16 through 8192, which covers every segment-model bit. When
        // none of them is set, the else defaults are never applied, because every view update that
        // reads them is gated by a mask inside 16369.
        if ((dirtyFlags & 16369) != 0) {
            // 8449 is 8192 + 256 + 1, so a change of field 68 alone re-reads seat availability.
            dividerVisible = (dirtyFlags & 8449) != 0 && seatMapSegmentViewModel != null ? seatMapSegmentViewModel.isSeatAvailable() : false;
            // 8193 (a full rebind or a new model) is the only mask that refreshes the groups, the
            // include's visibility and the footer and tertiary texts; no single property bit
            // reaches them.
            long segmentDirtyFlags = dirtyFlags & 8193;
            if (segmentDirtyFlags != 0) {
                boolean groupOneVisible;
                boolean groupTwoHidden;
                boolean noResults;
                if (seatMapSegmentViewModel != null) {
                    groupOneVisible = seatMapSegmentViewModel.hasMultipleCabins();
                    groupTwoHidden = seatMapSegmentViewModel.isLastSegment();
                    footerText = seatMapSegmentViewModel.getFeeText();
                    noResults = seatMapSegmentViewModel.hasNoFlightSelected();
                    tertiaryText = seatMapSegmentViewModel.buildFlightDescription();
                } else {
                    // With a null model, group one is GONE, groups two and three are visible, and
                    // the no-results include is GONE.
                    groupOneVisible = false;
                    groupTwoHidden = false;
                    noResults = false;
                    footerText = null;
                    tertiaryText = null;
                }
                if (segmentDirtyFlags != 0) {
                    dirtyFlags |= groupOneVisible ? 524288 : 262144;
                }
                if ((dirtyFlags & 8193) != 0) {
                    dirtyFlags |= groupTwoHidden ? 8388608 : 4194304;
                }
                if ((dirtyFlags & 8193) != 0) {
                    dirtyFlags |= noResults ? 2129920 : 1064960;
                }
                // Group three and the include are always opposite: with no flight selected, the
                // include shows (0) and group three hides (8).
                groupOneVisibility = groupOneVisible ? 0 : 8;
                groupTwoVisibility = groupTwoHidden ? 8 : 0;
                groupThreeVisibility = noResults ? 8 : 0;
                noResultsVisibility = noResults ? 0 : 8;
            } else {
                groupOneVisibility = 0;
                groupTwoVisibility = 0;
                groupThreeVisibility = 0;
                noResultsVisibility = 0;
                footerText = null;
                tertiaryText = null;
            }
            // Each mask from here on is 8193 plus one property bit. For example, 8225 is 8192 + 32
            // + 1, so a change of field 50 sets bit 32 and re-reads only the title text color.
            if ((dirtyFlags & 8225) != 0 && seatMapSegmentViewModel != null) {
                titleTextColor = seatMapSegmentViewModel.getTextColor();
            } else {
                titleTextColor = 0;
            }
            if ((dirtyFlags & 8321) != 0 && seatMapSegmentViewModel != null) {
                // The subtitle's text color comes from getBackgroundColor and is applied with
                // setTextColor further down.
                subtitleTextColor = seatMapSegmentViewModel.getBackgroundColor();
            } else {
                subtitleTextColor = 0;
            }
            if ((dirtyFlags & 8257) != 0 && seatMapSegmentViewModel != null) {
                subtitleBackground = seatMapSegmentViewModel.getButtonDrawable();
            } else {
                subtitleBackground = null;
            }
            if ((dirtyFlags & 10241) != 0 && seatMapSegmentViewModel != null) {
                secondaryButtonTextColor = seatMapSegmentViewModel.getButtonColor();
            } else {
                secondaryButtonTextColor = 0;
            }
            if ((dirtyFlags & 9217) != 0 && seatMapSegmentViewModel != null) {
                secondaryButtonText = seatMapSegmentViewModel.getSeatLabel();
            } else {
                secondaryButtonText = null;
            }
            // 8209 (8192 + 16 + 1) ties the title background to field 48; 8705 (8192 + 512 + 1)
            // ties the secondary button background to field 14.
            titleBackground = (dirtyFlags & 8209) != 0 && seatMapSegmentViewModel != null ? seatMapSegmentViewModel.getRightBackground() : null;
            secondaryButtonBackground = (dirtyFlags & 8705) != 0 && seatMapSegmentViewModel != null ? seatMapSegmentViewModel.getBackgroundDrawable() : null;
            if ((dirtyFlags & 12289) != 0 && seatMapSegmentViewModel != null) {
                quaternaryText = seatMapSegmentViewModel.getSeatDescription();
            } else {
                quaternaryText = null;
            }
        } else {
            noResultsVisibility = 0;
            subtitleBackground = null;
            titleTextColor = 0;
            subtitleTextColor = 0;
            groupThreeVisibility = 0;
            footerText = null;
            tertiaryText = null;
            titleBackground = null;
            groupTwoVisibility = 0;
            groupOneVisibility = 0;
            secondaryButtonText = null;
            secondaryButtonBackground = null;
            dividerVisible = false;
            quaternaryText = null;
            secondaryButtonTextColor = 0;
        }
        if ((dirtyFlags & 8209) != 0) {
            ViewBindingAdapter.setBackground(this.mTitleView, titleBackground);
        }
        // Only the full-rebind bit gates this, so the four callbacks are attached once per
        // invalidateAll rather than on every model change.
        if ((dirtyFlags & 8192) != 0) {
            com.appdynamics.eumagent.runtime.c.B(this.mTitleView, this.clickCallbackFour);
            com.appdynamics.eumagent.runtime.c.B(this.mSubtitleView, this.clickCallbackTwo);
            com.appdynamics.eumagent.runtime.c.B(this.mButtonPrimary, this.clickCallbackOne);
            com.appdynamics.eumagent.runtime.c.B(this.mButtonSecondary, this.clickCallbackThree);
        }
        if ((dirtyFlags & 8225) != 0) {
            this.mTitleView.setTextColor(titleTextColor);
        }
        if ((dirtyFlags & 8257) != 0) {
            ViewBindingAdapter.setBackground(this.mSubtitleView, subtitleBackground);
        }
        if ((dirtyFlags & 8321) != 0) {
            this.mSubtitleView.setTextColor(subtitleTextColor);
        }
        if ((dirtyFlags & 8193) != 0) {
            this.mGroupOne.setVisibility(groupOneVisibility);
            this.mGroupTwo.setVisibility(groupTwoVisibility);
            // Visibility is set on the include's root view because the include is a binding, not a
            // view.
            this.mIncludeHeader.getRoot().setVisibility(noResultsVisibility);
            TextViewBindingAdapter.setText(this.mTextFooter, footerText);
            TextViewBindingAdapter.setText(this.mTextTertiary, tertiaryText);
            this.mGroupThree.setVisibility(groupThreeVisibility);
        }
        if ((dirtyFlags & 8449) != 0) {
            // Seat availability drives both the divider and the footer text, so the footer is GONE
            // whenever no seat is available, whatever text was set on it.
            ViewBindingAdapters.setVisibleOrGone(this.mDivider, dividerVisible);
            ViewBindingAdapters.setVisibleOrGone(this.mTextFooter, dividerVisible);
        }
        if ((dirtyFlags & 8196) != 0) {
            TextViewBindingAdapter.setText(this.mTextSecondary, secondaryText);
            this.mTextSecondary.setVisibility(secondaryTextVisibility);
            // The include gets the presenter here, and its own bindings run at the end of this
            // method.
            this.mIncludeHeader.setViewModel(seatMapPresenter);
            this.mTextTertiary.setVisibility(secondaryTextVisibility);
        }
        if ((dirtyFlags & 8705) != 0) {
            ViewBindingAdapter.setBackground(this.mButtonSecondary, secondaryButtonBackground);
        }
        if ((dirtyFlags & 9217) != 0) {
            TextViewBindingAdapter.setText(this.mButtonSecondary, secondaryButtonText);
        }
        if ((dirtyFlags & 10241) != 0) {
            this.mButtonSecondary.setTextColor(secondaryButtonTextColor);
        }
        if ((dirtyFlags & 12289) != 0) {
            TextViewBindingAdapter.setText(this.mTextQuaternary, quaternaryText);
        }
        // Runs the include's pending bindings after this binding's own, so the include reflects
        // the presenter passed above within the same pass.
        ViewDataBinding.executeBindingsOn(this.mIncludeHeader);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No BR ids are generated: variables are set through the typed setters.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true while any bit of this binding is set; otherwise the include's pending state
        // decides.
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return this.mIncludeHeader.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all bits with 8192, which every mask contains, so the next pass re-reads
            // everything. The include is invalidated as well, so both bindings rebind fully.
            this.dirtyFlags = 8192;
        }
        this.mIncludeHeader.invalidateAll();
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the segment model registered in setSegmentViewModel; slot 1 is the include.
        if (localFieldId == 0) {
            return onChangeViewModel((SeatMapSegmentViewModel) object, fieldId);
        }
        if (localFieldId != 1) {
            return false;
        }
        return onChangeNoResults((AbstractSeatNoResBinding) object, fieldId);
    }
}
