/*
 * Binds a trip approval lobby layout by mapping 13 views from the inflated tree and handing most
 * of them to the TripApprovalItemBinding superclass. The child views at indices 3 and 4 are
 * wrapped in their own bindings when present. Dirty flags track a search model in observation slot
 * 0, but executeBindings only clears the flags and writes no view, so the views keep what the
 * layout gave them.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welderel.newsearch.model.SearchSectionModels;
import com.welderel.tripapproval.ui.widget.TripApprovalLobbyItem;

public class TripApprovalLobbyBinding extends TripApprovalItemBinding {

    /**
     * There are no included layouts; the children at indices 3 and 4 are bound by hand in the
     * constructor instead.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    private final NestedScrollView rootLayout;
    private final ConstraintLayout lobbyContent;
    private final LobbyCellBinding lobbyFooter;
    /**
     * Bit 1 marks a search-model change and bit 2 a full invalidate; the constructor's
     * invalidateAll overwrites the initial -1.
     */
    private long dirtyFlags = -1L;

    public TripApprovalLobbyBinding(DataBindingComponent component, View rootView) {
        // 13 is the size of the bindings array; indices 0, 1, 2 and 4 are not in viewsWithIds.
        this(component, rootView, ViewDataBinding.mapBindings(component, rootView, 13, includes, viewsWithIds));
    }

    static {
        // view id -> index in the bindings array
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(com.galletix.cwttogo.R.id.top_info_text, 3);
        viewsWithIds.put(com.galletix.cwttogo.R.id.lobby_header_image, 5);
        viewsWithIds.put(com.galletix.cwttogo.R.id.lobby_header_text, 6);
        viewsWithIds.put(com.galletix.cwttogo.R.id.approved_trip_empty_view, 7);
        viewsWithIds.put(com.galletix.cwttogo.R.id.rv_trip_list, 8);
        viewsWithIds.put(com.galletix.cwttogo.R.id.txv_show_more_less, 9);
        viewsWithIds.put(com.galletix.cwttogo.R.id.item_new_approval_request, 10);
        viewsWithIds.put(com.galletix.cwttogo.R.id.lobby_header__other_ways_text, 11);
        viewsWithIds.put(com.galletix.cwttogo.R.id.lobby_book_new_approval_request, 12);
    }

    private TripApprovalLobbyBinding(DataBindingComponent component, View rootView, Object[] bindings) {
        // A local field count of 1 matches the single slot that onFieldChange handles. Index 3
        // (top_info_text) becomes a SherpaLinkBinding, or null if the layout lacks it.
        super(component, rootView, 1, (TextView) bindings[7], (TripApprovalLobbyItem) bindings[10], (ConstraintLayout) bindings[2], (ConstraintLayout) bindings[12], (ImageView) bindings[5], (TextView) bindings[11], (TextView) bindings[6], (RecyclerView) bindings[8], bindings[3] != null ? SherpaLinkBinding.bind((View) bindings[3]) : null, (TextView) bindings[9]);
        this.containerLayout.setTag(null);
        this.rootLayout = (NestedScrollView) bindings[0];
        this.rootLayout.setTag(null);
        this.lobbyContent = (ConstraintLayout) bindings[1];
        this.lobbyContent.setTag(null);
        View searchFooter = (View) bindings[4];
        // The footer binding stays null when nothing was found at index 4.
        this.lobbyFooter = searchFooter != null ? LobbyCellBinding.bind(searchFooter) : null;
        setRootTag(rootView);
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No BR ids are generated: variables are set through the typed setters.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the full-rebind bit; hasPendingBindings then reports true until
            // executeBindings clears it.
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeSearchModel((SearchSectionModels) object, fieldId);
        }
        return false;
    }

    private boolean onChangeSearchModel(SearchSectionModels searchModel, int fieldId) {
        // Only field id 0 marks the model dirty; other ids return false and request no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setSearchModel(SearchSectionModels searchModel) {
        // Only stores the model: no registration, dirty bit or rebind request follows.
        this.searchModel = searchModel;
    }

    @Override
    protected void executeBindings() {
        // Clears every bit so hasPendingBindings turns false; no view is written.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
