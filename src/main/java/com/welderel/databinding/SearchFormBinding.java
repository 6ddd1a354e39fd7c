/*
 * Abstract base for a search-field binding that keeps five views and five protected variables: the
 * input text, an enabled flag, a message, its visibility value and a SearchFieldState listener. No
 * setters are declared here, so the variables keep the Java defaults of null, false and 0 until a
 * subclass assigns them.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galletix.utils.views.SearchFieldState;

public abstract class SearchFormBinding extends androidx.databinding.ViewDataBinding {

    @androidx.annotation.Nullable
    protected String inputText;

    protected boolean inputEnabled;

    protected int messageVisibility;

    @androidx.annotation.Nullable
    protected String message;

    @androidx.annotation.Nullable
    protected SearchFieldState listener;

    @androidx.annotation.NonNull
    public final ImageView indicatorIcon;

    public final EditText inputField;

    @androidx.annotation.NonNull
    public final ImageView fieldIcon;

    public final LinearLayout messageContainer;

    public final TextView messageText;

    /**
     * leadingIcon, trailingIcon, container and errorText are stored as indicatorIcon, fieldIcon,
     * messageContainer and messageText.
     */
    protected SearchFormBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView leadingIcon, EditText editText, ImageView trailingIcon, LinearLayout container, TextView errorText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.indicatorIcon = leadingIcon;
        this.inputField = editText;
        this.fieldIcon = trailingIcon;
        this.messageContainer = container;
        this.messageText = errorText;
    }
}
