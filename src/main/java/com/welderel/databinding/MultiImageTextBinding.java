/*
 * Abstract data-binding base that only stores five icons, four text views and a divider that a
 * subclass passes in, and hands the rest to ViewDataBinding.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class MultiImageTextBinding extends ViewDataBinding {
    public final ImageView iconFifth;
    public final ImageView iconFirst;
    public final ImageView iconFourth;
    public final ImageView iconSecond;
    public final ImageView iconThird;
    public final View divider;
    public final TextView textFirst;
    public final TextView textFourth;
    public final TextView textSecond;
    public final TextView textThird;


    /**
     * The parameter order interleaves the views: four icons, the divider, the fifth icon, then the
     * four texts. Callers must match it exactly, because swapping two views of the same type still
     * compiles.
     */
    protected MultiImageTextBinding(Object bindingComponent, View root, int localFieldCount, ImageView iconFirst, ImageView iconSecond, ImageView iconThird, ImageView iconFourth, View divider, ImageView iconFifth, TextView textFirst, TextView textSecond, TextView textThird, TextView textFourth) {
        super(bindingComponent, root, localFieldCount);
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.iconThird = iconThird;
        this.iconFourth = iconFourth;
        this.divider = divider;
        this.iconFifth = iconFifth;
        this.textFirst = textFirst;
        this.textSecond = textSecond;
        this.textThird = textThird;
        this.textFourth = textFourth;
    }
}
