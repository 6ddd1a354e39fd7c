/*
 * Binds one String, summaryText, into subLabelText of a cancellation summary layout with a
 * ConstraintLayout root. The setter records a dirty bit and asks for a rebind. executeBindings
 * later takes and clears the bits under the object lock and writes the text only when it changed
 * or everything was invalidated. Bit 0x1 means summaryText changed and 0x2 means full
 * invalidation.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galletix.cwttogo.R;

public class CancellationPolicyBindingImpl extends CancelCarBookingSummaryBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps layout ids to slots in the array that mapBindings builds. Slot 0 is the root and
        // slot 1 is a view found by its binding tag, so ids start at 2 and the array size passed
        // below is 10.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon_x, 2);
        sViewsWithIds.put(R.id.cancellation_policy_txt, 3);
        sViewsWithIds.put(R.id.cancellation_number_title, 4);
        sViewsWithIds.put(R.id.cancellation_itinerary_explanation, 5);
        sViewsWithIds.put(R.id.bottom_filler, 6);
        sViewsWithIds.put(R.id.cancellation_summary_img, 7);
        sViewsWithIds.put(R.id.tnx_for_booking, 8);
        sViewsWithIds.put(R.id.more_suck_up_text, 9);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Starts at -1 so every bit is set until the constructor's invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1;
    public CancellationPolicyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includes, sViewsWithIds));
    }
    private CancellationPolicyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views go in the superclass constructor's order, not slot order: bottom_filler from slot
        // 6 comes first and the tagged text view from slot 1 is fourth. No observer slots are
        // reserved.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            );
        // Clears the binding tag that mapBindings used to locate this view.
        this.subLabelText.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // initiate view model binding handlers
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No BR ids are generated: variables are set through the typed setters.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setSummaryText(@Nullable java.lang.String SummaryText) {
        this.summaryText = SummaryText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String summaryText = this.summaryText;

        // 0x3 covers both the summaryText bit and the full-invalidation bit, so the first pass
        // after construction writes whatever summaryText holds even if the setter was never
        // called.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subLabelText, summaryText);
        }
    }
}
