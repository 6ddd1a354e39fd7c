/*
 * Binds a hotel-details layout with no variables and no observed values. Its 22 child views are
 * found by id and passed as typed views to the superclass constructor. The constructor maps the
 * views, tags the root and calls invalidateAll, which sets a single dirty bit and asks for a
 * rebind. executeBindings then only clears that bit, so hasPendingBindings is true just between
 * those two calls.
 */
package com.welderel.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public class HotelDetailsBindingImpl extends FilterPanelBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    private final ConstraintLayout mRoot;

    static {
        // A null include table means no nested binding is created for any slot.
        sIncludes = null;

        // Each R.id is paired with a slot in the array that mapBindings fills. The constructor
        // reads slots by these same numbers, so renumbering one side needs the other changed. Slot
        // 0 is not listed because it holds the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.galletix.cwttogo.R.id.txt_hotel_name_first_line , 1);
        sViewsWithIds.put(com.galletix.cwttogo.R.id.txt_hotel_name_second_line , 2);
        sViewsWithIds.put(com.galletix.cwttogo.R.id.hotel_details_top_container , 3);
        sViewsWithIds.put(com.galletix.cwttogo.R.id.rating , 4);
        sViewsWithIds.put(com.galletix.cwttogo.R.id.hotel_details_sustainability_container , 5);
        sViewsWithIds.put(com.galletix.cwttogo.R.id.eco_friendly_image , 6);
        sViewsWithIds.put(com.galletix.cwttogo.R.id.eco_friendly_text , 7);
        sViewsWithIds.put(com.galletix.cwttogo.R.id.txt_nights , 8);
        sViewsWithIds.put(com.galletix.cwttogo.R.id.encouragement_msg_container , 9);
        sViewsWithIds.put(com.galletix.cwttogo.R.id.room_selection_encouragement_msg_icon , 10);
        sViewsWithIds.put(com.galletix.cwttogo.R.id.tv_encouragement_msg_indication , 11);
        sViewsWithIds.put(com.galletix.cwttogo.R.id.prev_stay_container , 12);
        sViewsWithIds.put(com.galletix.cwttogo.R.id.room_selection_prev_stay_icon , 13);
        sViewsWithIds.put(com.galletix.cwttogo.R.id.tv_prev_stay_indication , 14);

        sViewsWithIds.put(com.galletix.cwttogo.R.id.buttons_scrollbar , 15);
        sViewsWithIds.put(com.galletix.cwttogo.R.id.buttons_group , 16);
        sViewsWithIds.put(com.galletix.cwttogo.R.id.button_recommended , 17);
        sViewsWithIds.put(com.galletix.cwttogo.R.id.button_price , 18);
        sViewsWithIds.put(com.galletix.cwttogo.R.id.button_company_pref , 19);
        sViewsWithIds.put(com.galletix.cwttogo.R.id.bottom_container , 20);
        sViewsWithIds.put(com.galletix.cwttogo.R.id.room_selection_encouragement_message_1 , 21);
        sViewsWithIds.put(com.galletix.cwttogo.R.id.bottom_room_selection_encouragement_message_2 , 22);
    }

    public HotelDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 23 is the slot count: the root at 0 plus the 22 ids above at 1 to 22. An id given slot
        // 23 or more would need this count raised.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast must match the view type in the layout, or construction fails with
     * ClassCastException. For example, slot 20 (bottom_container) is passed as a constraint Group
     * and slot 4 (rating) as a RatingBar.
     */
    private HotelDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Group) bindings[20]
            , (androidx.constraintlayout.widget.Group) bindings[22]
            , (android.widget.RadioButton) bindings[19]
            , (android.widget.RadioButton) bindings[18]
            , (android.widget.RadioButton) bindings[17]
            , (android.widget.RadioGroup) bindings[16]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.RatingBar) bindings[4]
            , (androidx.constraintlayout.widget.Group) bindings[21]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[8]
            );
        this.mRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        // Stores this binding on the root view so it can be looked up later from that view.
        setRootTag(root);
        // Schedules the first executeBindings pass, which for this layout only resets the flags.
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
                // One bit is enough, since executeBindings tests no mask and any nonzero value
                // means a pass is pending.
                mDirtyFlags = 0x1L;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view receives a value here. Clearing under the same lock as invalidateAll is what
            // ends the pending state seen by hasPendingBindings.
            mDirtyFlags = 0;
        }
    }

    /**
     * Field initializers run after the super constructor returns and before the rest of the
     * constructor body. So this all-ones value is replaced by 0x1 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
