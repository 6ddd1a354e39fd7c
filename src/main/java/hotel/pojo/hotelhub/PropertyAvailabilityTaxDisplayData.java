/*
 * Groups a rate's per-day amount, totals and tax amounts with flags describing how tax applies to
 * that rate. Unlike the other classes in this package, it uses primitives, so no value is ever
 * unset: an unassigned amount is 0.0 and an unassigned flag is false. The constructors fill most
 * values, but inclusiveTaxAmount and exclusiveTaxAmount are set only through their setters, and
 * isTaxExcluded derives its answer from the exclusive amount. equals and hashCode cover all ten
 * values, and internalize and externalize read and write them in one fixed binary order.
 */
package hotel.pojo.hotelhub;

import com.utils.common.utils.download.KeepPersistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

public class PropertyAvailabilityTaxDisplayData implements KeepPersistable {

    private boolean gdsRate;
    private double ratePerDayAmount;
    private boolean taxIncluded;
    private boolean taxDataReliable;
    private boolean taxDataMissing;
    private double totalWithoutTax;
    /**
     * Neither constructor sets the inclusive or exclusive tax amount, so both stay 0.0 until their
     * setters are called.
     */
    private double inclusiveTaxAmount;
    private double exclusiveTaxAmount;
    private double taxAmount;
    private double totalAmount;

    /**
     * Leaves every amount at 0.0 and every flag false; internalize can fill all ten values from a
     * stream.
     */
    public PropertyAvailabilityTaxDisplayData() {
    }

    public PropertyAvailabilityTaxDisplayData(boolean gdsRate,
                                              double ratePerDayAmount,
                                              boolean taxIncluded,
                                              boolean taxDataReliable,
                                              boolean taxDataMissing,
                                              double totalWithoutTax,
                                              double taxAmount,
                                              double totalAmount) {
        this.gdsRate = gdsRate;
        this.ratePerDayAmount = ratePerDayAmount;
        this.taxIncluded = taxIncluded;
        this.taxDataReliable = taxDataReliable;
        this.taxDataMissing = taxDataMissing;
        this.totalWithoutTax = totalWithoutTax;
        this.taxAmount = taxAmount;
        this.totalAmount = totalAmount;
    }

    /**
     * Works like the eight-argument constructor without taxDataMissing, which therefore stays
     * false.
     */
    public PropertyAvailabilityTaxDisplayData(boolean gdsRate,
                                              double ratePerDayAmount,
                                              boolean taxIncluded,
                                              boolean taxDataReliable,
                                              double totalWithoutTax,
                                              double taxAmount,
                                              double totalAmount) {
        this.gdsRate = gdsRate;
        this.ratePerDayAmount = ratePerDayAmount;
        this.taxIncluded = taxIncluded;
        this.taxDataReliable = taxDataReliable;
        this.totalWithoutTax = totalWithoutTax;
        this.taxAmount = taxAmount;
        this.totalAmount = totalAmount;
    }

    public boolean isGdsRate() {
        return gdsRate;
    }

    public double getRatePerDayAmount() {
        return ratePerDayAmount;
    }

    public boolean isTaxIncluded() {
        return taxIncluded;
    }

    public boolean isTaxDataReliable() {
        return taxDataReliable;
    }

    public double getTotalWithoutTax() {
        return totalWithoutTax;
    }

    public double getInclusiveTaxAmount() {
        return inclusiveTaxAmount;
    }

    public double getExclusiveTaxAmount() {
        return exclusiveTaxAmount;
    }

