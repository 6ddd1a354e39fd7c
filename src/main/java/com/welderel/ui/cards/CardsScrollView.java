/*
 * A vertical ScrollView that holds card views in an animated LinearLayout and passes scroll
 * movement on to listeners. The card list is filled from outside. populateCards then walks it
 * depth-first, giving each card and its descendants consecutive slots and adding only views that
 * are not yet attached. Scroll deltas come from this view's own onScrollChanged or, while
 * attached, from an ancestor NestedScrollView chosen by scrollingParentResId. They go to weakly
 * held scroll listeners and one weakly held delta listener. Destroy, pause and resume calls are
 * forwarded down the same card tree.
 */
package com.welderel.ui.cards;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

import com.utils.common.utils.variants.MainVariantProvider;
import com.galletix.cwttogo.R;
import com.welderel.ViewHelper;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.common.utils.ObjectUtils;
import com.welderel.ui.cards.card.Card;
import com.welderel.ui.cards.card.NextTripHeaderCard;
import com.welderel.ui.fragments.home.DeltaScrollListener;
import com.welderel.utils.variant.UIVariant;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class CardsScrollView extends ScrollView implements CardsScrollHost {
    private LinearLayout rootLayout;
    /**
     * Used as a weak set: the keys are listeners and every value is TRUE, so a listener that
     * nothing else references drops out without being removed. It is created on the first add.
     */
    private WeakHashMap scrollListeners;
    /**
     * The single delta listener, held weakly. It is package visible and replaced through
     * setOnDeltaScrollListener.
     */
    WeakReference deltaScrollListener;

    /**
     * Id of the ancestor NestedScrollView whose scrolling is passed on; it is 0 when the attribute
     * is not set.
     */
    private int scrollingParentResId;

    private NestedScrollView.OnScrollChangeListener scrollChangeListener;
    private List cards = new ArrayList();
    private boolean firstLoad = true;
    /**
     * Reused between notifications so that a new array is not built on every scroll; its slots are
     * emptied after each pass.
     */
    private CardsScrollHost.ScrollListener[] cachedListeners;

    public CardsScrollView(Context context) {
        super(context);
        init();
    }

    public CardsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyleAttributes(context, attrs, 0, 0);
        init();
    }

    public CardsScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStyleAttributes(context, attrs, defStyle, 0);
        init();
    }

    private void readStyleAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (null != attrs) {
            // Only index 0 of the styleable is read, and the TypedArray is recycled in finally
            // even if reading fails.
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.com_welderel_ui_cards_CardsScrollView, defStyleAttr, defStyleRes);
            try {
                scrollingParentResId = a.getResourceId(0, 0);
            } finally {
                a.recycle();
            }
        }
    }

    private void createRootLayout() {
        // Fading edges are turned off, and the LayoutTransition animates card views as they are
        // added to or removed from the root layout.
        setFadingEdgeLength(0);

        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootLayout = new LinearLayout(getContext());

        android.animation.LayoutTransition transition = new android.animation.LayoutTransition();
        rootLayout.setLayoutTransition(transition);

        rootLayout.setOrientation(LinearLayout.VERTICAL);

        addView(rootLayout, params);

    }


    private void bindCardToScrollView(Card card, View view) {
        if (card != null) {
            // Gives the card a back reference to this container.
            card.setCardsContainer(this);
        }
    }

    @Override
    public void removeScrollListener(ScrollListener listener) {
        if (scrollListeners != null) {
            scrollListeners.remove(listener);
        }
    }

    @Override
    public void addScrollListener(ScrollListener listener) {
        if (scrollListeners == null) {
            scrollListeners = new WeakHashMap();
        }
        scrollListeners.put(listener, Boolean.TRUE);
    }

    /**
     * @return The index of the next card position.
     */
    protected int addCardViews(List cards, int posInRoot) {
        View card;
        Context context = getContext();
        UIVariant uiVariant = MainVariantProvider.getMainVariant().getUIVariant();
        // Cards and their descendants take consecutive slots in depth-first order. posInRoot
        // advances for every card whether or not its view is added, so views that are already
        // attached keep the count in line. For example, a card at slot 0 with two children uses
        // slots 0 to 2 and returns 3.
        for (int i = 0; i < cards.size(); i++) {
            Card cardHelper = (Card) cards.get(i);
            // The cast means getView must return a ViewGroup.
            card = (ViewGroup) cardHelper.getView(context);


            // detach the promo card so it is added again at its position
            boolean needToAdd = false;
            // A promo card view that is already attached is taken off its parent, so the code
            // below adds it again at the current slot.
            if (uiVariant.isPromoCard(cardHelper) && card.getParent() != null) {
                Object tmp = card.getParent();
                if (tmp instanceof ViewManager) {
                    ViewManager group = (ViewManager) tmp;
                    group.removeView(card);
                    needToAdd = true;
                }
            }

            bindCardToScrollView(cardHelper, card);

            // A view that already has a parent and is not a detached promo card stays where it is.
            if (card.getParent() == null || needToAdd) {
                // addView accepts an index up to the child count, so an index in range is used and
                // a larger one appends. With 3 children, slot 3 is added at index 3 and slot 5 is
                // appended as the fourth child.
                if (rootLayout.getChildCount() >= posInRoot) {
                    rootLayout.addView(card, posInRoot);
                } else {
                    rootLayout.addView(card);
                }
            }

            posInRoot++;

            if (cardHelper.hasChildCards()) {
                posInRoot = addCardViews(cardHelper.getChildCards(), posInRoot);
            }

        }

        return posInRoot;

    }

    public void setFirstCardExpanded(boolean expanded) {
        // Only the first top-level card is considered, and only when it is a NextTripHeaderCard;
        // any other value is ignored.
        Card card = (Card) CollectionUtils.getOrNull(cards, 0);
        if (card instanceof NextTripHeaderCard) {
            ((NextTripHeaderCard) card).setExpanded(expanded);
        }
    }

    /**
     * Calls onDestroy on each card before its children; this walk does not call remove.
     */
    public void destroyCards(List cards) {
        for (int i = 0; i < cards.size(); i++) {
            Card card = (Card) cards.get(i);
            card.onDestroy();
            if (card.hasChildCards()) {
                destroyCards(card.getChildCards());
            }

        }
    }

    /**
     * Walks the whole tree, each card before its children; resumeCards below walks it the same
     * way.
     */
    public void pauseCards(List cards) {
        for (int i = 0; i < cards.size(); i++) {
            Card card = (Card) cards.get(i);
            card.onPause();
            if (card.hasChildCards()) {
                pauseCards(card.getChildCards());
            }
        }
    }

    public void resumeCards(List cards) {
        for (int i = 0; i < cards.size(); i++) {
            Card card = (Card) cards.get(i);
            card.onResume();
            if (card.hasChildCards()) {
                resumeCards(card.getChildCards());
            }
        }
    }

    /**
     * Returning Default Values for the properties
     */
    public Map<String, Object> getBIDefaultValuePropertiesFromAllCards() {
        // Only top-level cards are asked, and when two cards use the same key the later card's
        // value wins.
        Map<String, Object> defaultValues = new HashMap<>();
        for (Object c : cards) {
            Card card = (Card) c;
            Map<String, Object> defaultCardValues = card.getAnalytics();
            defaultValues.putAll(defaultCardValues);
        }
        return defaultValues;
    }

    /**
     * Extra Values for the Cards shown
     */
    public Map<String, Object> getBIProperties() {
        // Extras are merged the same way, with later cards overriding earlier ones on the same
        // key. The filter tags of all top-level cards are collected in card order.
        Map<String, Object> extras = new HashMap<>();
        List<String> cardsList = new LinkedList<>();
        for (Object c : cards) {
            Card card = (Card) c;
            Map<String, Object> cardExtras = card.getExtras();
            extras.putAll(cardExtras);
            cardsList.addAll(card.getFilterTags());
        }
        // This is put after the loop, so it replaces any card extra with the same key.
        extras.put("Cards Shown", cardsList);

        return extras;
    }

    /**
     * Returns the live list itself, not a copy, so callers that change it also change what this
     * view populates and forwards lifecycle calls to.
     */
    public List<Card> getCards() {
        return cards;
    }

    @Override
    public ViewGroup getCardsScrollView() {
        return this;
    }

    public ViewGroup getRootLayout() {
        return rootLayout;
    }

    public int getScrollingParentResId() {
        return scrollingParentResId;
    }

    public void clearDeltaScrollListener() {
        if (deltaScrollListener != null) {
            deltaScrollListener.clear();
        }
        deltaScrollListener = null;
    }

    /**
     * dy is the vertical change since the last event and is positive when the scroll position
     * increases.
     */
    void notifyScrollListeners(View view, int dy) {
        if (scrollListeners != null) {
            int size = scrollListeners.size();
            if (size > 0) {
                CardsScrollHost.ScrollListener[] array = cachedListeners;
                // The cached array is reused only when its length equals the current listener
                // count. toArray itself returns a new array if the keys do not fit.
                if (null == array || array.length != size) {
                    array = new CardsScrollHost.ScrollListener[size];
                }
                array = (CardsScrollHost.ScrollListener[]) scrollListeners.keySet().toArray(array);
                for (int i = 0; i < array.length; i++) {
                    CardsScrollHost.ScrollListener listener = array[i];
                    // A slot may be null, since toArray puts a null after the last key when the
                    // array is longer than the key set.
                    if (listener != null) {
                        listener.onScrolled();
                        // the cached array must not keep listeners alive
                        array[i] = null;
                    }
                }
                // Whichever array toArray returned is kept for the next notification.
                if (cachedListeners != array) {
                    cachedListeners = array;
                }
            }
        }
        // The delta listener is called after the weak set, and only while its referent is still
        // alive.
        if (deltaScrollListener != null) {
            DeltaScrollListener tempListener = (DeltaScrollListener) deltaScrollListener.get();
            if (tempListener != null) {
                tempListener.onDeltaScroll(view, dy);
            }
        }
    }

    /**
     * Called from each constructor, so the root layout exists before any card is added.
     */
    public void init() {
        createRootLayout();
    }

    /**
     * Besides destroying the tree, this drops every scroll listener and the delta listener, so
     * later scroll events reach no one.
     */
    public void destroyAllCards() {
        destroyCards(cards);
        if (scrollListeners != null) {
            scrollListeners.clear();
            scrollListeners = null;
        }
        clearDeltaScrollListener();
    }

    public void pauseAllCards() {
        pauseCards(cards);
    }

    public void resumeAllCards() {
        resumeCards(cards);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The ancestor is found through ViewHelper by NestedScrollView type together with
        // scrollingParentResId. When none is found, only this view's own scrolling is passed on.
        NestedScrollView parent = (NestedScrollView) ViewHelper.findAncestorOfTypeWithId(this, NestedScrollView.class, scrollingParentResId);
        if (null != parent) {
            // The listener is created once and reused across attaches until detach clears it.
            if (null == scrollChangeListener) {
                scrollChangeListener = new NestedScrollView.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        // Turns the two absolute positions into a delta; for example, oldScrollY
                        // 120 and scrollY 150 give dy 30.
                        notifyScrollListeners(scrollView, scrollY - oldScrollY);
                    }
                };
            }
            parent.setOnScrollChangeListener(scrollChangeListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Here the ancestor is looked up by type alone. Its listener is cleared and ours is
        // dropped, so the next attach creates a new one.
        NestedScrollView parent = (NestedScrollView) ViewHelper.findAncestorOfType(this, NestedScrollView.class);
        if (null != parent) {
            if (null != scrollChangeListener) {
                parent.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) null);
                scrollChangeListener = null;
            }
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // This view's own scrolling also reaches the listeners, using the same delta rule.
        notifyScrollListeners(this, t - oldt);
    }

    public void populateCards() {
        // Starts at slot 0, the top of the root layout.
        addCardViews(cards, 0);
        if (firstLoad) {
            firstLoad = false;
        }
    }

    public void setOnDeltaScrollListener(DeltaScrollListener deltaScrollListener) {
        // A new weak reference is made only when the listener differs from the current referent
        // returned by ObjectUtils.getReferent, so repeated calls with the same listener keep the
        // existing reference.
        if (ObjectUtils.getReferent(this.deltaScrollListener) != deltaScrollListener) {
            this.deltaScrollListener = new WeakReference<DeltaScrollListener>(deltaScrollListener);
        }
    }

    public void setScrollingParentResId(int scrollingParentResId) {
        // For passing on scroll events, the new id takes effect at the next onAttachedToWindow.
        this.scrollingParentResId = scrollingParentResId;
    }
}
