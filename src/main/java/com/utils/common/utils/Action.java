package com.utils.common.utils;

/**
 * Convenience interface that represents an action with no input and no output.
 */
public interface Action {

    /**
     * Performs an action.
     */
    void perform();
}
