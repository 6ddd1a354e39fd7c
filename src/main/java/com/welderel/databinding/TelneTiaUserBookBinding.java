/*
 * Binds a card for one TravelerCardItem. The item's Arrangee fills the name, email, VIP icon,
 * monitor switch and card description, while the item itself fills the star button and the
 * entities of three included row bindings. mDirtyFlags records what changed: 0x1 arrangee, 0x2,
 * 0x4 and 0x8 the three rows, 0x10 a new item, 0x20 a full invalidation. executeBindings snapshots
 * and clears these bits, refreshes each view group whose mask matches, and then flushes the
 * includes. Clicks on each include root come back through onViewClicked with the callback's id and
 * are forwarded to the current item.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.galletix.cwttogo.R;
import com.utils.customviews.ViewBindingAdapters;
import com.welderel.generated.callback.ClickListenerCallback;
import com.welderel.telnetia.model.Arrangee;
import com.welderel.telnetia.optimization.ui_update.views.TravelerCardItem;
import com.welderel.telnetia.optimization.ui_update.views.entitties.PagedQuery;

public class TelneTiaUserBookBinding extends CardSwitchItemBinding implements ClickListenerCallback.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Twelve binding slots; slot 1, the content layout, holds three includes of the same row
        // layout in slots 7, 8 and 9.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(1,
                new String[] {"travel_arranger_user_book_row_update", "travel_arranger_user_book_row_update", "travel_arranger_user_book_row_update"},
                new int[] {7, 8, 9},
                new int[] {R.layout.travel_arranger_user_book_row_update, R.layout.travel_arranger_user_book_row_update,
                        R.layout.travel_arranger_user_book_row_update});
        // Views that have an id but no expression take the last slots, 10 and 11; slots 2 to 6
        // hold the tagged views that executeBindings writes to.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.follow_text, 10);
        sViewsWithIds.put(io.smooch.ui.R.id.line1, 11);
    }

    /**
     * Each callback carries the id that onViewClicked switches on: 1 opens the upcoming-trip daily
     * plan, 2 the traveler's trips, 3 the book-trip lobby.
     */
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    /**
     * All bits stay set until the constructor's invalidateAll narrows them to 0x20.
     */
    private long mDirtyFlags = -1L;

    public TelneTiaUserBookBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 12, sIncludes, sViewsWithIds));
    }

    private TelneTiaUserBookBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Four observed local fields: 0 is the arrangee and 1 to 3 are the row bindings, matching
        // the cases in onFieldChange.
        super(bindingComponent, view, 4
                        , (CardView) bindings[0]
                        , (ConstraintLayout) bindings[1]
                        , (TextView) bindings[10]
                        , (ImageView) bindings[3]
                        , (View) bindings[11]
                        , (SwitchCompat) bindings[6]
                        , (ImageButton) bindings[5]
                        , (OptimizationItemBinding) bindings[9]
                        , (TextView) bindings[4]
                        , (TextView) bindings[2]
                        , (OptimizationItemBinding) bindings[7]
                        , (OptimizationItemBinding) bindings[8]
        );

        // Clears the tags mapBindings read; the three includes are attached as contained bindings
        // instead of having tags cleared.
        this.cardView.setTag(null);
        this.contentLayout.setTag(null);
        this.vipIcon.setTag(null);
        this.monitorSwitch.setTag(null);
        this.starButton.setTag(null);
        setContainedBinding(leftInclude);
        this.subtitleView.setTag(null);
        this.nameView.setTag(null);
        setContainedBinding(rightInclude);
        setContainedBinding(bottomInclude);
        setRootTag(view);
        // Created before invalidateAll so they exist when the first pass attaches them under bit
        // 0x20.
        mCallback3 = new ClickListenerCallback(this, 3);
        mCallback1 = new ClickListenerCallback(this, 1);
        mCallback2 = new ClickListenerCallback(this, 2);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No BR ids are generated: variables are set through the typed setters.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only 0x20 is set, but it lies inside both the 0x31 and 0x30 masks, so a full
            // invalidation rebinds every view group and also reattaches the click listeners.
            mDirtyFlags = 0x20L;
        }
        // The includes keep their own dirty state, so each one is invalidated as well.
        rightInclude.invalidateAll();
        bottomInclude.invalidateAll();
        leftInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any include counts as pending for the whole card.
        if (rightInclude.hasPendingBindings()) {
            return true;
        }
        if (bottomInclude.hasPendingBindings()) {
            return true;
        }
        if (leftInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Cases are the local field ids; an unknown id reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeArrangee((Arrangee) object, fieldId);
            case 1:
                return onChangeFirstRow((OptimizationItemBinding) object, fieldId);
            case 2:
                return onChangeSecondRow((OptimizationItemBinding) object, fieldId);
            case 3:
                return onChangeThirdRow((OptimizationItemBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Sets 0x1, which selects only the 0x31 block, so an arrangee change rereads name, email, VIP
     * flag, switch state and description but leaves the star button and rows alone.
     */
    private boolean onChangeArrangee(Arrangee Arrangee, int fieldId) {
        // field id 0 means any property changed
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * No mask in executeBindings contains 0x2, 0x4 or 0x8, so a row change only schedules a pass;
     * that pass's closing executeBindingsOn calls run the rows' own pending bindings.
     */
    private boolean onChangeFirstRow(OptimizationItemBinding FirstRow, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSecondRow(OptimizationItemBinding SecondRow, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeThirdRow(OptimizationItemBinding ThirdRow, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(TravelerCardItem viewModel) {
        // mViewModel is declared in the superclass; a new item marks 0x10, which lies in both the
        // 0x31 and 0x30 masks, so every view group is reread.
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so a change that arrives during the pass sets
            // fresh bits and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null item every local keeps its default (null text, false flags, resource 0), and
        // the views receive those defaults.
        TravelerCardItem itemViewModel = mViewModel;
        java.lang.String a11yString = null;
        int beleveRes = 0;
        boolean TelneTia = false;
        boolean cardFollowing = false;
        java.lang.String userName = null;
        boolean monitored = false;
        Arrangee arrangee = null;
        java.lang.String arrangeeEmail = null;
        PagedQuery BookNewTripRow = null;
        PagedQuery BookViewTripsRow = null;
        PagedQuery ViewTripsRow = null;

        // Example: an arrangee change leaves the flags at 0x1; 0x1 & 0x31 is nonzero, so this
        // block runs, while 0x1 & 0x30 is zero, so the item block is skipped. Registering the
        // current arrangee as field 0 here is what lets its later changes reach onChangeArrangee.
        if ((dirtyFlags & 0x31L) != 0) {
            if (itemViewModel != null) {
                arrangee = itemViewModel.getArrangee();
            }
            // the arrangee is observed as local field 0
            updateRegistration(0, arrangee);
            if (arrangee != null) {

                // read arrangee.a11yContentDescription
                a11yString = arrangee.getA11yContentDescription();
                // read arrangee.firstLastName
                userName = arrangee.getFirstLastName();
                // read arrangee.isVIP()
                TelneTia = arrangee.isVIP();
                // read arrangee.email
                arrangeeEmail = arrangee.getEmail();
                // read arrangee.isMonitored()
                monitored = arrangee.isMonitored();
            }
        }

        // Mask 0x30 leaves out arrangee-only changes because these values come from the item
        // itself.
        if ((dirtyFlags & 0x30L) != 0) {
            if(itemViewModel != null) {
                // read itemViewModel.bookRowNewTrip
                BookNewTripRow = itemViewModel.getBookRowNewTrip();
                // read itemViewModel.bookRowViewTrips
                BookViewTripsRow = itemViewModel.getBookRowViewTrips();
                // read itemViewModel.bookRowUpcoming
                ViewTripsRow = itemViewModel.getBookRowUpcoming();
                beleveRes = itemViewModel.getStarIconRes();
                cardFollowing = itemViewModel.getPerformMonitored();
            }
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // The content description is written only when getBuildSdkInt() is at least 4.
            if (getBuildSdkInt() >= 4) {
                this.cardView.setContentDescription(a11yString);
            }
            ViewBindingAdapters.setVisibleOrInvisible(this.vipIcon, TelneTia);
            CompoundButtonBindingAdapter.setChecked(this.monitorSwitch, monitored);
            TextViewBindingAdapter.setText(this.subtitleView, arrangeeEmail);
            TextViewBindingAdapter.setText(this.nameView, userName);
        }
        // The left row gets bookRowNewTrip, the right row bookRowUpcoming and the bottom row
        // bookRowViewTrips.
        if ((dirtyFlags & 0x30L) != 0) {

            ViewBindingAdapters.startRotateAnimation(this.starButton, cardFollowing);
            ViewBindingAdapters.setImageResource(this.starButton, beleveRes);
            this.leftInclude.setEntity(BookNewTripRow);
            this.rightInclude.setEntity(ViewTripsRow);
            this.bottomInclude.setEntity(BookViewTripsRow);
        }
        // Only a full invalidation reattaches listeners: left root with id 3, right with id 1,
        // bottom with id 2. A new item needs no reattachment because onViewClicked reads
        // mViewModel at click time.
        if ((dirtyFlags & 0x20L) != 0) {
            // insert callbacks

            com.appdynamics.eumagent.runtime.c.B(this.leftInclude.getRoot(), this.mCallback3);

            com.appdynamics.eumagent.runtime.c.B(this.rightInclude.getRoot(), this.mCallback1);

            com.appdynamics.eumagent.runtime.c.B(this.bottomInclude.getRoot(), this.mCallback2);
        }

        // Runs on every pass whatever the bits, so the includes bind right after their entities
        // are set.
        ViewDataBinding.executeBindingsOn(this.rightInclude);
        ViewDataBinding.executeBindingsOn(this.bottomInclude);
        ViewDataBinding.executeBindingsOn(this.leftInclude);
    }

    @Override
    public final void onViewClicked(int sourceId , View v) {
        // With no item a click does nothing, and an id outside 1 to 3 is ignored.
        switch(sourceId) {
            case 1: {
                TravelerCardItem travelerCardItem = mViewModel;
                if (travelerCardItem != null) {
                    travelerCardItem.openUpcomingTripDailyPlan();
                }
                break;
            }
            case 2: {
                TravelerCardItem travelerCardItem = mViewModel;
                if (travelerCardItem != null) {
                    travelerCardItem.openTravelerTrips();
                }
                break;
            }
            case 3: {
                TravelerCardItem travelerCardItem = mViewModel;
                if (travelerCardItem != null) {
                    travelerCardItem.openBookTripLobby();
                }
                break;
            }
        }
    }
}
