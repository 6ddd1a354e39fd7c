package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.galletix.cwttogo.R;

/**
 * Binds a scroll-view alert card that declares no variables. onFieldChange observes nothing and executeBindings only
 * clears the dirty flags, so this class looks views up but never writes to them.
 */
public class AlertCardBinding  extends ScrollableFormBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slots run from 1 to 26 and slot 0 is
     * the root ScrollView, so the size passed to mapBindings must stay 27.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.card_top_view, 1);
        sViewsWithIds.put(R.id.alert_icon, 2);
        sViewsWithIds.put(R.id.severity_scale_text, 3);
        sViewsWithIds.put(R.id.alert_to_trip, 4);
        sViewsWithIds.put(R.id.alert_title, 5);
        sViewsWithIds.put(R.id.view_alert_content, 6);
        sViewsWithIds.put(R.id.severity_bar, 7);
        sViewsWithIds.put(R.id.layout_description, 8);
        sViewsWithIds.put(R.id.alert_description, 9);
        sViewsWithIds.put(R.id.readmore_section, 10);
        sViewsWithIds.put(R.id.powered_by, 11);
        sViewsWithIds.put(R.id.i_sos, 12);
        sViewsWithIds.put(R.id.cr, 13);
        sViewsWithIds.put(R.id.read_more_button, 14);
        sViewsWithIds.put(R.id.layout_desc_other, 15);
        sViewsWithIds.put(R.id.update_layout, 16);
        sViewsWithIds.put(R.id.update_banner, 17);
        sViewsWithIds.put(R.id.update_banner_date, 18);
        sViewsWithIds.put(R.id.disclaimer_text, 19);
        sViewsWithIds.put(R.id.disclaimer_desc_text, 20);
        sViewsWithIds.put(R.id.check_in_layout, 21);
        sViewsWithIds.put(R.id.view4, 22);
        sViewsWithIds.put(R.id.check_in_message, 23);
        sViewsWithIds.put(R.id.btn_check_in, 24);
        sViewsWithIds.put(R.id.progress_bar, 25);
        sViewsWithIds.put(R.id.check_in_timestamp, 26);
    }

    public AlertCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private AlertCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order, not slot order. If one is out of place,
        // the constructor throws ClassCastException or binds the wrong view.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.FrameLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[26]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[19]
            , (android.widget.ImageView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ProgressBar) bindings[25]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ScrollView) bindings[0]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.LinearLayout) bindings[16]
            , (android.view.View) bindings[22]
            , (android.widget.LinearLayout) bindings[6]
            );
        root.setTag(null);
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
                // Replaces the all-ones starting value with bit 0x1 alone, so hasPendingBindings reports pending
                // work until executeBindings clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock that invalidateAll and executeBindings use to write the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
