package com.utils.common.reporting.internal.reporting;

/**
 * valueOf lookups must match these names exactly, including case.
 */
public enum ReportingConstantsHotelBooking$elements {
    cancelHotel,
    cancellationPolicy,
    cancellationConfirmDialog,
    manualBookingDoneBtn,
    saveCreditCard,
    loyaltyMembershipBlock,
    loyaltyMembershipViewAll,
    creditCardExpiryDate
}
