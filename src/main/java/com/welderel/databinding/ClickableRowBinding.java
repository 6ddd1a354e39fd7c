/*
 * Binds a collapsible row from two variables. A TextCollapsingViewModel supplies the title and
 * body text, and a Boolean LiveData drives the expand icon and content container. Both variables
 * are observed as local fields 0 and 1, so changes they report set dirty bit 0x1 or 0x2 through
 * onFieldChange, as the typed setters do; bit 0x4 marks a full invalidate. executeBindings
 * snapshots and clears the bits and recomputes only the groups whose bits are set. A click on the
 * row goes through mCallback to onViewClicked, which forwards it to the view model's
 * onToggleClick.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.welderel.generated.callback.ClickListenerCallback;
import com.welderel.logic.TextCollapsingViewModel;

public class ClickableRowBinding extends ItemViewBinding implements ClickListenerCallback.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * A single listener created once with source id 1. onViewClicked ignores the id because there
     * is only one clickable view.
     */
    private final View.OnClickListener mCallback;
    private final LinearLayout rootLayout;
    /**
     * Bit 0x1 is the expanded LiveData, 0x2 is the logic object and 0x4 is a full invalidate. The
     * start value -1 counts as pending.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ClickableRowBinding(DataBindingComponent bindingComponent, View root) {
        // The bindings array has 6 slots: the root LinearLayout in slot 0 and the five bound views
        // in slots 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ClickableRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 2 matches the two observed variables registered at indexes 0
        // and 1.
        super(bindingComponent, root, 2, (ImageView) bindings[3], (TextView) bindings[5], (FrameLayout) bindings[4], (TextView) bindings[2], (RelativeLayout) bindings[1]);
        this.expandIcon.setTag(null);
        this.titleView.setTag(null);
        this.contentContainer.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.cancellationText.setTag(null);
        this.clickableRow.setTag(null);
        setRootTag(root);
        // Created after the super constructor so it can hold this binding as its handler. It is
        // attached to the row only in executeBindings.
        this.mCallback = new ClickListenerCallback(this, 1);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No BR ids are generated: variables are set through the typed setters.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Value 4 matches the 0x5 and 0x6 masks and the bit-4 check, so the next
            // executeBindings runs every block.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration index from the setters: 0 for the LiveData and 1 for
        // the logic object.
        switch (localFieldId) {
            case 0: {
                return onChangeLiveData((androidx.lifecycle.LiveData) object, fieldId);
            }
            case 1: {
                return onChangeHandler((TextCollapsingViewModel) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeLiveData(androidx.lifecycle.LiveData LiveData, int fieldId) {
        // Only field id 0, a change of the whole object, marks the row dirty. A single-property
        // change id returns false and schedules nothing.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeHandler(TextCollapsingViewModel Logic, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onViewClicked(int sourceId, View view) {
        // Read once into a local. If no logic is set, the click is dropped.
        TextCollapsingViewModel Logic = this.logic;
        if (Logic != null) {
            Logic.onToggleClick(view);
        }
    }

    @Override
    public void setExpandedLiveData(androidx.lifecycle.LiveData expandedLiveData) {
        // Stops observing the previous LiveData and observes the new one. Its value changes reach
        // onFieldChange only while a lifecycle owner is set on the binding.
        updateLiveDataRegistration(0, expandedLiveData);
        this.expandedLiveData = expandedLiveData;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    public void setLogic(TextCollapsingViewModel Logic) {
        // Registers the logic object as observed field 1, replacing any earlier registration, so
        // its change notifications mark bit 0x2.
        updateRegistration(1, Logic);
        this.logic = Logic;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData expandedLiveData = this.expandedLiveData;
        boolean expandedLiveDataGetValue = false;
        String logicText = null;
        String logicTitle = null;
        TextCollapsingViewModel Logic = this.logic;
        // safeUnbox maps a null LiveData or a null value to false, so the row shows as collapsed
        // until a value arrives.
        if ((dirtyFlags & 0x5L) != 0) {
            // read expandedLiveData.getValue()
            expandedLiveDataGetValue = safeUnbox(expandedLiveData != null ? (Boolean) expandedLiveData.getValue() : null);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // For example, setLogic sets only 0x2: mask 0x6 matches and mask 0x5 does not, so the
            // texts are rebound while the icon rotation and the container are left alone.
            if (Logic != null) {
                // read Logic.getText()
                logicText = Logic.getText();
                // read Logic.getTitle()
                logicTitle = Logic.getTitle();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The icon and the container are driven by the same Boolean, so they always change
            // state together.
            TextCollapsingViewModel.animateRotation(this.expandIcon, expandedLiveDataGetValue);
            TextCollapsingViewModel.toggleView(this.contentContainer, expandedLiveDataGetValue);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, logicTitle);
            TextViewBindingAdapter.setText(this.cancellationText, logicText);
        }
        // Bit 4 is set only by invalidateAll and by the initial -1, so this call with mCallback
        // runs on the first pass and after full invalidates, not on every data change.
        if ((dirtyFlags & 4) != 0) {
            com.appdynamics.eumagent.runtime.c.B(this.clickableRow, mCallback);
        }
    }
}
