/*
 * Click listener bound to one item at construction; it forwards each click, with the clicked view,
 * to onItemClick unless the item is null.
 */
package com.welderel.ui.customviews;

import android.view.View;

public abstract class TagClickListener implements View.OnClickListener
{
	private Object item;
	
	public TagClickListener( Object tag )
	{
		this.item = tag;
	}

	@Override
	public void onClick(View v)
	{
		if ( item == null ) return;
		
		onItemClick( item, v );
	}
	
	protected abstract void onItemClick( Object item, View view );
}
