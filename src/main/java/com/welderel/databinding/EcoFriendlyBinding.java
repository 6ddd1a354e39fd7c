/*
 * Binds a LinearLayout row with an ImageView and a TextView label, and shows a SpannableString in
 * the label. setText stores the text in the superclass field, sets bit 1 of dirtyFlags, notifies
 * property 21 and requests a rebind. executeBindings takes and clears the flags under the lock,
 * then copies the text into the label when bit 1 or bit 2 is set. invalidateAll sets bit 2, so a
 * full refresh also rewrites the label.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.galletix.cwttogo.R;

public class EcoFriendlyBinding extends SpannableTextBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Value 1 means the text changed and value 2 means a full invalidation; the constructor's -1
     * sets every bit.
     */
    private long dirtyFlags;

    public EcoFriendlyBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        // Three slots: the root, the label in slot 1, and the icon in slot 2. The label has no
        // entry in the id table, so mapBindings finds it by its tag.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    private EcoFriendlyBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0,
            (android.widget.ImageView) bindings[2],
            (android.widget.TextView) bindings[1]);
        this.dirtyFlags = -1;
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The label's tag served only for mapping, so it is cleared like the root's.
        this.label.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are copied and cleared inside the lock, so a setText that arrives during this
            // pass sets them again and causes another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The text is read once into a local so that the whole pass uses the same value.
        android.text.SpannableString spannableString = this.text;
        // Mask 3 covers both bits. After setText alone the flags are 1, and 1 & 3 = 1, so the
        // label is written; with flags 0 the label is left untouched.
        if ((dirtyFlags & 3L) != 0) {
            TextViewBindingAdapter.setText(this.label, spannableString);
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
            return this.dirtyFlags != 0;
        }
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int index, Object obj, int fieldId) {
        return false;
    }


    @Override
    public void setText(@Nullable android.text.SpannableString spannableString) {
        // The field is assigned before the flag is set, so the pass that the flag triggers reads
        // the new text.
        this.text = spannableString;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        // Observers of this binding are told about property 21 before the rebind is scheduled.
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the icon needs an id entry; the label is reached through its tag.
        sViewsWithIds.put(R.id.ic_eco_friendly, 2);
    }
}
