/*
 * Base class for controllers of one address section that can scroll the form to a field. attach
 * stores a host view and a ScrollHost callback, and detach clears them. Helpers that need a
 * Context, such as the cached extra-pixel offset and the lazily built CountryNameResolver, read it
 * from the host view. They return 0 or null, or throw in the require variants, when nothing is
 * attached. Scrolling finds the nearest AnimatedNestedScrollView ancestor of a field and
 * smooth-scrolls it to the field's top. ScrollTransitionListener holds a scroll back until a
 * layout transition on the field has finished.
 */
package beldezo.creditcard.address;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;

import androidx.core.view.ViewCompat;

import com.galletix.cwttogo.R;
import com.utils.common.request.json.parser.JsonLocation;
import com.welderel.ViewHelper;

abstract class AddressScrollController {
    private View hostView;
    private ScrollHost callback;
    /**
     * Set once in the constructor and never null, because the constructor rejects null.
     */
    private final FlightPaymentMissingAddressState.AddressMode state;
    private CountryNameResolver panelHelper;
    /**
     * One scratch Rect shared by every scroll request; each call overwrites its contents, so
     * callers must not keep it.
     */
    private Rect visibleRect;
    /**
     * -1 means the dimension has not been read yet; any value of 0 or more is the cached result.
     */
    private int extraScrollPixels = -1;

    interface ScrollHost {
        void onPendingChange(boolean pendingChange);

        boolean isScrollAllowed();

        void scrollTo(int fieldId);
    }

    public abstract FlightPaymentMissingAddressState.MissingAddressOption buildState(boolean cancelable);

    public abstract void applyLocation(int dataId, JsonLocation jsonLocation);

    public abstract boolean canScroll();

    public abstract boolean canScrollTo(int requestCode);

    protected abstract void restoreState(Bundle bundle);

    AddressScrollController(FlightPaymentMissingAddressState.AddressMode addressMode) {
        if (addressMode == null) {
            throw new IllegalArgumentException();
        }
        this.state = addressMode;
    }

    private Rect obtainVisibleRect() {
        Rect rect = this.visibleRect;
        if (rect != null) {
            return rect;
        }
        rect = new Rect();
        this.visibleRect = rect;
        return rect;
    }

    /**
     * force skips the canScroll check and is also passed on as the pending flag, so the host gets
     * true when forced and false when canScroll allowed the request.
     */
    final void requestScroll(boolean force) {
        if (force || canScroll()) {
            notifyCallback(force);
        }
    }

    /**
     * Returns the closest ancestor that is an instance of cls, or null if view is null or no
     * ancestor matches; the loop stops at the first parent that is not a View.
     */
    protected View findAncestor(View view, Class cls) {
        if (view != null) {
            ViewParent parent = view.getParent();
            ViewParent previous = null;
            // Walks up the view hierarchy until a parent of the requested type is found
            while (parent != previous && (parent instanceof View)) {
                if (cls.isInstance(parent)) {
                    return (View) cls.cast(parent);
                }
                ViewParent grandparent = parent.getParent();
                previous = parent;
                parent = grandparent;
            }
        }
        return null;
    }

    protected Context getHostContext() {
        View view = this.hostView;
        return view == null ? null : view.getContext();
    }

    protected ScrollHost getCallback() {
        return this.callback;
    }

    /**
     * When detached this returns 0 without caching, so a later call after attach still reads the
     * resource.
     */
    public int getExtraScrollPixels() {
        int cachedPixels = this.extraScrollPixels;
        if (cachedPixels >= 0) {
            return cachedPixels;
        }
        Context hostContext = getHostContext();
        if (hostContext == null) {
            return 0;
        }
        int dimensionPixelSize = hostContext.getResources().getDimensionPixelSize(R.dimen.flight_payment_address_scroll_to_extra_pixels_top);
        this.extraScrollPixels = dimensionPixelSize;
        return dimensionPixelSize;
    }

    public FlightPaymentMissingAddressState.AddressMode getState() {
        return this.state;
    }

    protected boolean hasContext() {
        return getHostContext() != null;
    }

    /**
     * True only for a non-null controller whose errors are enabled.
     */
    final boolean isPanelReady(AddressFormController addressFormController) {
        return (addressFormController == null || !addressFormController.areErrorsEnabled()) ? false : true;
    }

    /**
     * The bundle is not read here.
     */
    public void attach(View view, Bundle bundle, ScrollHost scrollHost) {
        this.hostView = view;
        this.callback = scrollHost;
    }

    /**
     * clearReferences runs before hostView is cleared, so an override can still reach the context
     * through getHostContext.
     */
    public final void detach() {
        clearReferences();
        this.hostView = null;
    }

    /**
     * Dropping panelHelper makes the next getPanelHelper build a new resolver from whichever view
     * is attached next.
     */
    protected void clearReferences() {
        this.callback = null;
        this.panelHelper = null;
    }

    public void saveState(Bundle bundle) {
    }

