/*
 * Wraps a root view that must be a WaitingIndicator and returns it through getRoot; no child views
 * are looked up.
 */
package com.welderel.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import com.welderel.ui.WaitingIndicator;

public final class WaitingIndicatorBinding {
  @NonNull
  private final WaitingIndicator rootView;

  private WaitingIndicatorBinding(@NonNull WaitingIndicator rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public WaitingIndicator getRoot() {
    return rootView;
  }

  @NonNull
  public static WaitingIndicatorBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails this cast with ClassCastException.
    return new WaitingIndicatorBinding((WaitingIndicator) rootView);
  }
}
