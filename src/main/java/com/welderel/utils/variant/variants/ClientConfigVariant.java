/*
 * Declares per-client feature switches, each a boolean evaluated against a Context: flight status
 * and schedule views, a top info item, manual travel agent phone entry, help and support, and
 * Portrait integration.
 */
package com.welderel.utils.variant.variants;

import android.content.Context;

import com.utils.common.utils.variants.WmVariant;

public interface ClientConfigVariant extends WmVariant {
    boolean isFlightStatusViewAllowed(Context context);

    boolean isFlightSchedulesViewAllowed(Context context);

    boolean isTopInfo19Enabled(Context context);

    boolean isAddManualCorporateTravelAgentPhoneNumberEnabled(Context context);

    boolean supportsHelpAndSupport(Context context);

    boolean supportsPortraitIntegration(Context context);
}
