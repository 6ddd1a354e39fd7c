/*
 * Plays a split-flap transition over a source view. Two copies of one layout are stacked, with the
 * next content below and the current content on top. Snapshots of both are cut into halves, and a
 * flap carrying the current top half rotates down around the horizontal centre line to reveal the
 * next content. On the source's first layout, this view joins the source's parent with the same
 * layout params and sizes the half images. startFlip reports onFlipStart, waits for the next
 * view's layout, captures and splits the bitmaps, then runs the rotation through the supplied
 * handler. At the end the flap layers hide, the halves are recycled and the completion listener
 * gets the flip id.
 */
package com.welderel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.utils.common.utils.ExtrasHelper;

public class FlipView extends RelativeLayout {

    /**
     * onFlipStart fires just before the flip waits for nextView's next layout pass, and the
     * capture uses whatever nextView shows after that pass; onFlipFinish fires from layoutHalves
     * on the first sizing and from showTopView.
     */
    public interface FlipUpdateListener {
        void onFlipStart();
        void onFlipFinish();
    }

    // flip style, always 1 (rotation around the X axis)
    private final int flipMode = 1;
    /**
     * Optional: the animation end checks it for null before reporting the flip id.
     */
    private FlipCompleteListener flipCallbackListener;
    /**
     * Must be set before startFlip and showTopView, which call it without a null check;
     * layoutHalves skips it when null.
     */
    private FlipUpdateListener updateNextListener;

    /**
     * The view being covered; its parent becomes this view's parent and its measured size drives
     * the half layout.
     */
    private View sourceView;
    /**
     * nextView and topView are two inflations of layoutId; topView is added last, so it draws over
     * the flap layers and nextView.
     */
    private View nextView;
    private View topView;
    private Context context;
    private Handler handler;
    private int layoutId;
    private int duration;
    private int flipViewId;
    private boolean flipped;
    private boolean animating;
    private boolean preventSelfVisibility = false;
    /**
     * Added to the container after the two half images, so the rotating flap draws above both.
     */
    private ImageView flipImage;
    private ImageView topHalfImage;
    private ImageView bottomHalfImage;
    private Animator animator;
    /**
     * Index 0 holds the upper half and index 1 the lower half; frontBitmap and backBitmap are
     * entries of these arrays, so recycleAll frees them as well.
     */
    private Bitmap[] sourceHalves;
    private Bitmap[] nextHalves;
    private Bitmap frontBitmap;
    private Bitmap backBitmap;
    private RelativeLayout flipContainer;

    public FlipView(Context context, View sourceView, int layoutId, int duration, int flipViewId) {
        super(context);

        this.context = context;
        this.sourceView = sourceView;
        this.layoutId = layoutId;
        this.duration = duration;
        this.flipViewId = flipViewId;

        inflateViews();

        this.flipped = false;
    }

    /**
     * Runs once nextView has laid out: topView's snapshot is the current content, nextView's is
     * the new content, and only their halves are kept.
     */
    private void prepareFlipBitmaps() {
        Bitmap topBitmap = captureBitmap(topView);
        Bitmap nextBitmap = captureBitmap(nextView);

        sourceHalves = splitBitmapHalves(topBitmap);
        nextHalves = splitBitmapHalves(nextBitmap);

        // The flap ends rotated -180 degrees, which shows its image upside down; mirroring the new
        // lower half first makes it read upright once the flap lies over the bottom.
        nextHalves[1] = flipVertically(nextHalves[1]);

        backBitmap = nextHalves[1];
        frontBitmap = sourceHalves[0];

        // The full snapshots are recycled after splitting; from here on only the half bitmaps are
        // drawn.
        recycleBitmap(topBitmap);
        recycleBitmap(nextBitmap);

        startFlipAnimation();
    }

    private void recycleBitmap(Bitmap bmp) {
        if (bmp != null) {
            bmp.recycle();
        }
    }

    private void recycleBitmaps(Bitmap[] bmps) {
        if (bmps != null) {
            for (int i = 0; i < bmps.length; i++) {
                recycleBitmap(bmps[i]);
            }
        }
    }

    private void resetRotation() {
        if (flipImage != null) {
            flipImage.setRotationX(0f);
        }
    }

