/*
 * Abstract layout that shows a placeholder and a loader while an image loads, then scales the
 * image toward a 320 by 220 dp frame and slides it slowly as an enclosing
 * ParallaxHorizontalScrollView scrolls. Subclasses provide the layout, the image view id and extra
 * setup, and call scheduleParallax with the image view's size report. After the next layout pass,
 * a ParallaxRunnable registers this view with the scroll view, builds the shared image matrix and
 * cross-fades the image in. onScrollChanged moves the image only after that runnable has set
 * parallaxEnabled.
 */
package com.welderel.ui.customviews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.galletix.cwttogo.R;
import com.utils.common.utils.DisplayUtils;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.log.AppLog;

public abstract class ParallaxView extends RelativeLayout 
						implements ParallaxHorizontalScrollView.OnScrollChangedListener, ParallaxImageView.OnImageChangeListener 
{
    private final Matrix imageMatrix = new Matrix();
    private final float[] matrixValues = new float[9];
    protected ProgressBar loadingView;
    protected ParallaxImageView imageView;
    private boolean parallaxEnabled;
    protected ImageView placeholderView;
    private float scaledWidth = 0;
    protected ParallaxHorizontalScrollView scrollView;
    private boolean scrollViewRegistered = false;
    private float translationX = 0;

    protected abstract int getViewLayout();
    protected abstract int getParallaxImageId();
    protected abstract void initViews();

    public ParallaxView(Context context) 
    { 
        super(context);
        init();
    }

    public ParallaxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    /**
     * The scroll view is looked for two levels up, as this view's grandparent; anything else
     * yields null and an info log entry.
     */
    private ParallaxHorizontalScrollView getScrollView()
    {
        ParallaxHorizontalScrollView scrollView = null;
        ViewParent parent = getParent();
        if (parent != null)
        {
            parent = parent.getParent();
            if (parent instanceof ParallaxHorizontalScrollView)
                scrollView = (ParallaxHorizontalScrollView) parent;
        }
        if (scrollView == null && AppLog.isInfoEnabled())
        {
            AppLog.info(getClass().getSimpleName(), "Parent null - Unable to get reference to scroll view");
        }
        return scrollView;
    }
    
    private void crossFadeImage() 
    {
        // The placeholder fade-out and the image fade-in run together over 280 ms, starting from
        // the image alpha of 0 set in init.
        ObjectAnimator placeholderFadeOut = ObjectAnimator.ofFloat(this.placeholderView, "alpha", new float[]{0.0f});
        placeholderFadeOut.setInterpolator(new AccelerateInterpolator());
        
        ObjectAnimator imageFadeIn = ObjectAnimator.ofFloat(this.imageView, "alpha", new float[]{1.0f});
        imageFadeIn.setInterpolator(new DecelerateInterpolator());
        
        imageFadeIn.addListener(new AnimatorListenerAdapter() 
        {
            @Override
            public void onAnimationStart(Animator animation) 
            {
                ParallaxView.this.imageView.setVisibility(View.VISIBLE);
            }
        });
        
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[]{placeholderFadeOut, imageFadeIn});
        animatorSet.setDuration(280);
        animatorSet.start();
    }

    private void init() 
    {
        // Runs from the constructor, so the abstract getters and initViews are called before any
        // subclass field initialisers run. The inflated layout must contain the placeholder,
        // loader and parallax image views.
        LayoutInflater.from(getContext()).inflate(getViewLayout(), this, true);

        this.placeholderView = findViewById(R.id.mac_placeholder_img);
        this.loadingView = findViewById(R.id.mac_parallax_loader);
        this.imageView = (ParallaxImageView)findViewById(getParallaxImageId());
        this.imageView.setImageChangeListiner(this);
        // The image starts fully transparent and appears only through crossFadeImage.
        this.imageView.setAlpha(0f);
        initViews();
        onViewInflated();
    }
    
    protected void onViewInflated()
    {
        
    }

    protected void scheduleParallax(final ParallaxImageView.BitmapInfo bitmapInfo) 
    {
        // Waits for one global layout pass of the image view, then removes itself so it fires only
        // once.
        ExtrasHelper.addOnGlobalLayoutListener(this.imageView, new ViewTreeObserver.OnGlobalLayoutListener() 
        {
            public void onGlobalLayout() 
            {
                ExtrasHelper.removeOnGlobalLayoutListener(ParallaxView.this.imageView, this);
                ParallaxHorizontalScrollView scrollView = getScrollView();
                if (scrollView != null)
                {
                    ParallaxView.this.post(new ParallaxRunnable(bitmapInfo));
                }
            }
        });
    }

    public void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        if (this.scrollView != null)
        {
            Rect scrollBounds = new Rect();
            this.scrollView.getHitRect(scrollBounds);
            
            // getLocalVisibleRect returns false when no part of this view is on screen, so
            // off-screen items keep their matrix unchanged.
            if (!this.parallaxEnabled || !this.getLocalVisibleRect(scrollBounds))
                return;
            
            this.imageMatrix.getValues(this.matrixValues);
            this.translationX = this.matrixValues[Matrix.MTRANS_X];
            this.scaledWidth = this.matrixValues[Matrix.MSCALE_X] *  this.imageView.getDrawable().getIntrinsicWidth();
            // deltaX is the negated scroll step: scrolling 30 px to the right gives -30.
            float deltaX = oldl - l;

            // The image moves only if, after the full step, its left edge stays left of the view
            // and its right edge stays beyond the view's width. Example: translationX -40, scaled
            // width 1000, view width 900 and deltaX -30 give -70, which is below 0, and 930, which
            // exceeds 900, so the matrix shifts by -3 px, a tenth of the step.
            if (this.translationX + deltaX < 0 && this.translationX + deltaX + this.scaledWidth > this.imageView.getWidth()) 
            {
                this.imageMatrix.postTranslate(deltaX / 10.0f, 0.0f);
                this.imageView.setImageMatrix(this.imageMatrix);
            }
        }
    }

    private class ParallaxRunnable implements Runnable {
        ParallaxImageView.BitmapInfo info;

        public ParallaxRunnable(ParallaxImageView.BitmapInfo info) {
            this.info = info;
        }

        void finishParallax() {
            loadingView.setVisibility(GONE);
            imageView.setImageMatrix(imageMatrix);
            crossFadeImage();
        }

        public void run() {
            parallaxEnabled = true;
            scrollView = getScrollView();

            if (scrollView != null) {
	            // The flag keeps repeated runs, one per scheduleParallax call, from registering
	            // this view with the scroll view more than once.
	            if (!scrollViewRegistered) {
	                scrollView.addOnScrollChangedListener(ParallaxView.this);
	                scrollViewRegistered = true;
	            }
 

	            if (imageView != null && 
	            		imageView.getDrawable() != null)
	            {
	                float scaleY = 1;
	                float scaleX = 1;
	                if (this.info != null) 
	                {
	                    if (this.info.isHeightChanged()) 
	                    {
	                        // A mismatched dimension is stretched to exactly 220 dp high or 320 dp
	                        // wide, and a matching one keeps scale 1. For example, if
	                        // dpToPxRounded(220) gives 440 and the intrinsic height is 300, scaleY
	                        // is about 1.47.
	                        scaleY = ((float)DisplayUtils.dpToPxRounded(220)) /imageView.getDrawable().getIntrinsicHeight();
	                    }
	                    if (this.info.isWidthChanged()) 
	                    {
	                        scaleX = ((float)DisplayUtils.dpToPxRounded(320)) / imageView.getDrawable().getIntrinsicWidth();
	                    }
	                }
	                imageMatrix.setScale(scaleX, scaleY);
	                // The starting offset of -40 px lets onScrollChanged move the image right
	                // until its left edge would reach 0.
	                imageMatrix.postTranslate(-40.0f, -40.0f);
	                finishParallax();
	            }
            }
        }
    }
}
