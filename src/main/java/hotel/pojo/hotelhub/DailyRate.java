/*
 * Holds one amount with a currency code and a long date value, and can copy itself, compare itself
 * field by field, and write or read itself as a double, a nullable string and a long in that
 * order. The copy constructor and deepCopy give a separate instance, and equals counts a currency
 * code absent on both sides as equal.
 */
package hotel.pojo.hotelhub;

import androidx.annotation.Keep;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.KeepPersistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class DailyRate implements KeepPersistable, Cloneable {

    private double amount;
    private String currencyCode;
    private long date;

    @Keep
    public DailyRate() {
    }

    public DailyRate(
            final double amount,
            final String currencyCode,
            final long date) {
        this();
        this.amount = amount;
        this.currencyCode = currencyCode;
        this.date = date;
    }

    @Override
    public boolean equals(Object that) {
        if (that == null)
            return false;
        if (that instanceof DailyRate)
            return this.equals((DailyRate) that);
        return false;
    }

    /**
     * Compares amount with the primitive != operator, so a NaN amount never matches, not even
     * another NaN, while 0.0 and -0.0 count as equal; the currency follows the
     * both-absent-or-both-equal rule and the date must match exactly.
     */
    public boolean equals(DailyRate that) {
        if (that == null)
            return false;
        if (that == this)
            return true;

        if (this.amount != that.amount)
            return false;

        boolean this_present_currencyCode = this.isSetCurrencyCode();
        boolean that_present_currencyCode = that.isSetCurrencyCode();
        if (this_present_currencyCode || that_present_currencyCode) {
            if (!(this_present_currencyCode && that_present_currencyCode))
                return false;
            if (!this.currencyCode.equals(that.currencyCode))
                return false;
        }

        return this.date == that.date;
    }

    @Override
    public int hashCode() {
        return 0;
    }


    /**
     * Copies the three values, sharing the currency string, which cannot change because Java
     * strings are immutable; other must not be null.
     */
    public DailyRate(DailyRate other) {
        this.amount = other.amount;
        if (other.isSetCurrencyCode()) {
            this.currencyCode = other.currencyCode;
        }
        this.date = other.date;
    }

    public DailyRate deepCopy() {
        return new DailyRate(this);
    }

    /**
     * Field order here must match internalize exactly: amount, currency, date, since values are
     * read back by position.
     */
    @Override
    public void externalize(final DataOutput out) throws IOException {
        out.writeDouble(this.amount);
        DataStreams.writeNullableString(out, this.currencyCode);
        out.writeLong(this.date);
    }

    public double getAmount() {
        return this.amount;
    }

    public String getCurrencyCode() {
        return this.currencyCode;
    }

    public long getDate() {
        return this.date;
    }

    public boolean isSetCurrencyCode() {
        return this.currencyCode != null;
    }

    @Override
    public void internalize(final DataInput in) throws IOException {
        this.amount = in.readDouble();
        this.currencyCode = DataStreams.readNullableString(in);
        this.date = in.readLong();
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCurrencyCode(
            final String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * Passing true changes nothing; only false clears the currency code.
     */
    public void setCurrencyCodeIsSet(final boolean value) {
        if (!value) {
            this.currencyCode = null;
        }
    }

    public void setDate(long date) {
        this.date = date;
    }

    @Override
    public String toString() {
        // Prints amount, currency and date in that order, writing null when the currency is
        // absent.
        StringBuilder buf = new StringBuilder("DailyRate(");
        buf.append("amount:");
        buf.append(this.amount);
        buf.append(", ");
        buf.append("currencyCode:");
        if (this.currencyCode == null) {
            buf.append("null");
        } else {
            buf.append(this.currencyCode);
        }
        buf.append(", ");
        buf.append("date:");
        buf.append(this.date);
        buf.append(")");
        return buf.toString();
    }

    public void unsetCurrencyCode() {
        this.currencyCode = null;
    }
}
