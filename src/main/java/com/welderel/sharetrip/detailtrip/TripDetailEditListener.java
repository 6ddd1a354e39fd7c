/*
 * Forwards the edit-trip dialog's two choices to the fragment: editing the trip calls
 * openEditTrip, and adding an item calls openAddItemUrl with the chosen item type.
 */
package com.welderel.sharetrip.detailtrip;

import com.welderel.sharetrip.DialogUtils;

class TripDetailEditListener implements DialogUtils.EditDialogListener {
    final private TripDetailBaseFragment fragment;

    TripDetailEditListener(TripDetailBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEditTripSelected() {
        fragment.openEditTrip();
    }

    @Override
    public void onAddOptionSelected(int itemType) {
        fragment.openAddItemUrl(itemType);
    }
}
