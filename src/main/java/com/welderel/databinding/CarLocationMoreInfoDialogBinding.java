/*
 * Binds a more-info dialog: a title TextView, an image with a click listener and a RecyclerView
 * with its adapter and layout manager. Each setter stores its value, sets its own dirty bit (text
 * 0x1, adapter 0x2, layout manager 0x4, listener 0x8) and requests a rebind; invalidateAll sets
 * 0x10. executeBindings then touches only the views whose bit, or the full-invalidation bit, is
 * set, so changing one variable does not reapply the others.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galletix.cwttogo.R;
import com.welderel.car.logic.MoreInfoAdapter;

public class CarLocationMoreInfoDialogBinding extends CarLocationMoreInfoBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only title_div is found by id, into slot 4; slots 1–3 are the bound views and slot 0 the
        // root.
        sViewsWithIds.put(R.id.title_div, 4);
    }
    
    private final ConstraintLayout rootLayout;

    private long dirtyFlags = -1;
    public CarLocationMoreInfoDialogBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }
    private CarLocationMoreInfoDialogBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0
            , (ImageView) bindings[2]
            , (RecyclerView) bindings[3]
            , (TextView) bindings[1]
            , (View) bindings[4]
            );
        this.image.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.title.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Like the other three setters, stores the value, marks its own bit, notifies listeners under
     * its property id and schedules a rebind; the view itself changes only in the next
     * executeBindings.
     */
    public void setClickListener(android.view.View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }
    public void setAdapter(MoreInfoAdapter Adapter) {
        this.adapter = Adapter;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setLayoutManager(LinearLayoutManager LayoutManager) {
        this.layoutManager = LayoutManager;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    public void setText(String Text) {
        this.text = Text;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock, so a setter running during the pass re-marks its bit
        // and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Fields are read after the flags are cleared for the same reason; a variable never set is
        // null and is bound as null on the first pass.
        java.lang.String text = this.text;
        com.welderel.car.logic.MoreInfoAdapter adapter = this.adapter;
        androidx.recyclerview.widget.LinearLayoutManager layoutManager = this.layoutManager;
        android.view.View.OnClickListener clickListener = this.clickListener;

        // 0x18 is the listener bit or full invalidation. Example: after only setAdapter, flags are
        // 0x2, so only the 0x12 test passes and the adapter alone is reapplied.
        if ((dirtyFlags & 0x18L) != 0) {
            com.appdynamics.eumagent.runtime.c.B(this.image, clickListener);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            this.recyclerView.setAdapter(adapter);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            this.recyclerView.setLayoutManager(layoutManager);
        }
        // Text bit 0x1 or full invalidation 0x10.
        if ((dirtyFlags & 0x11L) != 0) {
            TextViewBindingAdapter.setText(this.title, text);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No BR ids are generated: variables are set through the typed setters.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // There are no nested bindings, so the own flags alone decide.
            return !(dirtyFlags == 0);
        }
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Replaces all bits with 0x10, which every test in executeBindings matches, so the
                // next pass applies all four values.
                dirtyFlags = 0x10L;
        }
        requestRebind();
    }

}
