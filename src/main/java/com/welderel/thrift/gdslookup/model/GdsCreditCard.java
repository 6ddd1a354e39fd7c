/*
 * Wraps a CreditCard with a preferred-hotel flag and builds placeholder cards from hotel booking
 * rules. The static factories read a HotelBookingRulesResponse. One checks a boolean flag on the
 * rules. Three scan the payment modes for the first entry with a given code and return null when
 * none matches. Every card they build has number "0", empty expiry, name and CVV, and a localized
 * description. Instances are compared field by field and written to and read from data streams.
 * Writing and reading must handle the fields in the same order.
 */
package com.welderel.thrift.gdslookup.model;

import androidx.annotation.Keep;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.thrift.general.model.CreditCard;

import hotel.pojo.hotelhub.HotelBookingRulesResponse;
import hotel.pojo.hotelhub.PaymentMode;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class GdsCreditCard implements KeepPersistable, Cloneable {

    /**
     * Null means "no card". isSetCreditCard, equals, the copy constructor and toString all treat
     * null as the unset state instead of failing on it.
     */
    private CreditCard creditCard;

    private boolean preferredHotel;


    @Keep
    public GdsCreditCard() {
    }

    /**
     * Keeps the caller's CreditCard reference rather than a copy, so later changes to that card
     * show through this wrapper.
     */
    public GdsCreditCard(final CreditCard creditCard, final boolean preferredHotel) {
        this();
        this.creditCard = creditCard;
        this.preferredHotel = preferredHotel;
    }


    /**
     * Dereferences rules, so it must not be null. It returns null when the flag is false. The
     * vendor code here is the fixed "CN" rather than a code taken from a matched payment mode.
     * preferredHotel keeps its default of false.
     */
    public static GdsCreditCard getConfermaCard(final HotelBookingRulesResponse rules) {
        GdsCreditCard confermaCard = null;
        if (rules.isConfermaPaymentAllowed()) {
            CreditCard creditCard = new CreditCard();
            creditCard.setVendorCode("CN");
            creditCard.setCardNumber("0");
            creditCard.setExpireDate("");
            creditCard.setCardDescription(AppContext.getString(R.string.company_virtual_card));
            creditCard.setNameOnCard("");
            creditCard.setCvv("");

            confermaCard = new GdsCreditCard();
            confermaCard.setCreditCard(creditCard);
        }
        return confermaCard;
    }

    /**
     * Returns null when the payment modes list is null or empty, or when no mode has code "F".
     * Example: for modes with codes [A, F, D], the loop stops after the second element and the
     * card gets vendor code "F".
     */
    public static GdsCreditCard getCwtConfermaCard(final HotelBookingRulesResponse rules) {
        GdsCreditCard cwtConfermaCard = null;

        final List<PaymentMode> paymentModes = rules.getPaymentModes();
        if (CollectionUtils.isNotEmptyCollection(paymentModes)) {
            PaymentMode cwtVpc = null;
            final Iterator<PaymentMode> it = paymentModes.iterator();
            // Testing cwtVpc == null in the loop condition stops the scan at the first match, so a
            // later duplicate "F" entry is ignored.
            while (cwtVpc == null && it.hasNext()) {
                final PaymentMode paymentMode = it.next();
                // Calling equals on the literal means a mode whose getCode() returns null is
                // skipped rather than throwing.
                if ("F".equals(paymentMode.getCode())) {
                    cwtVpc = paymentMode;
                }
            }

            if (cwtVpc != null) {
                CreditCard creditCard = new CreditCard();
                creditCard.setVendorCode(cwtVpc.getCode());
                creditCard.setCardNumber("0");
                creditCard.setExpireDate("");
                creditCard.setCardDescription(AppContext.getString(R.string.company_virtual_card));
                creditCard.setNameOnCard("");
                creditCard.setCvv("");

                cwtConfermaCard = new GdsCreditCard();
                cwtConfermaCard.setCreditCard(creditCard);
            }
        }

        return cwtConfermaCard;
    }

    /**
     * Follows the same scan as getCwtConfermaCard but matches code "D". It likewise returns null
     * for a null or empty list, or when no mode has that code.
     */
    public static GdsCreditCard getClientConfermaCard(final HotelBookingRulesResponse rules) {

        GdsCreditCard clientConfermaCard = null;

        final List<PaymentMode> paymentModes = rules.getPaymentModes();
        if (CollectionUtils.isNotEmptyCollection(paymentModes)) {
            PaymentMode clientVpc = null;
            final Iterator<PaymentMode> it = paymentModes.iterator();
            while (clientVpc == null && it.hasNext()) {
                final PaymentMode paymentMode = it.next();
                if ("D".equals(paymentMode.getCode())) {
                    clientVpc = paymentMode;
                }
            }

            if (clientVpc != null) {
                CreditCard creditCard = new CreditCard();
                creditCard.setVendorCode(clientVpc.getCode());
                creditCard.setCardNumber("0");
                creditCard.setExpireDate("");
                creditCard.setCardDescription(AppContext.getString(R.string.company_virtual_card));
                creditCard.setNameOnCard("");
                creditCard.setCvv("");

                clientConfermaCard = new GdsCreditCard();
                clientConfermaCard.setCreditCard(creditCard);
            }
        }

        return clientConfermaCard;
    }


    /**
     * Follows the same first-match scan with code "J". Only the description differs, taken from
     * the e-voucher string resource instead of the virtual-card one.
     */
    public static GdsCreditCard getEvoucher(final HotelBookingRulesResponse rules) {
        GdsCreditCard cwtConfermaCard = null;

        final List<PaymentMode> paymentModes = rules.getPaymentModes();
        if (CollectionUtils.isNotEmptyCollection(paymentModes)) {
            PaymentMode cwtVpc = null;
            final Iterator<PaymentMode> it = paymentModes.iterator();
            while (cwtVpc == null && it.hasNext()) {
                final PaymentMode paymentMode = it.next();
                if ("J".equals(paymentMode.getCode())) {
                    cwtVpc = paymentMode;
                }
            }

            if (cwtVpc != null) {
                CreditCard creditCard = new CreditCard();
                creditCard.setVendorCode(cwtVpc.getCode());
                creditCard.setCardNumber("0");
                creditCard.setExpireDate("");
                creditCard.setCardDescription(AppContext.getString(R.string.payment_type_evoucher));
                creditCard.setNameOnCard("");
                creditCard.setCvv("");

                cwtConfermaCard = new GdsCreditCard();
                cwtConfermaCard.setCreditCard(creditCard);
            }
        }

        return cwtConfermaCard;
    }

    /**
     * Returns true as soon as any payment mode has code "A". It returns false for a null or empty
     * list and when no mode matches.
     */
    public static boolean isCCAllowed(final HotelBookingRulesResponse rules) {
        final List<PaymentMode> paymentModes = rules.getPaymentModes();
        if (CollectionUtils.isNotEmptyCollection(paymentModes)) {
            final Iterator<PaymentMode> it = paymentModes.iterator();
            while (it.hasNext()) {
                final PaymentMode pm = it.next();
                if ("A".equals(pm.getCode())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof GdsCreditCard) {
            return this.equals((GdsCreditCard) that);
        }
        return false;
    }

    /**
     * A card present on only one side makes the objects unequal. Cards absent on both sides count
     * as equal, and the flag decides. Example: two instances with null cards and preferredHotel
     * true and false compare unequal. The same two with both flags false compare equal.
     */
    public boolean equals(GdsCreditCard that) {
        if (that == null) {
            return false;
        }
        if (this == that) {
            return true;
        }

        boolean this_present_creditCard = true && this.isSetCreditCard();
        boolean that_present_creditCard = true && that.isSetCreditCard();
        if (this_present_creditCard || that_present_creditCard) {
            if (!(this_present_creditCard && that_present_creditCard))
                return false;
            if (!this.creditCard.equals(that.creditCard))
                return false;
        }

        return this.preferredHotel == that.preferredHotel;
    }

    /**
     * This is the default copy constructor.
     */
    public GdsCreditCard(GdsCreditCard other) {
        // other is dereferenced, so it must not be null. A present card is rebuilt through
        // CreditCard's copy constructor instead of sharing the reference. An absent card stays
        // null.
        if (other.isSetCreditCard()) {
            this.creditCard = new CreditCard(other.creditCard);
        }
        this.preferredHotel = other.preferredHotel;
    }

    /**
     * @return a deep clone of this <code>GdsCreditCard</code>
     */
    public GdsCreditCard deepCopy() {
        return new GdsCreditCard(this);
    }

    public CreditCard getCreditCard() {
        return this.creditCard;
    }

    public void setCreditCard(CreditCard creditCard) {
        this.creditCard = creditCard;
    }


    /**
     * @return if <code>creditCard</code> is not null.
     */
    public boolean isSetCreditCard() {
        return creditCard != null;
    }

    /**
     * Only false has an effect, clearing the card. Passing true changes nothing, because presence
     * is derived from the card being non-null.
     */
    public void setCreditCardIsSet(boolean value) {
        if (!value) {
            this.creditCard = null;
        }
    }

    public boolean isPreferredHotel() {
        return this.preferredHotel;
    }

    public void setPreferredHotel(boolean preferredHotel) {
        this.preferredHotel = preferredHotel;
    }


    /**
     * Returns the object to the state the no-arg constructor leaves it in.
     */
    public void clear() {
        this.creditCard = null;
        this.preferredHotel = false;
    }

    @Override
    public int hashCode() {
        // Every instance hashes to 0, so any two objects that equals treats as equal also share a
        // hash code.
        return 0;
    }

    @Override
    public String toString() {
        // Example: with no card and the flag false, the output is "GdsCreditCard(creditCard:null,
        // preferredHotel:false)".
        StringBuilder sb = new StringBuilder("GdsCreditCard(");
        sb.append("creditCard:");
        if (this.creditCard == null) {
            sb.append("null");
        } else {
            sb.append(this.creditCard);
        }
        sb.append(", ");
        sb.append("preferredHotel:");
        sb.append(this.preferredHotel);
        sb.append(")");
        return sb.toString();
    }


    public void unsetCreditCard() {
        this.creditCard = null;
    }

    @Override
    public void externalize(final DataOutput dataOutput) throws IOException {
        // Writes the card first and the flag second. internalize reads them back in that order, so
        // changing the order in only one method would misalign the stream.
        DataStreams.writeExternalizable(dataOutput, creditCard);
        dataOutput.writeBoolean(preferredHotel);
    }

    @Override
    public void internalize(final DataInput dataInput) throws IOException {
        creditCard = (CreditCard) DataStreams.readNullableInstance(CreditCard.class, dataInput);
        preferredHotel = dataInput.readBoolean();
    }


}
