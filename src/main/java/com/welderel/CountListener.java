/*
 * Callback interface that receives a changed count as an int.
 */
package com.welderel;

public interface CountListener {
    void onCountChanged(int num);
}
