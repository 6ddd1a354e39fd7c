/*
 * Abstract binding for a line with an expand icon, a title, a container and a body text view. It
 * stores the title and text strings that subclasses set. Constructor arguments map to differently
 * named fields: icon goes to expandIcon and subtitleView to bodyTextTv.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * title and text are binding variables. The subclass implements the setters and decides how
 * the values reach titleView and bodyTextTv.
 */
public abstract class IconTextLineBinding extends ViewDataBinding {

    public final ImageView expandIcon;
    public final TextView titleView;
    public final LinearLayout container;
    public final TextView bodyTextTv;
    protected String title;
    protected String text;

    protected IconTextLineBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView icon
            , TextView titleView
            , LinearLayout container
            , TextView subtitleView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.expandIcon = icon;
        this.titleView = titleView;
        this.container = container;
        this.bodyTextTv = subtitleView;
    }

    public abstract void setTitle(String title);

    public abstract void setText(String text);

    /**
     * Returns the value last stored by the subclass's setTitle. It is null until that setter runs.
     * getText follows the same rule for the text.
     */
    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

}
