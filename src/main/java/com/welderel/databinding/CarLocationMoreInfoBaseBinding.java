/*
 * Abstract base binding for a more-info view with an image, a titled header and a RecyclerView. It
 * stores the four bound variables, a list adapter, a layout manager, the title text and a click
 * listener, as protected fields that a subclass's setters fill and its executeBindings applies to
 * the views.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderel.car.logic.MoreInfoAdapter;

public abstract class CarLocationMoreInfoBaseBinding extends ViewDataBinding {

    protected MoreInfoAdapter adapter;
    protected LinearLayoutManager layoutManager;
    protected String text;
    protected android.view.View.OnClickListener clickListener;

    
    public final ImageView image;

    
    public final RecyclerView recyclerView;

    
    public final TextView title;

    
    public final View titleDiv;

    protected CarLocationMoreInfoBaseBinding(Object bindingComponent, View root, int localFieldCount, ImageView image, RecyclerView recyclerView, TextView title, View titleDiv) {
        super(bindingComponent, root, localFieldCount);
        this.image = image;
        this.recyclerView = recyclerView;
        this.title = title;
        this.titleDiv = titleDiv;
    }

}
