/*
 * Concrete data binding for the lobby booking screen, made of five lobby_booking_cell bindings,
 * each included inside its own ConstraintLayout. setModel stores a SearchSectionModels, registers
 * it for change notifications and requests a rebind. executeBindings then reads five option
 * objects from the model and gives one to each cell, after which every cell's own bindings run in
 * the same pass. invalidateAll and hasPendingBindings both extend to the five cells.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galletix.cwttogo.R;
import com.welderel.newsearch.model.CarLobbyItem;
import com.welderel.newsearch.model.FlightLobbyItem;
import com.welderel.newsearch.model.HotelLobbyItem;
import com.welderel.newsearch.model.RebookSearchOption;
import com.welderel.newsearch.model.SearchSectionModels;
import com.welderel.newsearch.model.TrainSearchOption;

public class LobbyBookingBinding extends AbstractSearchResultBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;
    // Bit 0: model changed, bit 1: full invalidation.
    private long dirtyFlags;
    private final ScrollView scrollView;
    private final ConstraintLayout contentLayout;
    private final SearchResultItemBinding firstBookingCell;
    private final SearchResultItemBinding secondBookingCell;
    private final SearchResultItemBinding thirdBookingCell;
    private final SearchResultItemBinding fourthBookingCell;
    private final SearchResultItemBinding fifthBookingCell;

    public LobbyBookingBinding(DataBindingComponent bindingComponent, View root) {
        // 15 is the length of the slot array: slots 2 to 6 hold the cell containers and slots 8 to
        // 12 the cell bindings, as set up in the static block.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, includedLayouts, viewsWithIds));
    }

    private LobbyBookingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 7 may be empty, in which case the SherpaLinkBinding argument is null.
        super(
                bindingComponent,
                root,
                1,
                (ConstraintLayout) bindings[5],
                (ConstraintLayout) bindings[2],
                (ImageView) bindings[13],
                (TextView) bindings[14],
                (ConstraintLayout) bindings[4],
                (ConstraintLayout) bindings[6],
                (ConstraintLayout) bindings[3],
                bindings[7] != null ? SherpaLinkBinding.bind((View) bindings[7]) : null);
        // Setting -1 lasts only until invalidateAll at the end of the constructor sets 2.
        this.dirtyFlags = -1L;
        ((ConstraintLayout) bindings[5]).setTag(null);
        ((ConstraintLayout) bindings[2]).setTag(null);
        ((ConstraintLayout) bindings[4]).setTag(null);
        ((ConstraintLayout) bindings[6]).setTag(null);
        ((ConstraintLayout) bindings[3]).setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.contentLayout = (ConstraintLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.firstBookingCell = (SearchResultItemBinding) bindings[8];
        // Links each cell to this binding, so a rebind a cell requests is routed through this
        // binding.
        this.setContainedBinding(this.firstBookingCell);
        this.secondBookingCell = (SearchResultItemBinding) bindings[9];
        this.setContainedBinding(this.secondBookingCell);
        this.thirdBookingCell = (SearchResultItemBinding) bindings[10];
        this.setContainedBinding(this.thirdBookingCell);
        this.fourthBookingCell = (SearchResultItemBinding) bindings[11];
        this.setContainedBinding(this.fourthBookingCell);
        this.fifthBookingCell = (SearchResultItemBinding) bindings[12];
        this.setContainedBinding(this.fifthBookingCell);
        this.setRootTag(root);
        this.invalidateAll();
    }

    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(15);
        // Container slots 2 to 6 each include one lobby_booking_cell, whose binding lands in slot
        // 8, 9, 10, 11 or 12 respectively; this pairing decides which cell sits in which
        // container.
        includedLayouts.setIncludes(2, new String[]{"lobby_booking_cell"}, new int[]{8}, new int[]{R.layout.lobby_booking_cell});
        includedLayouts.setIncludes(3, new String[]{"lobby_booking_cell"}, new int[]{9}, new int[]{R.layout.lobby_booking_cell});
        includedLayouts.setIncludes(4, new String[]{"lobby_booking_cell"}, new int[]{10}, new int[]{R.layout.lobby_booking_cell});
        includedLayouts.setIncludes(5, new String[]{"lobby_booking_cell"}, new int[]{11}, new int[]{R.layout.lobby_booking_cell});
        includedLayouts.setIncludes(6, new String[]{"lobby_booking_cell"}, new int[]{12}, new int[]{R.layout.lobby_booking_cell});
        viewsWithIds = new SparseIntArray();
        // These views are mapped by id rather than by binding tag.
        viewsWithIds.put(R.id.top_info_text, 7);
        viewsWithIds.put(R.id.lobby_header_image, 13);
        viewsWithIds.put(R.id.lobby_header_text, 14);
    }

    /**
     * Only fieldId 0 from the registered model sets bit 0 and returns true, which leads the
     * library to request a rebind; other property ids return false and are ignored.
     */
    private boolean onModelChanged(SearchSectionModels model, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags = this.dirtyFlags | 1L;
            return true;
        }
    }

    @Override
    public void setModel(SearchSectionModels Model) {
        // Registers Model as local field 0, so its notifications reach onFieldChange; registering
        // a different object also drops the listener on the previous one.
        this.updateRegistration(0, Model);
        this.model = Model;
        synchronized (this) {
            this.dirtyFlags = this.dirtyFlags | 1L;
        }

        // Notifies listeners of this binding that the property changed, then schedules
        // executeBindings.
        this.notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a change that arrives while
            // bindings run sets a fresh bit and is handled in the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final SearchSectionModels model = this.model;
        HotelLobbyItem dateOptions = null;
        CarLobbyItem timeOptions = null;
        RebookSearchOption rebookOptions = null;
        FlightLobbyItem locationOptions = null;
        TrainSearchOption trainOptions = null;
        // Mask 3 covers bit 0 and bit 1. After construction the flags are 2, and 2 & 3 is
        // non-zero, so the cells are set even before any model exists. With a null model every
        // option stays null and each cell receives null.
        if ((dirtyFlags & 3L) != 0L && model != null) {
            dateOptions = model.getDateOptions();
            timeOptions = model.getTimeOptions();
            rebookOptions = model.getRebookOptions();
            locationOptions = model.getLocationOptions();
            trainOptions = model.getTrainOptions();
        }
        // When no bit is pending, the cells keep the models they were given earlier.
        if ((dirtyFlags & 3L) != 0L) {
            this.firstBookingCell.setModel(locationOptions);
            this.secondBookingCell.setModel(trainOptions);
            this.thirdBookingCell.setModel(dateOptions);
            this.fourthBookingCell.setModel(timeOptions);
            this.fifthBookingCell.setModel(rebookOptions);
        }
        // Runs each cell's pending bindings now, so the new models appear in this same pass.
        ViewDataBinding.executeBindingsOn(this.firstBookingCell);
        ViewDataBinding.executeBindingsOn(this.secondBookingCell);
        ViewDataBinding.executeBindingsOn(this.thirdBookingCell);
        ViewDataBinding.executeBindingsOn(this.fourthBookingCell);
        ViewDataBinding.executeBindingsOn(this.fifthBookingCell);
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
        // Checked only after this binding's own flags; the first cell with pending work ends the
        // check.
        if (this.firstBookingCell.hasPendingBindings()) {
            return true;
        }
        if (this.secondBookingCell.hasPendingBindings()) {
            return true;
        }
        if (this.thirdBookingCell.hasPendingBindings()) {
            return true;
        }
        if (this.fourthBookingCell.hasPendingBindings()) {
            return true;
        }
        if (this.fifthBookingCell.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 2 replaces any pending bit 0, but bit 1 alone already passes the mask in
            // executeBindings.
            this.dirtyFlags = 2L;
        }
        // Each cell is invalidated as well, so all five rebind fully in the next pass.
        this.firstBookingCell.invalidateAll();
        this.secondBookingCell.invalidateAll();
        this.thirdBookingCell.invalidateAll();
        this.fourthBookingCell.invalidateAll();
        this.fifthBookingCell.invalidateAll();
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the model registered in setModel, is handled.
        if (localFieldId != 0) {
            return false;
        }
        return this.onModelChanged((com.welderel.newsearch.model.SearchSectionModels) object, fieldId);
    }
}
