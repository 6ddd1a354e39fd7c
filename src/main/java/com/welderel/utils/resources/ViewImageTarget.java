/*
 * An image target that weakly holds an ImageView as its referent, plus a separate View whose
 * visibility it controls.
 */
package com.welderel.utils.resources;

import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public abstract class ViewImageTarget extends ImageTarget
{
    private final WeakReference viewRef;
	
	public ViewImageTarget(ImageView imageView, View view)
	{
		super(imageView);
		this.viewRef = new WeakReference(view);
	}
	
    /**
     * Returns the ImageView referent, not the separately held view.
     */
    public final View getView()
    {
        return ((View)getReferent());
    }

    public final void setVisibility(int state)
    {
        View view = (View)this.viewRef.get();
        if (view != null)
            view.setVisibility(state);
    }
}
