/*
 * Data binding for a titled checklist: three check images with three texts, a close image, a title
 * image and a divider, all found by view id and handed to MultiImageTextBinding. It binds no
 * expressions, so executeBindings only clears the dirty flags. invalidateAll sets a bit and
 * requests a rebind, so hasPendingBindings stays true until that pass.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galletix.cwttogo.R;

public class TitleCheckListBinding extends MultiImageTextBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private final ConstraintLayout rootLayout;
    private long mDirtyFlags = -1L;

    static {
        // Slot numbers follow the order title, divider, close, title image, then each check image
        // followed by its text. They must stay in step with the casts in the constructor.
        sViewsWithIds.put(R.id.title_tv, 1);
        sViewsWithIds.put(R.id.divider, 2);
        sViewsWithIds.put(R.id.close_img, 3);
        sViewsWithIds.put(R.id.title_img, 4);
        sViewsWithIds.put(R.id.check_1, 5);
        sViewsWithIds.put(R.id.txt1, 6);
        sViewsWithIds.put(R.id.check_2, 7);
        sViewsWithIds.put(R.id.txt2, 8);
        sViewsWithIds.put(R.id.check_3, 9);
        sViewsWithIds.put(R.id.txt3, 10);
    }

    public TitleCheckListBinding(DataBindingComponent component, View view) {
        // Eleven slots: the root at 0 and ten id-mapped views.
        this(component, view, ViewDataBinding.mapBindings(component, view, 11, sIncludes, sViewsWithIds));
    }

    private TitleCheckListBinding(
            DataBindingComponent component,
            View view,
            Object[] bindings) {
        // The superclass order differs from slot order. The three check images (5, 7, 9) come
        // first, then close (3), divider (2), title image (4), title (1) and the texts (6, 8, 10).
        super(component, view, 0, (ImageView) bindings[5], (ImageView) bindings[7], (ImageView) bindings[9], (ImageView) bindings[3], (View) bindings[2], (ImageView) bindings[4], (TextView) bindings[1], (TextView) bindings[6], (TextView) bindings[8], (TextView) bindings[10]);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Any nonzero value marks a pending bind here, and executeBindings resets it to 0.
                mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }
}
