/*
 * Shared base for concrete variants. It adds a lazily created API manager and a single default
 * item variant, and extends logout cleanup to also clear weather search data and reset the
 * controller.
 */
package com.welderel.utils.variant;

import android.content.Context;

import com.galletix.model.users.telnetia.controller.TelneTiaController;
import com.utils.common.utils.variants.variant.IWeldeRelApiManager;
import com.welderel.ui.fragments.weather.WeatherSearchCache;
import com.welderel.utils.variant.variants.UIItemVariantCwtToGoCommon;
import com.welderel.utils.variant.variants.WeldeRelApiManagerImpl;

public abstract class WmMainVariantCwtToGoCommon extends WmMainVariantBase {

    /**
     * Built with the variant, so getDefaultUIItemVariant returns the same object on every call.
     */
    private final UIItemVariantCwtToGoCommon mDefaultUIItemVariant = new UIItemVariantCwtToGoCommon();
    @SuppressWarnings("RedundantFieldInitialization")
    private volatile IWeldeRelApiManager mWeldeRelApiManager = null;

    // Lazily created once, using double-checked locking on the volatile field
    @Override
    public IWeldeRelApiManager getWeldeRelApiManager(Context context) {
        IWeldeRelApiManager manager = mWeldeRelApiManager;
        if (manager == null) {
            synchronized (this) {
                manager = mWeldeRelApiManager;
                if (manager == null) {
                    // Only the context of the call that creates the manager is kept; contexts
                    // passed later are ignored.
                    mWeldeRelApiManager = manager = new WeldeRelApiManagerImpl(context);
                }
            }
        }
        return manager;
    }

    @Override
    public UIItemVariant getDefaultUIItemVariant() {
        return mDefaultUIItemVariant;
    }

    @Override
    protected void mainCleanUpOnLogout(Context context) {
        // Runs the base cleanup first, so cached key-value stores are deleted before the weather
        // data and controller are reset.
        super.mainCleanUpOnLogout(context);

        WeatherSearchCache.clearSearchData(context);

        TelneTiaController.getInstance().reset();
    }
}
