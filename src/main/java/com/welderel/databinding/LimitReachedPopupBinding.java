/*
 * Abstract base binding for the limit_reached layout, exposing its message, title and subtitle
 * texts, a progress bar and an action button, plus a message variable set through the abstract
 * setMessage. The static inflate methods build the layout and return its binding, so callers get
 * the concrete subclass without naming it.
 */
package com.welderel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galletix.cwttogo.R;

public abstract class LimitReachedPopupBinding extends ViewDataBinding {

    protected String message;

    
    public final TextView messageText;

    
    public final ProgressBar progress;

    
    public final TextView titleText;

    
    public final TextView subtitleText;

    
    public final Button actionButton;

    protected LimitReachedPopupBinding(Object bindingComponent, View root, int localFieldCount, TextView messageText, ProgressBar progress, TextView titleText, TextView subtitleText, Button actionButton) {
        super(bindingComponent, root, localFieldCount);
        this.messageText = messageText;
        this.progress = progress;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.actionButton = actionButton;
    }

    
    
    /**
     * Delegates to the four-argument form with a null component.
     */
    public static LimitReachedPopupBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean attachToViewGroup) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, viewGroup, attachToViewGroup, null);
    }

    
    
    
    public static LimitReachedPopupBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean attachToViewGroup, Object component) {
        // attachToViewGroup decides whether the inflated root is added to viewGroup; the binding
        // type is inferred from this method's return type.
        return ViewDataBinding.inflateInternal(inflater, R.layout.limit_reached, viewGroup, attachToViewGroup, component);
    }

    public abstract void setMessage(String message);

}
