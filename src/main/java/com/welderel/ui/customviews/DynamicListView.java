/*
 * ListView without dividers that paints every BitmapDrawable held in drawables on top of its rows,
 * each at its own bounds, after the normal child drawing. It also holds a data list, an insertion
 * animator, and fade, insert and remove durations, and offers an evaluator that animates rectangle
 * bounds edge by edge.
 */
package com.welderel.ui.customviews;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DynamicListView<T> extends ListView {

    // Interpolates each edge of a rectangle linearly
    static final TypeEvaluator<Rect> rectEvaluator = new TypeEvaluator<Rect>() {
        @Override
        public Rect evaluate(float fraction, Rect startRect, Rect endRect) {
            return new Rect(interpolateInt(startRect.left, endRect.left, fraction),
                    interpolateInt(startRect.top, endRect.top, fraction),
                    interpolateInt(startRect.right, endRect.right, fraction),
                    interpolateInt(startRect.bottom, endRect.bottom, fraction));
        }

        // The cast rounds toward zero. Start 0 and end 100 at fraction 0.25 gives 25; start 10 and
        // end 0 at fraction 0.55 gives 4.5, which becomes 4.
        public int interpolateInt(int start, int end, float fraction) {
            return (int) (start + fraction * (end - start));
        }
    };

    HashMap map = new HashMap();
    private List data;

    private int fadeDuration = 300;
    private int insertDuration = 400;
    private int removeDuration = 300;
    private Animator insertionAnimation;

    
    private List drawables;

    public DynamicListView(Context context) {
        super(context);
        initList();
    }

    public DynamicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initList();
    }

    public DynamicListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initList();
    }




    /**
     * Called by every constructor. drawables must exist before the first dispatchDraw, which reads
     * it.
     */
    public void initList() {
        setDivider(null);
        drawables = new ArrayList();
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Overlays are drawn after the children so they appear above the rows.
        super.dispatchDraw(canvas);
        if (drawables.size() > 0) {
            Iterator it = drawables.iterator();
            BitmapDrawable drawable;
            while (it.hasNext()) {
                drawable = (BitmapDrawable) it.next();
                drawable.draw(canvas);
            }
        }
    }

    public void setCallback(DynamicListView.Callback callback) {
    }

    public void setCustomInsertionAnimation(Animator animation) {
        insertionAnimation = animation;
    }
    
    /**
     * data must be a List; any other type fails the cast here.
     */
    public void setData(T data){
    	this.data = (List) data;
    }

    public interface Callback {
    }

}
