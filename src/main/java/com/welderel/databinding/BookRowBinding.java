package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.galletix.cwttogo.R;
import com.utils.customviews.ViewBindingAdapters;
import com.welderel.telnetia.optimization.ui_update.views.entitties.PagedQuery;

import java.util.ArrayList;

/**
 * Dirty bits: 0x1 is set by setEntity and 0x2 by invalidateAll. executeBindings tests both with mask 0x3, so either one
 * refreshes every bound view.
 */
public class BookRowBinding  extends OptimizationItemBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 0 is the root and slots 1 to 3 are the bound views. Only the unbound book_row and
        // line views need entries here, so the array size stays 6.
        sViewsWithIds.put(R.id.book_row, 4);
        sViewsWithIds.put(R.id.line, 5);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mRoot;

    public BookRowBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private BookRowBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.view.View) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.iconView.setTag(null);
        this.mRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        this.badgeView.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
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
    public void setEntity(PagedQuery Entity) {
        // The field is written before the bit is set under the lock, so a executeBindings that sees bit 0x1
        // also reads the new entity.
        this.mEntity = Entity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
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
            // Flags are copied and cleared in one locked step. A setter that runs during the rest
            // of executeBindings then marks a fresh bit and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Integer entityPageNumber = null;
        ArrayList entityItems = null;
        PagedQuery entity = mEntity;
        java.lang.String entityQuery = null;
        java.lang.Boolean entityEnabled = null;
        java.lang.Integer entityPageSize = null;
        java.lang.Integer entityStartIndex = null;
        boolean entityPageNumberNotNull = false;
        java.lang.Integer entityTotalCount = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null entity every value stays null and entityPageNumberNotNull stays
                // false. The badge is then hidden and the adapters receive nulls.
                if (entity != null) {
                    entityTotalCount = entity.getGetTotalCount();
                    entityPageNumber = entity.getGetPageNumber();
                    entityQuery = entity.getGetQuery();
                    entityEnabled = entity.getGetEnabled();
                    entityItems = entity.getGetItems();
                    entityPageSize = entity.getGetPageSize();
                    entityStartIndex = entity.getGetStartIndex();
                }
                // the badge is shown only when it has an image
                entityPageNumberNotNull = entityPageNumber != null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ViewBindingAdapters.setImageResource(this.iconView, entityTotalCount);
            ViewBindingAdapters.setVisibleOrGone(this.mRoot, entityEnabled);
            ViewBindingAdapters.setImageResource(this.badgeView, entityPageNumber);
            ViewBindingAdapters.setVisibleOrGone(this.badgeView, entityPageNumberNotNull);
            ViewBindingAdapters.setTextResource(this.titleText, entityPageSize);
            ViewBindingAdapters.setTextColorResource(this.titleText, entityStartIndex);
            ViewBindingAdapters.setHighlightSpans(this.titleText, entityItems, entityQuery);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
