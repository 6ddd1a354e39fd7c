/*
 * Base for a binding with a content View and a title TextView. A subclass fixes both at
 * construction and passes the count of observed fields on to ViewDataBinding.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

public abstract class TitleDetailBinding extends androidx.databinding.ViewDataBinding {

    public final View contentView;
    @NonNull
    public final TextView titleText;

    protected TitleDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View contentView
        , TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentView = contentView;
        this.titleText = titleText;
    }
}
