/*
 * Binds the SSO redirect popup layout, whose only variable is the message string shown in
 * messageText. setMessage stores the string, raises a dirty bit and requests a rebind.
 * executeBindings takes and clears the bits under the lock and sets the text when either the
 * message bit or the full-rebind bit is raised. The other views are only located and handed to the
 * superclass.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public class SsoRedirectBinding extends LimitReachedPopupBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found by ID take indices 2 to 5. Index 0 is the root and index 1 is messageText;
        // both are found by tag and have their tags cleared in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.galletix.cwttogo.R.id.sso_redirect_title, 2);
        sViewsWithIds.put(com.galletix.cwttogo.R.id.sso_redirect_sub_text, 3);
        sViewsWithIds.put(com.galletix.cwttogo.R.id.understand_btn, 4);
        sViewsWithIds.put(com.galletix.cwttogo.R.id.progress, 5);
    }
    private final ConstraintLayout mboundView0;

    /**
     * Bit 0x1 is the message and 0x2 a full rebind; the constructor's invalidateAll turns the
     * initial all-ones value into 2.
     */
    private long mDirtyFlags = -1L;
    public SsoRedirectBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SsoRedirectBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 0 observed local fields, so onFieldChange has nothing to handle and always
        // returns false. The arguments go to the superclass by position, so their order must match
        // its constructor.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (ProgressBar) bindings[5]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (Button) bindings[4]
            );
        this.messageText.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No BR ids are generated: variables are set through the typed setters.
        return false;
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
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        String message = this.message;

        // 0x3 covers either bit: after setMessage the flags are 0x1 and after invalidateAll they
        // are 0x2, and both pass. A null message is passed on to the adapter unchanged.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageText, message);
        }
    }

    @Override
    public void setMessage(String Message) {
        this.message = Message;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
}
