package com.welderel.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galletix.utils.views.SearchFieldState;

/**
 * Form field binding with five variables. enabled and inputType are primitives, so they stay false
 * and 0 until set; hint, label and listener stay null.
 */
public abstract class SearchFormBinding extends androidx.databinding.ViewDataBinding {

    @androidx.annotation.Nullable
    protected String hint;

    protected boolean enabled;

    protected int inputType;

    @androidx.annotation.Nullable
    protected String label;

    @androidx.annotation.Nullable
    protected SearchFieldState listener;

    @androidx.annotation.NonNull
    public final ImageView leadingIcon;

    public final EditText editText;

    @androidx.annotation.NonNull
    public final ImageView trailingIcon;

    public final LinearLayout container;

    public final TextView errorText;

    protected SearchFormBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView leadingIcon, EditText editText, ImageView trailingIcon, LinearLayout container, TextView errorText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leadingIcon = leadingIcon;
        this.editText = editText;
        this.trailingIcon = trailingIcon;
        this.container = container;
        this.errorText = errorText;
    }
}
