/*
 * Abstract base for a trip approval list item binding. It keeps final references to the item's
 * views, a RecyclerView and an included SherpaLinkBinding, and a protected searchModel that
 * subclasses receive through setSearchModel.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welderel.newsearch.model.SearchSectionModels;
import com.welderel.tripapproval.ui.widget.TripApprovalLobbyItem;

public abstract class TripApprovalItemBinding extends ViewDataBinding {

    public final TextView titleView;
    public final TripApprovalLobbyItem lobbyItem;
    public final ConstraintLayout containerLayout;
    public final ConstraintLayout contentLayout;
    public final ImageView imageView;
    public final TextView statusView;
    public final TextView detailsView;

    public final RecyclerView recyclerView;
    public final TextView footerView;
    public final SherpaLinkBinding innerBinding;
    protected SearchSectionModels searchModel;

    /**
     * The parameters are positional, and innerBinding comes before footerView here although the
     * fields declare footerView first, so callers must follow this order. searchModel is not
     * assigned here and stays null until something sets it.
     */
    protected TripApprovalItemBinding(Object bindingComponent, View root, int localFieldCount, TextView titleView,
                               TripApprovalLobbyItem lobbyItem, ConstraintLayout containerLayout, ConstraintLayout contentLayout, ImageView imageView,
                               TextView statusView, TextView detailsView, RecyclerView recyclerView, SherpaLinkBinding innerBinding, TextView footerView) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.lobbyItem = lobbyItem;
        this.containerLayout = containerLayout;
        this.contentLayout = contentLayout;
        this.imageView = imageView;
        this.statusView = statusView;
        this.detailsView = detailsView;
        this.recyclerView = recyclerView;
        this.innerBinding = innerBinding;
        this.footerView = footerView;
    }
    public abstract void setSearchModel(SearchSectionModels SearchModel);
}
