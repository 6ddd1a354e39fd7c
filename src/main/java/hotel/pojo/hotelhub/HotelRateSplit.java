/*
 * Holds one part of a rate: an amount, a currency code and two long values for the effective and
 * expire points. The currency code is the only reference field and uses null to mean unset; the
 * amount and both long values always carry a value. Equality compares all four fields, the copy
 * constructor backs deepCopy, clear resets all four, and externalize and internalize persist them
 * in one matching order.
 */
package hotel.pojo.hotelhub;

import androidx.annotation.Keep;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class HotelRateSplit implements KeepPersistable, Cloneable {

    private double ammount;
    private String currencyCode;
    private long effectiveDate;
    private long expireDate;

    @Keep
    public HotelRateSplit() {
    }

    /**
     * Every field is assigned directly, and a null currencyCode simply leaves the split unset for
     * that field.
     */
    public HotelRateSplit(
            double ammount,
            String currencyCode,
            long effectiveDate,
            long expireDate) {
        this();
        this.ammount = ammount;
        this.currencyCode = currencyCode;
        this.effectiveDate = effectiveDate;
        this.expireDate = expireDate;
    }

    public double getAmmount() {
        return this.ammount;
    }

    public void setAmmount(double ammount) {
        this.ammount = ammount;
    }

    public String getCurrencyCode() {
        return this.currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void unsetCurrencyCode() {
        this.currencyCode = null;
    }

    public boolean isSetCurrencyCode() {
        return this.currencyCode != null;
    }

    public void setCurrencyCodeIsSet(boolean value) {
        if (!value) {
            this.currencyCode = null;
        }
    }

    public long getEffectiveDate() {
        return this.effectiveDate;
    }


    public void setEffectiveDate(long value) {
        this.effectiveDate = value;
    }

    public long getExpireDate() {
        return this.expireDate;
    }


    public void setExpireDate(long value) {
        this.expireDate = value;
    }

    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof HotelRateSplit)
            return this.equals((HotelRateSplit) that);
        return false;
    }

    /**
     * Doubles and longs are compared by value, so an amount of 0.0 matches -0.0. Both currency
     * codes null counts as equal, and one null against one set counts as unequal.
     */
    public boolean equals(HotelRateSplit that) {
        if (that == null)
            return false;
        if (that == this)
            return true;

        if (this.ammount != that.ammount) {
            return false;
        }

        boolean this_present_currencyCode = true && this.isSetCurrencyCode();
        boolean that_present_currencyCode = true && that.isSetCurrencyCode();
        if (this_present_currencyCode || that_present_currencyCode) {
            if (!(this_present_currencyCode && that_present_currencyCode))
                return false;
            if (!this.currencyCode.equals(that.currencyCode))
                return false;
        }

        if (this.effectiveDate != that.effectiveDate) {
            return false;
        }

        return this.expireDate == that.expireDate;
    }

    @Override
    public int hashCode() {
        // A constant keeps hashCode consistent with equals, at the cost of every instance sharing
        // one hash bucket.
        return 0;
    }

    /**
     * All fields are immutable values or strings, so this field-by-field copy is already a full
     * deep copy; other must not be null.
     */
    public HotelRateSplit(HotelRateSplit other) {
        this.ammount = other.ammount;
        if (other.isSetCurrencyCode()) {
            this.currencyCode = other.currencyCode;
        }
        this.effectiveDate = other.effectiveDate;
        this.expireDate = other.expireDate;
    }

    public HotelRateSplit deepCopy() {
        return new HotelRateSplit(this);
    }

    /**
     * Unlike HotelRate.clear, this resets every field of the split.
     */
    public void clear() {
        this.ammount = 0.0;
        this.currencyCode = null;
        this.effectiveDate = 0;
        this.expireDate = 0;
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("HotelRateSplit(");

        sb.append("ammount:");
        sb.append(this.ammount);
        sb.append(", ");
        sb.append("currencyCode:");
        if (this.currencyCode == null) {
            sb.append("null");
        } else {
            sb.append(this.currencyCode);
        }
        sb.append(", ");
        sb.append("effectiveDate:");
        sb.append(this.effectiveDate);
        sb.append(", ");
        sb.append("expireDate:");
        sb.append(this.expireDate);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public void externalize(DataOutput output) throws IOException {
        // Order is amount, currency code, effective value, expire value, and internalize reads
        // exactly the same sequence.
        output.writeDouble(this.ammount);
        DataStreams.writeNullableString(output, this.currencyCode);
        output.writeLong(this.effectiveDate);
        output.writeLong(this.expireDate);
    }

    @Override
    public void internalize(DataInput input) throws IOException {
        this.ammount = input.readDouble();
        this.currencyCode = DataStreams.readNullableString(input);
        this.effectiveDate = input.readLong();
        this.expireDate = input.readLong();
    }

}
