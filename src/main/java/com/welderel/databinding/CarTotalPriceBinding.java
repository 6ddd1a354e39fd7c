/*
 * Binds a car total-price and tax breakdown panel from five separately set values: title,
 * subtitle, description, a highlighted flag and a click listener. Each setter marks its own dirty
 * bit and requests a rebind. executeBindings then rewrites only the views whose bit, or the
 * full-invalidate bit, is set. The highlighted flag alone picks the total label text and decides
 * which of the price group and the total view is visible.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.galletix.cwttogo.R;

/**
 * Dirty bits: 0x1 highlighted, 0x2 description, 0x4 click listener, 0x8 title, 0x10 subtitle, and
 * 0x20 set by invalidateAll. Each block of executeBindings tests its own bit plus 0x20, for example 0x28 for the title.
 */
public class CarTotalPriceBinding  extends CarTaxBreakdownDialogBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 8 to 15 are mapped by id, slots 1 to 7 come from binding tags, and slot 0 is the root,
     * so mapBindings is sized 16. Slot 8's id is taken from another library's R class.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(io.smooch.ui.R.id.title, 8);
        sViewsWithIds.put(R.id.title_div, 9);
        sViewsWithIds.put(R.id.body_container, 10);
        sViewsWithIds.put(R.id.sub_total_title, 11);
        sViewsWithIds.put(R.id.tax_title, 12);
        sViewsWithIds.put(R.id.approximate_image, 13);
        sViewsWithIds.put(R.id.approximate_text, 14);
        sViewsWithIds.put(R.id.tax_div, 15);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mRoot;

    public CarTotalPriceBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private CarTotalPriceBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Group) bindings[4]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.Group) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[15]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            );
        // The seven views written in executeBindings, plus the root, have their binding tags
        // cleared once mapBindings has used them.
        this.priceGroup.setTag(null);
        this.actionGroup.setTag(null);
        this.mRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        this.total.setTag(null);
        this.subTitle.setTag(null);
        this.taxSubtitle.setTag(null);
        this.descriptionText.setTag(null);
        this.totalLabel.setTag(null);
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
                // Bit 0x20 is part of every mask tested in executeBindings, so one invalidation
                // rewrites every bound view and hands the click listener over again.
                mDirtyFlags = 0x20L;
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

    /**
     * Each setter writes its field, sets its own bit and then calls requestRebind. The bit decides which
     * block of executeBindings reruns.
     */
    @Override
    public void setTitle(java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setSubtitle(java.lang.String Subtitle) {
        this.mSubtitle = Subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setDescription(java.lang.String Description) {
        this.mDescription = Description;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setHighlighted(java.lang.Boolean Highlighted) {
        // A null Boolean is stored as is; executeBindings unboxes it to false, so null shows the
        // same state as false.
        this.mHighlighted = Highlighted;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    @Override
    public void setClickListener(android.view.View.OnClickListener ClickListener) {
        // The listener is stored as given and handed to the action group in the 0x24 block, not
        // wrapped in a callback of this binding.
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(56);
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
        // Fields are copied to locals once per pass, so a setter called during the pass takes
        // effect in the next pass, which its own bit triggers.
        boolean highlightedBoolean = false;
        java.lang.Boolean highlighted = mHighlighted;
        java.lang.String description = mDescription;
        int priceGroupVisibility = 0;
        int totalVisibility = 0;
        android.view.View.OnClickListener clickListener = mClickListener;
        java.lang.String title = mTitle;
        java.lang.String subtitle = mSubtitle;
        java.lang.String totalLabelText = null;

        if ((dirtyFlags & 0x21L) != 0) {
                // safeUnbox turns null into false. For example, highlighted true gives the card
                // total-price title, a VISIBLE price group and a GONE total view; false or null
                // gives the plain total string, a GONE price group and a VISIBLE total view.
                highlightedBoolean = androidx.databinding.ViewDataBinding.safeUnbox(highlighted);
            if((dirtyFlags & 0x21L) != 0) {
                if(highlightedBoolean) {
                        dirtyFlags |= 0xa80L;
                }
                else {
                        dirtyFlags |= 0x540L;
                }
            }

                // The label string is resolved from totalLabel's resources on each pass that has
                // bit 0x1 or 0x20 set, rather than cached.
                totalLabelText = this.totalLabel.getResources().getString(highlightedBoolean
                        ? R.string.car_booking_results_card_total_price_title
                        : R.string.total);
                priceGroupVisibility = ((highlightedBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                totalVisibility = ((highlightedBoolean) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x21L) != 0) {
            // priceGroup and total always get opposite visibilities, so after each 0x21 pass
            // exactly one of the two is VISIBLE.
            this.priceGroup.setVisibility(priceGroupVisibility);
            this.total.setVisibility(totalVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.totalLabel, totalLabelText);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            com.appdynamics.eumagent.runtime.c.B(this.actionGroup, clickListener);
        }
        // The title value is written to the subTitle view, and in the next block the subtitle
        // value goes to taxSubtitle.
        if ((dirtyFlags & 0x28L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subTitle, title);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.taxSubtitle, subtitle);
        }
        // A description change alone, bit 0x2, reaches only this block, and the other views are
        // left as they were.
        if ((dirtyFlags & 0x22L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, description);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
