/*
 * Names the interaction elements of hotel booking screens for reporting; each constant is read by
 * its name.
 */
package com.utils.common.reporting.internal.reporting;

public final class ReportingConstantsHotelBooking {

    public enum elements {
        cancelHotel,
        cancellationPolicy,
        cancellationConfirmDialog,
        manualBookingDoneBtn,
        saveCreditCard,
        loyaltyMembershipBlock,
        loyaltyMembershipViewAll,
        creditCardExpiryDate
    }
}
