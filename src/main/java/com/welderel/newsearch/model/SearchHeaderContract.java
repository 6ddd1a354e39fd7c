/*
 * Supplies a search header's icon, title, heading resource and observable loading state.
 */
package com.welderel.newsearch.model;

import androidx.databinding.ObservableBoolean;

public interface SearchHeaderContract {

    int getIconRes();

    ObservableBoolean getLoadingState();

    int getHeaderRes();

    String getTitle();
}
