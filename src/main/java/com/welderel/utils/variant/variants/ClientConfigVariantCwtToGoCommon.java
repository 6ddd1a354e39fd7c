/*
 * Supplies shared defaults for two switches: help and support follows AppConfig's registration
 * setting, and Portrait integration follows its travel setting. Subclasses supply the other four.
 */
package com.welderel.utils.variant.variants;

import android.content.Context;

import com.galletix.utils.AppConfig;

public abstract class ClientConfigVariantCwtToGoCommon implements ClientConfigVariant {

    @Override
    public boolean supportsHelpAndSupport(Context context) {
        return AppConfig.isRegistrationEnabled();
    }

    @Override
    public boolean supportsPortraitIntegration(Context context) {
        return AppConfig.isTravelEnabled();
    }

}
