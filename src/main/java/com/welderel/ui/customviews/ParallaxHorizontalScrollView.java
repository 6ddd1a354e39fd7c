/*
 * Horizontal scroll view that passes each scroll change to any number of registered listeners
 * before handing it to the platform handler. Listeners are kept in a list created on the first
 * registration, called in the order they were added, and never removed. Adding the same listener
 * twice makes it be called twice per scroll.
 */
package com.welderel.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.Iterator;

public class ParallaxHorizontalScrollView extends HorizontalScrollView
{
    private ArrayList listeners;
    
    public interface OnScrollChangedListener 
    {
        public void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public ParallaxHorizontalScrollView(Context context) {
        super(context);
    }

    /**
     * Only this constructor, used when inflating from layout XML, turns off the fading edge and
     * the over-scroll effect.
     */
    public ParallaxHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFadingEdgeLength(0);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }
    
    public void addOnScrollChangedListener(OnScrollChangedListener listener) 
    {
        if (this.listeners == null) {
            this.listeners = new ArrayList();
        }

        this.listeners.add(listener);
    }

    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        if ((this.listeners != null) && (!this.listeners.isEmpty())) 
        {
            Iterator localIterator = this.listeners.iterator();
            while (localIterator.hasNext()) {
                OnScrollChangedListener listener = (OnScrollChangedListener)localIterator.next();
                listener.onScrollChanged(l, t, oldl, oldt);
            }
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
