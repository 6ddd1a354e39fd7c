/*
 * Holds an after-tax amount with a currency code. The amount is a primitive double and is always
 * present, while the code may be null to mean unset. equals, the copy constructor, clear and the
 * stream methods each handle the two values in those terms. The stream methods write the amount as
 * a raw double, followed by the currency code written through DataStreams.
 */
package hotel.pojo.hotelhub;

import androidx.annotation.Keep;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class ReservationRate implements KeepPersistable, Cloneable {
    /**
     * Defaults to 0.0 and has no unset state, so a zero amount cannot be told apart from one that
     * was never set.
     */
    private double amountAfterTax;
    private String currencyCode;


    @Keep
    public ReservationRate() {
    }

    public ReservationRate(double amountAfterTax, String currencyCode) {
        this();
        this.amountAfterTax = amountAfterTax;
        this.currencyCode = currencyCode;
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        } else if (that instanceof ReservationRate) {
            return this.equals((ReservationRate) that);
        } else {
            return false;
        }
    }

    /**
     * Apart from the same instance, which the identity check returns as equal first, the amount is
     * compared with !=. So two rates that both hold NaN are unequal, while 0.0 and -0.0 count as
     * equal.
     */
    public boolean equals(ReservationRate that) {
        if (that == null) {
            return false;
        }
        if (this == that) {
            return true;
        }

        if (this.amountAfterTax != that.amountAfterTax) {
            return false;
        }

        boolean this_present_currencyCode = this.isSetCurrencyCode();
        boolean that_present_currencyCode = that.isSetCurrencyCode();
        if (this_present_currencyCode || that_present_currencyCode) {
            if (!(this_present_currencyCode && that_present_currencyCode)) {
                return false;
            }
            if (!this.currencyCode.equals(that.currencyCode)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Copies the amount unconditionally because a primitive is always set; only the currency code
     * sits behind a null check. A null other throws NullPointerException.
     */
    public ReservationRate(ReservationRate other) {
        this.amountAfterTax = other.amountAfterTax;
        if (other.isSetCurrencyCode()) {
            this.currencyCode = other.currencyCode;
        }
    }

    public ReservationRate deepCopy() {
        return new ReservationRate(this);
    }

    public double getAmountAfterTax() {
        return this.amountAfterTax;
    }

    public void setAmountAfterTax(double amountAfterTax) {
        this.amountAfterTax = amountAfterTax;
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

    /**
     * Resets the amount to 0.0, the same value a fresh instance holds.
     */
    public void clear() {
        this.amountAfterTax = 0.0D;
        this.currencyCode = null;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ReservationRate(");

        sb.append("amountAfterTax:");
        sb.append(this.amountAfterTax);
        sb.append(", ");
        sb.append("currencyCode:");
        if (this.currencyCode == null) {
            sb.append("null");
        } else {
            sb.append(this.currencyCode);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * The amount is written as eight raw bytes before the currency code, and internalize reads
     * them back in the same order.
     */
    @Override
    public void externalize(DataOutput out) throws IOException {
        out.writeDouble(amountAfterTax);
        DataStreams.writeNullableString(out, currencyCode);
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        amountAfterTax = in.readDouble();
        currencyCode = DataStreams.readNullableString(in);
    }
}
