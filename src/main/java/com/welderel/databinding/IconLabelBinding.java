/*
 * Holds three views of a layout, a divider, a text label and an icon, and binds no variables.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class IconLabelBinding extends ViewDataBinding {

    public final ImageView icon;

    public final TextView label;

    public final View divider;

    /**
     * Arguments arrive as divider, text, then icon, and the fields drop the long prefixes; for
     * example, detailsScreenCheckoutIssueWarningIcon is stored as icon.
     */
    protected IconLabelBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               View detailsScreenCheckoutIssueDivider, TextView detailsScreenCheckoutIssueText,
                               ImageView detailsScreenCheckoutIssueWarningIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = detailsScreenCheckoutIssueDivider;
        this.label = detailsScreenCheckoutIssueText;
        this.icon = detailsScreenCheckoutIssueWarningIcon;
    }
}
