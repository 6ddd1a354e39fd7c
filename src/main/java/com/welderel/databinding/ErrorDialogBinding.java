/*
 * Binds a HappyBaseError to an error dialog. setError stores the error, marks a dirty bit and
 * requests a rebind, and executeBindings later copies the error's formatted code, title and extra
 * text into three TextViews. A long bit mask, guarded by synchronized(this), records what changed
 * between those two steps, and executeBindings takes and clears it in one locked step. Views come
 * from mapBindings as a slot array: slot 0 is the root, slots 1 to 3 are text views, and slots 4
 * and 5 are found through sViewsWithIds.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.galletix.cwttogo.R;
import com.utils.common.utils.download.happydownload.base.HappyBaseError;

public class ErrorDialogBinding extends com.welderel.databinding.GenericErrorScreenBinding {
    private static final ViewDataBinding.IncludedLayouts placeholder = null;
    private static final SparseIntArray sViewsWithIds;
    // Bit 0: error changed; bit 1: full rebind requested.
    private long dirtyFlags;
    private final ConstraintLayout rootLayout;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.error_image, 4);
        sViewsWithIds.put(R.id.ok_btn, 5);
    }

    public ErrorDialogBinding(DataBindingComponent bindingComponent, View view) {
        // Six slots, numbered 0 to 5, one per bound view. The static table supplies the image and
        // button, which are located by id.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, placeholder, sViewsWithIds));
    }

    private ErrorDialogBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (TextView)bindings[2], (ImageView)bindings[4], (TextView)bindings[3], (TextView)bindings[1], (Button)bindings[5]);
        // -1 marks every bit dirty. invalidateAll then narrows it to bit 1, which still passes the
        // mask-3 test, so the first executeBindings writes all three texts.
        this.dirtyFlags = -1L;
        this.titleView.setTag((Object)null);
        this.messageView.setTag((Object)null);
        this.subtitleView.setTag((Object)null);
        this.rootLayout = (ConstraintLayout)bindings[0];
        this.rootLayout.setTag((Object)null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public void setError(HappyBaseError error) {
        // The field is written before the flag is set. executeBindings reads this.error only after
        // taking the flags, so a rebind that follows this call sees the new error.
        this.error = error;
        synchronized(this) {
            this.dirtyFlags |= 1L;
        }

        // Observers are notified first, and then executeBindings is scheduled rather than run
        // immediately.
        this.notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        String subtitle;
        String title;
        String message;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        HappyBaseError error = this.error;
        subtitle = null;
        title = null;
        message = null;
        // Mask 3 covers both bits, so either a new error or invalidateAll triggers a re-read. A
        // null error leaves all three strings null, which blanks the texts.
        if ((dirtyFlags & 3L) != 0L) {
            if (error != null) {
                subtitle = error.getFormattedErrorCode();
                title = error.getErrorTitle();
                message = error.getExtraText();
            }
        }

        // OR-ing 0 leaves the value unchanged, so this is the same test as above: the texts are
        // written exactly when the strings were recomputed.
        if ((dirtyFlags & 3L | 0L) != 0L) {
            TextViewBindingAdapter.setText(this.titleView, title);
            TextViewBindingAdapter.setText(this.messageView, message);
            TextViewBindingAdapter.setText(this.subtitleView, subtitle);
        }

    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No BR ids are generated: variables are set through the typed setters.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs, dropping bit 0. That is harmless because bit 1 alone
            // passes the mask-3 test and causes a full re-read.
            this.dirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding is built with localFieldCount 0, so there are no observed fields to react
        // to.
        return false;
    }
}
