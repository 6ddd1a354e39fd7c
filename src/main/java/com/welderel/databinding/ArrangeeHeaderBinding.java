/*
 * Holds the avatar, name and email views of a header layout, plus a position, an Arrangee and an
 * ArrangeesSearchViewModel that subclasses can fill in; the constructor only records the views it
 * receives.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.welderel.telnetia.model.Arrangee;
import com.welderel.telnetia.ui.ArrangeesSearchViewModel;

public abstract class ArrangeeHeaderBinding extends ViewDataBinding {

  @NonNull
  public final ImageView avatarImageView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView emailView;

  protected Integer mPosition;

  protected Arrangee mArrangee;

  protected ArrangeesSearchViewModel mListener;

  /**
   * Arguments are matched by position, not by name: the positionView argument is stored in
   * emailView, and the avatar comes last.
   */
  protected ArrangeeHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView nameView, TextView positionView, ImageView avatarImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameView = nameView;
    this.emailView = positionView;
    this.avatarImageView = avatarImageView;
  }
}
