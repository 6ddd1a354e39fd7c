/*
 * Holds the views of a traveler card: a monitor switch, a star button and three included
 * optimization item layouts. It also holds the TravelerCardItem that a subclass binds to those
 * views through setViewModel.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.welderel.telnetia.optimization.ui_update.views.TravelerCardItem;

public abstract class CardSwitchItemBinding extends ViewDataBinding {
	public final CardView cardView;
	public final ConstraintLayout contentLayout;
	public final TextView titleView;
	public final ImageView vipIcon;
	public final View dividerView;
	public final SwitchCompat monitorSwitch;
	public final ImageButton starButton;
	public final OptimizationItemBinding leftInclude;
	public final TextView subtitleView;
	public final TextView nameView;
	public final OptimizationItemBinding rightInclude;
	public final OptimizationItemBinding bottomInclude;
	/**
	 * Stays null until a subclass's setViewModel assigns it, since nothing in this class writes
	 * it.
	 */
	protected TravelerCardItem mViewModel;

	/**
	 * Parameters map by position, and several are renamed when stored: rootLayout becomes
	 * contentLayout, iconView vipIcon, toggleSwitch monitorSwitch, removeButton starButton and
	 * footerView nameView.
	 */
	protected CardSwitchItemBinding(Object bindingComponent, View root, int localFieldCount, CardView cardView, ConstraintLayout rootLayout, TextView titleView, ImageView iconView, View dividerView, SwitchCompat toggleSwitch, ImageButton removeButton, OptimizationItemBinding leftInclude, TextView subtitleView, TextView footerView, OptimizationItemBinding rightInclude, OptimizationItemBinding bottomInclude) {
		super(bindingComponent, root, localFieldCount);
		this.cardView = cardView;
		this.contentLayout = rootLayout;
		this.titleView = titleView;
		this.vipIcon = iconView;
		this.dividerView = dividerView;
		this.monitorSwitch = toggleSwitch;
		this.starButton = removeButton;
		this.leftInclude = leftInclude;
		this.subtitleView = subtitleView;
		this.nameView = footerView;
		this.rightInclude = rightInclude;
		this.bottomInclude = bottomInclude;
	}

	public abstract void setViewModel(final TravelerCardItem viewModel);
}
