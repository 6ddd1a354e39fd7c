/*
 * Base RecyclerView view holder whose subclasses fill the item view from a data object and its
 * adapter position.
 */
package com.welderel.ui.customviews;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BindingViewHolder extends RecyclerView.ViewHolder
{
	public BindingViewHolder(View itemView)
	{
		super(itemView);
	}
	
	public abstract void bind( Object data, int position );
}
