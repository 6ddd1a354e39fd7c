/*
 * Exposes the root, icon, divider, badge and title views of an optimization list item, and holds a
 * PagedQuery entity set through the abstract setEntity; the constructor only records the views.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.welderel.telnetia.optimization.ui_update.views.entitties.PagedQuery;

public abstract class OptimizationItemBinding extends ViewDataBinding {

  @NonNull
  public final ImageView badgeView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView titleText;

  protected PagedQuery mEntity;

  /**
   * Arguments are taken by position; the arrowIcon argument is stored as badgeView, while the
   * others keep their names.
   */
  protected OptimizationItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, ImageView iconView, View dividerView, ImageView arrowIcon,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.iconView = iconView;
    this.dividerView = dividerView;
    this.badgeView = arrowIcon;
    this.titleText = titleText;
  }

  public abstract void setEntity(@Nullable PagedQuery entity);
}
