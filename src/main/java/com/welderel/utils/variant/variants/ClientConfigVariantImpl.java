/*
 * Turns every client feature switch off while shared data reports an external booking tool. The
 * four switches the parent leaves abstract depend only on that check. Help and support and
 * Portrait integration also need the parent's AppConfig result to be true.
 */
package com.welderel.utils.variant.variants;

import android.content.Context;

import com.galletix.model.ModelsHub;

public class ClientConfigVariantImpl extends ClientConfigVariantCwtToGoCommon {

    /**
     * Negates ModelsHub's external booking tool check, which is re-read on every switch query
     * rather than cached.
     */
    private boolean isNotAlternativeBookingToolYeego(Context context) {
        return !ModelsHub.getInstance().getSharedData().isExternalBookingTool(context);
    }

    @Override
    public boolean isFlightStatusViewAllowed(Context context) {
        return isNotAlternativeBookingToolYeego(context);
    }

    @Override
    public boolean isFlightSchedulesViewAllowed(Context context) {
        return isNotAlternativeBookingToolYeego(context);
    }

    @Override
    public boolean isTopInfo19Enabled(Context context) {
        return isNotAlternativeBookingToolYeego(context);
    }

    @Override
    public boolean isAddManualCorporateTravelAgentPhoneNumberEnabled(Context context) {
        return isNotAlternativeBookingToolYeego(context);
    }

    @Override
    public boolean supportsHelpAndSupport(Context context) {
        // The && short-circuits, so the booking tool check is skipped when registration is
        // disabled.
        return super.supportsHelpAndSupport(context) && isNotAlternativeBookingToolYeego(context);
    }

    @Override
    public boolean supportsPortraitIntegration(Context context) {
        return super.supportsPortraitIntegration(context) && isNotAlternativeBookingToolYeego(context);
    }
}
