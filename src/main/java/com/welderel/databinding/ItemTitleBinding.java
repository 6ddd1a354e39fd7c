/*
 * Binds a RelativeLayout root that must contain a TextView with id item_title; bind() is the only
 * way to build it.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.galletix.cwttogo.R;

public final class ItemTitleBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final RelativeLayout containerLayout;

  private ItemTitleBinding(@NonNull RelativeLayout rootView, @NonNull TextView titleView,
      @NonNull RelativeLayout containerLayout) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.containerLayout = containerLayout;
  }

  @NonNull
  public static ItemTitleBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: a failed lookup breaks out with id still holding the missing view's id, so
    // the code after the block can name it in the exception.
    missingId: {
      id = R.id.item_title;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root itself serves as containerLayout; a root that is not a RelativeLayout fails here
      // with a ClassCastException.
      RelativeLayout containerLayout = (RelativeLayout) rootView;

      return new ItemTitleBinding((RelativeLayout) rootView, titleView, containerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
