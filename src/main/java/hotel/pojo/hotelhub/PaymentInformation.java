/*
 * Holds a total cost, a room rate and a currency string, with value-based equals and hashCode and
 * stream persistence through externalize and internalize.
 */
package hotel.pojo.hotelhub;

import androidx.annotation.Keep;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.KeepPersistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Simple class for keeping payment information and persisting it
 */
public class PaymentInformation implements KeepPersistable, Cloneable {
    /**
     * These fields are package-private, so other classes in hotel.pojo.hotelhub can read and write
     * them directly, bypassing the setters.
     */
    double totalCost;
    double roomRate;
    String currency;

    @Keep
    public PaymentInformation() {
    }

    public PaymentInformation(double totalCost, double roomRate, String currency) {
        this.totalCost = totalCost;
        this.roomRate = roomRate;
        this.currency = currency;
    }

    public double getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(double totalCost) {
        this.totalCost = totalCost;
    }

    public double getRoomRate() {
        return roomRate;
    }

    public void setRoomRate(double roomRate) {
        this.roomRate = roomRate;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches the
     * bit patterns that hashCode hashes.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PaymentInformation)){
            return false;
        }

        PaymentInformation that = (PaymentInformation) o;

        if (Double.compare(that.getTotalCost(), getTotalCost()) != 0){
            return false;
        }
        if (Double.compare(that.getRoomRate(), getRoomRate()) != 0){
            return false;
        }
        // Null-safe currency check: two null currencies are equal, and a null against a non-null
        // currency is not.
        return getCurrency() != null ? getCurrency().equals(that.getCurrency()) : that.getCurrency() == null;

    }

    /**
     * Folds each double's 64-bit pattern into 32 bits by XOR-ing its high and low halves, then
     * combines the parts with the multiplier 31. A null currency adds 0; for example, 0.0, 0.0 and
     * a null currency give 0.
     */
    @Override
    public int hashCode() {
        int result;
        long temp;
        temp = Double.doubleToLongBits(getTotalCost());
        result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(getRoomRate());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (getCurrency() != null ? getCurrency().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PaymentInformation{" +
                "totalCost=" + totalCost +
                ", roomRate=" + roomRate +
                ", currency='" + currency + '\'' +
                '}';
    }

	/**
	 * Writes two doubles and then the nullable currency; internalize reads them back in this
	 * order.
	 */
	@Override
	public void externalize(DataOutput out) throws IOException {
		out.writeDouble(totalCost);
		out.writeDouble(roomRate);
		DataStreams.writeNullableString(out, currency);
	}

	@Override
	public void internalize(DataInput in) throws IOException {
		totalCost = in.readDouble();
		roomRate = in.readDouble();
		currency = DataStreams.readNullableString(in);
	}
}
