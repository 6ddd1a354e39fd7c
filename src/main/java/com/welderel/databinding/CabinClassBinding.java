/*
 * Abstract base for a binding that exposes a header layout, a flight RecyclerView and title and
 * subtitle text views, and holds a CabinClassVM view model that subclasses set through
 * setViewModel.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welderel.sharetrip.cabinclass.CabinClassVM;

public abstract class CabinClassBinding extends ViewDataBinding {
  public final LinearLayout headerLayout;

  protected CabinClassVM mViewModel;
  public final RecyclerView flightsList;
  public final TextView titleText;
  public final TextView subtitleText;

  /**
   * _localFieldCount goes straight to ViewDataBinding and fixes how many observable fields a
   * subclass may register.
   */
  protected CabinClassBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout headerLayout, RecyclerView flightsList, TextView titleText,
      TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerLayout = headerLayout;
    this.flightsList = flightsList;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  public abstract void setViewModel(CabinClassVM viewModel);
}
