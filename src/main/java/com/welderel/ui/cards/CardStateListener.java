/*
 * Callbacks for when a card's expanded state or its flag changes.
 */
package com.welderel.ui.cards;

public interface CardStateListener {
    void onExpandedChanged(boolean isExpanded);
    void onFlagChanged(Boolean isFlagged);
}
