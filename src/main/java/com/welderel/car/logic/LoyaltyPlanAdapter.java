/*
 * Adapter for the car loyalty plan dropdown that reads rows from the traveler's segments list and
 * writes choices back through selectLoyaltyPlan. The collapsed view shows the chosen plan's
 * program name and number with a clear icon, or the "optional" text with a gray arrow on the
 * Select row. In the dropdown the Select row is bold, AddNew rows show the add-membership text,
 * and other rows show program name and number. Changes to segments appear only after
 * notifyDataSetChanged.
 */
package com.welderel.car.logic;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.appdynamics.eumagent.runtime.c;
import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.welderel.car.model.CarBookingStore;
import com.welderel.car.model.MembershipCardTypes;
import com.welderel.car.model.prebooking.response.Membership;

class LoyaltyPlanAdapter extends CarMembershipViewModel.MembershipAdapter {

    final CarMembershipViewModel viewModel;
    final LayoutInflater inflater = LayoutInflater.from(AppContext.getContext());

    LoyaltyPlanAdapter(CarMembershipViewModel viewModel) {
        // The inner MembershipAdapter superclass needs this enclosing view model.
        viewModel.super();
        this.viewModel = viewModel;
    }

    /**
     * The flag is true on the Select row: its arrow posts checkout-started, while the clear icon
     * on a chosen plan resets to row 0.
     */
    private void onArrowClicked(boolean selected, View v) {
        if (!selected) {
            clearSelection();
        } else {
            CarBookingStore.getInstance().postCheckoutStarted();
        }
    }

    @Override
    public void addMembership(Membership membership) {
        // Keeps the last segment last by inserting before it, so with three segments the new one
        // lands at index 2. Segments must be non-empty, because index -1 throws.
        viewModel.travelerInfo.getSegments().add(viewModel.travelerInfo.getSegments().size() - 1, membership);
        viewModel.loyaltyPlanAdapter.notifyDataSetChanged();
    }

    @Override
    public Membership getItem(int position) {
        return viewModel.travelerInfo.getSegments().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void clearSelection() {
        // Selecting row 0 clears the store's primary membership when that row has Select type.
        viewModel.selectLoyaltyPlan(0);
        viewModel.loyaltyPlanAdapter.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null segments list counts as empty; getItem has no such guard.
        return viewModel.travelerInfo.getSegments() == null ?
                0 : viewModel.travelerInfo.getSegments().size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ConstraintLayout root = convertView != null ?
                (ConstraintLayout) convertView : (ConstraintLayout) inflater.inflate(R.layout.loyalty_selected_item, null);
        TextView leftTitle = (TextView) root.findViewById(com.galletix.cwttogo.R.id.title);
        // The header joins the "car" and "loyalty plan" strings with a space.
        leftTitle.setText(leftTitle.getContext().getString(R.string.car)
                + " " + leftTitle.getContext().getString(R.string.loyalty_plan));
        TextView selectedValueTextview = (TextView) root.findViewById(R.id.selected_value);
        ImageView arrow = (ImageView) root.findViewById(R.id.widget_arrow_right);

        boolean isSelectString = getItem(position).getType().equalsIgnoreCase(MembershipCardTypes.Select.toString());
        selectedValueTextview.setText(isSelectString ? root.getContext().getString(R.string.optional)
                : getItem(position).getProgramName() + " " + getItem(position).getNumber());
        arrow.setImageResource(isSelectString ? R.drawable.right_arrow_gray : R.drawable.clear_text);
        // Re-registered on each bind, so a reused row acts on its current position's flag.
        c.B(arrow, (v) -> onArrowClicked(isSelectString, v));

        return root;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ConstraintLayout root = convertView != null ? (ConstraintLayout) convertView
                : (ConstraintLayout) inflater.inflate(R.layout.loyalty_dropdown_item, null);
        TextView titleTextView = (TextView) root.findViewById(com.galletix.cwttogo.R.id.title);
        boolean isSelectString = getItem(position).getType().equalsIgnoreCase(MembershipCardTypes.Select.toString());
        boolean isAddNew = getItem(position).getType().equalsIgnoreCase(MembershipCardTypes.AddNew.toString());
        // Select is checked before AddNew, and only rows of neither type show program name and
        // number.
        titleTextView.setText(isSelectString ? root.getContext().getString(R.string.please_select) + ".."
                : isAddNew ? root.getContext().getString(R.string.add_membership)
                : getItem(position).getProgramName() + " " + getItem(position).getNumber());
        titleTextView.setTypeface(null, isSelectString ? Typeface.BOLD : Typeface.NORMAL);
        return root;
    }

}
