/*
 * Binds a ConstraintLayout root holding a divider view and the sherpa_link_text TextView; bind()
 * looks them up and getRoot() returns the root.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.galletix.cwttogo.R;

public final class SherpaLinkBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView sherpaLinkText;

  private SherpaLinkBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ConstraintLayout container, @NonNull TextView sherpaLinkText) {
    this.rootView = rootView;
    this.divider = divider;
    this.container = container;
    this.sherpaLinkText = sherpaLinkText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SherpaLinkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // divider is looked up first, so if both views are missing the exception names divider.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root doubles as container; a root that is not a ConstraintLayout fails with
      // ClassCastException after the divider lookup succeeds.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.sherpa_link_text;
      TextView sherpaLinkText = ViewBindings.findChildViewById(rootView, id);
      if (sherpaLinkText == null) {
        break missingId;
      }

      return new SherpaLinkBinding((ConstraintLayout) rootView, divider, container,
          sherpaLinkText);
    }
    // Reached only through a break, with id holding the failed lookup's id; the message carries
    // its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
