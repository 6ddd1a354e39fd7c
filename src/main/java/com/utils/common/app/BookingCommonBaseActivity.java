/*
 * Base for booking screens: no rate-us dialog, a 30-minute wait (30*60*1000 = 1,800,000 ms) before
 * acting on a return from background, and a cached read-only flag.
 */
package com.utils.common.app;

import android.os.Bundle;

import com.galletix.model.users.telnetia.controller.TelneTiaController;

public abstract class BookingCommonBaseActivity extends BaseActivity {

    protected boolean isPortraitReadOnly;

    @Override
    protected boolean allowRateUsDialog() {
        return false; // no rate us dialog for booking
    }

    @Override
    protected long getTimeBeforeActOnBackFromBackground() {
        return 30*60*1000L;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so code run inside the superclass onCreate still sees false.
        this.isPortraitReadOnly = TelneTiaController.getInstance().isReadOnly();
    }
}
