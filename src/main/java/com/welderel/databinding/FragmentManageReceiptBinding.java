/*
 * Holds one final reference to each view of the manage-receipt layout, plus a protected
 * ManageReceiptViewModel variable. The constructor runs the base ViewDataBinding setup and then
 * assigns every view once, so the references never change afterwards. The view model is written
 * only through the abstract setViewModel.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.welderel.sharetrip.managereceipt.ManageReceiptViewModel;

/**
 * Abstract base holding the views of this layout. A subclass supplies the bound views and applies
 * the view model in setViewModel.
 */
public abstract class FragmentManageReceiptBinding extends androidx.databinding.ViewDataBinding {

    public final View contentView;
    @NonNull
    public final LinearLayout cancelLayout;
    @NonNull
    public final LinearLayout infoLayout;
    @NonNull
    public final LinearLayout detailsLayout;
    @NonNull
    public final RecyclerView receiptList;
    @NonNull
    public final RelativeLayout headerLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView footerText;
    // variables
    protected ManageReceiptViewModel viewModel;

    /**
     * Arguments are positional and several share a type: three LinearLayouts and three TextViews.
     * Passing two of them in swapped order still compiles, but the fields then point at the wrong
     * views.
     */
    protected FragmentManageReceiptBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View contentView
        , LinearLayout cancelLayout
        , LinearLayout infoLayout
        , LinearLayout detailsLayout
        , RecyclerView receiptList
        , RelativeLayout headerLayout
        , TextView titleText
        , TextView subtitleText
        , TextView footerText
    ) {
        // _localFieldCount tells the base class how many observed fields the subclass may
        // register.
        super(_bindingComponent, _root, _localFieldCount);
        // The fields are final, so each one must be assigned exactly once here.
        this.contentView = contentView;
        this.cancelLayout = cancelLayout;
        this.infoLayout = infoLayout;
        this.detailsLayout = detailsLayout;
        this.receiptList = receiptList;
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
    }
    //variables
    public abstract void setViewModel(@Nullable ManageReceiptViewModel ViewModel);
}
