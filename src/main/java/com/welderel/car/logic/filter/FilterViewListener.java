/*
 * Callbacks for a filter view being clicked and for a filter view being bound with its type, its
 * label and its selected label.
 */
package com.welderel.car.logic.filter;

import android.view.View;

public interface FilterViewListener {
    void onFilterClick(View view);

    void onFilterBound(View view, String filterType, String label, String selectedLabel);
}
