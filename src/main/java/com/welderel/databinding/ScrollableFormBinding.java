/*
 * Exposes the views of a scrollable form layout as final fields. These include header, status,
 * summary and value sections, a ProgressBar, a ScrollView and a FrameLayout for panel content.
 * There are no variables or setters, so callers drive these views directly; the constructor stores
 * each argument in the field of the same name.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ScrollableFormBinding extends ViewDataBinding {

  @NonNull
  public final TextView headerText;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final TextView bottomText;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final FrameLayout scrollablePanelContent;

  @NonNull
  public final LinearLayout actionsLayout;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final TextView detailsText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final TextView insertText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final ImageView tabIcon;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final LinearLayout summaryLayout;

  @NonNull
  public final ScrollView topScrollView;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView topText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final View dividerView;

  @NonNull
  public final LinearLayout valueLayout;

  /**
   * Arguments are matched by position, and many share a type (TextView, LinearLayout, ImageView).
   * Reordering parameters would still compile but would put views into the wrong fields.
   */
  protected ScrollableFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView headerText, ImageView arrowIcon, TextView bottomText, TextView captionText,
      FrameLayout scrollablePanelContent, LinearLayout actionsLayout, LinearLayout bottomLayout,
      TextView detailsText, TextView descriptionText, ImageView infoIcon, TextView insertText,
      TextView labelText, ImageView tabIcon, ConstraintLayout contentLayout,
      ConstraintLayout headerLayout, TextView messageText, ProgressBar progressBar,
      TextView statusText, LinearLayout summaryLayout, ScrollView topScrollView,
      ImageView statusIcon, TextView titleText, TextView topText, TextView valueText,
      LinearLayout topLayout, View dividerView, LinearLayout valueLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerText = headerText;
    this.arrowIcon = arrowIcon;
    this.bottomText = bottomText;
    this.captionText = captionText;
    this.scrollablePanelContent = scrollablePanelContent;
    this.actionsLayout = actionsLayout;
    this.bottomLayout = bottomLayout;
    this.detailsText = detailsText;
    this.descriptionText = descriptionText;
    this.infoIcon = infoIcon;
    this.insertText = insertText;
    this.labelText = labelText;
    this.tabIcon = tabIcon;
    this.contentLayout = contentLayout;
    this.headerLayout = headerLayout;
    this.messageText = messageText;
    this.progressBar = progressBar;
    this.statusText = statusText;
    this.summaryLayout = summaryLayout;
    this.topScrollView = topScrollView;
    this.statusIcon = statusIcon;
    this.titleText = titleText;
    this.topText = topText;
    this.valueText = valueText;
    this.topLayout = topLayout;
    this.dividerView = dividerView;
    this.valueLayout = valueLayout;
  }
}
