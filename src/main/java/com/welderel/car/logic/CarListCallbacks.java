/*
 * Contract of three no-argument callbacks that an implementing listener must provide.
 */
package com.welderel.car.logic;

public interface CarListCallbacks {
    void onDismiss();
    void onItemSelected();
    void onRetry();
}
