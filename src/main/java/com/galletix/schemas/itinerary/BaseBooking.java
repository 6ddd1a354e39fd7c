/*
 * Keeps the booking details that booking types share: status, provider and supplier names,
 * confirmation and itinerary numbers, remarks, creation and booking dates, and the booking
 * website's name, phone and address. Each value is stored exactly as passed, with no checks.
 * Values are read back through final getters, so Booking and TrainBooking cannot change how they
 * behave. Date lookup by type comes from DatedItemBase, while each subclass supplies the dates and
 * locations themselves.
 */
package com.galletix.schemas.itinerary;

import java.util.Date;

public abstract class BaseBooking extends DatedItemBase implements StartEndDatedItem {

    private String status;

    /**
     * Date is mutable and the setter keeps the caller's reference, so a later change to that Date
     * object also changes this value; bookingDate is held the same way.
     */
    private Date creationDate;

    private String provider;

    private String supplierName;

    private String bookingConfirmationNumber;

    private String remarks;
    private String bookingItineraryNumber;
    private Date bookingDate;
    private String bookingWebsiteName;
    private String bookingWebsitePhoneNumber;
    private String bookingWebsiteUrl;

    public final Date getCreationDate() {
        return creationDate;
    }

    public final String getStatus() {
        return status;
    }

    public final String getProvider() {
        return provider;
    }

    public final String getSupplierName() {
        return supplierName;
    }

    /**
     * The parameter name differs, but this writes bookingConfirmationNumber, the field
     * getBookingConfirmationNumber returns.
     */
    public final void setBookingConfirmationNumber(String confirmationNumber) {
        this.bookingConfirmationNumber = confirmationNumber;
    }

    public final void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public final String getBookingConfirmationNumber() {
        return bookingConfirmationNumber;
    }

    public final void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setProvider(String provider) {
        this.provider = provider;
    }

    public final void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public final void setBookingItineraryNumber(String bookingItineraryNumber) {
        this.bookingItineraryNumber = bookingItineraryNumber;
    }

    public final void setBookingDate(Date bookingDate) {
        this.bookingDate = bookingDate;
    }

    public final void setBookingWebsiteName(String bookingWebsiteName) {
        this.bookingWebsiteName = bookingWebsiteName;
    }

    public final void setBookingWebsitePhoneNumber(String bookingWebsitePhoneNumber) {
        this.bookingWebsitePhoneNumber = bookingWebsitePhoneNumber;
    }

    public final void setBookingWebsiteUrl(String bookingWebsiteUrl) {
        this.bookingWebsiteUrl = bookingWebsiteUrl;
    }

    public final String getBookingWebsiteName() {
        return bookingWebsiteName;
    }

    public final String getBookingWebsitePhoneNumber() {
        return bookingWebsitePhoneNumber;
    }

    public final Date getBookingDate() {
        return bookingDate;
    }

    public final String getBookingWebsiteUrl() {
        return bookingWebsiteUrl;
    }
}
