/*
 * Holds one set of tax figures and per-day rates for display, and writes them to or reads them
 * from a binary stream through the KeepPersistable methods. externalize writes the four doubles,
 * the flag and the daily-rate list in a fixed order, and internalize reads them back in that same
 * order, so the two methods must change together. equals and hashCode cover every field, so two
 * instances match only when all amounts, the flag and the list agree.
 */
package hotel.pojo.hotelhub;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.List;
import java.util.Objects;

/**
 * DTO carrying tax related information for display.
 */
public class BookingRulesTaxDisplayData implements KeepPersistable {

    /**
     * The four amounts are plain doubles, and nothing here checks their sign or ties them to each
     * other, so any relation between inclusive, exclusive and total tax is up to the caller.
     */
    private double                 averageRatePerDay;
    private double                 inclusiveTaxAmount;
    private double                 exclusiveTaxAmount;
    private double                 taxAmount;
    private boolean                taxDataMissing;
    private List<DailyRate>        dailyRates;

    public BookingRulesTaxDisplayData() {}

    /**
     * Leaves exclusiveTaxAmount and taxAmount at 0.0 and taxDataMissing at false, which are the
     * Java field defaults, so an instance built this way equals one built with the full
     * constructor only when those values are also zero and false.
     */
    public BookingRulesTaxDisplayData(double averageRatePerDay, double inclusiveTaxAmount, List<DailyRate> dailyRates) {
        this.averageRatePerDay = averageRatePerDay;
        this.inclusiveTaxAmount = inclusiveTaxAmount;
        this.dailyRates = dailyRates;
    }

    public BookingRulesTaxDisplayData(double averageRatePerDay, double inclusiveTaxAmount, double exclusiveTaxAmount, double taxAmount,
            boolean taxDataMissing, List<DailyRate> dailyRates) {
        this.averageRatePerDay = averageRatePerDay;
        this.inclusiveTaxAmount = inclusiveTaxAmount;
        this.exclusiveTaxAmount = exclusiveTaxAmount;
        this.taxAmount = taxAmount;
        this.taxDataMissing = taxDataMissing;
        this.dailyRates = dailyRates;
    }

    /**
     * Double.compare is used instead of ==, so two NaN amounts count as equal while 0.0 and -0.0
     * count as different; the list goes through Objects.equals, so two null lists match.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        BookingRulesTaxDisplayData other = (BookingRulesTaxDisplayData) obj;
        if (Double.compare(other.averageRatePerDay, averageRatePerDay) != 0)
            return false;
        if (Double.compare(other.inclusiveTaxAmount, inclusiveTaxAmount) != 0)
            return false;
        if (Double.compare(other.exclusiveTaxAmount, exclusiveTaxAmount) != 0)
            return false;
        if (Double.compare(other.taxAmount, taxAmount) != 0)
            return false;
        if (taxDataMissing != other.taxDataMissing)
            return false;
        if (!Objects.equals(dailyRates, other.dailyRates))
            return false;
        return true;
    }

    /**
     * Under the DataOutput contract each double takes eight bytes and the boolean one byte, so the
     * list data starts 4 × 8 + 1 = 33 bytes into the record.
     */
    @Override
    public void externalize(DataOutput result) throws IOException {
        result.writeDouble(averageRatePerDay);
        result.writeDouble(inclusiveTaxAmount);
        result.writeDouble(exclusiveTaxAmount);
        result.writeDouble(taxAmount);
        result.writeBoolean(taxDataMissing);
        DataStreams.writeExternalizableCollection(result, this.dailyRates);
    }

    public double getAverageRatePerDay() {
        return averageRatePerDay;
    }

    /**
     * Returns the held list itself, so changes made through it show up in this object and in its
     * equals and hashCode results.
     */
    public List<DailyRate> getDailyRates() {
        return dailyRates;
    }

    public double getExclusiveTaxAmount() {
        return exclusiveTaxAmount;
    }

    public double getInclusiveTaxAmount() {
        return inclusiveTaxAmount;
    }

    public double getTaxAmount() {
        return taxAmount;
    }

    /**
     * Objects.hash boxes each double, and Double.hashCode agrees with Double.equals, so this stays
     * consistent with equals, NaN amounts included.
     */
    @Override
    public int hashCode() {
        return Objects.hash(averageRatePerDay, inclusiveTaxAmount, exclusiveTaxAmount, taxAmount, taxDataMissing, dailyRates);
    }

    /**
     * Overwrites every field from the stream, replacing any list that was set earlier with the one
     * DataStreams reads.
     */
    @Override
    public void internalize(DataInput in) throws IOException {
        this.averageRatePerDay = in.readDouble();
        this.inclusiveTaxAmount = in.readDouble();
        this.exclusiveTaxAmount = in.readDouble();
        this.taxAmount = in.readDouble();
        this.taxDataMissing = in.readBoolean();
        this.dailyRates = DataStreams.readArrayList(DailyRate.class, in, 0);
    }

    public boolean isTaxDataMissing() {
        return taxDataMissing;
    }

    public void setAverageRatePerDay(double averageRatePerDay) {
        this.averageRatePerDay = averageRatePerDay;
    }

    public void setDailyRates(List<DailyRate> dailyRates) {
        this.dailyRates = dailyRates;
    }

    public void setExclusiveTaxAmount(double exclusiveTaxAmount) {
        this.exclusiveTaxAmount = exclusiveTaxAmount;
    }

    public void setInclusiveTaxAmount(double inclusiveTaxAmount) {
        this.inclusiveTaxAmount = inclusiveTaxAmount;
    }

    public void setTaxAmount(double taxAmount) {
        this.taxAmount = taxAmount;
    }

    public void setTaxDataMissing(boolean taxDataMissing) {
        this.taxDataMissing = taxDataMissing;
    }
}
