package com.welderel.newsearch.model;

/**
 * A toggle switch type of option in the search model
 *
 */
public interface SearchToggleOption extends SearchHeaderContract {

    /**
     * Current switch state. setChecked replaces it.
     */
    boolean isChecked();

    void setChecked(boolean checked);
}
