/*
 * Declares the abstract binding for a date and time search row: start and end icons, two field and
 * value text pairs, the groups that show or hide the title and time parts, guidelines and
 * dividers. The constructor only copies positional arguments into final fields. The search model
 * and the screen it reports to are set through abstract setters in a concrete subclass.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.welderel.newsearch.model.DateTimeViewContract;
import com.welderel.newsearch.view.SearchScreen;

public abstract class SearchDateTimeViewBinding extends ViewDataBinding {

  public final ImageView startIcon;
  public final ImageView endIcon;
  public final TextView firstValue;
  public final Group titleGroup;
  public final TextView firstField;
  public final TextView secondValue;
  public final Group timeGroup;
  public final TextView secondField;
  public final Guideline startGuideline;
  public final Guideline endGuideline;
  public final View startDivider;
  public final View endDivider;
  /**
   * Stored for the subclass; this class itself reads neither field.
   */
  protected DateTimeViewContract searchModel;
  protected SearchScreen searchView;

  /**
   * The argument names differ from the fields: leftIcon and rightIcon fill startIcon and endIcon,
   * titleText and subtitleText fill firstValue and firstField, and dateText and timeText fill
   * secondValue and secondField.
   */
  protected SearchDateTimeViewBinding(Object bindingComponent, View root, int localFieldCount,
      ImageView leftIcon, ImageView rightIcon, TextView titleText, Group titleGroup,
      TextView subtitleText, TextView dateText, Group timeGroup, TextView timeText,
      Guideline startGuideline, Guideline endGuideline, View topDivider,
      View bottomDivider) {
    super(bindingComponent, root, localFieldCount);
    this.startIcon = leftIcon;
    this.endIcon = rightIcon;
    this.firstValue = titleText;
    this.titleGroup = titleGroup;
    this.firstField = subtitleText;
    this.secondValue = dateText;
    this.timeGroup = timeGroup;
    this.secondField = timeText;
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
    // topDivider fills startDivider and bottomDivider fills endDivider. Both are plain View
    // arguments, so their order decides which is which.
    this.startDivider = topDivider;
    this.endDivider = bottomDivider;
  }

  public abstract void setSearchModel(DateTimeViewContract searchModel);

  public abstract void setSearchView(SearchScreen searchView);
}
