package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

/**
 * Binding for a single button with no binding expressions. It observes no field and has no
 * variable to set.
 */
public class SingleButtonBinding2 extends SingleButtonBinding {

    private static final androidx.databinding.o.i sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1;

    public SingleButtonBinding2(androidx.databinding.f itemBindingComponent, View root) {
        this(itemBindingComponent, root, androidx.databinding.o.r1(itemBindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private SingleButtonBinding2(androidx.databinding.f itemBindingComponent, View root, Object[] bindings) {
        super(itemBindingComponent, root, 0
                , (Button) bindings[0]
        );

        this.button.setTag(null);
        C1(root);
        o1();
    }

    /**
     * There is nothing to apply, so a pass only clears the dirty bits. After that, m1 reports no
     * pending work.
     */
    @Override
    protected void b1() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean m1() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void o1() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        x1();
    }

    @Override
    protected boolean t1(int localFieldId, Object object, int fieldId) {
        return false;
    }


}
