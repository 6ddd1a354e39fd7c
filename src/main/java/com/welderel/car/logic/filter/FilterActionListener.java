/*
 * Callback contract with two no-argument hooks, one to reset filters and one to apply them.
 */
package com.welderel.car.logic.filter;

public interface FilterActionListener {
    void onResetFilters();

    void onApplyFilters();
}
