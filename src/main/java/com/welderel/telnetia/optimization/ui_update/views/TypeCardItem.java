/*
 * Enumerates the four card item kinds, from a regular card to an end-of-maximum marker.
 */
package com.welderel.telnetia.optimization.ui_update.views;

public enum TypeCardItem {
    CardItem,
    ShowMore,
    ResetFilter,
    EndOfMaximumToShow;
}
