/*
 * Reports a range by its first and last index.
 */
package com.welderel.ui.fragments;

public interface IndexRange {
    int getFirstIndex();
    int getLastIndex();
}
