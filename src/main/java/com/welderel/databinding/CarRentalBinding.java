/*
 * Concrete data binding for the car rental detail screen. The public constructor has mapBindings
 * scan the inflated layout into a 42-slot array, using the static includedLayouts and viewsWithIds
 * tables to decide where each view or included binding goes. The private constructor hands most
 * slots to AbstractFlightDetailBinding and binds the optional row layouts itself. The binding has
 * no expressions of its own: its flags only record invalidation and changes to local field 0, and
 * executeBindings, hasPendingBindings and invalidateAll each also act on includedHeader.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galletix.cwttogo.R;

public class CarRentalBinding extends AbstractFlightDetailBinding {
    /**
     * Slot 0, the root, includes bottom_bar_custom, whose binding is placed in slot 15.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Maps view ids to slots 14 and 16 to 41; remaining slots come from the layout's binding tags
     * or from includedLayouts.
     */
    private static final SparseIntArray viewsWithIds;
    // Bit 0: bottom bar changed, bit 1: full invalidation.
    private long dirtyFlags;
    private final RelativeLayout rootLayout;
    private final LinearLayout contentLayout;
    private final OptionalCallBinding carRentalRow1;
    private final ContactAgentIconBinding carRentalRow2;
    private final MembershipInfoBinding carRentalRow3;
    private final AgentInfoBinding agentInfo;
    private final NotesBinding carRentalRow5;
    private final RootViewBinding carRentalRow6;
    private final ItemTitleBinding carRentalRow7;
    private final FlightItemBinding carRentalRow8;
    private final ItemTitleBinding carRentalRow9;
    private final FlightItemBinding carRentalRow10;

    public CarRentalBinding(DataBindingComponent bindingComponent, View root) {
        // 42 is the length of the array mapBindings returns; the private constructor reads indexes
        // 0 to 41 from it.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 42, includedLayouts, viewsWithIds));
    }

    private CarRentalBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of local observable fields, so only local field id 0 can reach
        // onFieldChange.
        super(
                bindingComponent,
                root,
                1,
                (FloatingActionButtonBinding) bindings[15],
                (TextView) bindings[21],
                (TextView) bindings[22],
                (TextView) bindings[26],
                (TextView) bindings[27],
                (TextView) bindings[34],
                (TextView) bindings[35],
                (TextView) bindings[30],
                (TextView) bindings[31],
                (TextView) bindings[19],
                (TextView) bindings[32],
                (TextView) bindings[33],
                (TextView) bindings[28],
                (TextView) bindings[29],
                (TextView) bindings[40],
                (TextView) bindings[41],
                (LinearLayout) bindings[16],
                (TextView) bindings[24],
                (TextView) bindings[25],
                (TextView) bindings[37],
                (TextView) bindings[38],
                (TextView) bindings[18],
                (ImageView) bindings[17],
                (LinearLayout) bindings[3],
                bindings[14] != null ? OffChannelBinding.inflate((View) bindings[14]) : null,
                (LinearLayout) bindings[2],
                (RelativeLayout) bindings[20],
                (RelativeLayout) bindings[39],
                (RelativeLayout) bindings[23],
                (RelativeLayout) bindings[36]);
        // Setting -1 marks every bit dirty, until invalidateAll at the end of the constructor
        // replaces it with 2.
        this.dirtyFlags = -1L;
        // Links the bottom bar binding to this one, so rebinds it requests are routed through this
        // binding.
        this.setContainedBinding((FloatingActionButtonBinding) bindings[15]);
        // Clears the binding tag that mapBindings used to locate this view; the same is done for
        // the root, content and bottom containers.
        this.actionsContainer.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        // Each row binding is created only when its slot was filled, and the field stays null
        // otherwise. AgentInfoBinding.bind throws if any of its children is missing, so a filled
        // slot 12 must contain the complete agent panel.
        this.carRentalRow1 = bindings[9] != null ? OptionalCallBinding.bind((View) bindings[9]) : null;
        this.carRentalRow2 = bindings[10] != null ? ContactAgentIconBinding.bind((View) bindings[10]) : null;
        this.carRentalRow3 = bindings[11] != null ? MembershipInfoBinding.bind((View) bindings[11]) : null;
        this.agentInfo = bindings[12] != null ? AgentInfoBinding.bind((View) bindings[12]) : null;
        this.carRentalRow5 = bindings[13] != null ? NotesBinding.bind((View) bindings[13]) : null;
        this.carRentalRow6 = bindings[4] != null ? RootViewBinding.inflate((View) bindings[4]) : null;
        this.carRentalRow7 = bindings[5] != null ? ItemTitleBinding.bind((View) bindings[5]) : null;
        this.carRentalRow8 = bindings[6] != null ? FlightItemBinding.bind((View) bindings[6]) : null;
        this.carRentalRow9 = bindings[7] != null ? ItemTitleBinding.bind((View) bindings[7]) : null;
        this.carRentalRow10 = bindings[8] != null ? FlightItemBinding.bind((View) bindings[8]) : null;
        this.bottomContainer.setTag(null);
        this.setRootTag(root);
        // Sets bit 1 and schedules the first executeBindings pass.
        this.invalidateAll();
    }

    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(42);
        includedLayouts.setIncludes(
                0,
                new String[]{"bottom_bar_custom"},
                new int[]{15},
                new int[]{R.layout.bottom_bar_custom});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.item_list_off_channel_car, 14);
        viewsWithIds.put(R.id.car_rental_header_layout, 16);
        viewsWithIds.put(R.id.car_with_image_icon, 17);
        viewsWithIds.put(R.id.car_upper_text, 18);
        viewsWithIds.put(R.id.car_lower_text, 19);
        viewsWithIds.put(R.id.rlCarConfirmation, 20);
        viewsWithIds.put(R.id.car_confirmation_title, 21);
        viewsWithIds.put(R.id.car_confirmation_value, 22);
        viewsWithIds.put(R.id.rlCarReservation, 23);
        viewsWithIds.put(R.id.car_reservation_title, 24);
        viewsWithIds.put(R.id.car_reservation_value, 25);
        viewsWithIds.put(R.id.car_days_title, 26);
        viewsWithIds.put(R.id.car_days_value, 27);
        viewsWithIds.put(R.id.car_pick_up_phone_title, 28);
        viewsWithIds.put(R.id.car_pick_up_phone_value, 29);
        viewsWithIds.put(R.id.car_drop_off_phone_title, 30);
        viewsWithIds.put(R.id.car_drop_off_phone_value, 31);
        viewsWithIds.put(R.id.car_pick_up_fax_title, 32);
        viewsWithIds.put(R.id.car_pick_up_fax_value, 33);
        viewsWithIds.put(R.id.car_drop_off_fax_title, 34);
        viewsWithIds.put(R.id.car_drop_off_fax_value, 35);
        viewsWithIds.put(R.id.rlCartype, 36);
        viewsWithIds.put(R.id.car_type_title, 37);
        viewsWithIds.put(R.id.car_type_value, 38);
        viewsWithIds.put(R.id.rlCarPrice, 39);
        viewsWithIds.put(R.id.car_price_title, 40);
        viewsWithIds.put(R.id.car_price_value, 41);
    }

    /**
     * Only fieldId 0 sets bit 0 and returns true, which makes the library request a rebind. Any
     * other property id returns false and is ignored.
     */
    private boolean onBottomBarChanged(FloatingActionButtonBinding bottomBar, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags = this.dirtyFlags | 1L;
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        // The flags are cleared under the lock, but no bit changes what runs: every pass only
        // executes the included header's pending bindings.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
        ViewDataBinding.executeBindingsOn(this.includedHeader);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No BR ids are generated: variables are set through the typed setters.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        // Reports pending work if either this binding or the included header has some, so waiting
        // on this binding also waits for the header.
        if (this.includedHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 2 rather than OR-ing drops any pending bit 0. That does no harm, because
            // executeBindings does the same work whatever the flags hold.
            this.dirtyFlags = 2L;
        }
        this.includedHeader.invalidateAll();
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is forwarded; other ids return false.
        if (localFieldId != 0) {
            return false;
        }
        return this.onBottomBarChanged((com.welderel.databinding.FloatingActionButtonBinding) object, fieldId);
    }
}
