/*
 * Contract for a scrolling card container: it exposes its view group and adds or removes scroll
 * listeners.
 */
package com.welderel.ui.cards;

import android.view.ViewGroup;

public interface CardsScrollHost {
    interface ScrollListener {
        void onScrolled();
    }

    void removeScrollListener(ScrollListener listener);

    void addScrollListener(ScrollListener listener);

    ViewGroup getCardsScrollView();
}
