/*
 * Abstract data binding for a layout with one list view, which it exposes as a public final field
 * while the base class handles the root and the binding component.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ListView;

public abstract class ListViewBinding extends androidx.databinding.ViewDataBinding {
  public final ListView listView;

  protected ListViewBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final ListView listView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listView = listView;
  }
}
