/*
 * Mutable bean for one location block on the checkout screen, with two address lines, a date, a
 * title and a visibility flag for extra information. Every text field has a matching
 * content-description field, so each piece of text has its own accessibility wording. Nothing is
 * filled at construction. The strings stay null and the ints stay 0 until the caller uses the
 * setters, and getters return exactly what was last set.
 */
package com.welderel.car.model;

import androidx.annotation.Keep;

@Keep
public class CarCheckoutGeneralInfo {
    private String addressLine1;
    private String addressLine2;
    private String date;
    /**
     * The title is stored as an int, not as text, unlike the address and date fields.
     */
    private int title;
    /**
     * Stored as a plain int. Its meaning comes from whoever sets it, since the class applies no
     * checks.
     */
    private int moreInfoVisibility;

    private String addressLine1ContentDescription;
    private String addressLine2ContentDescription;
    private String titleContentDescription;
    private String dateContentDescription;

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getAddressLine1ContentDescription() {
        return addressLine1ContentDescription;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getAddressLine2ContentDescription() {
        return addressLine2ContentDescription;
    }

    public String getDate() {
        return date;
    }

    public String getDateContentDescription() {
        return dateContentDescription;
    }

    public int getMoreInfoVisibility() {
        return moreInfoVisibility;
    }

    public int getTitle() {
        return title;
    }

    public String getTitleContentDescription() {
        return titleContentDescription;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public void setAddressLine1ContentDescription(String addressLine1ContentDescription) {
        this.addressLine1ContentDescription = addressLine1ContentDescription;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public void setAddressLine2ContentDescription(String addressLine2ContentDescription) {
        this.addressLine2ContentDescription = addressLine2ContentDescription;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDateContentDescription(String dateContentDescription) {
        this.dateContentDescription = dateContentDescription;
    }

    public void setMoreInfoVisibility(int moreInfoVisibility) {
        this.moreInfoVisibility = moreInfoVisibility;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public void setTitleContentDescription(String titleContentDescription) {
        this.titleContentDescription = titleContentDescription;
    }
}
