package com.galletix.model;

import android.app.Activity;

/**
 * Decides whether chat can be shown on a given activity.
 */
public interface ChatActivityCheck {

    boolean canShowOn(Activity activity);

    void reset();
}