    /**
     * Silently does nothing once detached, because the callback is then null.
     */
    final void notifyCallback(boolean pendingChange) {
        ScrollHost callback = getCallback();
        if (callback != null) {
            callback.onPendingChange(pendingChange);
        }
    }

    protected Context requireHostContext() {
        Context hostContext = getHostContext();
        if (hostContext != null) {
            return hostContext;
        }
        throw new IllegalStateException("Context is null");
    }

    /**
     * Created on first use from the host context; calling this while detached throws
     * IllegalStateException from requireHostContext.
     */
    protected CountryNameResolver getPanelHelper() {
        CountryNameResolver countryNameResolver = this.panelHelper;
        if (countryNameResolver != null) {
            return countryNameResolver;
        }
        countryNameResolver = new CountryNameResolver(requireHostContext());
        this.panelHelper = countryNameResolver;
        return countryNameResolver;
    }

    protected final void pushLocation(AddressFormController addressFormController, JsonLocation jsonLocation) {
        if (addressFormController != null) {
            // Passing null when detached avoids the exception that getPanelHelper would throw.
            addressFormController.setLocation(jsonLocation, hasContext() ? getPanelHelper() : null);
        }
    }

    protected void scrollToView(View view) {
        scrollToViewWithCallback(view, null);
    }

    /**
     * Without an AnimatedNestedScrollView ancestor nothing scrolls and the listener is never
     * called. Example: a field top of 900 px with 48 extra pixels scrolls to 852; a top of 20
     * clamps to 0.
     */
    protected void scrollToViewWithCallback(View view, AnimatedNestedScrollView.OnScrollFinishedListener onScrollFinishedListener) {
        AnimatedNestedScrollView animatedNestedScrollView = (AnimatedNestedScrollView) findAncestor(view, AnimatedNestedScrollView.class);
        if (animatedNestedScrollView != null) {
            Rect obtainVisibleRect = obtainVisibleRect();
            // getDrawingRect gives the view's own coordinates; offsetDescendantRectToMyCoords
            // converts them into the scroll view's content coordinates.
            view.getDrawingRect(obtainVisibleRect);
            animatedNestedScrollView.offsetDescendantRectToMyCoords(view, obtainVisibleRect);
            animatedNestedScrollView.smoothScrollTo(Math.max(0, obtainVisibleRect.top - getExtraScrollPixels()), onScrollFinishedListener);
        }
    }

    // Scrolls to a pending view shortly after its layout transition has ended
    final class ScrollTransitionListener implements LayoutTransition.TransitionListener, Runnable {
        /**
         * Animation-clock time of the last schedule or touchTime; both the transition end and the
         * flush compare against it.
         */
        private long pendingTime;
        private View pendingView;

        /**
         * pendingView is cleared before acting, so a second run of the same posted Runnable does
         * nothing.
         */
        private void flushPending() {
            View view = this.pendingView;
            if (view != null) {
                this.pendingView = null;
                // Any view not VISIBLE is passed to ViewHelper.handleInvisibleView instead of being
                // scrolled to.
                if (view.getVisibility() == View.VISIBLE) {
                    // The scroll is dropped if more than 1200 ms have passed since scheduling. For
                    // example, scheduled at 1000 and run at 2100 it scrolls; run at 2300 it does
                    // not. The view must also be laid out so its coordinates are valid.
                    if (AnimationUtils.currentAnimationTimeMillis() - this.pendingTime < 1200 && ViewCompat.isLaidOut(view)) {
                        AddressScrollController.this.scrollToView(view);
                    }
                } else {
                    ViewHelper.handleInvisibleView(view);
                }
            }
        }

        void schedule(View view) {
            replacePending(view);
            touchTime();
        }

        /**
         * Removing callbacks from the previous view stops a run already posted there from flushing
         * the new pending view too early; passing the same view keeps any posted run.
         */
        void replacePending(View view) {
            if (this.pendingView != view) {
                View previousView = this.pendingView;
                this.pendingView = view;
                if (previousView != null) {
                    previousView.removeCallbacks(this);
                }
            }
        }

        void cancelPending() {
            replacePending(null);
        }

        void touchTime() {
            this.pendingTime = AnimationUtils.currentAnimationTimeMillis();
        }

        @Override
        public void startTransition(LayoutTransition layoutTransition, ViewGroup viewGroup, View view, int transitionType) {
        }

        @Override
        public void endTransition(LayoutTransition layoutTransition, ViewGroup viewGroup, View view, int transitionType) {
            // Only the pending view's own transition counts, and only within the same 1200 ms
            // window. Removing the callback and posting again with a 5 ms delay merges several end
            // events into one flush.
            if (view == this.pendingView && view != null && AnimationUtils.currentAnimationTimeMillis() - this.pendingTime < 1200 && ViewCompat.isLaidOut(view)) {
                view.removeCallbacks(this);
                view.postDelayed(this, 5);
            }
        }

        @Override
        public void run() {
            flushPending();
        }
    }
}
