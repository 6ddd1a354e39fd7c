/*
 * Holds baggage allowance data for a flight: two strings for allowed amount and weight, a
 * CurrentPrevious pair for the claim value, and an optional cost block of amount, currency and
 * price type. externalize writes the two strings, then the claim, then the cost, and internalize
 * reads in that same order. The nested CurrentPrevious and FlightBaggageCost stream their own
 * fields in turn. Equality is by value across all four fields, with two nulls counting as a match.
 */
package com.welderel.tripsapi.scheme;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class FlightBaggage implements KeepPersistable {
    public String allowedAmount;
    public String allowedWeight;
    /**
     * Its equality and stream layout come from CurrentPrevious; null is allowed and comes back as
     * null.
     */
    public CurrentPrevious claim;
    public FlightBaggageCost additinalBaggageCost;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FlightBaggage that = (FlightBaggage) o;

        if (allowedAmount != null ? !allowedAmount.equals(that.allowedAmount) : that.allowedAmount != null)
            return false;
        if (allowedWeight != null ? !allowedWeight.equals(that.allowedWeight) : that.allowedWeight != null)
            return false;
        // Delegates to CurrentPrevious.equals, which compares both strings.
        if (claim != null ? !claim.equals(that.claim) : that.claim != null) return false;
        return additinalBaggageCost != null ? additinalBaggageCost.equals(that.additinalBaggageCost) : that.additinalBaggageCost == null;

    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public void externalize(DataOutput output) throws IOException {
        DataStreams.writeNullableString(output, allowedAmount);
        DataStreams.writeNullableString(output, allowedWeight);
        // The nested blocks follow the two strings; reordering them here without matching
        // internalize would shift every later read.
        DataStreams.writeExternalizable(output, claim);
        DataStreams.writeExternalizable(output, additinalBaggageCost);
    }

    @Override
    public void internalize(DataInput input) throws IOException {
        allowedAmount = DataStreams.readNullableString(input);
        allowedWeight = DataStreams.readNullableString(input);
        claim = DataStreams.readNullableInstance(CurrentPrevious.class, input);
        additinalBaggageCost = DataStreams.readNullableInstance(FlightBaggage.FlightBaggageCost.class, input);
    }

    public static class FlightBaggageCost implements LoadedInRuntime, Persistable {
        public String ammount;
        public String currencyCode;
        public String priceType;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Uses instanceof rather than getClass, so a subclass of FlightBaggageCost with the
            // same three strings also counts as equal.
            if (!(o instanceof FlightBaggageCost)) return false;

            FlightBaggageCost that = (FlightBaggageCost) o;

            if (ammount != null ? !ammount.equals(that.ammount) : that.ammount != null)
                return false;
            if (currencyCode != null ? !currencyCode.equals(that.currencyCode) : that.currencyCode != null)
                return false;
            return priceType != null ? priceType.equals(that.priceType) : that.priceType == null;

        }

        @Override
        public int hashCode() {
            // Constant for every instance, which keeps it consistent with equals whatever the
            // fields hold.
            return 0;
        }

        @Override
        public void externalize(DataOutput output) throws IOException {
            DataStreams.writeNullableString(output, ammount);
            DataStreams.writeNullableString(output, currencyCode);
            DataStreams.writeNullableString(output, priceType);
        }

        @Override
        public void internalize(DataInput input) throws IOException {
            ammount = DataStreams.readNullableString(input);
            currencyCode = DataStreams.readNullableString(input);
            priceType = DataStreams.readNullableString(input);
        }

    }
}
