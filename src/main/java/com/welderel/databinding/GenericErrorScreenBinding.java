/*
 * Declares the views of the generic error screen layout and holds an error value; a subclass
 * implements setError to store and bind it. Both inflate methods inflate that layout through
 * ViewDataBinding.inflateInternal with no parent, so the caller must attach the returned root
 * itself.
 */
package com.welderel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galletix.cwttogo.R;
import com.utils.common.utils.download.happydownload.base.HappyBaseError;

public abstract class GenericErrorScreenBinding extends ViewDataBinding {
    public final TextView titleView;
    public final ImageView iconView;
    public final TextView messageView;
    public final TextView subtitleView;
    public final Button okBtn;

    /**
     * Stays null until a subclass assigns it; getError returns it unchanged.
     */
    protected HappyBaseError error;
    protected GenericErrorScreenBinding(Object bindingComponent, View root, int localFieldCount, TextView titleView, ImageView iconView, TextView messageView, TextView subtitleView, Button retryButton) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.iconView = iconView;
        this.messageView = messageView;
        this.subtitleView = subtitleView;
        // The retryButton argument is stored under the name okBtn.
        this.okBtn = retryButton;
    }

    public abstract void setError(HappyBaseError error);

    public static GenericErrorScreenBinding inflate(@NonNull LayoutInflater layoutInflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, null);
    }

    public static GenericErrorScreenBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object component) {
        // With a null parent and attachToParent false, the root is returned detached. The cast
        // requires the binding made for this layout to be a subclass of this type.
        return (GenericErrorScreenBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.generic_error_screen, null, false, component);
    }

    public HappyBaseError getError() {
        return error;
    }
}