    /**
     * Sizes the layers if needed, signals onFlipStart, then defers the capture to nextView's next
     * global layout.
     */
    private void waitForNextLayout() {
        ViewGroup.LayoutParams params = flipImage.getLayoutParams();

        // Only layoutHalves sets these params, so a height of 0 means it ran while the source
        // measured 0 or 1 px tall; the halves are re-sized from the current measurement, passing
        // true so onFlipFinish is not fired.
        if (params.height == 0) {
            layoutHalves(sourceView.getMeasuredWidth(), sourceView.getMeasuredHeight(), true);
        }

        updateNextListener.onFlipStart();

        ExtrasHelper.addOnGlobalLayoutListener(nextView, new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so each startFlip captures and
                // animates once.
                ExtrasHelper.removeOnGlobalLayoutListener(nextView, this);
                prepareFlipBitmaps();
            }
        });
    }

    /**
     * Waits for the source's layout so that its parent, layout params and measured size are
     * available; the listener removes itself after one call.
     */
    private void getSourceViewParams() {
        sourceView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ExtrasHelper.removeOnGlobalLayoutListener(sourceView, this);
                // The cast requires the source to carry RelativeLayout.LayoutParams, which are
                // reused to place this view over it.
                LayoutParams params = (LayoutParams) sourceView.getLayoutParams();
                attachToParent(params);
                layoutHalves(sourceView.getMeasuredWidth(), sourceView.getMeasuredHeight(), false);
            }
        });
    }

    /**
     * The container stays GONE until showFlipFaces, so only topView shows between flips.
     */
    private void addFlipLayers() {
        flipContainer = new RelativeLayout(context);
        addView(flipContainer);

        topHalfImage = new ImageView(context);
        topHalfImage.setScaleType(ImageView.ScaleType.FIT_START);

        bottomHalfImage = new ImageView(context);
        bottomHalfImage.setScaleType(ImageView.ScaleType.FIT_START);

        flipImage = new ImageView(context);
        flipImage.setScaleType(ImageView.ScaleType.FIT_START);

        flipContainer.addView(topHalfImage);
        flipContainer.addView(bottomHalfImage);
        flipContainer.addView(flipImage);

        flipContainer.setVisibility(GONE);
    }

    /**
     * Requires the source to sit in a ViewGroup. Clipping is turned off on that parent and on this
     * view so the rotating flap can draw outside their bounds. This view is removed from any
     * current parent first, because addView rejects a child that already has one.
     */
    private void attachToParent(LayoutParams params) {
        ViewGroup parent = (ViewGroup) sourceView.getParent();
        parent.setClipChildren(false);
        setClipChildren(false);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        parent.addView(this, params);
    }

    /**
     * Returns null for a null view or when the drawing cache yields nothing. The bitmap is taken
     * from the cache with Bitmap.createBitmap before the cache is disabled again.
     */
    private Bitmap captureBitmap(View view) {
        Bitmap bmp = null;

        if (view != null) {
            view.setDrawingCacheEnabled(true);
            Bitmap cache = view.getDrawingCache();
            if (cache != null) {
                bmp = Bitmap.createBitmap(cache);
            }
            view.setDrawingCacheEnabled(false);
        }

        return bmp;
    }

    /**
     * A null input gives an array of two nulls. Example: a 400x301 bitmap gives two 400x150 halves
     * starting at rows 0 and 150, so the last row, 300, is left out.
     */
    private Bitmap[] splitBitmapHalves(Bitmap tapedView) {
        Bitmap[] halves = new Bitmap[2];

        if (tapedView != null) {
            halves[0] = Bitmap.createBitmap(tapedView, 0, 0, tapedView.getWidth(), tapedView.getHeight() / 2);
            halves[1] = Bitmap.createBitmap(tapedView, 0, tapedView.getHeight() / 2, tapedView.getWidth(), tapedView.getHeight() / 2);
        }

        return halves;
    }

    /**
     * The pivot sits at the flap's bottom centre, which is the centre line of the whole view; for
     * a 400x150 flap that is (200, 150). The top layer shows the new upper half that the falling
     * flap uncovers, and the bottom layer shows the old lower half that the flap lands on.
     */
    private void showFlipFaces() {
        LayoutParams params = (LayoutParams) flipImage.getLayoutParams();
        if (flipImage != null) {
            flipImage.setPivotY(params.height);
            flipImage.setPivotX(params.width / 2);

            topHalfImage.setImageBitmap(nextHalves[0]);
            flipImage.setImageBitmap(frontBitmap);
            bottomHalfImage.setImageBitmap(sourceHalves[1]);
        }

        flipContainer.setVisibility(VISIBLE);
        // topView is drawn above the flap layers, so it must be hidden for them to show.
        topView.setVisibility(GONE);
    }

    private Bitmap flipVertically(Bitmap src) {
        if (src == null) {
            return null;
        }

        Matrix matrix = new Matrix();
        // Scaling y by -1 mirrors the rows top to bottom; the last argument to createBitmap turns
        // on filtering.
        matrix.preScale(1.0f, -1.0f);

        Bitmap flipped = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);

        return flipped;
    }

    /**
     * The add order sets drawing order: nextView at the bottom, the flap layers in the middle,
     * topView on top. Inflating with a null root means the layout's own root layout_ attributes
     * are not applied.
     */
    private void inflateViews() {
        LayoutInflater inf = LayoutInflater.from(context);

        nextView = inf.inflate(layoutId, null); //the bottom view
        addView(nextView);

        addFlipLayers();

        topView = inf.inflate(layoutId, null); // the top view
        addView(topView);

        getSourceViewParams();
    }

    private void startFlipAnimation() {
        // Only an end value is given, so the rotation runs from the flap's current rotationX,
        // which resetRotation leaves at 0, down to -180.
        PropertyValuesHolder rotation = PropertyValuesHolder.ofFloat("rotationX", -180.0f);

        animator = ObjectAnimator.ofPropertyValuesHolder(flipImage, rotation);

        animator.setDuration(duration);
        // A linear interpolator puts the flap at -90 degrees, edge-on, exactly halfway. For
        // example, a 600 ms duration means the image swap posted for 300 ms happens while the flap
        // is edge-on.
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // When the caller has asked to manage visibility, this view's visibility is left
                // unchanged.
                if (!preventSelfVisibility) {
                    FlipView.this.setVisibility(VISIBLE);
                }
                animating = true;
                flipImage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        flipImage.setImageBitmap(backBitmap);
                    }
                }, duration / 2);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleanup runs before the completion callback: layers hidden, rotation reset to 0
                // for the next flip, half bitmaps recycled.
                restoreSource();
                resetRotation();
                recycleAll();
                animating = false;

                if (flipCallbackListener != null) {
                    flipCallbackListener.onFlipComplete(flipViewId);
                }
            }
        });

        // Uses the handler passed to startFlip, so startFlip must be called with a non-null
        // handler before this point.
        handler.post(new Runnable() {
            @Override
            public void run() {
                showFlipFaces();
                animator.start();
            }
        });
    }

    /**
     * Hides the flap layers and restores clipping on the source's parent, which attachToParent
     * turned off; topView stays GONE until showTopView.
     */
    private void restoreSource() {
        nextView.setVisibility(VISIBLE);
        flipContainer.setVisibility(GONE);
        ((ViewGroup) sourceView.getParent()).setClipChildren(true);
    }

    /**
     * Recycles every half bitmap, including those referenced by frontBitmap and backBitmap; it is
     * called at animation end after the layers are hidden.
     */
    public void recycleAll() {
        recycleBitmaps(sourceHalves);
        recycleBitmaps(nextHalves);
    }

    public void markFlipped() {
        flipped = true;
    }

    /**
     * Example: width 400 and height 301 give two 400x150 layers, the lower one pushed down by a
     * 150 px top margin. parentNotVisible set to true suppresses onFlipFinish.
     */
    public void layoutHalves(int width, int height, boolean parentNotVisible) {
        LayoutParams topParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        topParams.height = height / 2;
        topParams.width = width;

        LayoutParams bottomParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bottomParams.height = height / 2;
        bottomParams.width = width;
        bottomParams.topMargin = height / 2;

        topHalfImage.setLayoutParams(topParams);
        bottomHalfImage.setLayoutParams(bottomParams);

        // flipImage shares the same params object as the top half, so it starts exactly over the
        // upper half.
        flipImage.setLayoutParams(topParams); //initially same as top half

        flipContainer.setVisibility(GONE);

        if (updateNextListener != null && !parentNotVisible) {
            updateNextListener.onFlipFinish();
        }
    }

    /**
     * Brings back the top copy hidden by showFlipFaces; requires the update listener to be set.
     */
    public void showTopView() {
        updateNextListener.onFlipFinish();
        topView.setVisibility(VISIBLE);
    }

    public int getFlipViewId() {
        return this.flipViewId;
    }

    public View getNextView() {
        return this.nextView;
    }

    public View getTopView() {
        return this.topView;
    }

    public interface FlipCompleteListener {
        void onFlipComplete(int flipViewId);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * The handler is stored for the posted start of the animation; the actual work begins after
     * nextView's next layout.
     */
    public void startFlip(Handler handler) {
        this.handler = handler;
        waitForNextLayout();
    }

    public void setFlipCallbackListener(FlipCompleteListener flipCallbackListener) {
        this.flipCallbackListener = flipCallbackListener;
    }

    public void setOnFlipUpdateNextListener(FlipUpdateListener updateNextListener) {
        this.updateNextListener = updateNextListener;
    }

    /**
     * When true, the animation start does not make this view visible, leaving that to the caller.
     */
    public void setPreventSelfSetVisibility(boolean prevent) {
        this.preventSelfVisibility = prevent;
    }

    public boolean isFlipped() {
        return flipped;
    }
}
