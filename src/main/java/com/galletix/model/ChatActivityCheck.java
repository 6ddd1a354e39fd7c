/*
 * Contract for deciding per activity whether chat may show, resetting it, and opening chat.
 */
package com.galletix.model;

import android.app.Activity;
import android.content.Context;

public interface ChatActivityCheck {

    boolean canShowOn(Activity activity);

    void reset();

    void openChat(Context context);
}
