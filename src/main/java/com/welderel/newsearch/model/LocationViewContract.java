/*
 * Bindable contract for one location field: icons for valid and invalid states, title, hint and
 * empty-state resources, selected text, place name and click handling.
 */
package com.welderel.newsearch.model;

import android.view.View;

import androidx.databinding.Observable;

public interface LocationViewContract extends Observable {
    int getIconRes();

    boolean isLocationSelected();

    String getAddressText();

    int getTitle();

    int getEmptyStateRes();

    int getHintRes();

    void onLocationClicked(View view);

    int getInvalidIconRes();

    int getLayoutId();

    void setSelectedText(String label);

    String getPlaceName();
}