    public double getTaxAmount() {
        return taxAmount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    /**
     * Derived rather than stored: returns true only for a strictly positive exclusiveTaxAmount, so
     * 0.0, a negative amount or NaN all give false. For example, after setExclusiveTaxAmount(12.5)
     * it returns true, and with the default 0.0 it returns false.
     */
    public boolean isTaxExcluded() {
        return exclusiveTaxAmount > 0;
    }

    public void setInclusiveTaxAmount(double inclusiveTaxAmount) {
        this.inclusiveTaxAmount = inclusiveTaxAmount;
    }

    public void setExclusiveTaxAmount(double exclusiveTaxAmount) {
        this.exclusiveTaxAmount = exclusiveTaxAmount;
    }

    public void setTaxAmount(double taxAmount) {
        this.taxAmount = taxAmount;
    }

    public void setTaxDataMissing(boolean taxDataMissing) {
        this.taxDataMissing = taxDataMissing;
    }

    public boolean isTaxDataMissing() {
        return taxDataMissing;
    }

    public void setGdsRate(boolean gdsRate) {
        this.gdsRate = gdsRate;
    }

    public void setRatePerDayAmount(double ratePerDayAmount) {
        this.ratePerDayAmount = ratePerDayAmount;
    }

    public void setTaxIncluded(boolean taxIncluded) {
        this.taxIncluded = taxIncluded;
    }

    public void setTaxDataReliable(boolean taxDataReliable) {
        this.taxDataReliable = taxDataReliable;
    }

    public void setTotalWithoutTax(double totalWithoutTax) {
        this.totalWithoutTax = totalWithoutTax;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means an instance of a subclass never equals an instance of this
        // class. Because Double.compare is used instead of ==, NaN equals NaN and 0.0 differs from
        // -0.0.
        if (o == null || getClass() != o.getClass()) return false;
        PropertyAvailabilityTaxDisplayData that = (PropertyAvailabilityTaxDisplayData) o;
        return gdsRate == that.gdsRate &&
                Double.compare(that.ratePerDayAmount, ratePerDayAmount) == 0 &&
                taxIncluded == that.taxIncluded &&
                taxDataReliable == that.taxDataReliable &&
                taxDataMissing == that.taxDataMissing &&
                Double.compare(that.totalWithoutTax, totalWithoutTax) == 0 &&
                Double.compare(that.inclusiveTaxAmount, inclusiveTaxAmount) == 0 &&
                Double.compare(that.exclusiveTaxAmount, exclusiveTaxAmount) == 0 &&
                Double.compare(that.taxAmount, taxAmount) == 0 &&
                Double.compare(that.totalAmount, totalAmount) == 0;
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes each value, and Double's hash follows the same bit rules as
        // Double.compare, so objects that are equal under equals always get equal hashes.
        return Objects.hash(gdsRate,
                ratePerDayAmount,
                taxIncluded,
                taxDataReliable,
                taxDataMissing,
                totalWithoutTax,
                inclusiveTaxAmount,
                exclusiveTaxAmount,
                taxAmount,
                totalAmount);
    }

    /**
     * Reads in exactly the order externalize writes: one boolean, one double, three booleans, then
     * five doubles. Any change to the field order must be made in both methods, or every later
     * value is misread.
     */
    @Override
    public void internalize(DataInput in) throws IOException {
        gdsRate = in.readBoolean();
        ratePerDayAmount = in.readDouble();
        taxIncluded = in.readBoolean();
        taxDataReliable = in.readBoolean();
        taxDataMissing = in.readBoolean();
        totalWithoutTax = in.readDouble();
        inclusiveTaxAmount = in.readDouble();
        exclusiveTaxAmount = in.readDouble();
        taxAmount = in.readDouble();
        totalAmount = in.readDouble();
    }

    @Override
    public void externalize(DataOutput out) throws IOException {
        // DataOutput writes a boolean as one byte and a double as eight bytes, so each record
        // takes 4 + 48 = 52 bytes.
        out.writeBoolean(gdsRate);
        out.writeDouble(ratePerDayAmount);
        out.writeBoolean(taxIncluded);
        out.writeBoolean(taxDataReliable);
        out.writeBoolean(taxDataMissing);
        out.writeDouble(totalWithoutTax);
        out.writeDouble(inclusiveTaxAmount);
        out.writeDouble(exclusiveTaxAmount);
        out.writeDouble(taxAmount);
        out.writeDouble(totalAmount);
    }
}
